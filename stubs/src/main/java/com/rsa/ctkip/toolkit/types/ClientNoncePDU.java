// Stand-in for the CT-KIP toolkit's ClientNoncePDU: the client's second message, naming the
// session the ServerHello gave.
package com.rsa.ctkip.toolkit.types;

public class ClientNoncePDU
{
   private final IdentifierType sessionID;

   public ClientNoncePDU(String sessionID)
   {
      this.sessionID = sessionID == null ? null : new IdentifierType(sessionID);
   }

   public IdentifierType getSessionID()
   {
      return sessionID;
   }
}

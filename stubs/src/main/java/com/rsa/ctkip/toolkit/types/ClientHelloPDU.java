// Stand-in for the CT-KIP toolkit's ClientHelloPDU: the client's first message (RFC 4758),
// with its optional TokenID and KeyID.
package com.rsa.ctkip.toolkit.types;

import com.altova.types.SchemaBase64Binary;

public class ClientHelloPDU
{
   private final SchemaBase64Binary tokenID;
   private final SchemaBase64Binary keyID;

   public ClientHelloPDU(byte[] tokenID, byte[] keyID)
   {
      this.tokenID = tokenID == null ? null : new SchemaBase64Binary(tokenID);
      this.keyID = keyID == null ? null : new SchemaBase64Binary(keyID);
   }

   public boolean hasTokenID()
   {
      return tokenID != null;
   }

   public SchemaBase64Binary getTokenID()
   {
      return tokenID;
   }

   public boolean hasKeyID()
   {
      return keyID != null;
   }

   public SchemaBase64Binary getKeyID()
   {
      return keyID;
   }
}

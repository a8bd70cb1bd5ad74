// Stand-in for the CT-KIP toolkit's ServerHelloPDU: the server's answer to a ClientHello
// (session, status, chosen key type and algorithms, server nonce).
package com.rsa.ctkip.toolkit.types;

public class ServerHelloPDU
{
   private IdentifierType sessionID;
   private final StatusCode status;
   private final String keyType;
   private final String encryptionAlgorithm;
   private final String macAlgorithm;
   private final byte[] nonce;

   public ServerHelloPDU(String sessionID, String status, String keyType, String encryptionAlgorithm,
      String macAlgorithm, byte[] nonce)
   {
      this.sessionID = new IdentifierType(sessionID);
      this.status = new StatusCode(status);
      this.keyType = keyType;
      this.encryptionAlgorithm = encryptionAlgorithm;
      this.macAlgorithm = macAlgorithm;
      this.nonce = nonce;
   }

   public IdentifierType getSessionID()
   {
      return sessionID;
   }

   /** Replaces the session ID (the PDU has one, at index 0). */
   public void replaceSessionIDAt(String value, int index)
   {
      if (index != 0)
         throw new IndexOutOfBoundsException("SessionID index " + index);
      sessionID = new IdentifierType(value);
   }

   public StatusCode getStatus()
   {
      return status;
   }

   public String getKeyType()
   {
      return keyType;
   }

   public String getEncryptionAlgorithm()
   {
      return encryptionAlgorithm;
   }

   public String getMacAlgorithm()
   {
      return macAlgorithm;
   }

   public byte[] getNonce()
   {
      return nonce;
   }
}

// Stand-in for the CT-KIP toolkit's SessionData: what the server keeps of one CT-KIP session.
package com.rsa.ctkip.toolkit.protocol;

public class SessionData implements java.io.Serializable
{
   private String sessionID;
   private byte[] tokenID;
   private byte[] keyID;
   private String provisioningData;

   public String getSessionID()
   {
      return sessionID;
   }

   public void setSessionID(String sessionID)
   {
      this.sessionID = sessionID;
   }

   public byte[] getTokenID()
   {
      return tokenID;
   }

   public void setTokenID(byte[] tokenID)
   {
      this.tokenID = tokenID;
   }

   public byte[] getKeyID()
   {
      return keyID;
   }

   public void setKeyID(byte[] keyID)
   {
      this.keyID = keyID;
   }

   public void setProvisioningData(String provisioningData)
   {
      this.provisioningData = provisioningData;
   }
}

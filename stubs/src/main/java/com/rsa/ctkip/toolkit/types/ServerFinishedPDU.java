// Stand-in for the CT-KIP toolkit's ServerFinishedPDU: the server's last message, confirming
// the new key (token and key IDs, expiry, service, OTP settings).
package com.rsa.ctkip.toolkit.types;

import java.util.Calendar;

public class ServerFinishedPDU
{
   private final IdentifierType sessionID;
   private final StatusCode status;
   private final byte[] tokenID;
   private final byte[] keyID;
   private final Calendar keyExpiryDate;
   private final String serviceID;
   private final OTPFormatType otpFormat;
   private final int otpLength;
   private final OTPModeType otpMode;

   public ServerFinishedPDU(String sessionID, String status, byte[] tokenID, byte[] keyID, Calendar keyExpiryDate,
      String serviceID, OTPFormatType otpFormat, int otpLength, OTPModeType otpMode)
   {
      this.sessionID = new IdentifierType(sessionID);
      this.status = new StatusCode(status);
      this.tokenID = tokenID;
      this.keyID = keyID;
      this.keyExpiryDate = keyExpiryDate;
      this.serviceID = serviceID;
      this.otpFormat = otpFormat;
      this.otpLength = otpLength;
      this.otpMode = otpMode;
   }

   public IdentifierType getSessionID()
   {
      return sessionID;
   }

   public StatusCode getStatus()
   {
      return status;
   }

   public byte[] getTokenID()
   {
      return tokenID;
   }

   public byte[] getKeyID()
   {
      return keyID;
   }

   public Calendar getKeyExpiryDate()
   {
      return keyExpiryDate;
   }

   public String getServiceID()
   {
      return serviceID;
   }

   public OTPFormatType getOtpFormat()
   {
      return otpFormat;
   }

   public int getOtpLength()
   {
      return otpLength;
   }

   public OTPModeType getOtpMode()
   {
      return otpMode;
   }
}

// Stand-in for the CT-KIP toolkit's service policy: the OTP settings and key expiry the server
// puts in its PDUs.
package com.rsa.ctkip.toolkit.configuration;

import java.util.Calendar;

import com.rsa.ctkip.toolkit.types.OTPFormatType;
import com.rsa.ctkip.toolkit.types.OTPModeType;

public interface CTKIPServicePolicy
{
   void setSupportOTPKeyConfigurationData(boolean supported);

   void setOtpFormat(OTPFormatType format);

   OTPFormatType getOtpFormat();

   void setOtpMode(OTPModeType mode);

   OTPModeType getOtpMode();

   void setOtpLength(int length);

   int getOtpLength();

   void setKeyExpiryDate(Calendar date);

   Calendar getKeyExpiryDate();
}

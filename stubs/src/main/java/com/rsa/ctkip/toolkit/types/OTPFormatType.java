// Stand-in for the CT-KIP toolkit's generated OTPFormatType: the OTP format of the key
// configuration data ("Decimal", "Hexadecimal", "Alphanumeric", ...).
package com.rsa.ctkip.toolkit.types;

public class OTPFormatType
{
   private final String value;

   public OTPFormatType(String value)
   {
      this.value = value;
   }

   public String getValue()
   {
      return value;
   }
}

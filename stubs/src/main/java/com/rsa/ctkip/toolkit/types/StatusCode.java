// Stand-in for the CT-KIP toolkit's StatusCode: the Status values of RFC 4758 in schema order.
package com.rsa.ctkip.toolkit.types;

public class StatusCode
{
   private static final String[] VALUES = { "Continue", "Success", "Abort", "AccessDenied", "MalformedRequest",
      "UnknownRequest", "UnknownCriticalExtension", "UnsupportedVersion", "NoSupportedKeyTypes",
      "NoSupportedEncryptionAlgorithms", "NoSupportedMACAlgorithms", "InitializationFailed" };

   private final String value;

   StatusCode(String value)
   {
      this.value = value;
   }

   public static String getEnumerationValue(int index)
   {
      return VALUES[index];
   }

   public String getValue()
   {
      return value;
   }
}

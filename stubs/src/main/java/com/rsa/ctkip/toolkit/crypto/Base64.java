// Stand-in for the CT-KIP toolkit's Base64: java.util.Base64 (decoding skips line breaks).
package com.rsa.ctkip.toolkit.crypto;

public class Base64
{
   public static String encodeBytes(byte[] data)
   {
      return java.util.Base64.getEncoder().encodeToString(data);
   }

   public static byte[] decode(String text)
   {
      return java.util.Base64.getMimeDecoder().decode(text);
   }
}

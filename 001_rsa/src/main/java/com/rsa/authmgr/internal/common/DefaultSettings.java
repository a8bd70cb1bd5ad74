/*
 * Holds one string default, decoded at class load via decodeToChars and decodeToString, and one
 * int default of 5. The int is a compile-time constant inlined into callers, while the string is
 * computed at run time.
 */
package com.rsa.authmgr.internal.common;

public final class DefaultSettings {
   public static final String STRING_VALUE = decodeToString(decodeToChars(""));
   public static final int INT_VALUE = 5;

   private DefaultSettings() {
   }

   /**
    * A one-character input has its character XORed with 76, and other lengths pass through
    * untouched.
    */
   private static char[] decodeToChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 76);
      }

      return chars;
   }

   // XORs each character with a repeating five-value key.
   private static String decodeToString(char[] data) {
      int index = 0;
      int length = data.length;

      char[] chars;
      // Works in place on the array returned by decodeToChars. An empty array yields an empty
      // string.
      for(chars = data; length > index; ++index) {
         char[] target = chars;
         int position = index;
         char current = chars[index];
         byte key;
         // For example, index 5 gives 5 % 5 = 0, so that character is XORed with 80.
         switch(index % 5) {
         case 0:
            key = 80;
            break;
         case 1:
            key = 20;
            break;
         case 2:
            key = 55;
            break;
         case 3:
            key = 70;
            break;
         default:
            key = 76;
         }

         target[position] = (char)(current ^ key);
      }

      // intern returns the pooled copy of the result.
      return (new String(chars)).intern();
   }
}

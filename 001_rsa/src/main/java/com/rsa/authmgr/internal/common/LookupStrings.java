/*
 * Provides two string constants, decoded in declaration order during class initialization by
 * passing each literal through decodeToChars and then decodeToString. The private constructor
 * prevents instances.
 */
package com.rsa.authmgr.internal.common;

public final class LookupStrings {
   public static final String STRING_VALUE_1 = decodeToString(decodeToChars(""));
   public static final String STRING_VALUE_2 = decodeToString(decodeToChars(""));

   private LookupStrings() {
   }

   /**
    * A one-character input is XORed with 89, and any other length is returned unchanged.
    */
   private static char[] decodeToChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 89);
      }

      return chars;
   }

   // XORs each character with a repeating five-value key.
   private static String decodeToString(char[] data) {
      int index = 0;
      int length = data.length;

      char[] chars;
      // The loop rewrites the input array itself. Empty input skips it.
      for(chars = data; length > index; ++index) {
         char[] target = chars;
         int position = index;
         char current = chars[index];
         byte key;
         // For example, index 4 reaches the default case, so that character is XORed with 89, the
         // same value decodeToChars uses.
         switch(index % 5) {
         case 0:
            key = 38;
            break;
         case 1:
            key = 8;
            break;
         case 2:
            key = 107;
            break;
         case 3:
            key = 58;
            break;
         default:
            key = 89;
         }

         target[position] = (char)(current ^ key);
      }

      // Interning lets equal results share one pooled instance.
      return (new String(chars)).intern();
   }
}

/*
 * Exposes seven string constants, each decoded once at class load by passing a literal through
 * decodeToChars and then decodeToString. Three are set in their declarations and four in the
 * static block. The final class with a private constructor leaves only the static fields in use.
 */
package com.rsa.authmgr.internal.common;

public final class CommonStrings {
   public static final String STRING_VALUE_1;
   public static final String STRING_VALUE_2;
   public static final String STRING_VALUE_3;
   /**
    * This initializer runs before the static block because static initialization follows textual
    * order.
    */
   public static final String STRING_VALUE_4 = decodeToString(decodeToChars(""));
   public static final String STRING_VALUE_5;
   public static final String STRING_VALUE_6 = decodeToString(decodeToChars(""));
   public static final String STRING_VALUE_7 = decodeToString(decodeToChars(""));

   static {
      STRING_VALUE_2 = decodeToString(decodeToChars(""));
      STRING_VALUE_1 = decodeToString(decodeToChars(""));
      STRING_VALUE_5 = decodeToString(decodeToChars(""));
      STRING_VALUE_3 = decodeToString(decodeToChars(""));
   }

   private CommonStrings() {
   }

   /**
    * A one-character input is XORed with 127, and input of any other length is returned as is.
    */
   private static char[] decodeToChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 127);
      }

      return chars;
   }

   // XORs each character with a repeating five-value key.
   private static String decodeToString(char[] data) {
      int index = 0;
      int length = data.length;

      char[] chars;
      for(chars = data; length > index; ++index) {
         char[] target = chars;
         int position = index;
         char current = chars[index];
         byte key;
         // For example, index 2 gives 2 % 5 = 2, so that character is XORed with 23.
         switch(index % 5) {
         case 0:
            key = 99;
            break;
         case 1:
            key = 42;
            break;
         case 2:
            key = 23;
            break;
         case 3:
            key = 2;
            break;
         default:
            key = 127;
         }

         target[position] = (char)(current ^ key);
      }

      // The decoded array becomes a new String, which is then interned so that equal values share
      // one instance.
      return (new String(chars)).intern();
   }
}

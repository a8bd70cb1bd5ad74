/*
 * Holds shared constants: strings decoded at class load, plus int, byte and long values given as
 * literals. One string is set in its declaration and the rest in the static block; since all are
 * final, each is assigned exactly once. The literal-valued constants are compile-time constants
 * inlined into callers, so changing them requires recompiling the users. The decoded strings come
 * from method calls, are not constant expressions, and are read at run time.
 */
package com.rsa.authmgr.internal.common;

public final class AuthMgrConstants {
   public static final String STRING_VALUE_1;
   public static final int INT_VALUE_1 = 3;
   public static final String STRING_VALUE_2;
   public static final String STRING_VALUE_3;
   public static final String STRING_VALUE_4;
   public static final String STRING_VALUE_5;
   public static final String STRING_VALUE_6;
   public static final String STRING_VALUE_7;
   public static final String STRING_VALUE_8;
   public static final String STRING_VALUE_9;
   public static final String STRING_VALUE_10;
   public static final String STRING_VALUE_11;
   public static final String STRING_VALUE_12;
   /**
    * Each CODE_ value equals its name suffix. CODE_199 is declared between 103 and 104, so
    * declaration order does not follow numeric order.
    */
   public static final int CODE_100 = 100;
   public static final int CODE_101 = 101;
   public static final int CODE_102 = 102;
   public static final int CODE_103 = 103;
   public static final int CODE_199 = 199;
   public static final int CODE_104 = 104;
   public static final String STRING_VALUE_13;
   public static final String STRING_VALUE_14;
   public static final String STRING_VALUE_15;
   /**
    * BYTE_VALUE_1 and BYTE_VALUE_3 are both 0, and BYTE_VALUE_2 and BYTE_VALUE_4 are both 1. Code
    * comparing a byte against these cannot tell which constant was meant.
    */
   public static final byte BYTE_VALUE_1 = 0;
   public static final byte BYTE_VALUE_2 = 1;
   public static final String STRING_VALUE_16;
   public static final byte BYTE_VALUE_3 = 0;
   public static final byte BYTE_VALUE_4 = 1;
   public static final byte BYTE_VALUE_5 = 2;
   // Seconds from 1970-01-01 to 1986-01-01 (UTC).
   public static final long SECONDS_1970_TO_1986 = 504921600L;
   public static final String STRING_VALUE_17;
   public static final String STRING_VALUE_18;
   public static final String STRING_VALUE_19;
   public static final String STRING_VALUE_20;
   public static final String STRING_VALUE_21;
   public static final String STRING_VALUE_22;
   public static final String STRING_VALUE_23;
   public static final String STRING_VALUE_24;
   public static final String STRING_VALUE_25;
   /**
    * INT_VALUE_2 to INT_VALUE_4 hold 1, 2 and 3, and INT_VALUE_1 and INT_VALUE_5 also hold 3, so
    * these values are not unique.
    */
   public static final int INT_VALUE_2 = 1;
   public static final int INT_VALUE_3 = 2;
   public static final int INT_VALUE_4 = 3;
   public static final byte BYTE_VALUE_6 = 1;
   public static final byte BYTE_VALUE_7 = 2;
   public static final String STRING_VALUE_26;
   public static final String STRING_VALUE_27;
   public static final String STRING_VALUE_28;
   public static final String STRING_VALUE_29;
   /**
    * STRING_VALUE_30 is the only string constant initialized in its declaration, so it is set
    * before the static block below runs.
    */
   public static final String STRING_VALUE_30 = decodeToString(decodeToChars(""));
   public static final String STRING_VALUE_31;
   public static final String STRING_VALUE_32;
   public static final String STRING_VALUE_33;
   public static final String STRING_VALUE_34;
   public static final int INT_VALUE_5 = 3;
   public static final String STRING_VALUE_35;
   public static final String STRING_VALUE_36;

   static {
      STRING_VALUE_7 = decodeToString(decodeToChars(""));
      STRING_VALUE_10 = decodeToString(decodeToChars(""));
      STRING_VALUE_15 = decodeToString(decodeToChars(""));
      STRING_VALUE_14 = decodeToString(decodeToChars(""));
      STRING_VALUE_36 = decodeToString(decodeToChars(""));
      STRING_VALUE_27 = decodeToString(decodeToChars(""));
      STRING_VALUE_22 = decodeToString(decodeToChars(""));
      STRING_VALUE_2 = decodeToString(decodeToChars(""));
      STRING_VALUE_28 = decodeToString(decodeToChars(""));
      STRING_VALUE_20 = decodeToString(decodeToChars(""));
      STRING_VALUE_18 = decodeToString(decodeToChars(""));
      STRING_VALUE_5 = decodeToString(decodeToChars(""));
      STRING_VALUE_12 = decodeToString(decodeToChars(""));
      STRING_VALUE_33 = decodeToString(decodeToChars(""));
      STRING_VALUE_3 = decodeToString(decodeToChars(""));
      STRING_VALUE_19 = decodeToString(decodeToChars(""));
      STRING_VALUE_13 = decodeToString(decodeToChars(""));
      STRING_VALUE_9 = decodeToString(decodeToChars(""));
      STRING_VALUE_24 = decodeToString(decodeToChars(""));
      STRING_VALUE_23 = decodeToString(decodeToChars(""));
      STRING_VALUE_11 = decodeToString(decodeToChars(""));
      STRING_VALUE_32 = decodeToString(decodeToChars(""));
      STRING_VALUE_26 = decodeToString(decodeToChars(""));
      STRING_VALUE_25 = decodeToString(decodeToChars(""));
      STRING_VALUE_31 = decodeToString(decodeToChars(""));
      STRING_VALUE_21 = decodeToString(decodeToChars(""));
      STRING_VALUE_16 = decodeToString(decodeToChars(""));
      STRING_VALUE_35 = decodeToString(decodeToChars(""));
      STRING_VALUE_29 = decodeToString(decodeToChars(""));
      STRING_VALUE_1 = decodeToString(decodeToChars(""));
      STRING_VALUE_4 = decodeToString(decodeToChars(""));
      STRING_VALUE_17 = decodeToString(decodeToChars(""));
      STRING_VALUE_8 = decodeToString(decodeToChars(""));
      STRING_VALUE_6 = decodeToString(decodeToChars(""));
      STRING_VALUE_34 = decodeToString(decodeToChars(""));
   }

   /**
    * The private constructor, together with the final class, prevents instances, so only the
    * static members are used.
    */
   private AuthMgrConstants() {
   }

   /**
    * Only a one-character input is altered, its character XORed with 12. Any other length returns
    * the characters unchanged.
    */
   private static char[] decodeToChars(String input) {
      char[] chars = input.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 12);
      }

      return chars;
   }

   // XORs each character with a repeating five-value key.
   private static String decodeToString(char[] data) {
      int index = 0;
      int length = data.length;

      char[] chars;
      // The loop writes back into the same array it reads. An empty input produces an empty
      // string.
      for(chars = data; length > index; ++index) {
         char[] target = chars;
         int position = index;
         char current = chars[index];
         byte key;
         // For example, index 6 gives 6 % 5 = 1, so that character is XORed with 77.
         switch(index % 5) {
         case 0:
            key = 75;
            break;
         case 1:
            key = 77;
            break;
         case 2:
            key = 48;
            break;
         case 3:
            key = 14;
            break;
         default:
            key = 12;
         }

         target[position] = (char)(current ^ key);
      }

      // Interning makes equal decoded strings share one instance.
      return (new String(chars)).intern();
   }
}

/*
 * Holds one package-visible label text, decoded once when the class loads. The private constructor
 * keeps the class from being instantiated.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

class TokenTypeConstants
{
  static final String label = decodeToString(toXorChars(""));

  private static char[] toXorChars(String text)
  {
    char[] temp = text.toCharArray();
    if (temp.length == 1)
      temp[0] ^= 0x60;
    return temp;
  }

  // Decodes an encoded string literal with a repeating five-value XOR key.
  private static String decodeToString(char[] chars) {
    // Each character is XORed in place with a key that repeats every five positions, and the
    // result is then interned.
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 80; break;
        case 1: key = 63; break;
        case 2: key = 99; break;
        case 3: key = 3; break;
        default: key = 96; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private TokenTypeConstants()
  {
  }
}

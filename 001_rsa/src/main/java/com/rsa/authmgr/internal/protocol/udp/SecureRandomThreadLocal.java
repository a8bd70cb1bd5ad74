/*
 * Holds a SecureRandom that initialValue creates through CryptoFactory. If that fails, the
 * CryptoException becomes an unchecked SystemException whose message is built from XOR-ed text at
 * class load. Datagrams reaches this class only through the constructor that takes a tag.
 */
package com.rsa.authmgr.internal.protocol.udp;

import com.rsa.common.SystemException;
import com.rsa.ims.common.MapThreadLocal;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;

import java.security.SecureRandom;

class SecureRandomThreadLocal extends MapThreadLocal<SecureRandom>
{
  private static String encodedMessage = xorToString(toXorChars(""));

  private SecureRandomThreadLocal()
  {
  }

  protected SecureRandom initialValue()
  {
    try {
      return CryptoFactory.getInstance().getSecureRandom();
    }
    catch (CryptoException e) {
      throw new SystemException(encodedMessage, e);
    }
  }

  /**
   * The tag is ignored, so Datagrams passes null; the constructor just delegates to the private
   * one.
   */
  SecureRandomThreadLocal(ConstructorTag tag)
  {
    this();
  }

  /**
   * Flips a one-character input with a fixed value; other inputs pass through unchanged.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();

    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x20);
    }
    return chars;
  }

  // XORs each char with a key cycling through five values
  private static String xorToString(char[] chars) {
    // Mutates the given array in place and interns the result.
    char[] result = chars;

    int i = 0;
    for (int n = result.length; i < n; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 81;
        break;

      case 1:
        key = 97;
        break;

      case 2:
        key = 12;
        break;

      case 3:
        key = 61;
        break;

      default:
        key = 32;
      }

      result[i] = (char)(result[i] ^ key);
    }

    return new String(result).intern();
  }
}

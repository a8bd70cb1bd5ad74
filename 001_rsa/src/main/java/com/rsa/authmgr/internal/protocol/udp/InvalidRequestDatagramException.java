/*
 * Variant of DatagramException for rejected requests. Its message is a fixed prefix, built from
 * XOR-ed text at class load, followed by the caller's text.
 */
package com.rsa.authmgr.internal.protocol.udp;

public class InvalidRequestDatagramException extends DatagramException
{
  private static final long serialVersionUID = 7464220872963079020L;
  /**
   * Computed once in the static initializer, before any constructor can run.
   */
  private static String encodedPrefix = xorToString(toXorChars(""));

  public InvalidRequestDatagramException(String message)
  {
    super(new String(encodedPrefix + message));
  }

  public InvalidRequestDatagramException(String message, Exception e) {
    super(new String(encodedPrefix + message), e);
  }

  /**
   * Flips a one-character input with a fixed value and returns longer or empty input unchanged.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();

    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x5B);
    }
    return chars;
  }

  // XORs each char with a key cycling through five values
  private static String xorToString(char[] chars) {
    // Changes the passed array in place; the interned result is what the constructors prepend to
    // each message.
    char[] result = chars;

    int i = 0;
    for (int n = result.length; i < n; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 112;
        break;

      case 1:
        key = 90;
        break;

      case 2:
        key = 17;
        break;

      case 3:
        key = 115;
        break;

      default:
        key = 91;
      }

      result[i] = (char)(result[i] ^ key);
    }

    return new String(result).intern();
  }
}

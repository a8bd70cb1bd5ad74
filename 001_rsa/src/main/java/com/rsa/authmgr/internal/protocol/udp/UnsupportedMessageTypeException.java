/*
 * Thrown when no handler is registered for a message type. The message joins two fixed fragments
 * with the type and protocol version, and the constructor also stores both values.
 */
package com.rsa.authmgr.internal.protocol.udp;

public class UnsupportedMessageTypeException extends DatagramException
{
  private static final long serialVersionUID = -5541924533810825262L;
  private byte msgType;
  /**
   * An int field although the constructor takes a byte: sign extension keeps a version byte of
   * 0xFF as -1.
   */
  private int protocolVersion;

  public UnsupportedMessageTypeException(byte msgType, byte protocolVersion)
  {
    // Bytes concatenate as signed decimals, so a type byte of 0x80 appears as -128.
    super(encodedParts[0] + msgType + encodedParts[1] + protocolVersion);
    this.msgType = msgType;
    this.protocolVersion = protocolVersion;
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();

    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x2F);
    }
    return chars;
  }

  // XORs each char with a key cycling through five values
  private static String xorToString(char[] chars) {
    char[] result = chars;

    int i = 0;
    for (int n = result.length; i < n; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 54;
        break;

      case 1:
        key = 58;
        break;

      case 2:
        key = 28;
        break;

      case 3:
        key = 125;
        break;

      default:
        key = 47;
      }

      result[i] = (char)(result[i] ^ key);
    }

    return new String(result).intern();
  }

  /**
   * Initialized at class load, before any constructor runs, so the constructor always sees both
   * fragments.
   */
  private static String[] encodedParts = new String[] { xorToString(toXorChars("")),
    xorToString(toXorChars("")) };
}

package com.rsa.authmgr.internal.common.util;

public final class HexUtil
{
  private static String  strings = decrypt(toXorChars(""));
  
  /**
   * Creates a new instance of this class.
   */
  private HexUtil()
  {
    // prevent instantiation
  }

  /**
   * Converts a hex string to a byte array. If the specified hex string has
   * less bytes than the specified size then the resulting array has trailing
   * 0s. If the hex string has more bytes than maxArraySize specified, it is
   * truncated.
   *
   * @param hex String hex to convert to byte array.
   * @param maxArraySize The maximum size of the resulting byte array.
   * @return byte array representing given hex string, or null if it holds
   * a character that is not a hex digit.
   */
  public static byte[] fromHex(String hex, int maxArraySize)
  {
    int byteCount = hex.length() / 2;
    byteCount = (byteCount > maxArraySize) ? maxArraySize : byteCount;

    int count = 0;
    byte[] bytepass = new byte[maxArraySize];

    try
    {
      for (count = 0; count < byteCount; count++)
      {
        byte i1 = hexDigit(hex.charAt(count * 2));
        byte i2 = hexDigit(hex.charAt(count * 2 + 1));
        byte i3 = (byte)((i1 << 4) | i2);
        bytepass[count] = i3;
      }

      while (count < maxArraySize)
      {
        bytepass[count] = 0;
        count++;
      }
    }
    catch( RuntimeException e )
    {
      return null;
    }
    
    return bytepass;
  }

  /**
   * Convert a hex digit character to a byte value.
   *
   * @param ch char to convert.
   * @return byte value corresponding to the given character.
   */
  // $JL-EXC$
  private static byte hexDigit(char ch)
  {
    if (ch >= '0' && ch <= '9')
    {
      return (byte) (ch - '0');
    }

    if (ch >= 'a' && ch <= 'f')
    {
      return (byte) (ch - 'a' + 10);
    }

    if (ch >= 'A' && ch <= 'F')
    {
      return (byte) (ch - 'A' + 10);
    }

    throw new IllegalArgumentException(strings);
  }
  
    private static char[] toXorChars(String o)
    {
        char[] xorChars = o.toCharArray();
        if(xorChars.length == 1)
        {
            xorChars[0] ^= 0x12;
        }
        return xorChars;
    }
    private static String decrypt(char[] xorChars)
    {
        for(int i = 0,mask=0,n = xorChars.length;i < n;++i)
        {
            switch(i % 5)
            {
            default:
                mask = 0x12;
                break;
            case 0:
                mask = 0x54;
                break;
            case 1:
                mask = 12;
                break;
            case 2:
                mask = '\t';
                break;
            case 3:
                mask = 55;
                break;
            }
            xorChars[i] ^= mask;
        }
        return (new String(xorChars)).intern();
    }
}

package com.rsa.authmgr.internal.common.util;

import com.rsa.common.SystemException;

import java.io.UnsupportedEncodingException;

/**
 * A utility class to provide padding functions
 */
public class PaddingUtil
{

  private static String  strings = decrypt(toXorChars(""));
  public static final String CHARSET = decrypt(toXorChars(""));

  /**
   * Protected constructor allowing subclass extension.
   */
  protected PaddingUtil()
  {
    // allow subclasses to extend.
  }

  /**
   * Expand byte[] to a multiple of given blocksize
   * 
   * @param bytes The bytes to pad at the end
   * @param blockSize the block size to pad to
   * @return the padded byte array
   */
  public static byte[] padBytes(byte[] bytes, final int blockSize)
  {
    int diff = blockSize - (bytes.length % blockSize);

    if (diff == blockSize)
    {
      return bytes;
    }
    byte[] newBytes = new byte[bytes.length + diff];

    for (int i = 0; i < bytes.length; ++i)
    {
      newBytes[i] = bytes[i];
    }

    for (int i = bytes.length; i < bytes.length + diff; ++i)
    {
      newBytes[i] = 0;
    }
    return newBytes;
  }

  /**
   * Expand char[] to a multiple of given blocksize
   * 
   * @param chars The chars to pad at the end
   * @param blockSize the block size to pad to
   * @return the padded char array
   */
  public static char[] padChars(char[] chars, final int blockSize)
  {
    int diff = blockSize - (chars.length % blockSize);

    if (diff == blockSize)
    {
      return chars;
    }

    char[] newChars = new char[chars.length + diff];

    for (int i = 0; i < chars.length; ++i)
    {
      newChars[i] = chars[i];
    }

    for (int i = chars.length; i < chars.length + diff; ++i)
    {
      newChars[i] = 0;
    }

    return newChars;
  }

  /**
   * Expand String to a multiple of given blocksize
   * 
   * @param rightBlock The String to pad at the end
   * @param blockSize the block size to pad to
   * @return the padded String
   */
  public static String padRight(String rightBlock, final int blockSize)
  {

    int diff = blockSize - (rightBlock.length() % blockSize);

    String paddedBlock = rightBlock;

    for (int i = rightBlock.length(); i < rightBlock.length() + diff; ++i)
    {
      paddedBlock += "";
    }

    return paddedBlock;
  }

  /**
   * Pad String at the start up to the given blocksize
   * 
   * @param leftBlock The String to pad at the start
   * @param blockSize the length to pad to
   * @return the padded String
   */
  public static String padLeft(String leftBlock, final int blockSize)
  {
    String paddedBlock = "";

    int diff = leftBlock.length();

    if (diff < blockSize)
    {
      for (int i = 0; i < blockSize - diff; i++)
      {
        paddedBlock = paddedBlock + "";
      }
      paddedBlock = paddedBlock + leftBlock;
    }
    else
    {
      paddedBlock = leftBlock;
    }

    return paddedBlock;
  }

  /**
   * Sets a region of a char array with a value
   * 
   * @param myarray the char array to be populated
   * @param startOfBlock the first array position to be populated
   * @param length the array position at which filling stops (exclusive)
   * @param filler the value to use
   */
  public static void setArray(char[] myarray, int startOfBlock, int length,
      int filler)
  {

    if (myarray == null)
      return;

    for (int i = startOfBlock; i < length; i++)
      myarray[i] = (char) filler;
  }

  /**
   * Sets a region of a byte array with a value
   * 
   * @param myarray the byte array to be populated
   * @param startOfBlock the first array position to be populated
   * @param length the array position at which filling stops (exclusive)
   * @param filler the value to use
   */
  public static void setArray(byte[] myarray, int startOfBlock, int length,
      int filler)
  {

    if (myarray == null)
      return;

    for (int i = startOfBlock; i < length; i++)
      myarray[i] = (byte) filler;
  }

  /**
   * Converts a String into byte array using CHARSET
   *
   * @param value the value to convert
   * @return the byte array representation of the value
   */
  public static byte[] getBytes(String value)
  {
    try
    {
      return value.getBytes(CHARSET);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SystemException(strings, e);
    }
  }

  private static char[] toXorChars(String o)
  {
    char[] xorChars = o.toCharArray();

    if (xorChars.length == 1)
    {
      xorChars[0] ^= 0x16;
    }

    return xorChars;
  }

  private static String decrypt(char[] xorChars)
  {
    for (int i = 0, mask = 0, n = xorChars.length; i < n; ++i)
    {
      switch (i % 5)
      {
        default:
          mask = 0x16;
          break;
        case 0:
          mask = 0x1f;
          break;
        case 1:
          mask = 0x20;
          break;
        case 2:
          mask = 0x09;
          break;
        case 3:
          mask = 0x25;
          break;
      }
      xorChars[i] ^= mask;
    }
    return new String(xorChars).intern();
  }
}

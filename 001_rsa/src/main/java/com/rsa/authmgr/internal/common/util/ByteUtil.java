package com.rsa.authmgr.internal.common.util;

import java.util.Arrays;

public final class ByteUtil
{
  /**
   * Creates a new instance of this class.
   */
  private ByteUtil()
  {
    // prevent instantiation
  }

  /**
   * Truncates the given byte array at its first \0 byte
   * and returns the result as a new byte array.
   * The specified array is not modified.
   * 
   * @param originalBytes array of bytes to trim.
   * @param maxLen maximum number of characters to use at the start of the
   * array or a negative value to trim the full array.
   * @return a copy of the bytes before the first \0 within the first maxLen
   * bytes of the given array.
   */
  public static byte[] trimNulls(byte[] originalBytes, int maxLen)
  {
    if (maxLen < 0)
    {
      maxLen = originalBytes.length;
    }

    int byteLen = Math.min(originalBytes.length, maxLen);
    
    int lastindex = byteLen - 1; //default to no subtraction
    
    for (int i = 0; i < byteLen; i++)
    {
      if (originalBytes[i] == 0)
      {
        lastindex = i - 1;
        break;
      }
    }
    
    byte[] newbytes = new byte[(lastindex + 1)];
    
    System.arraycopy(originalBytes, 0, newbytes, 0, newbytes.length);
    
    return newbytes;
  }
    
    /** 
     * Checks a byte array for all zeros and returns a boolean indicating whether the array contains only zeros
     * @param mybytes array of bytes used for the check
     * @return true if the byte array is null or contains only zeros
     */
	public static boolean isAllZero(byte[] mybytes) {
		if (mybytes == null || (mybytes != null && mybytes.length < 0))
			return true;
		if (java.util.Arrays.equals(mybytes, new byte[mybytes.length]))
			return true;
		else
			return false;
	}	
}

package com.rsa.tcgen;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ByteUtils
{
  private ByteUtils() {}

  /** MD5 digest of a followed by b: a tokencode with the PIN combined into it. */
  public static byte[] hashCombine(byte[] a, byte[] b)
  {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(a);
      md.update(b);
      return md.digest();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Eight bytes, big-endian. */
  public static byte[] toBytes(long value)
  {
    byte[] b = new byte[8];
    for (int i = 7; i >= 0; i--) {
      b[i] = (byte) value;
      value >>>= 8;
    }
    return b;
  }
}

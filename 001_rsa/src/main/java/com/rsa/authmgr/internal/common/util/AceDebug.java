/*
 * Formats byte arrays as text for debug output: a multi-row dump with row offsets, two-digit hex
 * and printable characters, a compact hex string, and the unsigned decimal values of a four-byte
 * array. The shorter hexDump and printDump overloads fill in offset 0 or the full array length and
 * delegate to the longest form. All fixed text comes from the static strings table, which is built
 * once at class load by the XOR helpers at the end.
 */
package com.rsa.authmgr.internal.common.util;

import java.io.PrintStream;
import java.text.DecimalFormat;

public class AceDebug
{
  public static final int ROW_WIDTH = 4;
  /**
   * Indices used: 0 for null data, 1 for the wrong-length prefix, 2 and 3 for toHex's null and
   * past-the-end cases, 4 for the row-number pattern, 5 to 7 for row headers and the hexDump
   * past-the-end marker, 8 and 9 for printDump's label.
   */
  private static String[] strings = { decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")) };

  /**
   * Only static methods are offered; protected still lets a subclass extend the class.
   */
  protected AceDebug()
  {
    // prevent instantiation
  }

  // $JL-EXC$, $JL-METHOD_RETURN$
  public static String hexDump(byte[] data, int rowOffset, int length)
  {
    StringBuffer result = new StringBuffer(1024);
    int hitWidth = 0;
    int rowLength = 10;

    // Row numbers are formatted with the DecimalFormat pattern held in strings[4].
    DecimalFormat formatter = new DecimalFormat(strings[4 //$NON-NLS-1$
    ]);

    if (data != null)
    {
      int i = 0;
      for (i = 0; i < length; i++)
      {
        int idx = rowOffset + i;
        // A range that runs past the array appends strings[6] and stops, so an oversized length
        // yields a shortened dump instead of an index exception.
        if (idx >= data.length)
        {
          result.append(strings[6]); //$NON-NLS-1$
          break;
        }
        // A new row starts every 10 bytes, labelled with relative index i and, when rowOffset is
        // nonzero, also the absolute index; rowOffset 16 with length 25 gives rows at i 0, 10, 20
        // (idx 16, 26, 36).
        if ((i % 10) == 0)
        {
          result.append("\n" + formatter.format(i)); //$NON-NLS-1$
          if (rowOffset != 0)
            result.append(strings[5] + formatter.format(idx) //$NON-NLS-1$
                + ""); //$NON-NLS-1$
          result.append(strings[7]); //$NON-NLS-1$
          hitWidth++;
        }
        // Masking with 0xff makes negative bytes unsigned, so -1 becomes "ff" and not a
        // sign-extended int.
        String hexByte = Integer.toHexString((int) data[idx] & 0xff);

        if (hexByte.length() == 1)
          result.append(""); //$NON-NLS-1$
        result.append(hexByte);
        result.append(" "); //$NON-NLS-1$
        // ISO control characters are not appended raw; other bytes are appended as characters
        // after the hex pair.
        if (Character.isISOControl((char) data[idx]))
          result.append(""); //$NON-NLS-1$
        else
          result.append((char) data[idx]);
        result.append(" "); //$NON-NLS-1$
      }
    }
    else
    {
      result.append(strings[0]); //$NON-NLS-1$
    }
    return result.toString();
  }

  /**
   * Appends each byte's hex digits in order with no row layout; a range past the end appends
   * strings[3] and stops, and null data gives strings[2].
   */
  public static String toHex(byte[] data, int offset, int length)
  {
    StringBuffer result = new StringBuffer(1024);

    if (data != null)
    {
      int i = 0;
      for (i = 0; i < length; i++)
      {
        int idx = offset + i;
        if (idx >= data.length)
        {
          result.append(strings[3]); //$NON-NLS-1$
          break;
        }
        String hexByte = Integer.toHexString(data[idx] & 0xff);

        if (hexByte.length() == 1)
        {
          result.append(""); //$NON-NLS-1$
        }
        result.append(hexByte);
      }
    }
    else
    {
      result.append(strings[2]); //$NON-NLS-1$
    }
    return result.toString();
  }

  public static String hexCompactString(byte[] data)
  {
    // A null array passes length 0, and toHex then returns its null text.
    return toHex(data, 0, data != null ? data.length : 0);
  }

  public static String hexDump(byte[] data, int length)
  {
    return hexDump(data, 0, length);
  }

  public static String hexDump(byte[] data)
  {
    // Null returns a new copy of strings[0]; otherwise the whole array is dumped from offset 0.
    if (data == null)
      return new String(strings[0]); //$NON-NLS-1$
    else
      return hexDump(data, data != null ? data.length : 0);
  }

  // $JL-EXC$
  public static String toUnsignedString(byte[] data)
  {
    StringBuffer result = new StringBuffer(1024);

    if (data == null)
    {
      result.append(strings[0]); //$NON-NLS-1$
    }
    else if (data.length != 4)
    {
      // Only exactly four bytes get decimal output; any other length, including zero, gets
      // strings[1] and a full hex dump.
      result.append(strings[1]); //$NON-NLS-1$
      result.append(hexDump(data));
      result.append(""); //$NON-NLS-1$
    }
    else
    {
      // Each byte is masked, so 0xC0 prints as 192, not -64.
      result.append(Integer.toString(((int) data[0]) & 0xff));

      for (int i = 1; i < data.length; i++)
      {
        result.append(""); //$NON-NLS-1$
        result.append(Integer.toString(((int) data[i]) & 0xff));
      }
    }
    return result.toString();
  }

  // $JL-EXC$
  public static void printDump(PrintStream stream, String label,
      byte[] data, int rowOffset, int length)
  {
    // Does nothing when the stream, label or data is null.
    if (stream == null || label == null || data == null)
      return;
    else
      stream.println(label + strings[8] + length + strings[9] //$NON-NLS-1$
          + hexDump(data, rowOffset, length));
  }

  // $JL-EXC$
  public static void printDump(PrintStream stream, String label, byte[] data,
      int length)
  {
    AceDebug.printDump(stream, label, data, 0, length);
  }

  // $JL-EXC$
  public static void printDump(PrintStream stream, String label, byte[] data)
  {
    if (data == null)
      return;
    else
      AceDebug.printDump(stream, label, data, data != null ? data.length : 0);
  }

  /**
   * A one-character input is XORed here with 0x4F and then again in decrypt, so it gets two masks.
   */
  private static char[] toXorChars(String o)
  {
    char[] xorChars = o.toCharArray();

    if (xorChars.length == 1)
    {
      xorChars[0] ^= 0x4F;
    }

    return xorChars;
  }

  /**
   * XORs each character in place with a mask picked by position modulo 5; position 6 gives 6 % 5 =
   * 1, mask 0x3B. Interning makes equal results share one instance.
   */
  private static String decrypt(char[] xorChars)
  {
    for (int i = 0, mask = 0, n = xorChars.length; i < n; ++i)
    {
      switch (i % 5)
      {
        default:
          mask = 0x4F;
          break;
        case 0:
          mask = 0x7E;
          break;
        case 1:
          mask = 0x3B;
          break;
        case 2:
          mask = 0x0E;
          break;
        case 3:
          mask = 0x5C;
          break;
      }
      xorChars[i] ^= mask;
    }
    return new String(xorChars).intern();
  }
}

/*
 * Encrypts and decrypts one 8-byte block in place with an eight-round Feistel network. loadKey
 * stores sixteen key nibbles and loadVector stores eight 4-bit values; neither changes between
 * rounds, so both should be loaded before encryptBlock or decryptBlock. Each round runs one 4-byte
 * half through roundFunction. roundFunction expands the half with expandBits, substitutes through
 * sBox, splits the result with splitNibbles and packs 2-bit indexTable entries into four bytes.
 */
package com.rsa.authagent.authapi.v8.ciphers;

import java.util.Arrays;

public final class FeistelCipher
{
  protected static final int blockSize = 8;
  protected static final int keySize = 16;
  protected static final int stateSize = 8;
  protected static final int halfBlockSize = blockSize / 2;
  /**
   * Row and column are both 0..15 in roundFunction, and each index pair is read twice, as
   * [row][col] and [col][row].
   */
  private static final byte[][] sBox = { { 115, 108, 120, -99, -62, 65, -19, -94, -56, 57, 41, -64, 55, -55, 32, 80 }, { -63, -83, 94, 97, -57, 52, -116, 4, -122, 114, 29, -40, 46, 101, 8, 126 }, { 111, 81, -128, -95, 44, -36, 7, 67, 11, 43, -110, 20, -84, -101, 24, 125 }, { -59, -77, 113, -4, 26, -15, -117, 116, -115, 66, 5, -81, 106, 33, 118, 119 }, { 39, -16, -6, -91, -96, -17, -80, 17, -12, 104, 37, 84, -125, -20, 70, 40 }, { -51, 30, 92, 63, 51, -85, -123, 76, 0, -108, 102, -118, -39, 56, 50, -29 }, { -88, -2, -113, -3, 13, 87, 27, -14, 85, -26, -79, -5, -93, -41, 42, 62 }, { -52, 53, 98, -31, 79, 105, 95, 12, 110, -24, -66, -98, 73, 23, 49, 18 }, { 127, -23, -53, 112, 75, 69, -97, 35, -111, 31, -32, -49, -46, -33, 9, -34 }, { 59, -92, -7, -78, 36, -126, -45, 90, -69, 6, -68, -102, -61, 64, -87, -71 }, { 28, 78, -10, -18, -65, -47, -104, 99, 54, -9, 1, -54, -43, 15, 86, 3 }, { -127, 60, 61, 88, -38, 93, -100, 74, 2, -35, 14, -109, -48, 83, -124, 109 }, { -73, 38, -112, -120, -44, 48, -60, -103, -37, 122, 91, 22, 103, 117, -74, 77 }, { 68, -30, -105, -67, -25, -11, 124, -1, -89, -106, -22, 89, 10, 19, -75, -90 }, { -76, -72, 47, -42, -28, -13, -121, 21, 82, 16, 25, -58, -50, 100, 58, 71 }, { -70, 96, -119, 72, 45, 123, -21, -8, -82, 121, -86, -107, -114, -27, 107, 34 } };
  /**
   * Entries are all 0..3, so each lookup adds two bits; the row is a data nibble and the column
   * the key nibble at the same position.
   */
  private static int[][] indexTable = { { 2, 3, 0, 1, 1, 0, 3, 2, 1, 3, 0, 2, 2, 3, 0, 1 }, { 1, 2, 3, 0, 2, 3, 1, 0, 1, 0, 3, 2, 3, 2, 0, 1 }, { 2, 0, 3, 1, 2, 0, 3, 1, 3, 2, 1, 0, 3, 0, 1, 2 }, { 1, 0, 3, 2, 1, 2, 3, 0, 2, 3, 1, 0, 3, 2, 1, 0 }, { 2, 0, 3, 1, 3, 2, 1, 0, 1, 3, 0, 2, 1, 3, 0, 2 }, { 1, 0, 3, 2, 2, 0, 3, 1, 1, 3, 0, 2, 1, 2, 3, 0 }, { 3, 2, 0, 1, 2, 3, 1, 0, 1, 3, 0, 2, 2, 3, 0, 1 }, { 3, 2, 1, 0, 1, 3, 0, 2, 3, 2, 0, 1, 1, 3, 0, 2 }, { 1, 0, 3, 2, 1, 3, 0, 2, 3, 2, 0, 1, 2, 0, 3, 1 }, { 3, 2, 1, 0, 3, 2, 1, 0, 3, 2, 0, 1, 3, 2, 0, 1 }, { 3, 2, 1, 0, 2, 0, 3, 1, 1, 0, 3, 2, 2, 0, 3, 1 }, { 3, 0, 1, 2, 2, 3, 1, 0, 3, 2, 1, 0, 1, 2, 3, 0 }, { 2, 3, 0, 1, 1, 2, 3, 0, 3, 0, 1, 2, 2, 3, 0, 1 }, { 2, 3, 0, 1, 1, 2, 3, 0, 1, 2, 3, 0, 2, 3, 0, 1 }, { 2, 0, 3, 1, 1, 2, 3, 0, 3, 2, 0, 1, 2, 3, 0, 1 }, { 3, 2, 0, 1, 2, 3, 1, 0, 1, 0, 3, 2, 2, 3, 1, 0 } };
  private byte[] nibbleKey = new byte[blockSize * 2];
  /**
   * XORed into the sBox indices in every round.
   */
  private byte[] keyBytes = new byte[stateSize];

  protected FeistelCipher()
  {
    reset();
  }

  protected void reset()
  {
    Arrays.fill(this.nibbleKey, (byte)0);
    Arrays.fill(this.keyBytes, (byte)0);
  }

  /**
   * Each round sets left to the old right half and right to left XOR roundFunction(right), with no
   * per-round key change; a block that would run past the array end is left unchanged.
   */
  protected void encryptBlock(byte[] input, int msgOffset) {
    if (input.length < msgOffset + blockSize) {
      return;
    }
    int rounds = 8;
    byte[] inter = new byte[halfBlockSize];

    for (int r = 1; r <= rounds; r++)
    {
      roundFunction(input, msgOffset + halfBlockSize, inter);

      for (int k = 0; k < halfBlockSize; k++)
      {
        byte temp = input[(msgOffset + halfBlockSize + k)];
        input[(msgOffset + halfBlockSize + k)] = (byte)(input[(msgOffset + k)] ^ inter[k]);
        input[(msgOffset + k)] = temp;
      }
    }
  }

  /**
   * From (R, L^F(R)), one round computes F of the left half R and yields (L^F(R)^F(R), R) = (L,
   * R), undoing one encryption round.
   */
  protected void decryptBlock(byte[] input, int msgOffset)
  {
    if (input.length < msgOffset + blockSize) {
      return;
    }
    int rounds = 8;
    byte[] inter = new byte[halfBlockSize];

    for (int r = 1; r <= rounds; r++)
    {
      roundFunction(input, msgOffset, inter);

      for (int k = 0; k < halfBlockSize; k++)
      {
        byte temp = input[(msgOffset + k)];
        input[(msgOffset + k)] = (byte)(input[(msgOffset + halfBlockSize + k)] ^ inter[k]);
        input[(msgOffset + halfBlockSize + k)] = temp;
      }
    }
  }

  /**
   * An 8-byte key fills all 16 nibbles.
   */
  protected void loadKey(byte[] cipherKey)
  {
    splitNibbles(cipherKey, this.nibbleKey);
  }

  /**
   * Only the first four bytes of initVector are read.
   */
  protected void loadVector(byte[] initVector)
  {
    expandBits(initVector, 0, this.keyBytes);
  }

  /**
   * Byte i goes to 2i (low nibble) and 2i+1 (high nibble); masking after the shift drops sign
   * extension, so 0xA5 gives 5 then 10. bytes should hold at most half as many entries as nibbles.
   */
  private void splitNibbles(byte[] bytes, byte[] nibbles)
  {
    if (nibbles.length < 16) {
      return;
    }
    for (int i = 0; i < bytes.length; i++)
    {
      nibbles[(i * 2)] = (byte)(bytes[i] & 0xF);
      nibbles[(1 + i * 2)] = (byte)(bytes[i] >> 4 & 0xF);
    }
  }

  // Transposes the bits of four bytes into eight 4-bit values.
  private void expandBits(byte[] interBytes, int interBytesOffset, byte[] bytes)
  {
    // A failed size check returns before the output is cleared, leaving its old contents.
    if (bytes.length < 8)
    {
      return;
    }if (interBytes.length < interBytesOffset + 4)
    {
      return;
    }Arrays.fill(bytes, (byte)0);

    for (int i = interBytesOffset; i < interBytesOffset + 4; i++)
    {
      for (int j = 0; j < 8; j++)
      {
        byte bit = (byte)(interBytes[i] >> j & 0x1);
        // Doubling before adding makes the first input byte the high bit: {0x01, 0, 0, 0x01} gives
        // bytes[0] = 1, 2, 4, 9 over the passes.
        bytes[j] = (byte)(bit + bytes[j] * 2);
      }
    }
  }

  /**
   * Reads the half at interBytesOffset without changing it; short arrays leave roundResult
   * untouched.
   */
  private void roundFunction(byte[] interBytes, int interBytesOffset, byte[] roundResult)
  {
    if ((interBytes.length < interBytesOffset + 4) || (roundResult.length < 4))
    {
      return;
    }int k = 0;

    byte[] nibbleBytes = new byte[2 * halfBlockSize * 2];
    byte[] expandedBytes = new byte[8];
    byte[] xorStep = new byte[8];

    expandBits(interBytes, interBytesOffset, expandedBytes);

    for (int i = 0; i < halfBlockSize; i++)
    {
      // Both operands are 0..15, so row and col stay inside sBox.
      int row = expandedBytes[(i * 2)] ^ this.keyBytes[(i * 2)];
      int col = expandedBytes[(i * 2 + 1)] ^ this.keyBytes[(1 + i * 2)];
      xorStep[(i * 2)] = sBox[row][col];
      xorStep[(1 + i * 2)] = sBox[col][row];
    }

    splitNibbles(xorStep, nibbleBytes);
    for (int i = 0; i < halfBlockSize; i++)
    {
      roundResult[i] = 0;

      // Output byte i packs the lookups for nibbles 4i to 4i+3, first in the top bits: lookups 1,
      // 0, 3, 2 give 1, 4, 19, then 78.
      roundResult[i] = (byte)(roundResult[i] * 4 + indexTable[nibbleBytes[k]][this.nibbleKey[k]]);
      k++;

      roundResult[i] = (byte)(roundResult[i] * 4 + indexTable[nibbleBytes[k]][this.nibbleKey[k]]);
      k++;

      roundResult[i] = (byte)(roundResult[i] * 4 + indexTable[nibbleBytes[k]][this.nibbleKey[k]]);
      k++;

      roundResult[i] = (byte)(roundResult[i] * 4 + indexTable[nibbleBytes[k]][this.nibbleKey[k]]);
      k++;
    }
  }
}

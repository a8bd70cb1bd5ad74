package com.rsa.authmgr.internal.coreapi.cipher;

import java.util.Arrays;

/**
 * Implementation of core block cipher.
 */
public final class SboxBlockCore
{
  /**
   * Size of data block that is encrypted/decrypted at once.
   */
  protected static final int BLOCK_SIZE = 8;

  /**
   * Size of half a data block.
   */
  protected static final int HALF_BLOCK_SIZE = BLOCK_SIZE / 2;

  /**
   * Size of the nibble key.
   */
  protected static final int KEY_SIZE = BLOCK_SIZE * 2;

  /**
   * Required subkey size.
   */
  protected static final int SUBKEY_SIZE = KEY_SIZE / 2;

  /**
   * Byte S-Box.
   */
  private static final byte [][] sboxBytes = new byte[][]{};

  /**
   * Integer S-Box.
   */
  private static int[][] sboxInts = new int[][]{};

  /**
   * Internal nibble key.
   */
  private byte[] nibbleKey = new byte[KEY_SIZE];

  /**
   * Internal half key.
   */
  private byte[] halfKey = new byte[BLOCK_SIZE];

  /**
   * Constructor.
   */
  protected SboxBlockCore()
  {
    reset();
  }

  /**
   * Resets the internal state.
   */
  protected void reset()
  {
    Arrays.fill(nibbleKey, (byte)0);
    Arrays.fill(halfKey, (byte)0);
  }

  /**
   * Performs 8 rounds of encryption in place.
   * 
   * @param data data to encrypt.
   * @param offset start offset for data to be encrypted.
   */
  protected void feistelEncrypt(byte[] data, int offset)
  {
    if (data.length < offset + BLOCK_SIZE)
    {
      return;
    }
    byte[] funcOutput = new byte[HALF_BLOCK_SIZE];

    for (int ii = 1; ii <= BLOCK_SIZE; ++ii)
    {
      roundFunction(data, (offset + HALF_BLOCK_SIZE), funcOutput);

      for (int jj = 0; jj < HALF_BLOCK_SIZE; ++jj)
      {
        byte tempVal = data[(HALF_BLOCK_SIZE + jj) + offset];
        data[(HALF_BLOCK_SIZE + jj) + offset] = (byte) (data[jj + offset] ^ funcOutput[jj]);
        data[jj + offset] = tempVal;
      }
    }
  }

  /**
   * Performs 8 rounds of decryption in place.
   * 
   * @param data data to decrypt.
   * @param offset start offset for data to be decrypted.
   */
  protected void feistelDecrypt(byte[] data, int offset)
  {
    if (data.length < offset + BLOCK_SIZE)
    {
      return;
    }
    byte[] funcOutput = new byte[HALF_BLOCK_SIZE];

    for (int ii = 1; ii <= BLOCK_SIZE; ++ii)
    {
      roundFunction(data, offset, funcOutput);

      for (int jj = 0; jj < HALF_BLOCK_SIZE; ++jj)
      {
        byte tempVal = data[jj + offset];
        data[jj + offset] = (byte) (data[(HALF_BLOCK_SIZE + jj) + offset] ^ funcOutput[jj]);
        data[(HALF_BLOCK_SIZE + jj) + offset] = tempVal;
      }
    }
  }

  /**
   * Loads the nibble key.
   * 
   * @param subKey key data.
   */
  protected void loadNibbleKey(byte[] subKey)
  {
    splitNibbles(subKey, nibbleKey);
  }

  /**
   * Loads the half key.
   * 
   * @param subKey key data.
   */
  protected void loadHalfKey(byte[] subKey)
  {
    toBitArray(subKey, 0, halfKey);
  }

  /**
   * Splits each input byte into its low and high nibble.
   * 
   * @param input input data.
   * @param output output data.
   */
  private void splitNibbles(byte[] input, byte[] output)
  {
    if (output.length < KEY_SIZE)
    {
      return;
    }

    for (int ii = 0; ii < input.length; ++ii)
    {
      byte curByte = input[ii];
      output[2 * ii] = (byte) (curByte & 0x0F);
      curByte = (byte) (curByte >> 4);
      output[(2 * ii) + 1] = (byte) (curByte & 0x0F);
    }
  }

  /**
   * Transposes the bits of four input bytes into eight output values.
   * 
   * @param input input data.
   * @param offset start offset for conversion.
   * @param output output conversion.
   */
  private void toBitArray(byte[] input, int offset, byte[] output)
  {
    if ((output.length < BLOCK_SIZE) || (input.length < (offset + HALF_BLOCK_SIZE)))
    {
      return;
    }

    Arrays.fill(output, (byte)0);
    for (int ii = offset; ii < (offset + HALF_BLOCK_SIZE); ++ii)
    {
      for (int jj = 0; jj < BLOCK_SIZE; ++jj)
      {
        byte curVal = (byte) ((input[ii] >> jj) & 0x01);
        output[jj] = (byte) ((output[jj] * 2) + curVal);
      }
    }
  }

  /**
   * Round function.
   * 
   * @param input input data.
   * @param offset start offset for conversion.
   * @param output output conversion.
   */
  private void roundFunction(byte[] input, int offset, byte[] output)
  {
    if ((input.length < (offset + HALF_BLOCK_SIZE)) || (output.length < HALF_BLOCK_SIZE))
    {
      return;
    }
    byte[] convertInput = new byte[BLOCK_SIZE];
    byte[] sboxInput = new byte[BLOCK_SIZE];
    byte[] nibbleInput = new byte[2 * sboxInput.length];

    toBitArray(input, offset, convertInput);
    for (int ii = 0; ii < (HALF_BLOCK_SIZE); ++ii)
    {
      int index1 = convertInput[(2 * ii) + 0] ^ halfKey[(2 * ii) + 0];
      int index2 = convertInput[(2 * ii) + 1] ^ halfKey[(2 * ii) + 1];
      sboxInput[(2 * ii) + 0] = sboxBytes[index1][index2];
      sboxInput[(2 * ii) + 1] = sboxBytes[index2][index1];
    }

    splitNibbles(sboxInput, nibbleInput);
    int convertIndex = 0;
    for (int ii = 0; ii < HALF_BLOCK_SIZE; ++ii)
    {
      output[ii] = 0;
      output[ii] = (byte) (output[ii] * 4 + sboxInts[nibbleInput[convertIndex]][nibbleKey[convertIndex]]);
      ++convertIndex;

      output[ii] = (byte) (output[ii] * 4 + sboxInts[nibbleInput[convertIndex]][nibbleKey[convertIndex]]);
      ++convertIndex;

      output[ii] = (byte) (output[ii] * 4 + sboxInts[nibbleInput[convertIndex]][nibbleKey[convertIndex]]);
      ++convertIndex;

      output[ii] = (byte) (output[ii] * 4 + sboxInts[nibbleInput[convertIndex]][nibbleKey[convertIndex]]);
      ++convertIndex;
    }
  }
}

package com.rsa.authmgr.internal.coreapi.cipher;

import java.util.Arrays;

/**
 * Keyed cipher that chains 8-byte blocks through a small Feistel core.
 * A trailing partial block is XORed with the encryption of the
 * previous ciphertext block.  Data is processed in place.
 */
public class BlockChainCipher implements KeyedCipher
{
  /**
   * Internal block core.
   */
  private SboxBlockCore cipherCore;
  
  /**
   * Set true when the key has been set.
   */
  private boolean keyed;
  

  /**
   * Constructor.
   */
  public BlockChainCipher()
  {
    cipherCore = new SboxBlockCore();
    keyed = false;
  }

  /**
   * {@inheritDoc}
   * 
   * The value provided to this method is used by the cipher to generate its internal secret key.
   * This implementation requires that the minimum size of the key value must be 8 bytes.
   * If <code>key.length</code> is less than 8, no initialization
   * is performed and the <code>keyed</code> flag is cleared to <code>false</code>.
   */
  @Override
  public void setKey(byte[] key)
  {
    setKey(key, 0, key.length);
  }

  /**
   * {@inheritDoc}
   *
   * The value provided to this method is used by the cipher to generate its internal secret key.
   * This implementation requires that the minimum size of the key value must be 8 bytes.
   * If <code>size</code> is less than 8, <code>key</code> is null or <code>offset+8</code>
   * is larger than <code>key.length</code> no initialization
   * is performed and the <code>keyed</code> flag is cleared to <code>false</code>.
   */
  @Override
  public void setKey(byte[] key, int offset, int size)
  {
    if (size < cipherCore.BLOCK_SIZE)
    {
      keyed = false;
      return;
    }
    if ((key == null) || ((offset + cipherCore.BLOCK_SIZE) > key.length))
    {
      keyed = false;
      return;
    }

    byte[] subKey = new byte[cipherCore.BLOCK_SIZE];
    System.arraycopy(key, offset, subKey, 0, cipherCore.BLOCK_SIZE);
    cipherCore.reset();
    cipherCore.loadNibbleKey(subKey);
    cipherCore.loadHalfKey(subKey);

    keyed = true;
  }

  /**
   * {@inheritDoc}
   * 
   * This implementation encrypts the <code>data.length</code> bytes of data
   * included in <code>data</code> in place.
   */
  @Override
  public byte[] encrypt(byte[] data)
  {
    return encrypt(data, 0, data.length);
  }

  /**
   * {@inheritDoc}
   * 
   * This implementation encrypts in place the <code>size</code> bytes of data
   * included in <code>data</code> starting at the <code>offset</code> location.
   */
  @Override
  public byte[] encrypt(byte[] data, int offset, int size)
  {
    if (!keyed)
    {
      return data;
    }
    if ((data == null) || ((offset + size) > data.length))
    {
      return data;
    }
    byte[] chain1 = new byte[cipherCore.BLOCK_SIZE];
    Arrays.fill(chain1, (byte)0);

    int lim = (size + cipherCore.BLOCK_SIZE - 1) / cipherCore.BLOCK_SIZE;
    for (int ii = 0; ii < lim; ++ii)
    {
      if ((size - (ii * cipherCore.BLOCK_SIZE)) >= cipherCore.BLOCK_SIZE)
      {
        for (int jj = 0; jj < cipherCore.BLOCK_SIZE; ++jj)
        {
          data[(ii * cipherCore.BLOCK_SIZE) + offset + jj] ^= chain1[jj];
        }

        cipherCore.feistelEncrypt(data, (ii * cipherCore.BLOCK_SIZE) + offset);

        for (int jj = 0; jj < cipherCore.BLOCK_SIZE; ++jj)
        {
          chain1[jj] = data[(ii * cipherCore.BLOCK_SIZE) + offset + jj];
        }
      }
      else
      {
        cipherCore.feistelEncrypt(chain1, 0);
        for (int jj = 0; jj < (size - (ii * cipherCore.BLOCK_SIZE)); ++jj)
        {
          data[(ii * cipherCore.BLOCK_SIZE) + offset + jj] ^= chain1[jj];
        }
      }
    }
    return data;
  }

  /**
   * {@inheritDoc}
   *
   * This implementation decrypts the <code>data.length</code> bytes of data
   * included in <code>data</code> in place.
   */
  @Override
  public byte[] decrypt(byte[] data)
  {
    return decrypt(data, 0, data.length);
  }

  /**
   * {@inheritDoc}
   *
   * This implementation decrypts in place the <code>size</code> bytes of data
   * included in <code>data</code> starting at the <code>offset</code> location.
   */
  @Override
  public byte[] decrypt(byte[] data, int offset, int size)
  {
    if (!keyed)
    {
      return data;
    }
    if ((data == null) || ((offset + size) > data.length))
    {
      return data;
    }
    byte[] temp = new byte[cipherCore.BLOCK_SIZE];
    byte[] chain1 = new byte[cipherCore.BLOCK_SIZE];
    Arrays.fill(chain1, (byte)0);

    int lim = (size + cipherCore.BLOCK_SIZE - 1) / cipherCore.BLOCK_SIZE;
    for (int ii = 0; ii < lim; ++ii)
    {
      if ((size - (ii * cipherCore.BLOCK_SIZE)) >= cipherCore.BLOCK_SIZE)
      {
        for (int jj = 0; jj < cipherCore.BLOCK_SIZE; ++jj)
        {
          temp[jj] = chain1[jj];
          chain1[jj] = data[(ii * cipherCore.BLOCK_SIZE) + offset + jj];
        }

        cipherCore.feistelDecrypt(data, (ii * cipherCore.BLOCK_SIZE) + offset);

        for (int jj = 0; jj < cipherCore.BLOCK_SIZE; ++jj)
        {
          data[(ii * cipherCore.BLOCK_SIZE) + offset + jj] ^= temp[jj];
        }
      }
      else
      {
        cipherCore.feistelEncrypt(chain1, 0);
        for (int jj = 0; jj < (size - (ii * cipherCore.BLOCK_SIZE)); ++jj)
        {
          data[(ii * cipherCore.BLOCK_SIZE) + offset + jj] ^= chain1[jj];
        }
      }
    }
    return data;
  }

  @Override
  public void reset()
  {
    cipherCore.reset();
  }
}

package com.rsa.authmgr.internal.coreapi.cipher;

/**
 * Implementation of key cipher that passes values through without encryption/decryption.
 */
public class PassThroughCipher
  implements KeyedCipher
{
  /**
   * {@inheritDoc}
   * 
   * This implementation ignores the key data.
   */
  @Override
  public void setKey(byte[] key)
  {
  }

  /**
   * {@inheritDoc}
   * 
   * This implementation ignores the key data and the offset and size values.
   */
  @Override
  public void setKey(byte[] key, int offset, int size)
  {
  }

  /**
   * {@inheritDoc}
   * 
   * This implementation returns the data just as it was provided.
   */
  @Override
  public byte[] encrypt(byte[] data)
  {
    return data;
  }

  /**
   * {@inheritDoc}
   * 
   * This implementation returns the data just as it was provided.  The offset and
   * size values are ignored.
   */
  @Override
  public byte[] encrypt(byte[] data, int offset, int size)
  {
    return data;
  }

  /**
   * {@inheritDoc}
   * 
   * This implementation returns the data just as it was provided.
   */
  @Override
  public byte[] decrypt(byte[] data)
  {
    return data;
  }

  /**
   * {@inheritDoc}
   * 
   * This implementation returns the data just as it was provided.  The offset and
   * size values are ignored.
   */
  @Override
  public byte[] decrypt(byte[] data, int offset, int size)
  {
    return data;
  }

  /**
   * {@inheritDoc}
   * 
   * This implementation does nothing.
   */
  @Override
  public void reset()
  {
  }
}

package com.rsa.authmgr.internal.coreapi.cipher;

/**
 * Generic interface for a keyed cipher.
 */
public interface KeyedCipher
{
  /**
   * Sets the shared key to be used to encrypt/decrypt data.
   *
   * @param key key data.
   */
  void setKey(byte[] key);
 
  /**
   * Sets the shared key to be used to encrypt/decrypt data. The value provided to this method is
   * used by the cipher to generate its internal secret key.
   * 
   * @param key value used to generate the secret key to be used.
   * @param offset offset to start of key data.
   * @param size number of bytes to use to generate the key to be used by the cipher.
   */
  void setKey(byte[] key, int offset, int size);
  
  /**
   * Encrypts a block of data and returns it.
   * 
   * @param data data to be encrypted.
   */
  byte[] encrypt(byte[] data);
  
  /**
   * Encrypts a block of data and returns it.
   * 
   * @param data data to be encrypted.
   * @param offset the starting position.
   * @param size The size of the data to encrypt.
   */
  byte[] encrypt(byte[] data, int offset, int size);
  
  /**
   * Decrypts a block of data and returns it.
   * 
   * @param data The data to decrypt
   */
  byte[] decrypt(byte[] data);
  
  /**
   * Decrypts a block of data and returns it.
   * Starting at offset.
   * 
   * @param data data to be decrypted.
   * @param offset the starting position.
   * @param size the size of the data to decrypt.
   */
  byte[] decrypt(byte[] data, int offset, int size);
  
  /**
   * Clears the key material held by the cipher.
   */
  void reset();
}

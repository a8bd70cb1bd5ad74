package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;

import java.util.Arrays;

/**
 * Implementation of symmetric key cipher that uses JSAFE.
 */
public class JsafeBlockCipher
  implements KeyedCipher
{
  /**
   * Encoded text not used by this class.
   */
  private static final String reservedText;
 
  /**
   * Cipher algorithm.
   */
  private static final String cipherAlgorithm;
  
  /**
   * Encoded text not used by this class.
   */
  private static final String auxiliaryText;
  
  /**
   * Encoded text not used by this class.
   */
  private static final String extraText;

  /**
   * Block and key size.
   */
  private static final int BLOCK_SIZE = 8;

  
  /**
   * JSAFE secret key.
   */
  private JSAFE_SecretKey secretKey;

  /**
   * JSAFE symmetric cipher reference.
   */
  private JSAFE_SymmetricCipher cipher;

  /**
   * True if the key has been set, otherwise false.
   */
  private boolean keyed = false;

  /**
   * JSAFE security provider.
   */
  private static String providerName;
  static
  {
    providerName = xorDecode(toCharsXor(""));
    
    extraText = xorDecode(toCharsXor(""));
    cipherAlgorithm = xorDecode(toCharsXor(""));
    reservedText = xorDecode(toCharsXor(""));
    auxiliaryText = xorDecode(toCharsXor(""));
  }
  
  /**
   * The initialization vector.
   */
  private static byte[] iv = new byte[BLOCK_SIZE];
  
  /**
   * Constructor. Initialize JSAFE classes.
   */
  public JsafeBlockCipher()
  {
    try
    {
      cipher = JSAFE_SymmetricCipher.getInstance(cipherAlgorithm, providerName);
      Arrays.fill(iv, (byte) 0);
      cipher.setIV(iv, 0, iv.length);
    }
    catch (Exception e0)
    {
      return;
    }
    secretKey = cipher.getBlankKey();
  }

  /**
   * {@inheritDoc}
   *
   * The value provided to this method is used by the cipher to generate its internal secret key.
   * This implementation requires that the minimum size of the key value must be 8 bytes.
   * If <code>key.length</code> is less than 8, no initialization
   * is performed and the <code>keyed</code> flag is set to <code>false</code>.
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
   * If <code>size</code> is less than 8, <code>key</code> is null, <code>offset+8</code> is
   * larger than <code>key.length</code> or the key data is rejected, no initialization is
   * performed and the <code>keyed</code> flag is set to <code>false</code>.
   */
  @Override
  public void setKey(byte[] key, int offset, int size)
  {
    if (size < BLOCK_SIZE)
    {
      keyed = false;
      return;
    }
    if (key == null || offset + BLOCK_SIZE > key.length)
    {
      keyed = false;
      return;
    }
    try
    {
      secretKey.setSecretKeyData(key, offset, BLOCK_SIZE);
    }
    catch (Exception e)
    {
      keyed = false;
      return;
    }
    keyed = true;
  }
  
  /**
   * {@inheritDoc}
   * 
   * This implementation encrypts the <code>data.length</code> bytes of data
   * included in <code>data</code>.
   */
  @Override
  public byte[] encrypt(byte[] data)
  {
    return encrypt(data, 0, data.length);
  }
  
  /**
   * {@inheritDoc}
   * 
   * This implementation encrypts the <code>size</code> bytes of data
   * included in <code>data</code> starting at the <code>offset</code> location.
   * If no key is set or the range is invalid, <code>data</code> is returned unchanged;
   * on a cipher error an empty array is returned.
   */
  @Override
  public byte[] encrypt(byte[] data, int offset, int size)
  {
    if (!keyed || data == null || (offset + size) > data.length)
    {
      return data;
    }
    
    byte[] encrypted = new byte[cipher.getOutputBufferSize(size)];
    try
    { 
      cipher.encryptInit(secretKey);

      // Encrypt in blocks of 8 bytes.  A trailing partial block is
      // XORed with the encryption of the previous ciphertext block, so
      // the output is no longer than the input.
      for (int ii=0; ii<size; ii += BLOCK_SIZE)
      {
        if (size-ii >= BLOCK_SIZE)
        {
          cipher.encryptUpdate(data, (ii+offset), BLOCK_SIZE, encrypted, ii);
        }
        else
        {
          byte[] nextIv = new byte[BLOCK_SIZE];
          byte[] encryptedIv = new byte[cipher.getOutputBufferSize(BLOCK_SIZE)];
         
          // Use the last 8 bytes of the encrypted result as the feedback
          // block.  This is zero if there is no full block before.
          if (ii > 0)
          {
            System.arraycopy(encrypted, ii-BLOCK_SIZE, nextIv, 0, BLOCK_SIZE);
          }
          else
          {
            Arrays.fill(nextIv, (byte)0);
          }

          // Reset the IV to zeros and re-init the cipher before
          // encrypting the feedback block.
          byte[] newIv = new byte[BLOCK_SIZE];
          Arrays.fill(newIv, (byte)0);
          cipher.setIV(newIv, 0, newIv.length);
          cipher.encryptReInit();
          cipher.encryptUpdate(nextIv, 0, BLOCK_SIZE, encryptedIv, 0);

          // Now we can finally encrypt the remaining bytes.
          for (int jj=0; ii < size; ++ii, ++jj)
          {
            encrypted[ii] = (byte) (encryptedIv[jj] ^ data[ii+offset]);
          }
        }
      }
    }
    catch (Exception e)
    {
      return new byte[0];
    }
    
    return encrypted;
  }

  @Override
  public byte[] decrypt(byte[] data)
  {
    return decrypt(data, 0, data.length);
  }
  
  @Override
  public byte[] decrypt(byte[] data, int offset, int size)
  {
    if (!keyed || data == null || (offset + size) > data.length)
    {
      return data;
    }
    
    byte[] decrypted = new byte[size];
    try
    {
      cipher.decryptInit(secretKey);

      for (int ii = 0; ii < size; ii += BLOCK_SIZE)
      {
        if (size - ii >= BLOCK_SIZE)
        {
          cipher.decryptUpdate(data, (ii + offset), BLOCK_SIZE, decrypted, ii);
        }
        else
        {
          byte[] nextIv = new byte[BLOCK_SIZE];
          byte[] encryptedIv = new byte[BLOCK_SIZE];

          if (ii > 0)
          {
            System.arraycopy(data, ((ii + offset) - BLOCK_SIZE), nextIv, 0, BLOCK_SIZE);
          }
          else
          {
            Arrays.fill(nextIv, (byte) 0);
          }

          // The trailing partial block is recovered with a separate
          // encrypting cipher over the previous ciphertext block.
          JSAFE_SymmetricCipher jsafe = JSAFE_SymmetricCipher.getInstance(cipherAlgorithm, providerName);
          byte[] newIv = new byte[BLOCK_SIZE];
          Arrays.fill(newIv, (byte) 0);
          jsafe.setIV(newIv, 0, newIv.length);
          jsafe.encryptInit(secretKey);
          jsafe.encryptUpdate(nextIv, 0, BLOCK_SIZE, encryptedIv, 0);
          jsafe.clearSensitiveData();

          for (int jj = 0; ii < size; ++ii, ++jj)
          {
            decrypted[ii] = (byte) (data[ii + offset] ^ encryptedIv[jj]);
          }
        }
      }
    }
    catch (Exception e)
    {
      return new byte[0];
    }

    return decrypted;
  }

  @Override
  public void reset()
  {
    cipher.clearSensitiveData();
  }

  private static char[] toCharsXor(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ '}');
    }
    return chars;
  }

  private static String xorDecode(char[] chars) {
    char[] buffer = chars;int length = buffer.length;
    for (int index = 0; length > index; ++index) {
      char c = buffer[index];
      switch (index % 5) {
        case 0:
          buffer[index] = (char) (c ^ '/');
          break;
        case 1:
          buffer[index] = (char) (c ^ '0');
          break;
        case 2:
          buffer[index] = (char) (c ^ 'g');
          break;
        case 3:
          buffer[index] = (char) (c ^ '_');
          break;
        default:
          buffer[index] = (char) (c ^ '}');
      }
    }

    return new String(buffer).intern();
  }
}

// Stand-in for the platform's DataEnciphermentKey: AES/CBC/PKCS5Padding under a managed key.
// encrypt writes the IV (getIV, which callers fill with fresh random bytes) before the
// ciphertext; decrypt reads it back from there.
package com.rsa.ims.security.crypto;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataEnciphermentKey extends CryptoKey
{
   private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
   private static final int IV_LENGTH = 16;

   private final SecretKeySpec key;
   private final byte[] iv = new byte[IV_LENGTH];

   public DataEnciphermentKey(byte[] keyData)
   {
      key = new SecretKeySpec(keyData, "AES");
   }

   /** The IV the next encrypt uses (the array itself). */
   public byte[] getIV()
   {
      return iv;
   }

   public byte[] encrypt(byte[] data) throws CryptoException
   {
      try
      {
         Cipher cipher = Cipher.getInstance(TRANSFORMATION);
         cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
         byte[] out = Arrays.copyOf(iv, IV_LENGTH + cipher.getOutputSize(data.length));
         int length = cipher.doFinal(data, 0, data.length, out, IV_LENGTH);
         return Arrays.copyOf(out, IV_LENGTH + length);
      }
      catch (GeneralSecurityException e)
      {
         throw new CryptoException(e.getMessage(), e);
      }
   }

   public byte[] decrypt(byte[] data) throws CryptoException
   {
      if (data.length < IV_LENGTH)
         throw new CryptoException("data shorter than an IV", null);
      try
      {
         Cipher cipher = Cipher.getInstance(TRANSFORMATION);
         cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
         return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
      }
      catch (GeneralSecurityException e)
      {
         throw new CryptoException(e.getMessage(), e);
      }
   }
}

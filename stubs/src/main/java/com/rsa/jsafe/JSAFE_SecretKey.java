// Stand-in for the toolkit's JSAFE_SecretKey: secret key bytes for a cipher or MAC, or a
// password-based key derived on JCE's SecretKeyFactory ("<kdf>/<iterations>" names).
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class JSAFE_SecretKey
{
   private SecretKeyFactory kdf;
   private int iterations;
   private byte[] keyData;
   private char[] password;
   private byte[] salt;
   private int keyBits;
   private SecureRandom random;

   JSAFE_SecretKey()
   {
   }

   /** A key for the cipher named, or for a key derivation named "<kdf>/<iterations>". */
   public static JSAFE_SecretKey getInstance(String algorithm, String device)
      throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException
   {
      JSAFE_SecretKey key = new JSAFE_SecretKey();
      int slash = algorithm.lastIndexOf('/');
      if (slash < 0 || !algorithm.substring(slash + 1).matches("[0-9]+"))
      {
         JSAFE_SymmetricCipher.getInstance(algorithm, device);
         return key;
      }
      try
      {
         key.iterations = Integer.parseInt(algorithm.substring(slash + 1));
         key.kdf = kdfFor(algorithm.substring(0, slash));
      }
      catch (GeneralSecurityException e)
      {
         throw new JSAFE_UnimplementedException(e);
      }
      return key;
   }

   private static SecretKeyFactory kdfFor(String name) throws GeneralSecurityException
   {
      try
      {
         return SecretKeyFactory.getInstance(name);
      }
      catch (GeneralSecurityException e)
      {
         // "PBKDF2/HmacSHA1" is JCE's "PBKDF2WithHmacSHA1"
         return SecretKeyFactory.getInstance(name.replace("/", "With"));
      }
   }

   public void setSecretKeyData(byte[] data, int offset, int length) throws JSAFE_InvalidKeyException
   {
      if (data == null || length <= 0 || offset < 0 || offset + length > data.length)
         throw new JSAFE_InvalidKeyException("invalid key data");
      keyData = Arrays.copyOfRange(data, offset, offset + length);
   }

   public byte[] getSecretKeyData() throws JSAFE_InvalidUseException
   {
      if (keyData == null)
         throw new JSAFE_InvalidUseException("no key data");
      return keyData.clone();
   }

   public void setPassword(char[] chars, int offset, int length)
   {
      password = Arrays.copyOfRange(chars, offset, offset + length);
   }

   public void setSalt(byte[] bytes, int offset, int length)
   {
      salt = Arrays.copyOfRange(bytes, offset, offset + length);
   }

   public void generateInit(int[] parameters, SecureRandom secureRandom) throws JSAFE_InvalidParameterException
   {
      if (parameters == null || parameters.length < 1 || parameters[0] <= 0 || parameters[0] % 8 != 0)
         throw new JSAFE_InvalidParameterException("key size in bits expected");
      keyBits = parameters[0];
      random = secureRandom;
   }

   /** Derives the key from password and salt, or makes a random key of the size given. */
   public void generate() throws JSAFE_InvalidUseException
   {
      if (keyBits == 0)
         throw new JSAFE_InvalidUseException("generateInit not called");
      if (kdf == null)
      {
         keyData = new byte[keyBits / 8];
         (random != null ? random : new SecureRandom()).nextBytes(keyData);
         return;
      }
      if (password == null || salt == null)
         throw new JSAFE_InvalidUseException("password and salt expected");
      PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, keyBits);
      try
      {
         keyData = kdf.generateSecret(spec).getEncoded();
      }
      catch (GeneralSecurityException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
      finally
      {
         spec.clearPassword();
      }
   }

   SecretKeySpec toKey(String jceAlgorithm) throws JSAFE_InvalidKeyException
   {
      if (keyData == null)
         throw new JSAFE_InvalidKeyException("no key data");
      return new SecretKeySpec(keyData, jceAlgorithm);
   }

   public void clearSensitiveData()
   {
      if (keyData != null)
         Arrays.fill(keyData, (byte) 0);
      if (password != null)
         Arrays.fill(password, '\0');
      keyData = null;
      password = null;
      salt = null;
   }
}

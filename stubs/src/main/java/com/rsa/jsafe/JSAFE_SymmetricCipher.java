// Stand-in for the toolkit's JSAFE_SymmetricCipher: a block cipher "ALG/MODE/PADDING" handed on
// to JCE's Cipher; RC5 ("RC5[-32][/rounds]/MODE/PAD"), which the JDK lacks, to Bouncy Castle.
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * A transformation string is turned into a JCE Cipher, tried first with the installed providers
 * and then with Bouncy Castle. The device argument of getInstance is ignored in this stub, unlike
 * the toolkit, where it picks the implementation that runs.
 */
public class JSAFE_SymmetricCipher
{
   static final Provider BC = new BouncyCastleProvider();

   private final Cipher cipher;
   private final String keyAlgorithm;
   private final boolean chained;
   private final boolean padded;
   private final int rc5Rounds;
   private byte[] iv;
   private JSAFE_SecretKey key;
   private SecureRandom random;
   private int opmode;

   private JSAFE_SymmetricCipher(Cipher cipher, String keyAlgorithm, String mode, String padding, int rc5Rounds)
   {
      this.cipher = cipher;
      this.keyAlgorithm = keyAlgorithm;
      this.chained = mode != null && !mode.equalsIgnoreCase("ECB");
      this.padded = padding != null && !padding.equalsIgnoreCase("NoPadding");
      this.rc5Rounds = rc5Rounds;
   }

   public static JSAFE_SymmetricCipher getInstance(String transformation, String device)
      throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException
   {
      String[] parts = transformation.split("/");
      String alg = parts[0];
      int next = 1;
      int rounds = 0;
      if (alg.toUpperCase().startsWith("RC5"))
      {
         alg = "RC5-32";
         rounds = 12;
         if (parts.length > next && parts[next].matches("[0-9]+"))
            rounds = Integer.parseInt(parts[next++]);
      }
      String mode = parts.length > next ? parts[next++] : null;
      String padding = parts.length > next ? parts[next].replaceAll("Pad$", "Padding") : null;
      if (parts.length > next + 1)
         throw new JSAFE_InvalidParameterException("unexpected parameters in " + transformation);
      String name = alg + (mode == null ? "" : "/" + mode + (padding == null ? "" : "/" + padding));
      Cipher cipher;
      try
      {
         try
         {
            cipher = Cipher.getInstance(name);
         }
         catch (GeneralSecurityException e)
         {
            cipher = Cipher.getInstance(name, BC);
         }
      }
      catch (GeneralSecurityException e)
      {
         throw new JSAFE_UnimplementedException(e);
      }
      return new JSAFE_SymmetricCipher(cipher, rounds > 0 ? "RC5" : alg, mode, padding, rounds);
   }

   public int getBlockSize()
   {
      return cipher.getBlockSize();
   }

   public JSAFE_SecretKey getBlankKey()
   {
      return new JSAFE_SecretKey();
   }

   public void setIV(byte[] bytes, int offset, int length) throws JSAFE_IVException
   {
      if (bytes == null || offset < 0 || offset + length > bytes.length || length != cipher.getBlockSize())
         throw new JSAFE_IVException("IV must be one block of " + cipher.getBlockSize() + " bytes");
      iv = Arrays.copyOfRange(bytes, offset, offset + length);
   }

   public void generateIV(SecureRandom secureRandom)
   {
      iv = new byte[cipher.getBlockSize()];
      secureRandom.nextBytes(iv);
   }

   public byte[] getIV()
   {
      return iv == null ? null : iv.clone();
   }

   /** Bytes an output buffer needs for the next len input bytes. */
   public int getOutputBufferSize(int len)
   {
      if (opmode != 0)
         return cipher.getOutputSize(len);
      int block = cipher.getBlockSize();
      return padded ? (len / block + 1) * block : len;
   }

   public void encryptInit(JSAFE_SecretKey secretKey) throws JSAFE_InvalidKeyException, JSAFE_IVException
   {
      encryptInit(secretKey, null);
   }

   public void encryptInit(JSAFE_SecretKey secretKey, SecureRandom secureRandom)
      throws JSAFE_InvalidKeyException, JSAFE_IVException
   {
      init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);
   }

   public void decryptInit(JSAFE_SecretKey secretKey) throws JSAFE_InvalidKeyException, JSAFE_IVException
   {
      init(Cipher.DECRYPT_MODE, secretKey, null);
   }

   /** Starts again with the key of the last init and the IV set now. */
   public void encryptReInit() throws JSAFE_InvalidUseException, JSAFE_InvalidKeyException, JSAFE_IVException
   {
      reInit(Cipher.ENCRYPT_MODE);
   }

   public void decryptReInit() throws JSAFE_InvalidUseException, JSAFE_InvalidKeyException, JSAFE_IVException
   {
      reInit(Cipher.DECRYPT_MODE);
   }

   private void reInit(int mode) throws JSAFE_InvalidUseException, JSAFE_InvalidKeyException, JSAFE_IVException
   {
      if (key == null)
         throw new JSAFE_InvalidUseException("no key: call encryptInit or decryptInit first");
      init(mode, key, random);
   }

   private void init(int mode, JSAFE_SecretKey secretKey, SecureRandom secureRandom)
      throws JSAFE_InvalidKeyException, JSAFE_IVException
   {
      key = secretKey;
      random = secureRandom;
      AlgorithmParameterSpec spec = null;
      if (chained && iv == null && mode == Cipher.DECRYPT_MODE)
         throw new JSAFE_IVException("no IV set");
      if (chained && iv == null)
         generateIV(secureRandom != null ? secureRandom : new SecureRandom());
      if (rc5Rounds > 0)
         spec = chained ? new RC5ParameterSpec(0x10, rc5Rounds, 32, iv) : new RC5ParameterSpec(0x10, rc5Rounds, 32);
      else if (chained)
         spec = new IvParameterSpec(iv);
      try
      {
         if (secureRandom != null)
            cipher.init(mode, secretKey.toKey(keyAlgorithm), spec, secureRandom);
         else
            cipher.init(mode, secretKey.toKey(keyAlgorithm), spec);
      }
      catch (InvalidKeyException e)
      {
         throw new JSAFE_InvalidKeyException(e);
      }
      catch (InvalidAlgorithmParameterException e)
      {
         throw new JSAFE_IVException(e);
      }
      opmode = mode;
   }

   public int encryptUpdate(byte[] in, int offset, int len, byte[] out, int outOffset)
      throws JSAFE_InvalidUseException, JSAFE_IVException
   {
      return update(Cipher.ENCRYPT_MODE, in, offset, len, out, outOffset);
   }

   public byte[] encryptUpdate(byte[] in, int offset, int len) throws JSAFE_InvalidUseException
   {
      return update(Cipher.ENCRYPT_MODE, in, offset, len);
   }

   public int decryptUpdate(byte[] in, int offset, int len, byte[] out, int outOffset) throws JSAFE_InvalidUseException
   {
      return update(Cipher.DECRYPT_MODE, in, offset, len, out, outOffset);
   }

   public byte[] decryptUpdate(byte[] in, int offset, int len) throws JSAFE_InvalidUseException
   {
      return update(Cipher.DECRYPT_MODE, in, offset, len);
   }

   public int encryptFinal(byte[] out, int outOffset)
      throws JSAFE_InvalidUseException, JSAFE_InputException, JSAFE_PaddingException
   {
      return doFinal(Cipher.ENCRYPT_MODE, out, outOffset);
   }

   public byte[] encryptFinal() throws JSAFE_InvalidUseException, JSAFE_InputException, JSAFE_PaddingException
   {
      return doFinal(Cipher.ENCRYPT_MODE);
   }

   public int decryptFinal(byte[] out, int outOffset)
      throws JSAFE_InvalidUseException, JSAFE_InputException, JSAFE_PaddingException
   {
      return doFinal(Cipher.DECRYPT_MODE, out, outOffset);
   }

   public byte[] decryptFinal() throws JSAFE_InvalidUseException, JSAFE_InputException, JSAFE_PaddingException
   {
      return doFinal(Cipher.DECRYPT_MODE);
   }

   private void check(int mode) throws JSAFE_InvalidUseException
   {
      if (opmode != mode)
         throw new JSAFE_InvalidUseException(mode == Cipher.ENCRYPT_MODE ? "not initialized to encrypt" : "not initialized to decrypt");
   }

   private int update(int mode, byte[] in, int offset, int len, byte[] out, int outOffset) throws JSAFE_InvalidUseException
   {
      check(mode);
      try
      {
         return cipher.update(in, offset, len, out, outOffset);
      }
      catch (ShortBufferException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
   }

   private byte[] update(int mode, byte[] in, int offset, int len) throws JSAFE_InvalidUseException
   {
      check(mode);
      byte[] out = cipher.update(in, offset, len);
      return out == null ? new byte[0] : out;
   }

   private int doFinal(int mode, byte[] out, int outOffset)
      throws JSAFE_InvalidUseException, JSAFE_InputException, JSAFE_PaddingException
   {
      check(mode);
      try
      {
         return cipher.doFinal(out, outOffset);
      }
      catch (ShortBufferException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
      catch (IllegalBlockSizeException e)
      {
         throw new JSAFE_InputException(e);
      }
      catch (BadPaddingException e)
      {
         throw new JSAFE_PaddingException(e);
      }
   }

   private byte[] doFinal(int mode) throws JSAFE_InvalidUseException, JSAFE_InputException, JSAFE_PaddingException
   {
      check(mode);
      try
      {
         return cipher.doFinal();
      }
      catch (IllegalBlockSizeException e)
      {
         throw new JSAFE_InputException(e);
      }
      catch (BadPaddingException e)
      {
         throw new JSAFE_PaddingException(e);
      }
   }

   /** Drops the key; the IV, which is no secret, stays set. */
   public void clearSensitiveData()
   {
      key = null;
      random = null;
      opmode = 0;
   }
}

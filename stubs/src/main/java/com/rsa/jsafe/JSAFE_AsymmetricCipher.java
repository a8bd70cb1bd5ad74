// Stand-in for the toolkit's JSAFE_AsymmetricCipher: RSA encryption on JCE's Cipher;
// "RSA/PKCS1V2OAEPPad/<digest>/MGF1/<digest>/..." is OAEP, "RSA/PKCS1Block02Pad" PKCS#1 v1.5.
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class JSAFE_AsymmetricCipher
{
   private final Cipher cipher;
   private final OAEPParameterSpec oaep;

   private JSAFE_AsymmetricCipher(Cipher cipher, OAEPParameterSpec oaep)
   {
      this.cipher = cipher;
      this.oaep = oaep;
   }

   public static JSAFE_AsymmetricCipher getInstance(String transformation, String device)
      throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException
   {
      String[] parts = transformation.split("/");
      String padding = parts.length > 1 ? parts[1] : "PKCS1Block02Pad";
      OAEPParameterSpec oaep = null;
      String name;
      if (padding.equals("PKCS1V2OAEPPad"))
      {
         if (parts.length < 5 || !parts[3].equals("MGF1"))
            throw new JSAFE_InvalidParameterException(new IllegalArgumentException(transformation));
         oaep = new OAEPParameterSpec(digest(parts[2]), "MGF1", new MGF1ParameterSpec(digest(parts[4])), PSource.PSpecified.DEFAULT);
         name = parts[0] + "/ECB/OAEPPadding";
      }
      else
         name = parts[0] + "/ECB/" + (padding.equals("PKCS1Block02Pad") ? "PKCS1Padding" : padding.replaceAll("Pad$", "Padding"));
      try
      {
         return new JSAFE_AsymmetricCipher(Cipher.getInstance(name), oaep);
      }
      catch (GeneralSecurityException e)
      {
         throw new JSAFE_UnimplementedException(e);
      }
   }

   private static String digest(String name)
   {
      return name.replaceFirst("^SHA([0-9])", "SHA-$1");
   }

   public void encryptInit(JSAFE_PublicKey key, SecureRandom random) throws JSAFE_InvalidUseException, JSAFE_InvalidKeyException
   {
      try
      {
         if (random == null)
            random = new SecureRandom();
         cipher.init(Cipher.ENCRYPT_MODE, key.getKey(), oaep, random);
      }
      catch (InvalidKeyException e)
      {
         throw new JSAFE_InvalidKeyException(e);
      }
      catch (InvalidAlgorithmParameterException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
   }

   public byte[] encryptUpdate(byte[] data, int offset, int length) throws JSAFE_InputException, JSAFE_InvalidUseException
   {
      try
      {
         byte[] out = cipher.update(data, offset, length);
         return out == null ? new byte[0] : out;
      }
      catch (IllegalStateException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
   }

   public byte[] encryptFinal() throws JSAFE_InputException, JSAFE_InvalidUseException, JSAFE_PaddingException
   {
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
}

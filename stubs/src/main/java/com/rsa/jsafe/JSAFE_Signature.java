// Stand-in for the toolkit's JSAFE_Signature: hands on to JCE's Signature
// ("SHA1/RSA/PKCS1Block01Pad" is "SHA1withRSA").
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Signing and verifying go through one JCE Signature that getInstance builds. It tries the
 * algorithm name as given, then the first two "/" parts joined with "with". The device argument is
 * ignored in this stub, unlike the toolkit, where it picks the implementation that runs.
 */
public class JSAFE_Signature
{
   private final Signature signature;

   private JSAFE_Signature(Signature signature)
   {
      this.signature = signature;
   }

   public static JSAFE_Signature getInstance(String algorithm, String device)
      throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException
   {
      String[] parts = algorithm.split("/");
      try
      {
         try
         {
            return new JSAFE_Signature(Signature.getInstance(algorithm));
         }
         catch (GeneralSecurityException e)
         {
            if (parts.length < 2)
               throw e;
            return new JSAFE_Signature(Signature.getInstance(parts[0] + "with" + parts[1]));
         }
      }
      catch (GeneralSecurityException e)
      {
         throw new JSAFE_UnimplementedException(e);
      }
   }

   public void signInit(JSAFE_PrivateKey key, SecureRandom random) throws JSAFE_InvalidKeyException
   {
      try
      {
         if (random == null)
            signature.initSign(key.key);
         else
            signature.initSign(key.key, random);
      }
      catch (InvalidKeyException e)
      {
         throw new JSAFE_InvalidKeyException(e);
      }
   }

   public void verifyInit(JSAFE_PublicKey key, SecureRandom random) throws JSAFE_InvalidUseException, JSAFE_InvalidKeyException
   {
      try
      {
         signature.initVerify(key.getKey());
      }
      catch (InvalidKeyException e)
      {
         throw new JSAFE_InvalidKeyException(e);
      }
   }

   public void signUpdate(byte[] data, int offset, int length) throws JSAFE_InvalidUseException
   {
      update(data, offset, length);
   }

   public void verifyUpdate(byte[] data, int offset, int length) throws JSAFE_InvalidUseException, JSAFE_InputException
   {
      update(data, offset, length);
   }

   private void update(byte[] data, int offset, int length) throws JSAFE_InvalidUseException
   {
      try
      {
         signature.update(data, offset, length);
      }
      catch (SignatureException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
   }

   public byte[] signFinal() throws JSAFE_InvalidUseException, JSAFE_InputException, JSAFE_PaddingException
   {
      try
      {
         return signature.sign();
      }
      catch (SignatureException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
   }

   public boolean verifyFinal(byte[] sig, int offset, int length)
      throws JSAFE_InputException, JSAFE_InvalidUseException, JSAFE_PaddingException
   {
      try
      {
         return signature.verify(sig, offset, length);
      }
      catch (SignatureException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
   }

   /**
    * This does nothing in this stub, unlike the toolkit's method, which clears the sensitive data
    * the object holds.
    */
   public void clearSensitiveData()
   {
   }
}

// Stand-in for the toolkit's JSAFE_MAC: hands on to JCE's Mac ("HMAC/SHA1" is "HmacSHA1");
// CMAC ("CMAC/AES", "AESCMAC"), which the JDK lacks, to Bouncy Castle.
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.ShortBufferException;

public class JSAFE_MAC
{
   private final Mac mac;

   private JSAFE_MAC(Mac mac)
   {
      this.mac = mac;
   }

   public static JSAFE_MAC getInstance(String algorithm, String device) throws JSAFE_UnimplementedException
   {
      String[] parts = algorithm.split("/");
      String name = algorithm;
      if (parts.length == 2)
         name = parts[0].equalsIgnoreCase("HMAC") ? "Hmac" + parts[1].replace("-", "") : parts[1] + parts[0];
      try
      {
         try
         {
            return new JSAFE_MAC(Mac.getInstance(name));
         }
         catch (GeneralSecurityException e)
         {
            return new JSAFE_MAC(Mac.getInstance(name, JSAFE_SymmetricCipher.BC));
         }
      }
      catch (GeneralSecurityException e)
      {
         throw new JSAFE_UnimplementedException(e);
      }
   }

   public JSAFE_SecretKey getBlankKey()
   {
      return new JSAFE_SecretKey();
   }

   public int getMACSize()
   {
      return mac.getMacLength();
   }

   public void macInit(JSAFE_SecretKey key, SecureRandom random) throws JSAFE_InvalidKeyException
   {
      try
      {
         mac.init(key.toKey(mac.getAlgorithm()));
      }
      catch (InvalidKeyException e)
      {
         throw new JSAFE_InvalidKeyException(e);
      }
   }

   public void macUpdate(byte[] data, int offset, int length) throws JSAFE_InvalidUseException
   {
      try
      {
         mac.update(data, offset, length);
      }
      catch (IllegalStateException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
   }

   public int macFinal(byte[] out, int offset) throws JSAFE_InvalidUseException
   {
      try
      {
         mac.doFinal(out, offset);
         return mac.getMacLength();
      }
      catch (ShortBufferException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
      catch (IllegalStateException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
   }
}

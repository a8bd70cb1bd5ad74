// Stand-in for the toolkit's JSAFE_MessageDigest: hands on to JCE's MessageDigest
// ("SHA1", "MD5", "SHA256" as the toolkit spells them).
package com.rsa.jsafe;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JSAFE_MessageDigest
{
   private final MessageDigest digest;

   private JSAFE_MessageDigest(MessageDigest digest)
   {
      this.digest = digest;
   }

   public static JSAFE_MessageDigest getInstance(String algorithm, String device)
      throws JSAFE_UnimplementedException, JSAFE_InvalidParameterException
   {
      try
      {
         try
         {
            return new JSAFE_MessageDigest(MessageDigest.getInstance(algorithm));
         }
         catch (NoSuchAlgorithmException e)
         {
            return new JSAFE_MessageDigest(MessageDigest.getInstance(algorithm.replaceFirst("^SHA([0-9])", "SHA-$1")));
         }
      }
      catch (NoSuchAlgorithmException e)
      {
         throw new JSAFE_UnimplementedException(e);
      }
   }

   public void digestInit()
   {
      digest.reset();
   }

   public void digestUpdate(byte[] data, int offset, int length) throws JSAFE_InvalidUseException
   {
      if (data == null || offset < 0 || length < 0 || offset + length > data.length)
         throw new JSAFE_InvalidUseException("no data in the range given");
      digest.update(data, offset, length);
   }

   public byte[] digestFinal() throws JSAFE_InvalidUseException
   {
      return digest.digest();
   }

   public int digestFinal(byte[] out, int offset) throws JSAFE_InvalidUseException
   {
      try
      {
         return digest.digest(out, offset, out.length - offset);
      }
      catch (DigestException e)
      {
         throw new JSAFE_InvalidUseException(e);
      }
   }

   public void clearSensitiveData()
   {
      digest.reset();
   }
}

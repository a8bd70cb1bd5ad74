// Stand-in for the platform's MessageDigest: hands on to java.security.MessageDigest.
package com.rsa.ims.security.crypto;

import java.security.DigestException;

public class MessageDigest
{
   private final java.security.MessageDigest digest;

   MessageDigest(java.security.MessageDigest digest)
   {
      this.digest = digest;
   }

   public void update(byte[] data) throws CryptoException
   {
      digest.update(data);
   }

   public void update(byte[] data, int offset, int length) throws CryptoException
   {
      digest.update(data, offset, length);
   }

   public byte[] digest() throws CryptoException
   {
      return digest.digest();
   }

   /** Updates with data, then completes the digest. */
   public byte[] digest(byte[] data) throws CryptoException
   {
      return digest.digest(data);
   }

   /** Completes the digest into out; answers the bytes written. */
   public int digest(byte[] out, int offset, int length) throws CryptoException
   {
      try
      {
         return digest.digest(out, offset, length);
      }
      catch (DigestException e)
      {
         throw new CryptoException(e.getMessage(), e);
      }
   }

   public void reset() throws CryptoException
   {
      digest.reset();
   }
}

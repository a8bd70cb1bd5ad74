// Stand-in for the toolkit's provider digests (JS_MessageDigest.MD5 …): engineUpdate and
// engineDigest hand on to JCE's MessageDigest.
package com.rsa.jsafe.provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JS_MessageDigest
{
   private final MessageDigest digest;

   JS_MessageDigest(String algorithm)
   {
      try
      {
         digest = MessageDigest.getInstance(algorithm);
      }
      catch (NoSuchAlgorithmException e)
      {
         throw new IllegalStateException(e);
      }
   }

   public void engineUpdate(byte[] data, int offset, int length)
   {
      digest.update(data, offset, length);
   }

   public byte[] engineDigest()
   {
      return digest.digest();
   }

   public static class MD5 extends JS_MessageDigest
   {
      public MD5()
      {
         super("MD5");
      }
   }
}

// Stand-in for the platform's CryptoFactory: the one place the server gets secure random
// numbers, digests and private keys; hands on to JCE.
package com.rsa.ims.security.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;

public class CryptoFactory
{
   private static final CryptoFactory INSTANCE = new CryptoFactory();

   private final SecureRandom secureRandom = new SecureRandom();

   public static CryptoFactory getInstance() throws CryptoException
   {
      return INSTANCE;
   }

   public SecureRandom getSecureRandom() throws CryptoException
   {
      return secureRandom;
   }

   public MessageDigest getMessageDigest(String algorithm) throws CryptoException
   {
      try
      {
         return new MessageDigest(java.security.MessageDigest.getInstance(algorithm));
      }
      catch (GeneralSecurityException e)
      {
         throw new CryptoException(e.getMessage(), e);
      }
   }

   /** The private key of the algorithm named from its PKCS#8 encoding. */
   public PrivateKey constructPrivateKey(String algorithm, byte[] encoded) throws CryptoException
   {
      try
      {
         return new PrivateKey(KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(encoded)));
      }
      catch (GeneralSecurityException e)
      {
         throw new CryptoException(e.getMessage(), e);
      }
   }
}

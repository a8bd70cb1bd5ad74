// Stand-in for the toolkit's JSAFE_PrivateKey: a private key set and read as PKCS#8 (BER)
// bytes, made on JCE's KeyFactory.
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class JSAFE_PrivateKey
{
   private final KeyFactory factory;
   PrivateKey key;

   private JSAFE_PrivateKey(KeyFactory factory)
   {
      this.factory = factory;
   }

   public static JSAFE_PrivateKey getInstance(String algorithm, String device) throws JSAFE_UnimplementedException
   {
      try
      {
         return new JSAFE_PrivateKey(KeyFactory.getInstance(algorithm));
      }
      catch (NoSuchAlgorithmException e)
      {
         throw new JSAFE_UnimplementedException(e);
      }
   }

   /** data[0]: the key's PKCS#8 encoding, whatever the format name. */
   public void setKeyData(String format, byte[][] data) throws JSAFE_InvalidKeyException
   {
      try
      {
         key = factory.generatePrivate(new PKCS8EncodedKeySpec(data[0]));
      }
      catch (GeneralSecurityException e)
      {
         throw new JSAFE_InvalidKeyException(e);
      }
   }

   public byte[][] getKeyData(String format)
   {
      return new byte[][] { key.getEncoded() };
   }
}

// Stand-in for the platform's ManagedKeyGenerator: makes a new random key for the kind of
// crypto key named (128-bit AES for a DataEnciphermentKey).
package com.rsa.ims.security.keymanager.utils;

import java.security.SecureRandom;

import com.rsa.ims.security.keymanager.ManagedKey;

public class ManagedKeyGenerator
{
   private static final int KEY_BYTES = 16;
   private static final SecureRandom RANDOM = new SecureRandom();

   /** keyClass: the crypto key the new key serves; all are 128-bit AES keys here. */
   public ManagedKeyGenerator(Class<?> keyClass)
   {
   }

   ManagedKey generate()
   {
      byte[] key = new byte[KEY_BYTES];
      RANDOM.nextBytes(key);
      return new ManagedKey(key);
   }
}

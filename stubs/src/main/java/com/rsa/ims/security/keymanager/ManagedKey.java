// Stand-in for the platform's ManagedKey: the bytes of a key the key manager keeps.
package com.rsa.ims.security.keymanager;

public class ManagedKey
{
   private final byte[] key;

   public ManagedKey(byte[] key)
   {
      this.key = key.clone();
   }

   public byte[] getKey()
   {
      return key.clone();
   }
}

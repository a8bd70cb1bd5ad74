// Stand-in for the platform's crypto PrivateKey: holds a java.security.PrivateKey.
package com.rsa.ims.security.crypto;

public class PrivateKey
{
   private final java.security.PrivateKey key;

   PrivateKey(java.security.PrivateKey key)
   {
      this.key = key;
   }
}

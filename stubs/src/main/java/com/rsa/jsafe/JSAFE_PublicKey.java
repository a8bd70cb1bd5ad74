// Stand-in for the toolkit's JSAFE_PublicKey: holds a java.security.PublicKey (from a
// certificate) for JSAFE_Signature and JSAFE_AsymmetricCipher.
package com.rsa.jsafe;

import java.security.PublicKey;

public class JSAFE_PublicKey
{
   private final PublicKey key;

   public JSAFE_PublicKey(PublicKey key)
   {
      this.key = key;
   }

   public PublicKey getKey()
   {
      return key;
   }
}

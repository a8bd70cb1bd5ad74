// Stand-in for the platform's CryptoKey: a managed key that decrypts what it encrypted.
package com.rsa.ims.security.crypto;

public abstract class CryptoKey
{
   public abstract byte[] decrypt(byte[] data) throws CryptoException;
}

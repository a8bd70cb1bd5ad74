// Stand-in for the platform's CryptoException: a failure of a crypto service (JCE underneath).
package com.rsa.ims.security.crypto;

public class CryptoException extends Exception
{
   public CryptoException(String message, Throwable cause)
   {
      super(message, cause);
   }
}

// Stand-in for the platform's KeyPasswordCheckException: the password does not open the key
// (or the key store).
package com.rsa.ims.security.keymanager;

public class KeyPasswordCheckException extends Exception
{
   public KeyPasswordCheckException(String message, Throwable cause)
   {
      super(message, cause);
   }
}

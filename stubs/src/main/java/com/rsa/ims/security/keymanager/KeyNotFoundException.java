// Stand-in for the platform's KeyNotFoundException: no managed key of that name.
package com.rsa.ims.security.keymanager;

public class KeyNotFoundException extends Exception
{
   public KeyNotFoundException(String message)
   {
      super(message);
   }
}

// Stand-in for the toolkit's JSAFE_Exception: base of the crypto toolkit's checked exceptions.
package com.rsa.jsafe;

public class JSAFE_Exception extends Exception
{
   public JSAFE_Exception(String message)
   {
      super(message);
   }

   public JSAFE_Exception(Throwable cause)
   {
      super(cause.toString());
      initCause(cause);
   }
}

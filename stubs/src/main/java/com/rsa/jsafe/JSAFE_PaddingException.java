// Stand-in for the toolkit's JSAFE_PaddingException: bad padding on decryption.
package com.rsa.jsafe;

public class JSAFE_PaddingException extends JSAFE_Exception
{
   public JSAFE_PaddingException(String message)
   {
      super(message);
   }

   public JSAFE_PaddingException(Throwable cause)
   {
      super(cause.toString());
      initCause(cause);
   }
}

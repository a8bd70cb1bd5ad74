// Stand-in for the toolkit's JSAFE_IVException: an IV of the wrong size or kind.
package com.rsa.jsafe;

public class JSAFE_IVException extends JSAFE_Exception
{
   public JSAFE_IVException(String message)
   {
      super(message);
   }

   public JSAFE_IVException(Throwable cause)
   {
      super(cause.toString());
      initCause(cause);
   }
}

// Stand-in for the toolkit's JSAFE_InputException: input data of a wrong length.
package com.rsa.jsafe;

public class JSAFE_InputException extends JSAFE_Exception
{
   public JSAFE_InputException(String message)
   {
      super(message);
   }

   public JSAFE_InputException(Throwable cause)
   {
      super(cause.toString());
      initCause(cause);
   }
}

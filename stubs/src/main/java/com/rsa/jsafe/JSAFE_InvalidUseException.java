// Stand-in for the toolkit's JSAFE_InvalidUseException: a call out of order (e.g. update before init).
package com.rsa.jsafe;

public class JSAFE_InvalidUseException extends JSAFE_Exception
{
   public JSAFE_InvalidUseException(String message)
   {
      super(message);
   }

   public JSAFE_InvalidUseException(Throwable cause)
   {
      super(cause.toString());
      initCause(cause);
   }
}

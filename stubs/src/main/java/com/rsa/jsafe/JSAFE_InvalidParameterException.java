// Stand-in for the toolkit's JSAFE_InvalidParameterException: an algorithm parameter the provider rejects.
package com.rsa.jsafe;

public class JSAFE_InvalidParameterException extends JSAFE_Exception
{
   public JSAFE_InvalidParameterException(String message)
   {
      super(message);
   }

   public JSAFE_InvalidParameterException(Throwable cause)
   {
      super(cause.toString());
      initCause(cause);
   }
}

// Stand-in for the toolkit's JSAFE_UnimplementedException: an algorithm name no provider offers.
package com.rsa.jsafe;

public class JSAFE_UnimplementedException extends JSAFE_Exception
{
   public JSAFE_UnimplementedException(String message)
   {
      super(message);
   }

   public JSAFE_UnimplementedException(Throwable cause)
   {
      super(cause.toString());
      initCause(cause);
   }
}

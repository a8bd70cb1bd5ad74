// Stand-in for the toolkit's JSAFE_InvalidKeyException: a key the algorithm rejects.
package com.rsa.jsafe;

public class JSAFE_InvalidKeyException extends JSAFE_Exception
{
   public JSAFE_InvalidKeyException(String message)
   {
      super(message);
   }

   public JSAFE_InvalidKeyException(Throwable cause)
   {
      super(cause.toString());
      initCause(cause);
   }
}

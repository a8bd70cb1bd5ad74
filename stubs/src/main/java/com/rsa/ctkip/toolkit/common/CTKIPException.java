// Stand-in for the CT-KIP toolkit's CTKIPException: a PDU that can't be read or a protocol
// step that fails.
package com.rsa.ctkip.toolkit.common;

public class CTKIPException extends Exception
{
   public CTKIPException(String message, Throwable cause)
   {
      super(message, cause);
   }
}

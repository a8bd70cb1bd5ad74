/*
 * Checked exception with a message and an optional causing exception; AceF2Exception extends it.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

public class AceException extends Exception
{
   static final long serialVersionUID=3840722706269564545L;

   public AceException(String message)
   {
      super(message);
   }

   public AceException(String message, Exception e)
   {
      super(message, e);
   }

}

/*
 * Checked exception for agent cipher framing, key and crypto failures, with package-private
 * message and message-and-cause constructors.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

public class AgentCipherException extends Exception
{
   static final long serialVersionUID = -154804616340809276L;

   AgentCipherException(String message)
   {
      super(message);
   }

   AgentCipherException(String message, Exception cause)
   {
      super(message, cause);
   }

}

/*
 * AgentCipherException subtype thrown by AgentEncryptedCipher.decryptTo when the packet's MAC
 * fails to verify.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

public class AgentMACVerificationFailure extends AgentCipherException
{
   static final long serialVersionUID = -6114967474803717633L;

   public AgentMACVerificationFailure(String message)
   {
      super(message);
   }

}

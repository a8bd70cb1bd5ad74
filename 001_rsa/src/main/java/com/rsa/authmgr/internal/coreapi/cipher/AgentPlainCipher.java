/*
 * Cipher with ID 1 that frames packets without encryption. encryptTo writes the base header,
 * copies the payload and patches in its length. decryptTo reads that length and copies that many
 * bytes from after the header into result.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

public class AgentPlainCipher extends AgentCipherBase implements AgentCipher
{
   AgentPlainCipher(byte[] key) throws AgentCipherException
   {
      // no key values needed
   }

   public void setKey(byte[] key) throws AgentCipherException
   {
      // no key values needed
   }

   public int decryptTo(byte[] packet, int length, byte[] result) throws AgentCipherException
   {
      this.setBufferArray(packet);
      int retLen=this.parseHeader(length, result);
      // Copies the stored number of bytes into result just after the header, then returns the
      // header size plus the payload size.
      buffer.get(result, length, retLen);
      retLen+=length;
      return(retLen);
   }

   public int encryptTo(byte[] src, int length, int headerLen, byte[] dest) throws AgentCipherException
   {
      this.setBufferArray(dest);
      this.setHeader(src, headerLen);
      buffer.put(src, headerLen, length-headerLen);
      this.setLength(length-headerLen);
      int retLen=buffer.position();
      return(retLen);
   }

   @Override
   public byte getCipherID()
   {
      return(0x01);
   }

}

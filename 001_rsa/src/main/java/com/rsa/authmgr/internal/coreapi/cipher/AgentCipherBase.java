/*
 * Shared framing for agent packet ciphers. A ByteBuffer wrapped around the caller's array is
 * written or read in one layout: the caller's header bytes, a one-byte cipher ID from the
 * subclass, three zero bytes and a four-byte length. setHeader leaves a mark on the length slot so
 * setLength can patch it after the body is written. parseHeader leaves the mark there and the
 * position just past it. The buffer is instance state, so an instance handles one packet at a
 * time.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import java.nio.ByteBuffer;

public abstract class AgentCipherBase implements AgentCipher
{
   /**
    * Bytes the frame adds after the caller's header: the ID, three zero bytes and the four-byte
    * length, 1+3+4.
    */
   protected static final int HEADER_LENGTH=8;

   private static final int DEFAULT_MAJOR_VERSION=0x6;
   private static final int DEFAULT_MINOR_VERSION=0x0;

   // encoded error messages
   private static String[] messages=
   {
      AgentCipherBase.xorToString(AgentCipherBase.toXorChars("")),
      AgentCipherBase.xorToString(AgentCipherBase.toXorChars("")),
      AgentCipherBase.xorToString(AgentCipherBase.toXorChars(""))
   };

   /**
    * These default to 6 and 0, and only the accessors here read or change them.
    */
   private int majorVersion=DEFAULT_MAJOR_VERSION;
   private int minorVersion=DEFAULT_MINOR_VERSION;

   protected ByteBuffer buffer;

   /**
    * Wraps without copying, so later puts and gets act directly on the caller's array, starting at
    * index 0.
    */
   public void setBufferArray(byte[] buffer) throws AgentCipherException
   {
      this.buffer=ByteBuffer.wrap(buffer);
      if (this.buffer==null)
         throw new OutOfMemoryError(messages[0x2]);
   }

   public int getMajorVersion()
   {
      return majorVersion;
   }

   public int getMinorVersion()
   {
      return minorVersion;
   }

   public ByteBuffer getByteBuffer()
   {
      return buffer;
   }

   public void setMajorVersion(int version)
   {
      majorVersion=version;
   }

   public void setMinorVersion(int version)
   {
      minorVersion=version;
   }

   public void setByteBuffer(ByteBuffer buffer)
   {
      this.buffer=buffer;
   }

   /**
    * Writes the header, ID and zeros, marks the length slot, and copies src bytes headerLen+4
    * through headerLen+7 into it as a placeholder. With headerLen 6 the slot sits at buffer index
    * 10. Any buffer or array error, such as src being too short, becomes AgentCipherException.
    */
   protected void setHeader(byte[] src, int headerLen) throws AgentCipherException
   {
      if (buffer==null)
         throw new AgentCipherException(messages[0x1]);
      try
      {
         buffer.put(src, 0, headerLen);
         buffer.put(getCipherID());
         buffer.put((byte)0).put((byte)0).put((byte)0);
         buffer.mark();
         buffer.put(src, 4+headerLen, 4);
      }
      catch(Exception e)
      {
         throw new AgentCipherException(e.toString());
      }
   }

   /**
    * Writes the big-endian int at the mark and restores the position so body writing can continue.
    * It needs an earlier setHeader to have set the mark.
    */
   protected void setLength(int length) throws AgentCipherException
   {
      if (buffer==null)
         throw new AgentCipherException(messages[0x1]);
      try
      {
         int pos=buffer.position();
         buffer.reset();
         buffer.putInt(length);
         buffer.position(pos);
      }
      catch(Exception e)
      {
         throw new AgentCipherException(e.toString());
      }
   }

   /**
    * Reads the layout setHeader writes and copies the caller's header into dest. It rejects a
    * cipher ID that differs from getCipherID, and returns the stored length with the position just
    * after it.
    */
   protected int parseHeader(int headerLen, byte[] dest) throws AgentCipherException
   {
      if (buffer==null)
         throw new AgentCipherException(messages[0x1]);
      try
      {
         buffer.get(dest, 0, headerLen);
         byte id=buffer.get();
         if (id!=getCipherID())
            throw new AgentCipherException(messages[0x0]);
         buffer.get();
         buffer.get();
         buffer.get();
         buffer.mark();
         int length=buffer.getInt();
         return(length);
      }
      catch(AgentCipherException ae)
      {
         // Rethrown as it is, so the ID-mismatch message is not replaced by a toString wrapper.
         throw ae;
      }
      catch(Exception e)
      {
         throw new AgentCipherException(e.toString());
      }
   }


   /**
    * The payload plus the eight framing bytes, not counting the caller's header; for 20 payload
    * bytes it returns 28.
    */
   @Override
   public int getOutputLength(int payloadLength)
   {
      int outputLen=payloadLength+HEADER_LENGTH;
      return(outputLen);
   }

   private static char[] toXorChars(String s)
   {
      char[] key=s.toCharArray();
      if (key.length==1)
      {
         key[0]^=0x7a;
      }
      return key;
   }

   /**
    * Same XOR scheme as the sibling classes, with key values 0x18, 0x07, 0x0f, 0x42 and 0x7a;
    * toXorChars applies 0x7a only to one-character strings.
    */
   private static String xorToString(char[] xorChars)
   {
      char[] key=xorChars;
      int keySize=0x5;
      for(int i=0, cmp=key.length; i<cmp; i++)
      {
         int keyCharValue=key[i];
         int xorValue=0;
         switch(i%keySize)
         {
            case 0:
               xorValue=0x18;
               break;
            case 1:
               xorValue=0x7;
               break;
            case 2:
               xorValue=0xf;
               break;
            case 3:
               xorValue=0x42;
               break;
            default:
               xorValue=0x7a;
               break;
         }
         keyCharValue^=xorValue;
         key[i]=(char)keyCharValue;
      }
      return new String(key).intern();
   }

}

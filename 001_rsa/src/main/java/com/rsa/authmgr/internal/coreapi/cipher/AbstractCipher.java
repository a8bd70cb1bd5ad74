/*
 * Base class for key derivers that turn a password, a name, an address and a counter into an array
 * of FixedByteBuffer key blocks. Here the derive methods only return the current blocks or 0, and
 * subclasses override them. The shared helpers write ints and longs big-endian into byte arrays.
 * updateWpcodeHeader reads counter and blocks[0], so a subclass must set counter and fill the
 * blocks before calling it.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import java.net.InetAddress;
import java.security.GeneralSecurityException;

public abstract class AbstractCipher {
   protected byte[] seed;
   protected byte[] outputBuffer;
   /**
    * Output blocks owned by the instance. Each derive call refills and returns this same array, so
    * callers see it overwritten by the next call.
    */
   protected FixedByteBuffer[] blocks;
   /**
    * Counter from the latest derive call. updateWpcodeHeader uses only its low two bits.
    */
   protected int counter;

   public static final int KEY_SIZE = 32;
   public static final int INT_BYTES = 4;
   public static final int ADDRESS_BYTES = 4;
   public static final int COUNTER_BYTES = 4;

   public AbstractCipher() throws GeneralSecurityException {
   }

   public FixedByteBuffer[] deriveKeys(String password, String name, InetAddress address, int count) throws GeneralSecurityException {
      return blocks;
   }

   public int deriveKeysInto(String password, String name, InetAddress address, int count, FixedByteBuffer[] out) throws GeneralSecurityException {
      return 0;
   }

   public FixedByteBuffer[] deriveKeysFromBytes(byte[] password, byte[] name, InetAddress address, int count) throws GeneralSecurityException {
      return blocks;
   }

   public int deriveKeysFromBytesInto(byte[] password, byte[] name, InetAddress address, int count, FixedByteBuffer[] out) throws GeneralSecurityException {
      return 0;
   }

   /**
    * Big-endian: 0x01020304 gives {1, 2, 3, 4}.
    */
   protected byte[] toBytes(int value) {
      byte[] buffer = new byte[4];

      for(int ndx = buffer.length - 1; ndx >= 0; --ndx) {
         buffer[ndx] = (byte)(255 & value);
         value >>= 8;
      }

      return buffer;
   }

   /**
    * Fills the whole buffer from its end. In a buffer longer than 4 bytes, the arithmetic shift
    * repeats the sign in the front bytes: -1 fills every byte with 0xFF, and 1 into 6 bytes gives
    * 0,0,0,0,0,1.
    */
   protected void writeIntBytes(int value, byte[] buffer) {
      for(int ndx = buffer.length - 1; ndx >= 0; --ndx) {
         buffer[ndx] = (byte)(255 & value);
         value >>= 8;
      }

   }

   /**
    * Same big-endian layout over 8 bytes. 1L gives seven zero bytes and then 1.
    */
   protected byte[] toBytesLong(long value) {
      byte[] buffer = new byte[8];

      for(int ndx = buffer.length - 1; ndx >= 0; --ndx) {
         buffer[ndx] = (byte)((int)(255L & value));
         value >>= 8;
      }

      return buffer;
   }

   protected void writeLongBytes(long value, byte[] buffer) {
      for(int ndx = buffer.length - 1; ndx >= 0; --ndx) {
         buffer[ndx] = (byte)((int)(255L & value));
         value >>= 8;
      }

   }

   // Replaces the first block's wpcode with its leading byte, carrying the low two counter bits.
   protected void updateWpcodeHeader() {
      byte[] wpcode = blocks[0].getWpcode();
      byte[] newWpcode = new byte[1];
      // 252 clears the low two bits before the counter's bits are added. For a leading byte 0x5F
      // and counter 6: 0x5C + 2 gives 0x5E. blocks[0] must already hold a non-empty wpcode.
      newWpcode[0] = (byte)((wpcode[0] & 252) + (counter & 3));
      blocks[0].setWpcode(newWpcode);
   }
}

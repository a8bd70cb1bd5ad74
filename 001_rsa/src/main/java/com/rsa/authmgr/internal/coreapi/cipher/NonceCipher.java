/*
 * Derives four 16-byte key blocks from a 40-byte seed. The password, capped at 32 bytes, comes
 * first. The name fills whatever part of those 32 bytes is left. The counter follows big-endian at
 * bytes 32-35, then the first four address bytes at 36-39. Rc4Stream expands the seed into
 * outputBuffer, and each block takes its 16-byte slice. The header step then writes the counter
 * into block 0. The Into variants copy the block references into a caller's array and return the
 * byte count.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public class NonceCipher extends AbstractCipher {
   /**
    * Reused big-endian copy of the counter, written to seed bytes 32-35.
    */
   private byte[] nonce = new byte[4];
   private static String[] $ENCODED_STRINGS$ = new String[]{xorDecodeString(toCharArrayXor("")), xorDecodeString(toCharArrayXor(""))};

   public NonceCipher() throws GeneralSecurityException {
      this.blocks = new FixedByteBuffer[4];

      for(int ndx = 0; ndx < this.blocks.length; ++ndx) {
         this.blocks[ndx] = new FixedByteBuffer();
      }

      this.seed = new byte[40];
      this.outputBuffer = new byte[16 * this.blocks.length];
      // Static call on Rc4Stream made on every construction, before any derivation.
      Rc4Stream.setType('\uddd5');
   }

   @Override
   public FixedByteBuffer[] deriveKeys(String password, String name, InetAddress address, int count) throws GeneralSecurityException {
      try {
         // Encodes with the named charset in $ENCODED_STRINGS$[1]. An encoding failure becomes a
         // GeneralSecurityException carrying the message in [0].
         return this.deriveKeysFromBytes(password.getBytes($ENCODED_STRINGS$[1]), name.getBytes($ENCODED_STRINGS$[1]), address, count);
      } catch (UnsupportedEncodingException e) {
         throw new GeneralSecurityException($ENCODED_STRINGS$[0]);
      }
   }

   @Override
   public FixedByteBuffer[] deriveKeysFromBytes(byte[] password, byte[] name, InetAddress address, int count) throws GeneralSecurityException {
      int remLen = password.length;
      int remLen2 = name.length;
      this.counter = count;
      this.writeIntBytes(this.counter, this.nonce);
      // Truncation example: a 20-byte password and a 20-byte name keep all of the password and
      // only the first 12 name bytes. A 40-byte password is cut to 32 and leaves no room for the
      // name.
      if(remLen > 32) {
         remLen = 32;
      }

      // The seed is zeroed so short inputs leave zeros instead of bytes from the previous call.
      Arrays.fill(this.seed, (byte)0);
      System.arraycopy(password, 0, this.seed, 0, remLen);
      if(remLen2 > 32 - remLen) {
         remLen2 = 32 - remLen;
      }

      System.arraycopy(name, 0, this.seed, remLen, remLen2);
      System.arraycopy(this.nonce, 0, this.seed, 32, 4);
      System.arraycopy(address.getAddress(), 0, this.seed, 36, 4);

      try {
         // outputBuffer holds 16 bytes per block (64 in all). Block ndx takes the slice starting
         // at ndx*16.
         Rc4Stream.fillKeystream(this.outputBuffer, this.seed);

         for(int ndx = 0; ndx < this.blocks.length; ++ndx) {
            this.blocks[ndx].setWpcode(this.outputBuffer, ndx * 16, 0);
         }

         this.updateWpcodeHeader();
      } catch (Exception e) {
         throw new GeneralSecurityException(e.getMessage());
      }

      return this.blocks;
   }

   public FixedByteBuffer[] deriveKeysFromSeed(byte[] seed, InetAddress address, int count) throws GeneralSecurityException {
      // The empty password lets the seed take the name's place, so only its first 32 bytes are
      // used.
      return this.deriveKeysFromBytes(new byte[0], seed, address, count);
   }

   @Override
   public int deriveKeysInto(String password, String name, InetAddress address, int count, FixedByteBuffer[] out) throws GeneralSecurityException {
      try {
         return this.deriveKeysFromBytesInto(password.getBytes($ENCODED_STRINGS$[1]), name.getBytes($ENCODED_STRINGS$[1]), address, count, out);
      } catch (UnsupportedEncodingException e) {
         throw new GeneralSecurityException($ENCODED_STRINGS$[0]);
      }
   }

   @Override
   public int deriveKeysFromBytesInto(byte[] password, byte[] name, InetAddress address, int count, FixedByteBuffer[] out) throws GeneralSecurityException {
      this.deriveKeysFromBytes(password, name, address, count);
      // Example: an out array of length 6 gets all 4 blocks and the method returns 64. Length 2
      // gets blocks 0-1 and returns 32.
      int listsize = out.length;
      if(listsize > this.blocks.length) {
         listsize = this.blocks.length;
      }

      // Copies references, not contents, so a later derive call on this instance changes what out
      // points to.
      System.arraycopy(this.blocks, 0, out, 0, listsize);
      return 16 * listsize;
   }

   // Shifts the minute count by -2..+1 so its low two bits match those of the secret data.
   public static int computeTimeCode(long timeInSeconds, byte[] secretData) {
      // Takes the low 32 bits of the seconds, divides by 60 and adds 8415360. Example: 0 s gives
      // 8415360 (low bits 0). With secretData[0]&3 = 3, prn = 9 & 3 = 1, and the result is
      // 8415359, whose low bits are 3.
      int timeCode = (int)((4294967295L & timeInSeconds) / 60L + 8415360L);
      int prn = (secretData[0] & 3) + (6 - (timeCode & 3)) & 3;
      return timeCode + (prn - 2);
   }

   public static int toTimeSlot(long timeInMillis) {
      // Milliseconds to seconds, minus 504921600, masked to 32 bits, divided by 60, plus 8415360.
      // For example, 504921600000 ms gives 8415360. Earlier times wrap to large unsigned values
      // before the division.
      return (int)((timeInMillis / 1000L - 504921600L & 4294967295L) / 60L + 8415360L);
   }

   private static char[] toCharArrayXor(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         // Single-character input gets an extra XOR with 109 before the five-character key is
         // applied.
         chars[0] = (char)(chars[0] ^ 109);
      }

      return chars;
   }

   private static String xorDecodeString(char[] string) {
      int length = string.length;

      for(int ndx = 0; length > ndx; ++ndx) {
         string[ndx] ^= "?[\r\u0010m".charAt(ndx % 5);
      }

      return (new String(string)).intern();
   }
}

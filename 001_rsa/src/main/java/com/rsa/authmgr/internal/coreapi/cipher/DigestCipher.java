/*
 * Derives five key blocks by hashing a 44-byte buffer four times, changing only its last four
 * bytes between passes. Password and name fill bytes 0-31, the counter sits big-endian in 32-35,
 * the first four address bytes in 36-39, and one of four constant keys in 40-43. Each digest
 * becomes the key of one of blocks 0-3, and four of its bytes also go into block 4. The header
 * step then stamps the counter into block 0. The buffer, digest object and block array are reused,
 * so each call overwrites the previous result.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.jsafe.JSAFE_MessageDigest;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public class DigestCipher extends AbstractCipher {
   private byte[] timeBytes = new byte[4];
   private static int KEY_MATERIAL_LENGTH = 44;
   private static int BLOCK_SIZE = 4;
   public static final int ENTRY_COUNT = 5;
   /**
    * One entry per deriveBlock index 0-3. deriveBlock copies 4 bytes from each, so each entry
    * needs at least 4 bytes.
    */
   private static byte[][] constantKeys;
   private byte[] buffer;
   private JSAFE_MessageDigest digest;
   private static String[] $ENCODED_STRINGS$;

   public DigestCipher() throws GeneralSecurityException {
      this.buffer = new byte[KEY_MATERIAL_LENGTH];
      this.blocks = new FixedByteBuffer[5];

      for(int ndx = 0; ndx < this.blocks.length; ++ndx) {
         this.blocks[ndx] = new FixedByteBuffer();
      }

      try {
         this.digest = JSAFE_MessageDigest.getInstance($ENCODED_STRINGS$[1], $ENCODED_STRINGS$[0]);
      } catch (Exception e) {
         throw new GeneralSecurityException(e.toString());
      }
   }

   @Override
   public FixedByteBuffer[] deriveKeys(String password, String name, InetAddress address, int count) throws GeneralSecurityException {
      // getBytes() here uses the platform default charset, so the same strings can give different
      // keys on differently configured hosts.
      return this.deriveKeysFromBytes(password.getBytes(), name.getBytes(), address, count);
   }

   @Override
   public FixedByteBuffer[] deriveKeysFromBytes(byte[] password, byte[] name, InetAddress address, int count) throws GeneralSecurityException {
      Arrays.fill(this.buffer, (byte)0);
      // Lengths are not capped. Password plus name must fit in 32 bytes, or the counter and
      // address copies overwrite the overflow, and past 44 bytes arraycopy throws.
      System.arraycopy(password, 0, this.buffer, 0, password.length);
      System.arraycopy(name, 0, this.buffer, password.length, name.length);
      this.counter = count;
      this.writeIntBytes(this.counter, this.timeBytes);
      System.arraycopy(this.timeBytes, 0, this.buffer, 32, this.timeBytes.length);
      // Only the leading four address bytes are copied, so an IPv6 address contributes just its
      // first 4 bytes.
      System.arraycopy(address.getAddress(), 0, this.buffer, 36, 4);

      try {
         this.deriveBlock(0, 0, 4);
         this.deriveBlock(1, 1, 4);
         this.deriveBlock(2, 2, 4);
         this.deriveBlock(3, 3, 4);
         // Runs after all four digests, so block 0's full digest key is replaced by the one-byte
         // header.
         this.updateWpcodeHeader();
      } catch (Exception e) {
         throw new GeneralSecurityException(e.getMessage());
      }

      return this.blocks;
   }

   private void deriveBlock(int index, int wpcodeBlock, int wpcodeOffset) throws GeneralSecurityException {
      try {
         System.arraycopy(constantKeys[index], 0, this.buffer, 40, 4);
         this.digest.digestInit();
         this.digest.digestUpdate(this.buffer, 0, this.buffer.length);
         byte[] output = this.digest.digestFinal();
         this.digest.clearSensitiveData();
         this.blocks[wpcodeBlock].setWpcode(output);
         // Every call passes block 4 with arguments 16, index*4 and 4, so indexes 0-3 put their
         // 4-byte pieces at positions 0, 4, 8 and 12 of that block.
         this.blocks[wpcodeOffset].setWpcode(output, 16, index * BLOCK_SIZE, BLOCK_SIZE);
      } catch (Exception e) {
         throw new GeneralSecurityException(e.getMessage());
      }
   }

   // Shifts the minute count by -2..+1 so its low two bits match those of the secret data.
   public static int computeTimeCode(long timeInSeconds, byte[] secretData) {
      long timeCode = timeInSeconds / 60L;
      // '+' binds tighter than '&'. Example: 600 s gives timeCode 10 (low bits 2). With
      // secretData[0]&3 = 1, prn = (1 + 4) & 3 = 1, and the result is 10 - 1 = 9, whose low bits
      // are 1.
      long prn = (secretData[0] & 3) + (6L - (timeCode & 3L)) & 3L;
      return (int)(timeCode + (prn - 2L) & 4294967295L);
   }

   private static char[] toCharArrayXor(String text) {
      char[] chars = text.toCharArray();
      if(chars.length == 1) {
         // Single-character input gets an extra XOR with 107 before the shared five-character key
         // is applied.
         chars[0] = (char)(chars[0] ^ 107);
      }

      return chars;
   }

   private static String xorDecodeString(char[] chars) {
      int length = chars.length;

      for(int ndx = 0; length > ndx; ++ndx) {
         // The key repeats every five characters, and the result is interned.
         chars[ndx] ^= "\u0011+jUk".charAt(ndx % 5);
      }

      return (new String(chars)).intern();
   }

   static {
      $ENCODED_STRINGS$ = new String[]{xorDecodeString(toCharArrayXor("")), xorDecodeString(toCharArrayXor(""))};

      try {
         // Each constant key comes from a decoded string encoded with a decoded charset name.
         constantKeys = new byte[][]{xorDecodeString(toCharArrayXor("")).getBytes(xorDecodeString(toCharArrayXor(""))), xorDecodeString(toCharArrayXor("")).getBytes(xorDecodeString(toCharArrayXor(""))), xorDecodeString(toCharArrayXor("")).getBytes(xorDecodeString(toCharArrayXor(""))), xorDecodeString(toCharArrayXor("")).getBytes(xorDecodeString(toCharArrayXor("")))};
      } catch (UnsupportedEncodingException e) {
         // An unsupported charset stops class initialization with an Error instead of leaving
         // constantKeys null.
         throw new Error(xorDecodeString(toCharArrayXor("")), e);
      }
   }
}

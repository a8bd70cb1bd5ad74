package com.rsa.authmgr.internal.oa.generator;

import com.rsa.authmgr.internal.crypto.util.CryptoHelper;
import com.rsa.authmgr.internal.crypto.util.IpAddressUtil;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.MessageDigest;

import java.security.SecureRandom;

/**
 * Container for a reusable challenge digest.
 */
final class ChallengeDigest {

   private static final String invalidKeyMessage = decode(toChars(""));

   private static final int BLOCK_SIZE = 16;

   private static final int ONE = 1;

   private static final int NONCE_LENGTH = BLOCK_SIZE;

   /**
    * The SHA-1 hash of the zero-padded secret.
    */
   private byte[] secretHash;

   /**
    * The SHA-256 digest used for computing challenge digests.
    */
   private MessageDigest digest;

   /**
    * The maximum drift.
    */
   private int maxDrift;

   /**
    * The maximum secret length and the length of a computed digest in bytes.
    */
   private static final int HASH_LENGTH = 32;

   /**
    * The bytes used to append to the hash message digest.
    */
   private final static byte[] counterBytes;

   private final static byte[] zeroPad;

   static {
      zeroPad = new byte[HASH_LENGTH];
      java.util.Arrays.fill(zeroPad, (byte) 0x00);
      counterBytes = new byte[4];
      IpAddressUtil.intToBytes(ONE, counterBytes);
   }

   /**
    * @param secret
    *           the secret key
    * @param maxDrift
    *           the maximum clock skew drift
    * @throws CryptoException
    *            if the crypto provider is unavailable
    */
   ChallengeDigest(final byte secret[], final int maxDrift) throws CryptoException {
      super();
      if (secret == null || secret.length > HASH_LENGTH) {
         throw new IllegalArgumentException(invalidKeyMessage);
      }
      this.maxDrift = maxDrift;
      this.digest = CryptoHelper.getSHA256();

      MessageDigest sha1 = CryptoHelper.getSHA1();
      try {
         // Hash the secret, zero-padded to HASH_LENGTH bytes.
         sha1.update(secret);
         if (secret.length < HASH_LENGTH) {
             sha1.update(zeroPad, 0, HASH_LENGTH - secret.length);
         }
         this.secretHash = sha1.digest();
      } catch (final CryptoException e) {
         sha1.reset();
         throw e;
      }
   }

   /**
    * Gets the calculated secret hash.
    * 
    * @return the hash of the secret
    */
   byte[] getSecretHash() {
      return this.secretHash;
   }

   /**
    * Computes a challenge digest for use in OA.
    * 
    * @param secureRandom
    *           the random number generator
    * @param challenge
    *           the input challenge
    * @param alternateType
    *           the alternate OA type
    * @param alternateInput
    *           the alternate input to use, if any <code>null</code> otherwise
    * @return the computed challenge digest
    * @throws CryptoException
    *            if the crypto exception occurs
    */
   byte[] computeDigest(SecureRandom secureRandom,
		byte[] challenge,
		byte[] alternateInput,
		int alternateType)
	throws CryptoException {
	   byte[] clockSkewDrift = new byte[HASH_LENGTH];
      computeDigestInto(secureRandom,
		         challenge,
		         alternateInput,
		         alternateType,
		         clockSkewDrift);
      return clockSkewDrift;
   }

   /**
    * Computes a challenge digest into the given buffer, using a random drift between 1 and the
    * maximum drift.
    */
   void computeDigestInto(SecureRandom secureRandom,
		   byte[] challenge,
		   byte[] alternateInput,
		   int alternateType,
		   byte derivativeKey[]) throws CryptoException {
      int i = secureRandom.nextInt(maxDrift) + 1;
      try {
         byte[] temp = new byte[4];
         digest.update(challenge);
         digest.update(IpAddressUtil.intToBytes(i, temp));
         digest.update(alternateInput);
         digest.update(this.secretHash);
         digest.update(IpAddressUtil.intToBytes(alternateType, temp));
         digest.update(counterBytes);
         digest.digest(derivativeKey, 0, derivativeKey.length);
      } catch (final CryptoException e) {
         if (digest != null) {
            digest.reset();
         }
         throw e;
      }
   }

   /**
    * Clears the sensitive data from this challenge digest. No method should be used after this
    * point.
    */
   void wipe() {
      if (this.secretHash != null) {
         java.util.Arrays.fill(this.secretHash, (byte) 0x07);
      }
      this.maxDrift = 0x07;
   }

   // Prepares a masked string for decoding.
   private static char[] toChars(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x3f;
      }
      return chars;
   }

   // Unmasks a string prepared by toChars.
   private static String decode(final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 53;
               break;
            case 1:
               key = 108;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 63;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}

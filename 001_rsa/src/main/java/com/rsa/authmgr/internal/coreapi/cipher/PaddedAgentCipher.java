/*
 * Adds a one-byte checksum around a KeyedCipher delegate. encryptTo writes the checksum into the
 * last byte of the region, encrypts from startOffset and keeps the header in front. decryptTo
 * decrypts everything after startAt, checks the final byte against the bytes before it, then
 * rebuilds the header and the plaintext. Any failure leaves as AgentCipherException.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.authmgr.internal.coreapi.util.ChecksumUtil;

public class PaddedAgentCipher implements AgentCipher {

	private KeyedCipher delegate = CipherFactory2.create(10);

	/*
	 *  static obfuscated strings
	 */
	private static String[] messages = new String[] {
		xorToString(toXorChars("")), 
		xorToString(toXorChars("")),
		xorToString(toXorChars(""))
	};
	
	public PaddedAgentCipher(byte[] key) throws AgentCipherException {
		// The field initializer has already run, so null here means CipherFactory2 supplied no
		// delegate.
		if(delegate == null) {
			throw new AgentCipherException(messages[2]);
		}
		setKey(key);
	}

	@Override
	public void setKey(byte[] data) throws AgentCipherException {
		delegate.setKey(data);
	}

	@Override
	public int decryptTo(byte[] inputData, int startAt, byte[] decryptedData) throws AgentCipherException {
		try {
			int dataLength = inputData.length - startAt;
			byte[] withChecksum = delegate.decrypt(inputData, startAt, dataLength);
			int checksumPos = withChecksum.length-1;
			// The checksum covers all decrypted bytes except the last, which holds the expected
			// value.
			if (!ChecksumUtil.verifyChecksum(withChecksum, 0, checksumPos, withChecksum[checksumPos])) {
				throw new AgentCipherException(messages[1]);
			}
			System.arraycopy(inputData, 0, decryptedData, 0, startAt);
			System.arraycopy(withChecksum, 0, decryptedData, startAt, withChecksum.length);
			
			// The count includes the checksum byte, so decryptedData must hold startAt plus the
			// decrypted length.
			return withChecksum.length + startAt;
		} catch (Exception e) {
			throw new AgentCipherException(messages[0] + e.getMessage());
		}
	}

	@Override
	public int encryptTo(byte[] inputData, int byteCount, int startOffset, byte[] outputData) throws AgentCipherException {
		try {
			// Overwrites the caller's inputData. With startOffset 4 and byteCount 20, bytes 4 to
			// 18 are checksummed into byte 19, and then all 16 bytes from 4 are encrypted.
			inputData[byteCount - 1] = ChecksumUtil.checksum(inputData, startOffset, byteCount - startOffset - 1);
			final byte[] encryptedData = delegate.encrypt(inputData, startOffset, byteCount - startOffset);
			System.arraycopy(inputData, 0, outputData, 0, startOffset);
			System.arraycopy(encryptedData, 0, outputData, startOffset, encryptedData.length);
			return encryptedData.length + startOffset;
		} catch (Exception e) {
			throw new AgentCipherException(e.getMessage());
		}
	}

	@Override
	public byte getCipherID() {
		return CipherFactory.ID_PADDED_AGENT;
	}

	@Override
	public int getOutputLength(int inputLength) {
		return inputLength;
	}
	

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 15);
		}
		return chars;
	}

	private static String xorToString(char[] chars) {
		int i = 0;
		for (char c : chars) {
			int mask = 0;
			switch (i % 5) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 15;
					break;
				default:
					break;
			}
			chars[i] = (char) (c ^ mask);
			i++;
		}
		return new String(chars).intern();
	}
}

package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;

import java.nio.ByteBuffer;

/**
 * RC5 cipher implementation.
 * 
 */
public class Rc5Cipher {
	public static final int KEY_LENGTH = 16;

	private final static int BLOCK_SIZE = 8;

	private JSAFE_SecretKey decryptKey;

	private JSAFE_SymmetricCipher decryptCipher;

	private JSAFE_SecretKey encryptKey;

	private JSAFE_SymmetricCipher encryptCipher;

	private static final String primaryAlgorithm = xorToString(toXorChars(""));
	
	private static final String secondaryAlgorithm = xorToString(toXorChars(""));
	private static final String cipherModeName = xorToString(toXorChars(""));
	private static final String providerName = xorToString(toXorChars(""));
	
	private static String messagePrefix = xorToString(toXorChars(""));
	
	private final static byte[] IV = {1, 2, 3 ,4 ,5, 6, 7, 8};
	
	public Rc5Cipher(final byte[] key) throws AceRC5CipherException {
		if (key.length != KEY_LENGTH)
			throw new AceRC5CipherException(messagePrefix+String.valueOf(key.length));

		try {

			decryptCipher = JSAFE_SymmetricCipher.getInstance(primaryAlgorithm,
					providerName);
			decryptKey = decryptCipher.getBlankKey();
			encryptCipher = JSAFE_SymmetricCipher.getInstance(
					secondaryAlgorithm, providerName);
			encryptKey = encryptCipher.getBlankKey();

			decryptKey.setSecretKeyData(key, 0, key.length);
			decryptCipher.setIV(IV, 0, IV.length);
			decryptCipher.decryptInit(decryptKey);
			encryptKey.setSecretKeyData(key, 0, key.length);
			encryptCipher.encryptInit(encryptKey);

		} catch (Exception e) {
			throw new AceRC5CipherException(e.toString());
		}
	}

	/**
	 * Decrypt data using cipher key. Trailing bytes that do not fill a whole
	 * block are handled without padding.
	 * 
	 * @param in
	 *            Array of byte data to be decrypted
	 * @return Data decrypted using initially specified information
	 */
	public byte[] decrypt(byte[] in) throws AceRC5CipherException {
		int paddingBytes;
		ByteBuffer out = ByteBuffer.allocate(in.length);

		paddingBytes = in.length % BLOCK_SIZE; // needed for extending cipher NO padding
		// figure out how many bytes need to be processed to NOT do padding
		int processBytes = in.length - paddingBytes;
		
		// copy the last full block to xor the trailing bytes with
		//   after the block cipher is done ..
		byte[] paddingChecksum = null;
		if (paddingBytes != 0) {
			paddingChecksum = new byte[BLOCK_SIZE];
			System.arraycopy(in, processBytes - BLOCK_SIZE,
				paddingChecksum, 0, BLOCK_SIZE);
		}

		try {
			byte[] outputData;

			decryptCipher.decryptReInit();
			outputData = decryptCipher.decryptUpdate(in, 0, processBytes);
			out.put(outputData);

			outputData = decryptCipher.decryptFinal();
			out.put(outputData);

			if (paddingChecksum != null) {
				// encrypt the saved block
				encryptCipher.encryptReInit();
				outputData = encryptCipher.encryptUpdate(paddingChecksum,
						0, BLOCK_SIZE);

				// finish the encryption, its output is not used
				encryptCipher.encryptFinal();

				// xor the trailing bytes with the encrypted block
				for (int i = 0; i < paddingBytes; i++) {
					byte encValue = in[processBytes + i];
					encValue ^= outputData[i];
					out.put(encValue);
				}
			}
		} catch (Exception e) {
			throw new AceRC5CipherException(e.toString());
		}
		return out.array();
	}
	

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 93);
		}
		return chars;
	}

	private static String xorToString(char[] chars) {
		int i = 0;
		for (char c : chars) {
			int mask = 0;
			switch (i % 5) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 93;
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

/*
 * Decrypts a request's payload in place and chooses the response for a HomeSecondaryRequest.
 * decryptPayload follows the same layout as the acknowledgement packet: ciphertext starts at
 * offset 8, is decrypted into 124 bytes, and the buffer is refilled from index 0 with its position
 * set back to 8. createResponse reads the inherited cancelled and newPinValid fields to pick the
 * reply type. getResponse is not supported. The messages are built at class load through xorChars
 * and decrypt.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ResponsePacket;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

public class HomeRealmEncryptedRequest extends com.rsa.authmgr.internal.protocol.ace.AceRequest2 {
	public HomeRealmEncryptedRequest(byte[] senderPrimaryNetAddress) {
		super(senderPrimaryNetAddress);
	}

	public HomeRealmEncryptedRequest(Datagram datagram) {
		super(datagram);
	}


	@Override
	protected void decryptPayload(byte[] senderPrimaryNetAddress) throws PacketException {
		try {
			// Decryption begins at byte 8 of the backing array. After the refill, reads resume at
			// index 8 of the decrypted bytes rather than at 0.
			int pos = 8;
			this.cipherProvider = new PaddedAgentCipher(senderPrimaryNetAddress);

			byte[] decryptedArray = new byte[124];
			int sz = this.cipherProvider.decryptTo(
					this.buffer.array(), pos, decryptedArray);
			this.buffer.clear();
			this.buffer.put(decryptedArray, 0, sz);
			this.buffer.position(pos);

		} catch (Exception e) {
			// Cipher construction errors and decryption errors alike are wrapped with messages[4].
			throw new PacketException(messages[4], e);
		}
	}

	@Override
	public ResponsePacket getResponse() throws PacketException {
		// This always throws, so responses come only from createResponse.
		throw new UnsupportedOperationException(messages[5]);
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(2048);
		s.append(messages[0]);
		s.append(super.toString());
    s.append("");
		return s.toString();
	}

	public AuthResponsePacket createResponse(HomeSecondaryRequest request) throws PacketException {
		// Every branch replaces this initial value. The order matters: a cancelled request gets a
		// SecureRandomResponse even when newPinValid is also set. Only when cancelled is 0 does
		// newPinValid select CrossRealmResponse. Otherwise SecureRandomResponse(7) is used. Each
		// branch wraps a construction failure with its own message: index 3, 2 or 1.
		AuthResponsePacket res = new SecureRandomResponse();
		if (this.cancelled != 0) {
			try {
				res = new SecureRandomResponse();
			} catch (Exception e) {
				throw new PacketException(messages[3], e);
			}
		} else if (this.newPinValid) {
			try {
				res = new CrossRealmResponse(
						request);
			} catch (Exception e) {
				throw new PacketException(messages[2], e);
			}
		} else {
			try {
				res = new SecureRandomResponse(7);
			} catch (Exception e) {
				throw new PacketException(messages[1], e);
			}
		}
		return res;
	}

	private static final int RESPONSE_SIZE = 124; // 0x7C

	private static String[] messages = {
			decrypt(HomeRealmEncryptedRequest.xorChars("")),
			decrypt(HomeRealmEncryptedRequest.xorChars("")),
			decrypt(HomeRealmEncryptedRequest.xorChars("")),
			decrypt(HomeRealmEncryptedRequest.xorChars("")),
			decrypt(HomeRealmEncryptedRequest.xorChars("")),
			decrypt(HomeRealmEncryptedRequest.xorChars("")) };

	/**
	 * Only a one-character string is altered, by XOR with 0x3E. Any other length is returned
	 * unchanged as chars.
	 */
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x3E));
		}
		return chars;
	}

	/**
	 * Each char is XORed in place with a five-entry cycling key chosen by index mod 5. For
	 * example, index 5 wraps to keyIndex 0 and key 21, and index 4 uses the default 62.
	 */
	private static char[] getDecryptedCharArray(char[] chars) {
		int i = 0;
		for (int length = chars.length; i < length; i++) {
			int keyIndex = i % 5;

			int key;
			switch (keyIndex) {
			case 0:
				key = 21;
				break;

			case 1:
				key = 72;
				break;

			case 2:
				key = 100;
				break;

			case 3:
				key = 17;
				break;

			default:
				key = 62;
			}

			char[] dataCharArray = chars;
			char keyChar = (char) key;

			int keyItem = i;

			char dataChar = dataCharArray[keyItem];

			chars[keyItem] = ((char) (keyChar ^ dataChar));

		}

		return chars;
	}

	private static String decrypt(char[] chars) {
		char[] decryptedCharArray = getDecryptedCharArray(chars);
		// The string is interned so that identical messages resolve to one shared instance.
		return new String(decryptedCharArray).intern();
	}

}

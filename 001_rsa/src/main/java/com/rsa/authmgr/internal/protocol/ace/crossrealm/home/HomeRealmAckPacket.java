/*
 * Decrypts an acknowledgement packet in place and picks the response to send back. decryptPayload
 * replaces the inherited buffer contents with the decrypted bytes. createResponse then reads the
 * inherited nextCodeValid flag to choose between a CrossRealmResponse built from the HomeRequest
 * and a SecureRandomResponse. getResponse always throws, so callers must use createResponse. The
 * message strings are built once, when the class loads, by passing each literal through xorChars
 * and then decrypt.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ResponsePacket;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

public class HomeRealmAckPacket extends com.rsa.authmgr.internal.protocol.ace.AcePacketBase {


	public HomeRealmAckPacket(byte[] senderPrimaryNetAddress) {
		super(senderPrimaryNetAddress);
	}

	public HomeRealmAckPacket(Datagram datagram) {
		super(datagram);
	}


	@Override
	protected void decryptPayload(byte[] senderPrimaryNetAddress) throws PacketException {
		try {
			// Ciphertext is read from index 8 of the backing array. After clear, put writes the sz
			// decrypted bytes starting at index 0. Setting the position to 8 makes later reads
			// begin at index 8 of the decrypted content.
			int pos = 8;
			this.cipherProvider = new PaddedAgentCipher(senderPrimaryNetAddress);

			// The output array has a fixed size of 124 bytes, the RESPONSE_SIZE value, and only
			// the first sz bytes are copied back.
			byte[] decryptedArray = new byte[124];
			int sz = this.cipherProvider.decryptTo(
					this.buffer.array(), pos, decryptedArray);
			this.buffer.clear();
			this.buffer.put(decryptedArray, 0, sz);
			this.buffer.position(pos);

		} catch (Exception e) {
			// Any failure, including constructing the cipher, surfaces as a PacketException with
			// messages[2] and the cause attached.
			throw new PacketException(messages[2], e);
		}
	}

	public AuthResponsePacket createResponse(HomeRequest homeRequest) {
		AuthResponsePacket res = null;

		// If the code is not valid, or CrossRealmResponse throws a PacketException, the reply is a
		// SecureRandomResponse. In the failure case the abort counter is bumped first. Other
		// exception types are not caught here.
		if (this.nextCodeValid) {
			try {
				res = new CrossRealmResponse(homeRequest);
			} catch (PacketException e) {
				AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
				res = new SecureRandomResponse();
			}
		} else {
			res = new SecureRandomResponse();
		}
		return res;
	}

	@Override
	public ResponsePacket getResponse() {
		throw new UnsupportedOperationException(messages[1]);
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(2048);
		s.append(messages[0]);
		s.append("");
		return s.toString();
	}

	private static final int RESPONSE_SIZE = 124; // 0x7C

	private static String[] messages = {
			decrypt(HomeRealmAckPacket.xorChars("")),
			decrypt(HomeRealmAckPacket.xorChars("")),
			decrypt(HomeRealmAckPacket.xorChars("")) };

	/**
	 * Only a one-character string is changed, by XOR with 0x1E. Other lengths come back as their
	 * plain char array.
	 */
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x1E));
		}
		return chars;
	}

	/**
	 * XORs each char in place with a key that cycles through five values by index mod 5. For
	 * example, index 7 gives keyIndex 2 and so key 7, and index 9 falls to the default key 30.
	 */
	private static char[] getDecryptedCharArray(char[] chars) {
		int i = 0;
		for (int length = chars.length; i < length; i++) {
			int keyIndex = i % 5;

			int key;
			switch (keyIndex) {
			case 0:
				key = 116;
				break;

			case 1:
				key = 75;
				break;

			case 2:
				key = 7;
				break;

			case 3:
				key = 58;
				break;

			default:
				key = 30;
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
		// intern returns the canonical pooled instance, so equal messages share one String.
		return new String(decryptedCharArray).intern();
	}
}

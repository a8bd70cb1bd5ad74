package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;

/**
 * Implementation of the User Secret message.
 * <br><br>
 * Sent after an Operation Request; carries the user secret, the secret key
 * and a version number.
 */
public final class UserSecret extends DownloadMessage {

	/*******************************************************************************/

	/** operation code */
	private static final int opCode = 38;

	/** user secret bytes */
	private byte[] userSecret;

	/** secret key bytes */
	private byte[] secretKey;
	
	/** version sent with the secret */
	private int version3; 

	/*******************************************************************************/

	/**
	 * Default constructor.
	 */
	public UserSecret(byte[] word, byte[] key, int w3) {
		if (word == null || key == null)
			throw new IllegalArgumentException(strings[1]);
		version3 = w3;
		userSecret = new byte[word.length];
		secretKey = new byte[key.length];
		System.arraycopy(word, 0, userSecret, 0, word.length);
		System.arraycopy(key, 0, secretKey, 0, key.length);
	}

	/**
	 * Send this message over the given socket.
	 */
	public void send(Socket pipe) throws IOException, CryptoException {
		new OperationRequest(Operations.USER_SECRET).send(pipe);
		initSocket(pipe, opCode);
		writeByteArray(userSecret);
		writeByteArray(secretKey);
		writeShort(version3);
		sendChecksum();
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(32);
		sb.append(strings[0]).append(version3).append("");
		return sb.toString();
	}

	/*******************************************************************************/

	private static char[] decodeChars(String encoded) {
		char chars[] = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 36;
		return chars;
	}

	private static String decodeString(char chars[]) {
		for (int index = 0, length = chars.length; index < length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 57;
				break;

			case 1:
				key = 45;
				break;

			case 2:
				key = 99;
				break;

			case 3:
				key = 109;
				break;

			default:
				key = 36;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return (new String(chars)).intern();
	}

	private static String strings[] = {
			decodeString(decodeChars("")),
		    decodeString(decodeChars(""))
	};
}

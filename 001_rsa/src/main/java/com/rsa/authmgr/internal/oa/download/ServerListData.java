package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;

/**
 * Implementation of the Server List message.
 * <br><br>
 * Sent after an Operation Request; carries the server list bytes.
 */
public final class ServerListData extends DownloadMessage {

	/*******************************************************************************/

	/** operation code */
	private static final int opCode = 242;

	/** server list bytes */
	private byte[] data;

	/*******************************************************************************/

	/**
	 * Constructor accepting a byte array for the server list.
	 */
	public ServerListData(byte[] list) {
		if (list == null)
			throw new IllegalArgumentException(strings[0]);
		data = new byte[list.length];
		System.arraycopy(list, 0, data, 0, list.length);
	}

	/**
	 * Send this message over the given socket.
	 */
	public void send(Socket pipe) throws IOException, CryptoException {
		new OperationRequest(Operations.SERVERLIST_DATA).send(pipe);
		initSocket(pipe, opCode);
		writeByteArray(data);
		sendChecksum();
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		return strings[1];
	}

	/*******************************************************************************/

	private static char[] decodeChars(String encoded) {
		char chars[] = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 6;
		return chars;
	}

	private static String decodeString(char chars[]) {
		for (int index = 0, length = chars.length; index < length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 30;
				break;

			case 1:
				key = 68;
				break;

			case 2:
				key = 74;
				break;

			case 3:
				key = 13;
				break;

			default:
				key = 6;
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

package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;

/**
 * Implementation of the Status message.
 * <br><br>
 * Sent after an Operation Request for Operations.STATUS; carries a status
 * code.
 */
public final class StatusMessage extends DownloadMessage {

	/*******************************************************************************/

	/** operation code */
	private static final int opCode = 4;

	/** the status code */
	private int status;

	/*******************************************************************************/

	/**
	 * Constructor accepting the status code to send.
	 */
	public StatusMessage(int code) {
		status = code;
	}

	/**
	 * Constructor accepting a Socket to deliver data from.
	 */
	public StatusMessage(Socket sock) throws IOException, DownloadException {
		super(sock, (byte) 1);
		status = getInt();
		readTrailer();
	}

	/**
	 * Send this message over the given socket.
	 */
	public void send(Socket pipe) throws IOException, CryptoException {
		new OperationRequest(Operations.STATUS).send(pipe);
		initSocket(pipe, opCode);
		writeInt(status);
		sendChecksum();
	}

	/**
	 * Returns the status code that will be or was sent over the wire.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(strings[0]);
		sb.append(status).append(strings[1]).append(version).append("");
		return sb.toString();
	}

	/*******************************************************************************/

	private static char[] decodeChars(String encoded) {
		char chars[] = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 30;
		return chars;
	}

	private static String decodeString(char chars[]) {
		for (int index = 0, length = chars.length; index < length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 31;
				break;

			case 1:
				key = 61;
				break;

			case 2:
				key = 80;
				break;

			case 3:
				key = 110;
				break;

			default:
				key = 30;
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

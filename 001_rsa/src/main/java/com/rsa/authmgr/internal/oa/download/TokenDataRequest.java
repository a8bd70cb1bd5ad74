package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;

/**
 * Implementation of the Token Data Request message (sent by the client).
 * <br><br>
 * Sent after an Operation Request; names the token and the token
 * parameters requested from the server.
 */
public final class TokenDataRequest extends DownloadMessage {

	/*******************************************************************************/

	/** operation code */
	private static final int opCode = 46;

	/** serial of the requested token */
	private int token;

	/** desired token parameters */
	private Map<String, Boolean> parameters;

	/*******************************************************************************/

	/**
	 * Default constructor.
	 */
	public TokenDataRequest(int serial, Map<String, Boolean> tps) {
		token = serial;
		parameters = tps;
	}

	/**
	 * Send this message over the given socket.
	 */
	public void send(Socket pipe) throws IOException, CryptoException {
		new OperationRequest(Operations.DOWNLOAD_TOKENDATA).send(pipe);
		initSocket(pipe, opCode);
		writeInt(token);
		writeInt(parameters.size());
		for (String param : parameters.keySet()) {
			Boolean optional = parameters.get(param);
			writeByteArray(param.getBytes(strings[4]));
			writeBoolean(optional.booleanValue());
		}
		sendChecksum();
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(256);
		sb.append(strings[0]).append(token).append(strings[2]).append(version)
				.append("");
		if (parameters != null)
			for (String param : parameters.keySet()) {
				sb.append(strings[3]).append(param).append("");
				sb.append(strings[1]).append(parameters.get(param))
						.append("");
			}
		return sb.toString();
	}

	/*******************************************************************************/

	private static char[] decodeChars(String encoded) {
		char chars[] = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 41;
		return chars;
	}

	private static String decodeString(char chars[]) {
		for (int index = 0, length = chars.length; index < length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 12;
				break;

			case 1:
				key = 10;
				break;

			case 2:
				key = 89;
				break;

			case 3:
				key = 52;
				break;

			default:
				key = 41;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return (new String(chars)).intern();
	}

	private static String strings[] = {
			decodeString(decodeChars("")),
		    decodeString(decodeChars("")),
		    decodeString(decodeChars("")),
		    decodeString(decodeChars("")),
		    decodeString(decodeChars(""))
	};
}

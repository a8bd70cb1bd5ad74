package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;

/**
 * Implementation of the User Policy message.
 * <br><br>
 * Sent after an Operation Request; carries the user's policy and the
 * enabled and locked-out flags.
 */
public final class UserPolicy extends DownloadMessage {

	/*******************************************************************************/

	/** operation code */
	private static final int opCode = 6;

	/** the user's policy */
	private int policy;

	/** enabled flag */
	private boolean enabled;

	/** whether the user is locked out */
	private boolean locked;

	/*******************************************************************************/

	/**
	 * Default constructor.
	 */
	public UserPolicy(int policy, boolean enabled, boolean lockedOut) {
		this.policy = policy;
		this.enabled = enabled;
		locked = lockedOut;
	}

	/**
	 * Send this message over the given socket.
	 */
	public void send(Socket pipe) throws IOException, CryptoException {
		new OperationRequest(Operations.USERPOLICY_DATA).send(pipe);
		initSocketVersion(pipe, version, opCode);
		writeShort(policy);
		writeShort((enabled ? 1 : 0));
		writeShort((locked ? 1 : 0));
		sendChecksum();
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(128);
		sb.append(strings[2]).append(policy).append(strings[3]).append(version)
				.append(strings[1]).append(enabled).append(strings[0]).append(
						locked).append("");
		return sb.toString();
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
				key = 52;
				break;

			case 1:
				key = 29;
				break;

			case 2:
				key = 97;
				break;

			case 3:
				key = 70;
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
		    decodeString(decodeChars("")),
		    decodeString(decodeChars("")),
		    decodeString(decodeChars(""))
	};
}

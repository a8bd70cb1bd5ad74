package com.rsa.authmgr.internal.oa.download;

import java.io.IOException;
import java.net.Socket;

/**
 * Implementation of the User Info message (sent by the server).
 * <br><br>
 * Carries the agent name and the user name.
 */
public final class UserInfo extends DownloadMessage {

	/*******************************************************************************/

	/** the name of the agent associated with the user */
	private String agentName;

	/** name of the user */
	private String userName;

	/*******************************************************************************/

	/**
	 * Constructor accepting a Socket to deliver data from.
	 */
	public UserInfo(Socket sock) throws IOException, DownloadException {
		super(sock, (byte) 1);
		agentName = getString();
		userName = getString();
		readTrailer();
	}

	/**
	 * Returns the name of the agent for the requested user.
	 */
	public String getAgentName() {
		return agentName;
	}

	/**
	 * Returns the user name.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(128);
		sb.append(strings[2]).append(version).append("");
		if (agentName != null)
			sb.append(strings[1]).append(agentName).append("");
		if (userName != null)
			sb.append(strings[0]).append(userName).append("");
		return sb.toString();
	}

	/*******************************************************************************/

	private static char[] decodeChars(String encoded) {
		char chars[] = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 99;
		return chars;
	}

	private static String decodeString(char chars[]) {
		for (int index = 0, length = chars.length; index < length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 107;
				break;

			case 1:
				key = 113;
				break;

			case 2:
				key = 113;
				break;

			case 3:
				key = 31;
				break;

			default:
				key = 99;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return (new String(chars)).intern();
	}

	private static String strings[] = {
			decodeString(decodeChars("")),
		    decodeString(decodeChars("")),
		    decodeString(decodeChars(""))
	};
}

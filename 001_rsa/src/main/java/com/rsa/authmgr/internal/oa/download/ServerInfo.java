package com.rsa.authmgr.internal.oa.download;

import java.io.IOException;
import java.net.Socket;

/**
 * Implementation of the Server Info message (sent by the server).
 * <br><br>
 * Carries the offline authentication version, the agent database name and
 * the user's P4R data.
 */
public final class ServerInfo extends DownloadMessage {

	/*******************************************************************************/

	/** the offline authentication version */
	private int oaVersion;
	private int lastAvailable;
	private int iteration;
	private int mode;
	private String agentDBName;
	private OfflineAuthData p4r;

	/*******************************************************************************/

	/**
	 * Constructor accepting a Socket to deliver data from.
	 */
	public ServerInfo(Socket sock) throws IOException, DownloadException {
		super(sock, (byte) 2, false);
		lastAvailable = getInt();
		oaVersion = getInt();
		byte[] p4r_bytes = get();
		int tokenSerial = getInt();
		int lastAuth = getInt();
		mode = getInt();
		String user = getString();
		byte[] password = get();
		agentDBName = getString();
		byte[] salt = get();
		iteration = getInt();
		p4r = new OfflineAuthData(lastAuth, tokenSerial, user, salt, new String(
				password));
		p4r.setP4R(p4r_bytes);
		readTrailer();
	}

	/**
	 * Returns the last-available value read from the server.
	 */
	public int getLastAvailable() {
		return lastAvailable;
	}

	/**
	 * Returns the offline authentication version.
	 */
	public int getOAVersion() {
		return oaVersion;
	}

	/**
	 * Returns the user's P4R data.
	 */
	public OfflineAuthData getP4R() {
		return p4r;
	}

	/**
	 * Returns the name of the agent database.
	 */
	public String getAgentDBName() {
		return agentDBName;
	}

	/**
	 * Returns the iteration count.
	 */
	public int getIteration() {
		return iteration;
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(128);
		sb.append(strings[2]).append(oaVersion).append(strings[3]).append(
				version).append(strings[0]).append(lastAvailable).append(
				strings[4]).append(mode).append("");
		if (agentDBName != null)
			sb.append(strings[1]).append(agentDBName).append("");
		if (p4r != null)
			sb.append("").append(p4r).append("");
		return sb.toString();
	}

	/**
	 * Sets the iteration count and last-available value to 7 and wipes the
	 * P4R data.
	 */
	public void reset() {
		iteration = lastAvailable = 7;
		if (p4r != null)
			p4r.wipe();
	}

	/*******************************************************************************/

	private static char[] decodeChars(String encoded) {
		char chars[] = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 79;
		return chars;
	}

	private static String decodeString(char chars[]) {
		for (int index = 0, length = chars.length; index < length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 11;
				break;

			case 1:
				key = 48;
				break;

			case 2:
				key = 106;
				break;

			case 3:
				key = 3;
				break;

			default:
				key = 79;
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

package com.rsa.authmgr.internal.oa.download;

import java.io.IOException;
import java.net.Socket;

/**
 * Implementation of the Ticket Response message (sent by the server).
 * <br><br>
 * Carries the ticket bytes returned by the server.
 */
public final class TicketResponse2 extends DownloadMessage {

	/*******************************************************************************/

	private byte[] ticket = null;

	/*******************************************************************************/

	/**
	 * Constructor accepting a Socket to deliver data from.
	 */
	public TicketResponse2(Socket sock) throws IOException, DownloadException {
		super(sock, (byte) 1);
		this.ticket = get();
		readTrailer();
	}

	/**
	 * Returns the ticket bytes.
	 */
	public byte[] getTicket() {
		return ticket;
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		return strings;
	}

	/*******************************************************************************/

	private static char[] decodeChars(String encoded) {
		char chars[] = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 109;
		return chars;
	}

	private static String decodeString(char chars[]) {
		for (int index = 0, length = chars.length; index < length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 98;
				break;

			case 1:
				key = 29;
				break;

			case 2:
				key = 84;
				break;

			case 3:
				key = 103;
				break;

			default:
				key = 109;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return (new String(chars)).intern();
	}

	private static String strings =
	decodeString(decodeChars(""));
}

package com.rsa.authmgr.internal.oa.download;

import java.io.IOException;
import java.net.Socket;

/**
 * Implementation of the Log Entry message (sent by the server).
 * <br><br>
 * Carries a single LogEntry.
 */
public final class LogEntryMessage extends DownloadMessage {

	/*******************************************************************************/

	private LogEntry logEntry = null;

	/*******************************************************************************/

	/**
	 * Constructor accepting a Socket to deliver data from.
	 */
	public LogEntryMessage(Socket sock) throws IOException, DownloadException {
		super(sock, (byte) 1);
		String localDate = getString();
		int localSeconds = getInt();
		String gmtDate = getString();
		int gmtSeconds = getInt();
		int num = getInt();
		String login = getString();
		String tokenSerial = getString();
		String clientName = getString();
		logEntry = new LogEntry(localDate, localSeconds, gmtDate, gmtSeconds,
				num, login, tokenSerial, clientName);
		readTrailer();
	}

	/**
	 * Returns the LogEntry stored in this message.
	 */
	public LogEntry getLogEntry() {
		return logEntry;
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		return logEntry.toString();
	}
}

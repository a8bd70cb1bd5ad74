package com.rsa.authmgr.internal.oa.download;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Implementation of the log entry used by the Log Entry message (sent by
 * the server).
 */
public final class LogEntry {

	/*******************************************************************************/

	/** local and GMT date, time, message number, login, token serial, client name */
	private String localDate;
	private int localSeconds;
	private String gmtDate;
	private int gmtSeconds;
	private int messageNumber;
	private String login;
	private String tokenSerial;
	private String clientName;

	/*******************************************************************************/

	/**
	 * Default constructor.
	 */
	public LogEntry(String localDate, int localSeconds, String gmtDate,
			int gmtSeconds, int messageNumber, String login, String tokenSerial, String clientName) {
		this.localDate = localDate;
		this.localSeconds = localSeconds;
		this.gmtDate = gmtDate;
		this.gmtSeconds = gmtSeconds;
		this.messageNumber = messageNumber;
		this.login = login;
		this.clientName = clientName;
		this.tokenSerial = tokenSerial;
	}

	/**
	 * Returns the local time of this entry.
	 */
	public Date getLocalDate() throws NumberFormatException {
		return parseDate(localDate, localSeconds);
	}

	/**
	 * Returns the GMT time of this entry.
	 */
	public Date getGMTDate() throws NumberFormatException {
		return parseDate(gmtDate, gmtSeconds, TimeZone.getTimeZone(strings[6]));
	}

	/**
	 * Returns the log entry number.
	 */
	public int getMessageNumber() {
		return messageNumber;
	}

	/**
	 * Returns the login.
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Returns the token Serial.
	 */
	public String getTokenSerial() {
		return tokenSerial;
	}

	/**
	 * Returns the client name.
	 */
	public String getClientName() {
		return clientName;
	}

	/**
	 * Parses a month/day/year string and seconds of the day in the default
	 * time zone.
	 */
	private Date parseDate(String fMdY, int seconds) {
		return parseDate(fMdY, seconds, null);
	}

	/**
	 * Parses a month/day/year string and seconds of the day into a Date.
	 */
	private Date parseDate(String fMdY, int seconds, TimeZone tz)
			throws NumberFormatException {
		if (fMdY == null)
			return null;
		StringTokenizer st = new StringTokenizer(fMdY, "");
		if (st.countTokens() != 3)
			return null;
		int month = Integer.parseInt(st.nextToken());
		int day = Integer.parseInt(st.nextToken());
		int year = Integer.parseInt(st.nextToken());
		int hour = seconds / 3600;
		int minute = ((seconds % 3600) / 60);
		int second = (seconds % 60);
		Calendar cal = Calendar.getInstance();
		cal.clear();
		if (tz != null)
			cal.setTimeZone(tz);
		cal.set(year, month - 1, day, hour, minute, second);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(256);
		sb.append(strings[2]).append(messageNumber).append("");
		if (localDate != null)
			sb.append(strings[1]).append(getLocalDate()).append("");
		if (gmtDate != null)
			sb.append(strings[4]).append(getGMTDate()).append("");
		if (login != null)
			sb.append(strings[0]).append(login).append("");
		if (tokenSerial != null)
			sb.append(strings[5]).append(tokenSerial).append("");
		if (clientName != null)
			sb.append(strings[3]).append(clientName).append("");
		return sb.toString();
	}

	/*******************************************************************************/

	private static char[] decodeChars(String encoded) {
		char chars[] = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 110;
		return chars;
	}

	private static String decodeString(char chars[]) {
		for (int index = 0, length = chars.length; index < length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 25;
				break;

			case 1:
				key = 95;
				break;

			case 2:
				key = 118;
				break;

			case 3:
				key = 47;
				break;

			default:
				key = 110;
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
		    decodeString(decodeChars("")),
		    decodeString(decodeChars("")),
		    decodeString(decodeChars(""))
	};
}

package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.v5.util.TimeV5SettingsProvider;
import com.rsa.ims.components.ComponentUtils;

import java.nio.ByteBuffer;

/**
 * Time response packet.
 *
 */
public class TimeV5Response extends AbstractSegmentedResponse {

	public static final int REALM_UID_LENGTH = 25;

	/** Timestamp of the server. */
	private int timestamp = 0;

	/** Flags. */
	private byte flags = 0;

	/** Fixed part of the packet. */
	private final static int FIXED_PART_SIZE = 35;

	private final static int RESPONSE_SIZE_TO_SEND = 124;

	private static String[] _los;

	private static String decryptString(char[] ca) {
		int i = 0;
		for (char c : ca) {
			switch (i++ % 5) {
			case 0:
				c ^= 15;
				break;
			case 1:
				c ^= 41;
				break;
			case 2:
				c ^= 76;
				break;
			case 3:
				c ^= 18;
				break;
			default:
				c ^= 50;
				break;
			}
			ca[i - 1] = c;
		}
		return new String(ca).intern();
	}

	private static char[] toXorChars(String s) {
		char ca[] = s.toCharArray();
		if (ca.length == 1)
			ca[0] ^= 0x32;
		return ca;
	}

	/**
	 * Constructor for the class.
	 *
	 *
	 * @param _msg
	 *            the request that requires this response.
	 * @throws PacketException
	 *             on error.
	 */
	public TimeV5Response(AceMessage _msg) throws PacketException {
		super(_msg);
		timestamp = (int) (System.currentTimeMillis() / 1000);

	}

	/**
	 * Writes header and status to the given buffer.
	 *
	 *
	 * @param _buff
	 *            the buffer to write to.
	 * @throws PacketException
	 *             on error.
	 */
	@Override
	public void writeHeaderAndStatus(ByteBuffer _buff) throws PacketException {
		super.writeHeaderAndStatus(_buff);
		try {
			_buff.putInt(timestamp);
			_buff.put(flags);

			writeRealmContext(_buff);

		} catch (Exception _ex) {
			throw new PacketException(_los[1], _ex);
		}
	}

	/**
	 * Writes realm related information to the buffer.
	 *
	 * @param _buff
	 *            buffer to write to.
	 * @throws Exception
	 *             on error.
	 */
	private void writeRealmContext(ByteBuffer _buff) throws Exception {
		TimeV5Context context = new TimeV5Context();
		context.setAgentIpAddress(ia.getHostAddress());
		fillContext(context);

		byte[] bUid = new byte[REALM_UID_LENGTH];
		System.arraycopy(context.getRealmUID(), 0, bUid, 0, context
				.getRealmUID().length);
		_buff.put(bUid);

		_buff.put(context.getMinPepperLen());
		_buff.put(context.getMaxPepperLen());
		_buff.putInt(context.getMaxIterCount());
		_buff.putInt(context.getMinIterCount());
	}

	private void fillContext(TimeV5Context _context) throws Exception {
		TimeV5SettingsProvider settings = (TimeV5SettingsProvider) ComponentUtils
				.getBean(_los[0]);
		settings.applySettings(_context);
	}

	/**
	 * Prepares the response.
	 *
	 * @throws PacketException
	 *             on error.
	 */
	@Override
	protected void prepareResponse() throws PacketException {
		super.prepareResponse();

	}

	/**
	 * Returns the fixed part of the response propoerty.
	 *
	 *
	 * @return the fixed part size of the response.
	 */
	@Override
	protected int getFixedPartOfResponseSizeToSend() {
		return FIXED_PART_SIZE;
	}

	/**
	 * Returns the response data size.
	 *
	 *
	 * @return the response data size.
	 */
	@Override
	public int getResponseDataSize() {
		return FIXED_PART_SIZE;

	}

	/**
	 * Returns the size of the response to send.
	 *
	 *
	 * @return the response size to send.
	 */
	@Override
	public int getResponseSizeToSend() {
		return RESPONSE_SIZE_TO_SEND;
	}

	/**
	 * Returns response packet type.
	 *
	 *
	 * @return Response packet type.
	 */
	@Override
	public byte getResponseMsgType() {
		return 103;
	}

	/**
	 * Returns the response status.
	 *
	 *
	 * @return the response status.
	 */
	@Override
	public int getResponseStatus() {
		return 10;
	}

	/**
	 * Returns the server time in seconds.
	 *
	 *
	 * @return the server time in seconds.
	 */
	public int getTimeResponse() {
		return timestamp;
	}

	/* Prints this instance. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(2048);
		sb.append(_los[3]).append(super.toString()).append(_los[4])
				.append(timestamp).append(_los[2]).append(flags).append("");
		return sb.toString();
	}

	static {
		_los = new String[] {
				decryptString(toXorChars("")),

				decryptString(toXorChars("")),

				decryptString(toXorChars("")),

				decryptString(toXorChars("")),

				decryptString(toXorChars("")) };
	}
}

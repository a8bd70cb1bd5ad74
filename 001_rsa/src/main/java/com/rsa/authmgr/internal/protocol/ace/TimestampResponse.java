package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class TimestampResponse extends ResponsePacket
{

	private	static final int DATA_SIZE3 = 16;
	private int timestamp = 0;
	private static String[] STRINGS = {decode(toChars("")),
			decode(toChars(""))};

	/**
	 * Initialize TimestampResponse.
	 * 
	 * @param msg The AceMessage to initialize.
	 * @throws PacketException if the initialization of the ResponsePacket encounters an error.
	 */
	public TimestampResponse (AceMessage msg) throws PacketException
	{
		super (msg);
		timestamp = (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * 
	 * @param bf The ByteBuffer, which this TimestampResponse will write to.
	 * @throws PacketException If the ByteBuffer, bf, cannot receive the 'timestamp' value.
	 */
	@Override
	public void writeHeaderAndStatus (ByteBuffer bf) throws PacketException
	{
		super.writeHeaderAndStatus (bf);
		try {
			bf.putInt (timestamp);
		}
		catch (Exception e) {
			throw new PacketException(STRINGS[1], e);
		}
	}

	/**
	 * 
	 * @return Returns the data size, which for Timestamp is always 16 bytes.
	 */
	@Override
	public int getResponseDataSize()
	{
		return DATA_SIZE3;
	}
	
	/**
	 * 
	 * @return Returns a value of 27 (Server Time) for Timestamp Responses.
	 */
	@Override
	public int getResponseStatus()
	{
		return 27;
	}

	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer (2048);
		buf.append (STRINGS[0]);
		buf.append (super.toString());
		buf.append ("");
		return buf.toString();
	}

	/**
	 * Prepares an encoded string constant for decoding.
	 */
	private static char[] toChars (String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x73;
		}
		return chars;
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode (char[] chars)
	{
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 115;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class StatusResponse extends ResponsePacket
{

	private	static final int DATA_SIZE2 = 20;
	private int value = 0;
	private byte flag1 = 0;
	private byte flag2 = 0;
	private byte flag3 = 0;
	private byte flag4 = 0;
	private static String[] STRINGS = {decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};
	
	/**
	 * Initialize the StatusResponse.
	 * 
	 * @param msg The AceMessage needed for the constructor
	 * @throws PacketException if the AceHeader for the StatusResponse encounters an error.
	 */
	public StatusResponse (AceMessage msg) throws PacketException
	{
		super (msg);
		setResponseStatus(1);
	}

	/**
	 * 
	 * @param bf The ByteBuffer to write the StatusResponse to.
	 * @throws PacketException If the StatusResponse cannot, for whatever reason, be written to the ByteBuffer.
	 */
	@Override
	public void writeHeaderAndStatus (ByteBuffer bf) throws PacketException
	{
		super.writeHeaderAndStatus (bf);
		try {
			bf.putInt (value);
			bf.put (flag1);
			bf.put (flag2);
			bf.put (flag3);
			bf.put (flag4);
		}
		catch (Exception e) {
			throw new PacketException(STRINGS[6], e);
		}
	}

	/**
	 * 
	 * @return Returns the data size for this response as 20.
	 */
	@Override
	public int getResponseDataSize()
	{
		return DATA_SIZE2;
	}

	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer (2048);
		buf.append (STRINGS[3]);
		buf.append (super.toString());
		buf.append (STRINGS[5]);
		buf.append (value);
		buf.append (STRINGS[1]);
		buf.append (flag1);
		buf.append (STRINGS[0]);
		buf.append (flag2);
		buf.append (STRINGS[4]);
		buf.append (flag3);
		buf.append (STRINGS[2]);
		buf.append (flag4);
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
			chars[0] ^= 0xf;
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
					key = 15;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

/*
 * Models the 8-byte header that opens each packet: two fixed marker bytes, 'A' and 'B', around a
 * type byte and a modifier byte, then a length byte and three reserved bytes. read fills the
 * fields from a buffer and rejects a header whose markers differ. write and writeWithLength emit
 * the same 8-byte layout, but the latter puts a two-byte length where the length byte and the
 * first reserved byte would go.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class AceHeader {

	private static final byte MAGIC_ID1 = 'A';
	private static final byte MAGIC_ID2 = 'B';
	private static final byte DEFAULT_MODIFIER = 1;

	public static final int HEADER_SIZE = 8;

	private byte id1  = MAGIC_ID1;
	private byte type = 0;
	private byte modifier = DEFAULT_MODIFIER;
	private byte id2 = MAGIC_ID2;
	private byte length = 0;
	/**
	 * Always three bytes, so read and write each move the buffer by exactly HEADER_SIZE.
	 */
	private byte[] reserved = new byte[3];

	public AceHeader() {
	}

	public AceHeader(ByteBuffer buffer) throws PacketException {
		read(buffer);
	}

	public void write(ByteBuffer buffer) {
		buffer.put(id1);
		buffer.put(type);
		buffer.put(modifier);
		buffer.put(id2);
		buffer.put(length);
		buffer.put(reserved);
	}

	/**
	 * special method to allow the write of short length headers. it also writes
	 * the number in the buffer's byte order.
	 * 
	 * @param buffer
	 * @param length
	 */
	public void writeWithLength(ByteBuffer buffer, int length) {
		buffer.put(id1);
		buffer.put(type);
		buffer.put(modifier);
		buffer.put(id2);
		buffer.putShort((short) (length & 0xffff));
		// Two zero bytes pad the header back to 8, because the short length took the place of one
		// reserved byte.
		buffer.put(new byte[2]);
	}

	public void read(ByteBuffer buffer) throws PacketException {
		id1 = buffer.get();
		type = buffer.get();
		modifier = buffer.get();
		id2 = buffer.get();
		length = buffer.get();
		buffer.get(reserved);

		// The markers are checked only after all 8 bytes are consumed, so the buffer has moved
		// past the header even when this throws.
		if (id1 != MAGIC_ID1 || id2 != MAGIC_ID2) {
			throw new PacketException(errorMessage);
		}

	}

	public byte getId1() {
		return id1;
	}

	public void setId1(byte id1) {
		this.id1 = id1;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getModifier() {
		return modifier;
	}

	public void setModifier(byte modifier) {
		this.modifier = modifier;
	}

	public byte getId2() {
		return id2;
	}

	public void setId2(byte id2) {
		this.id2 = id2;
	}

	public int getLength() {
		// Masking makes the stored byte read as unsigned, so a stored 0xC8 returns 200 rather than
		// -56.
		return 0xff & length;
	}

	public void setLength(int length) {
		// Only the low 8 bits are kept: setLength(300) stores 44, and getLength then returns 44.
		this.length = (byte) (0xff & length);
	}

	private static char[] xorChars(String text) {
		char[] characters = text.toCharArray();
		if (characters.length == 1) {
			characters[0] = (char) ((int) characters[0] ^ 47);
		}
		return characters;
	}

	private static String xorString(char[] characters) {
		int i = 0, len = characters.length;
		while (i < len) {
			final char c = characters[i];
			final int key;
			switch (i % 5) {
			case 0: {
				key = 3;
				break;
			}
			case 1: {
				key = 61;
				break;
			}
			case 2: {
				key = 23;
				break;
			}
			case 3: {
				key = 37;
				break;
			}
			default:
				key = 47;
			}
			characters[i] = (char) ((int) c ^ key);
			i += 1;
		}
		final String msg = new String(characters);
		return msg.intern();
	}

	/**
	 * Built once at class load by passing the text through xorChars, then xorString, which XORs
	 * each character with a key picked by its index modulo 5.
	 */
	private static String errorMessage = xorString(xorChars(""));

}

/*
 * Serializes a TokenRecord2 into a 512-byte record, using the SidCodecBase helpers at fixed
 * offsets. The seed is built into a 72-byte block with random blocks, protected and text-encoded
 * to 96 bytes, then placed at 276–371. Random filler and a checksum over bytes 0–503 end the
 * record. Position calls must follow the field order, because some writes rely on the next write
 * overwriting a trailing zero.
 */
package com.rsa.authmgr.internal.token.sid;

import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipherException;
import com.rsa.authmgr.internal.token.common.ArrayPadding;
import com.rsa.authmgr.internal.token.sid.data.TokenRecord2;
import com.rsa.authmgr.internal.token.sid.exception.SIDDataConversionException;
import com.rsa.authmgr.internal.token.sid.exception.SIDSecurityException;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;

public class SidTokenCodec extends SidCodecBase
{

	public SidTokenCodec()
	{
	}

	public byte[] encodeToken(TokenRecord2 tokenrecord)
			throws SIDDataConversionException, SIDSecurityException,
			AceDESCipherException
	{
		// Layout: random 0–7, serial 8–20, type 21–26, batch 27–35, user, login and admin 36–158,
		// location 159–225, level 226–229, blank 230–242, three times 243–275, seed 276–371, flags
		// 372–403, display and counters 404–419, text 420–485, filler 494–503, checksum 504–511.
		byte abyte0[] = new byte[512];
		Arrays.fill(abyte0, (byte) 0);
		ByteBuffer bytebuffer = ByteBuffer.wrap(abyte0);
		bytebuffer.rewind();
		bytebuffer.position(0);
		bytebuffer.put(randomBytes(8));
		bytebuffer.position(8);
		// The serial is left-padded to 12 digits, and the zero terminator makes 13 bytes, exactly
		// filling 8–20.
		bytebuffer.put(stringToBytes(ArrayPadding.padLeft(tokenrecord
				.getSerialNumber(), 12), 13));
		bytebuffer.position(21);
		bytebuffer.put(stringToBytes(tokenrecord.getTokenType(), 6));
		bytebuffer.position(27);
		bytebuffer.put(stringToBytes(tokenrecord.getBatchName(), 9));
		bytebuffer.position(36);
		bytebuffer.put(stringToBytes(tokenrecord.getUser(), 41));
		bytebuffer.position(77);
		bytebuffer.put(stringToBytes(tokenrecord.getLogin(), 41));
		bytebuffer.position(118);
		bytebuffer.put(stringToBytes(tokenrecord.getAdmin(), 41));
		bytebuffer.position(159);
		bytebuffer.put(stringToBytes(tokenrecord.getLocation(), 67));
		bytebuffer.position(226);
		bytebuffer.put(stringToBytes(tokenrecord.getSecurityLevel(), 4));
		bytebuffer.position(230);
		// An empty string yields 13 zero bytes, filling 230–242.
		bytebuffer.put(stringToBytes("", 13));
		bytebuffer.position(243);
		bytebuffer
				.put(toPaddedBytes(longToInt(tokenrecord.getBirth().getTime()),
						11));
		bytebuffer.position(254);
		bytebuffer
				.put(toPaddedBytes(longToInt(tokenrecord.getDeath().getTime()),
						11));
		bytebuffer.position(265);
		// The current time is written directly as seconds since the epoch, while birth and death
		// go through longToInt.
		bytebuffer.put(toPaddedBytes(Calendar.getInstance().getTime()
				.getTime() / 1000L, 11));
		bytebuffer.position(276);
		// 72 seed-block bytes become 96 encoded bytes, ending at 371 just before the flags.
		byte abyte1[] = buildSeedBlock(tokenrecord.getSeedBytes());
		abyte1 = protectRecord(abyte1);
		bytebuffer.put(abyte1);
		// Reads exactly 32 flags, so getFlags must have at least 32 entries or indexing throws.
		for (int i = 0; i < 32; i++)
		{
			bytebuffer.position(372 + i);
			bytebuffer.put(emptyBytes(tokenrecord.getFlags()[i]));
		}

		bytebuffer.position(404);
		bytebuffer.put(stringToBytes(tokenrecord.getDisplayInterval(), 9));
		bytebuffer.position(413);
		// Each digit writes a character and a zero byte (when the charset uses one byte per
		// character). The next put at position+1 overwrites that zero, and the status at 416
		// overwrites the zero after 415.
		bytebuffer.put(digitToBytes(tokenrecord.getDisplayDigits()));
		bytebuffer.position(414);
		bytebuffer.put(digitToBytes(tokenrecord.getNumSeeds()));
		bytebuffer.position(415);
		bytebuffer.put(digitToBytes(tokenrecord.getAlgorithmPasses()));
		bytebuffer.position(416);
		bytebuffer.put(stringToBytes(tokenrecord.getStatus(), 4));
		bytebuffer.position(420);
		bytebuffer.put(stringToBytes(tokenrecord.getText1(), 33));
		bytebuffer.position(453);
		bytebuffer.put(stringToBytes(tokenrecord.getText2(), 33));
		// Bytes 486–493, between the end of text2's slot and the filler, keep the initial zero
		// fill.
		bytebuffer.position(494);
		bytebuffer.put(randomBytes(10));
		bytebuffer.position(504);
		// Same checksum as in the batch record: 8 encoded bytes over 0–503 fill 504–511.
		bytebuffer.put(computeChecksum(bytebuffer.array(), 504));
		return abyte0;
	}
}

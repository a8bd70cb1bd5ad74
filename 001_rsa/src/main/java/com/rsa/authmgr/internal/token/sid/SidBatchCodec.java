/*
 * Converts a TokenBatch to and from a fixed 512-byte record. encodeBatch writes each field at a
 * fixed offset, using the SidCodecBase helpers for text, numbers, random filler and the checksum.
 * decodeBatch reads the same offsets back, but it reads neither the leading random bytes nor the
 * filler and checksum after offset 306, so the checksum is not verified here. Strings are decoded
 * with CHARSET2, which is set once in the static initializer.
 */
package com.rsa.authmgr.internal.token.sid;

import com.rsa.authmgr.internal.token.common.ArrayPadding;
import com.rsa.authmgr.internal.token.sid.data.TokenBatch;
import com.rsa.authmgr.internal.token.sid.exception.SIDDataConversionException;
import com.rsa.authmgr.internal.token.sid.exception.SIDSecurityException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Date;

public class SidBatchCodec extends SidCodecBase
{

	public SidBatchCodec()
	{
	}

	public byte[] encodeBatch(TokenBatch tokenbatch)
			throws SIDSecurityException, SIDDataConversionException
	{
		// Fixed layout: random 0–7, customer 8–68, order 69–81, batch 82–90, first and last serial
		// 91–116, counts 117–130, update time 131–141, flags 142–173, four text fields 174–305,
		// filler 306–503, checksum 504–511.
		byte abyte0[] = new byte[512];
		Arrays.fill(abyte0, (byte) 0);
		ByteBuffer bytebuffer = ByteBuffer.wrap(abyte0);
		bytebuffer.rewind();
		bytebuffer.position(0);
		// randomBytes zeroes the last byte, so this slot holds 7 random bytes followed by a 0.
		bytebuffer.put(randomBytes(8));
		bytebuffer.position(8);
		// stringToBytes ignores the width for non-empty strings and writes length+1 bytes, so a
		// value longer than its slot would run into the next field; only each following position()
		// call limits the damage.
		bytebuffer.put(stringToBytes(tokenbatch.getCustomerName(), 61));
		bytebuffer.position(69);
		bytebuffer.put(stringToBytes(tokenbatch.getOrderNumber(), 13));
		bytebuffer.position(82);
		bytebuffer.put(stringToBytes(tokenbatch.getBatchName(), 9));
		bytebuffer.position(91);
		// Serial numbers are left-padded with '0' to 12 digits, and the trailing zero makes 13
		// bytes, which exactly fills the 91–103 slot.
		bytebuffer.put(stringToBytes(ArrayPadding.padLeft(tokenbatch
				.getFirstTokenSerialNumber(), 12), 13));
		bytebuffer.position(104);
		bytebuffer.put(stringToBytes(ArrayPadding.padLeft(tokenbatch
				.getLastTokenSerialNumber(), 12), 13));
		bytebuffer.position(117);
		// Decimal text plus a zero byte; for example 1000 takes 5 of the 7 bytes, and the rest
		// keep the initial zero fill.
		bytebuffer.put(toPaddedBytes(tokenbatch.getNumTokens(), 7));
		bytebuffer.position(124);
		bytebuffer.put(toPaddedBytes(tokenbatch.getNumUsed(), 7));
		bytebuffer.position(131);
		bytebuffer.put(toPaddedBytes(longToInt(tokenbatch.getTimeLastUpdated()
				.getTime()), 11));
		// Each flag is written at 142+i, so at most 32 flags fit before text1 starts at 174.
		for (int i = 0; i < tokenbatch.getFlags().length; i++)
		{
			bytebuffer.position(142 + i);
			bytebuffer.put(emptyBytes(tokenbatch.getFlags()[i]));
		}

		bytebuffer.position(174);
		bytebuffer.put(stringToBytes(tokenbatch.getText1(), 33));
		bytebuffer.position(207);
		bytebuffer.put(stringToBytes(tokenbatch.getText2(), 33));
		bytebuffer.position(240);
		bytebuffer.put(stringToBytes(tokenbatch.getText3(), 33));
		bytebuffer.position(273);
		bytebuffer.put(stringToBytes(tokenbatch.getText4(), 33));
		bytebuffer.position(306);
		// The 198 random bytes fill 306–503 exactly, ending just before the checksum.
		bytebuffer.put(randomBytes(198));
		bytebuffer.position(504);
		// The checksum covers bytes 0–503. Six folded digest bytes encode to 8 text bytes, which
		// fill 504–511.
		bytebuffer.put(computeChecksum(bytebuffer.array(), 504));
		return abyte0;
	}

	/**
	 * trim() strips both the zero terminators and the space fill used by decodeBatch; an
	 * unsupported charset becomes SIDDataConversionException.
	 */
	private String bytesToString(byte abyte0[])
			throws SIDDataConversionException
	{
		String s = null;
		try
		{
			s = (new String(abyte0, CHARSET2)).trim();
		} catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			throw new SIDDataConversionException(unsupportedencodingexception
					.getMessage(), "");
		}
		return s;
	}

	public TokenBatch decodeBatch(byte abyte0[])
			throws SIDSecurityException, SIDDataConversionException
	{
		TokenBatch tokenbatch = new TokenBatch();
		// One 61-byte scratch buffer is reused for every field. It is refilled with spaces before
		// each copy, so bytes left over from a longer earlier field are removed by trim.
		byte abyte1[] = new byte[61];
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 8, abyte1, 0, 61);
		tokenbatch.setCustomerName(bytesToString(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 69, abyte1, 0, 13);
		tokenbatch.setOrderNumber(bytesToString(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 82, abyte1, 0, 9);
		tokenbatch.setBatchName(bytesToString(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 91, abyte1, 0, 13);
		tokenbatch.setFirstTokenSerialNumber(bytesToString(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 104, abyte1, 0, 13);
		tokenbatch.setLastTokenSerialNumber(bytesToString(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 117, abyte1, 0, 7);
		// A non-numeric field makes new Long throw NumberFormatException, which parseLong does not
		// wrap.
		tokenbatch.setNumTokens(parseLong(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 124, abyte1, 0, 7);
		tokenbatch.setNumUsed(parseLong(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 131, abyte1, 0, 11);
		// The stored value is read as seconds and multiplied by 1000 for Date's milliseconds.
		tokenbatch.setTimeLastUpdated(new Date(parseLong(abyte1) * 1000L));
		// The flag text must still be at least 32 characters after trim, or charAt throws; '0'
		// means false and any other character means true.
		Arrays.fill(abyte1, (byte) 0);
		System.arraycopy(abyte0, 142, abyte1, 0, 32);
		String s = bytesToString(abyte1);
		boolean aflag[] = new boolean[32];
		for (int i = 0; i < 32; i++)
		{
			if (s.charAt(i) == '0')
			{
				aflag[i] = false;
			} else
			{
				aflag[i] = true;
			}
		}

		tokenbatch.setFlags(aflag);
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 174, abyte1, 0, 33);
		tokenbatch.setText1(bytesToString(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 207, abyte1, 0, 33);
		tokenbatch.setText2(bytesToString(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 240, abyte1, 0, 33);
		tokenbatch.setText3(bytesToString(abyte1));
		Arrays.fill(abyte1, (byte) 32);
		System.arraycopy(abyte0, 273, abyte1, 0, 33);
		tokenbatch.setText4(bytesToString(abyte1));
		return tokenbatch;
	}

	// Decoding of the stored string constant
	private static char[] decodeChars(String s)
	{
		char ac[] = s.toCharArray();
		if (ac.length == 1)
		{
			ac[0] ^= 62;
		}
		return ac;
	}

	/**
	 * XORs each character with a key that cycles every five positions and interns the result.
	 */
	private static String decodeString(char ac[])
	{
		char ac1[] = ac;
		for (int i = 0; i < ac1.length; i++)
		{
			char c = '>';
			switch (i % 5)
			{
			case 0:
				c = '8';
				break;

			case 1:
				c = 'h';
				break;

			case 2:
				c = '@';
				break;

			case 3:
				c = '1';
				break;
			}
			ac1[i] = (char) (ac1[i] ^ c);
		}

		return (new String(ac1)).intern();
	}

	/**
	 * Charset name used by bytesToString; it is assigned only by the static initializer.
	 */
	private static String CHARSET2;

	static
	{
		CHARSET2 = decodeString(decodeChars(""));
	}
}

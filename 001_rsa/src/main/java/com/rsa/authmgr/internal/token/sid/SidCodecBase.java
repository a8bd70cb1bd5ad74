/*
 * Shared helpers for the SID record codecs. They turn strings and numbers into zero-terminated
 * byte fields in CHARSET, make random filler with a zeroed last byte, and build and protect a
 * 72-byte seed block. They also fold a JSAFE message digest into an 8-byte text checksum.
 * SidTextEncoder turns binary output into printable bytes. The subclasses place these fields at
 * fixed offsets in 512-byte records and add the checksum last, over bytes 0–503.
 */
package com.rsa.authmgr.internal.token.sid;

import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipher;
import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipherException;
import com.rsa.authmgr.internal.token.sid.exception.SIDDataConversionException;
import com.rsa.authmgr.internal.token.sid.exception.SIDSecurityException;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_MessageDigest;
import com.rsa.jsafe.JSAFE_UnimplementedException;
import com.rsa.tcgen.TimeConversion;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

public class SidCodecBase
{

	/**
	 * The constructor is package-private, so only codecs in this package create instances. digest
	 * stays null until computeDigest first runs.
	 */
	SidCodecBase()
	{
		digest = null;
		encoder = new SidTextEncoder();
	}

	/**
	 * Requires at least 72 input bytes, otherwise arraycopy throws. The scrambled 72 bytes form 24
	 * groups of three, which encode to 96 printable bytes.
	 */
	protected byte[] protectRecord(byte abyte0[])
			throws SIDSecurityException
	{
		byte abyte1[] = new byte[72];
		System.arraycopy(abyte0, 0, abyte1, 0,
				abyte1.length);
		BlockScrambler blockscrambler = new BlockScrambler();
		abyte1 = blockscrambler.scramble(abyte1);
		return encoder.encode(abyte1);
	}

	/**
	 * Digests only the first i bytes. Each call fetches a new instance, using strings[7] and
	 * strings[6] as the algorithm and provider names, and stores it in the digest field. Each
	 * JSAFE exception type maps to SIDSecurityException with its own detail string.
	 */
	private byte[] computeDigest(byte abyte0[], int i)
			throws SIDSecurityException
	{
		byte abyte1[] = null;
		try
		{
			digest = JSAFE_MessageDigest.getInstance(strings[7], strings[6]);
			digest.digestInit();
			digest.digestUpdate(abyte0, 0, i);
			abyte1 = digest.digestFinal();
		} catch (JSAFE_InvalidParameterException jsafe_invalidparameterexception)
		{
			throw new SIDSecurityException(jsafe_invalidparameterexception
					.getMessage(), strings[4]);
		} catch (JSAFE_UnimplementedException jsafe_unimplementedexception)
		{
			throw new SIDSecurityException(jsafe_unimplementedexception
					.getMessage(), strings[3]);
		} catch (JSAFE_InvalidUseException jsafe_invaliduseexception)
		{
			throw new SIDSecurityException(jsafe_invaliduseexception
					.getMessage(), strings[5]);
		}
		return abyte1;
	}

	// Folds the 16-byte digest into 6 bytes and encodes them as text
	protected byte[] computeChecksum(byte abyte0[], int i)
			throws SIDSecurityException
	{
		byte abyte1[] = new byte[16];
		byte abyte2[] = new byte[6];
		Arrays.fill(abyte2, (byte) 0);
		abyte1 = computeDigest(abyte0, i);
		for (int j = 0; j < 16; j++)
		{
			abyte2[j % 6] ^= abyte1[j];
		}

		return encoder.encode(abyte2);
	}

	/**
	 * Long.toString never yields an empty string, so the width is always ignored and the result is
	 * the digits plus one zero byte.
	 */
	protected byte[] toPaddedBytes(long l, int i)
			throws SIDDataConversionException
	{
		return stringToBytes((new Long(l)).toString(), i);
	}

	/**
	 * Spaces and zero bytes are trimmed before parsing. A number that is not valid throws an
	 * unchecked NumberFormatException instead of SIDDataConversionException.
	 */
	protected long parseLong(byte abyte0[])
			throws SIDDataConversionException
	{
		long l = 0L;
		String s = null;
		try
		{
			s = (new String(abyte0, CHARSET)).trim();
			l = (new Long(s)).longValue();
		} catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			throw new SIDDataConversionException(unsupportedencodingexception
					.getMessage(), strings[2]);
		}
		return l;
	}

	protected boolean isEmptyByte(byte byte0)
			throws SIDDataConversionException
	{
		boolean flag = false;
		try
		{
			if (new String(new byte[]
			{ byte0 }, CHARSET).compareTo("") == 0)
			{
				flag = true;
			}
		} catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			throw new SIDDataConversionException(unsupportedencodingexception
					.getMessage(), strings[2]);
		}
		return flag;
	}

	protected byte[] emptyBytes(boolean flag)
			throws SIDDataConversionException
	{
		byte abyte0[] = null;
		String s = "";
		String s1 = "";
		try
		{
			if (flag)
			{
				abyte0 = "".getBytes(CHARSET);
			} else
			{
				abyte0 = "".getBytes(CHARSET);
			}
		} catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			throw new SIDDataConversionException(strings[0], strings[1]);
		}
		return abyte0;
	}

	// Converts a value below 16 to its hexadecimal digit character
	protected byte[] digitToBytes(int i)
			throws SIDDataConversionException
	{
		byte abyte0[] = null;
		String s = "";
		if (i > 9)
		{
			i += 55;
		} else
		{
			i += 48;
		}
		i &= 0x7f;
		s = Character.toString((char) i);
		abyte0 = stringToBytes(s, s.length());
		return abyte0;
	}

	// A number is written as its decimal text
	protected byte[] stringToBytes(long l, int i)
			throws SIDDataConversionException
	{
		return stringToBytes(Long.toString(l), i);
	}

	// Non-empty strings become their bytes plus a trailing zero; empty ones i zero bytes
	protected byte[] stringToBytes(String s, int i)
			throws SIDDataConversionException
	{
		byte abyte0[] = null;
		int k = s.length() + 1;
		abyte0 = null;
		if (k > 1)
		{
			abyte0 = new byte[k];
			try
			{
				byte abyte1[] = s.getBytes(CHARSET);
				System.arraycopy(abyte1, 0, abyte0,
						0, abyte1.length);
			} catch (UnsupportedEncodingException unsupportedencodingexception)
			{
				throw new SIDDataConversionException(strings[10], strings[2],
						new Object[]
						{ s });
			}
			abyte0[k - 1] = 0;
		} else
		{
			abyte0 = new byte[i];
			Arrays.fill(abyte0, (byte) 0);
		}
		return abyte0;
	}

	protected int longToInt(long l)
	{
		return TimeConversion.toInt(l);
	}

	/**
	 * Any failure from the crypto factory, checked or not, becomes a SIDSecurityException with
	 * fixed detail strings.
	 */
	private SecureRandom getRandomNumberGenerator()
			throws SIDSecurityException
	{
		SecureRandom securerandom = null;
		try
		{
			securerandom = CryptoFactory.getInstance().getSecureRandom();
		} catch (Exception exception)
		{
			throw new SIDSecurityException(strings[9], strings[8]);
		}
		return securerandom;
	}

	/**
	 * Forces the last byte to 0, so randomBytes(8) gives 7 random bytes and a zero. i must be at
	 * least 1, since i of 0 indexes -1 and throws.
	 */
	protected byte[] randomBytes(int i)
			throws SIDSecurityException
	{
		byte abyte0[] = new byte[i];
		SecureRandom securerandom = getRandomNumberGenerator();
		securerandom.nextBytes(abyte0);
		abyte0[i - 1] = 0;
		return abyte0;
	}

	// Encrypts the seed with the first random block as key and packs it with eight random blocks
	protected byte[] buildSeedBlock(byte abyte0[])
			throws SIDSecurityException, AceDESCipherException
	{
		byte abyte1[][] = new byte[9][8];
		abyte1[0] = abyte0;
		for (int i = 1; i < 9; i++)
		{
			abyte1[i] = randomBytes(8);
		}

		AceDESCipher acedescipher = new AceDESCipher(abyte1[1]);
		abyte1[0] = acedescipher.encrypt(abyte1[0]);
		ByteBuffer bytebuffer = ByteBuffer.allocate(72);
		bytebuffer.rewind();
		int l = -1;
		for (int j = 0; j < 9; j++)
		{
			for (int k = 0; k < 8; k++)
			{
				l++;
				bytebuffer.position(l);
				bytebuffer.put(abyte1[j][k]);
			}

		}

		byte abyte2[] = bytebuffer.array();
		return abyte2;
	}

	// Decoding of the stored string constants
	private static char[] decodeChars(String s)
	{
		char ac[] = s.toCharArray();
		if (ac.length == 1)
		{
			ac[0] ^= 30;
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
			char c = '\036';
			switch (i % 5)
			{
			case 0:
				c = '\003';
				break;

			case 1:
				c = '9';
				break;

			case 2:
				c = '\'';
				break;

			case 3:
				c = 'Y';
				break;
			}
			ac1[i] = (char) (ac1[i] ^ c);
		}

		return (new String(ac1)).intern();
	}

	/**
	 * Charset for every string-to-byte conversion in this class and its subclasses; the static
	 * initializer sets it once.
	 */
	public static final String CHARSET;
	public static final int DIGEST_LENGTH = 16;
	private SidTextEncoder encoder;
	/**
	 * Replaced on each computeDigest call, so it holds only the last digest used by this instance.
	 */
	private JSAFE_MessageDigest digest;
	/**
	 * Eleven strings, used as exception message and detail texts and as the digest algorithm and
	 * provider names.
	 */
	private static String strings[];

	static
	{
		String as[] = new String[11];
		CHARSET = decodeString(decodeChars(""));
		as[0] = decodeString(decodeChars(""));
		as[1] = decodeString(decodeChars(""));
		as[2] = decodeString(decodeChars(""));
		as[3] = decodeString(decodeChars(""));
		as[4] = decodeString(decodeChars(""));
		as[5] = decodeString(decodeChars(""));
		as[6] = decodeString(decodeChars(""));
		as[7] = decodeString(decodeChars(""));
		as[8] = decodeString(decodeChars(""));
		as[9] = decodeString(decodeChars(""));
		as[10] = decodeString(decodeChars(""));
		strings = as;
	}
}

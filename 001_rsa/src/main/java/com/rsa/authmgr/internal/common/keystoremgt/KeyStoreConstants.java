/*
 * Builds six interned string constants at class load, each through two XOR passes over a literal:
 * toXoredChars masks a one-character input and leaves other lengths unchanged, then xorToString
 * XORs each char with a key cycled by index modulo 5.
 */
package com.rsa.authmgr.internal.common.keystoremgt;

public class KeyStoreConstants
{
	public static final String ENCODED_A;
	public static final String ENCODED_B;
	public static final String ENCODED_C;
	public static final String ENCODED_D = xorToString(toXoredChars(""));
	public static final String ENCODED_E;
	public static final String ENCODED_F = xorToString(toXoredChars(""));

	static
	{
		ENCODED_C = xorToString(toXoredChars(""));
		ENCODED_B = xorToString(toXoredChars(""));
		ENCODED_E = xorToString(toXoredChars(""));
		ENCODED_A = xorToString(toXoredChars(""));
	}

	private static char[] toXoredChars(String value)
	{
		char[] mask1 = value.toCharArray();

		if (mask1.length == 1)
		{
			mask1[0] ^= 0x45;
		}
		return mask1;
	}

	private static String xorToString(char[] mask1)
	{
		int len;
		// mask2 aliases the argument, so the input array is overwritten in place.
		char[] mask2 = mask1;
		for (int i = 0, len2 = (len = mask2.length); i < len2; i++)
		{
			mask2[i] = (char) (mask2[i] ^ (byte) ((i % 5) == 0 ? 'p'
					: ((i % 5) == 1 ? 'V' : ((i % 5) == 2 ? 'K' : ((i % 5) == 3 ? 'y' : 'E')))));
		}
		return new String(mask2).intern();
	}
}

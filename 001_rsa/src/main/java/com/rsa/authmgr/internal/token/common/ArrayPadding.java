/*
 * Static helpers that right-pad arrays and strings to a block multiple, left-pad strings with '0',
 * and fill an index range of an array with one value.
 */
package com.rsa.authmgr.internal.token.common;

public class ArrayPadding
{

	private ArrayPadding()
	{
	}

	/**
	 * Returns the same array when its length is already a multiple of i (including length 0);
	 * otherwise returns a zero-filled copy, e.g. length 5 and i 8 gives j 3 and an 8-byte result.
	 */
	public static byte[] pad(byte abyte0[], int i)
	{
		int j = i - abyte0.length % i;
		if (j == i)
		{
			return abyte0;
		}
		byte abyte1[] = new byte[abyte0.length + j];
		for (int k = 0; k < abyte0.length; ++k)
		{
			abyte1[k] = abyte0[k];
		}

		for (int l = abyte0.length; l < abyte0.length + j; ++l)
		{
			abyte1[l] = 0;
		}

		return abyte1;
	}

	public static char[] pad(char ac[], int i)
	{
		int j = i - ac.length % i;
		if (j == i)
		{
			return ac;
		}
		char ac1[] = new char[ac.length + j];
		for (int k = 0; k < ac.length; ++k)
		{
			ac1[k] = ac[k];
		}

		for (int l = ac.length; l < ac.length + j; ++l)
		{
			ac1[l] = 0;
		}

		return ac1;
	}

	/**
	 * Unlike the array versions there is no early return, so an exact multiple still gains i
	 * zeros: "abcd" with i 4 becomes "abcd0000".
	 */
	public static String pad(String s, int i)
	{
		String s1 = s;
		int j = i - s.length() % i;
		for (int k = s.length(); k < s.length() + j; ++k)
		{
			s1 = s1 + "0";
		}

		return s1;
	}

	/**
	 * Example: "12" with i 12 gets ten leading zeros; strings of i or more characters come back
	 * unchanged.
	 */
	public static String padLeft(String s, int i)
	{
		String s1 = "";
		int j = s.length();
		if (j < i)
		{
			for (int k = 0; k < i - j; ++k)
			{
				s1 = s1 + "0";
			}

			s1 = s1 + s;
			return s1;
		} else
		{
			return s;
		}
	}

	/**
	 * Fills the range [i, j) with k cast to char; a null array is ignored.
	 */
	public static void setArray(char ac[], int i, int j, int k)
	{
		if (ac == null)
		{
			return;
		}
		for (int l = i; l < j; ++l)
		{
			ac[l] = (char)k;
		}

	}

	public static void setArray(byte abyte0[], int i, int j, int k)
	{
		if (abyte0 == null)
		{
			return;
		}
		for (int l = i; l < j; ++l)
		{
			abyte0[l] = (byte)k;
		}

	}
}

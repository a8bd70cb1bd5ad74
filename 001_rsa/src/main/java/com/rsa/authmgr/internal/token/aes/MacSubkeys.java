package com.rsa.authmgr.internal.token.aes;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The two subkeys of an AES block MAC, derived from the MAC key: the encrypted zero block
 * doubled once and twice in GF(2^128).
 */
public class MacSubkeys
{
	private final byte[] k1 = new byte[16];
	private final byte[] k2 = new byte[16];

	/**
	 * Derives the subkeys from the 16 key bytes at offset; with derive false they stay zero.
	 */
	public void init(byte[] key, int offset, boolean derive)
	{
		if (!derive)
			return;
		try {
			Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, offset, 16, "AES"));
			byte[] l = aes.doFinal(new byte[16]);
			twice(l, k1);
			twice(k1, k2);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void twice(byte[] in, byte[] out)
	{
		int carry = 0;
		for (int i = 15; i >= 0; i--) {
			int b = in[i] & 0xff;
			out[i] = (byte) ((b << 1) | carry);
			carry = b >>> 7;
		}
		if ((in[0] & 0x80) != 0)
			out[15] ^= (byte) 0x87;
	}
}

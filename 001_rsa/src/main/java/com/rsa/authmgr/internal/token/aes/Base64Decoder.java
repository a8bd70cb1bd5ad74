package com.rsa.authmgr.internal.token.aes;

import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 text of token files: seeds, secrets, MACs, certificates and signatures.
 */
public class Base64Decoder
{
	/**
	 * Decodes len bytes of Base64 text (line breaks allowed) into out.
	 *
	 * @return the number of bytes written into out
	 */
	public int decode(byte[] out, byte[] in, int len)
	{
		byte[] data = Base64.getMimeDecoder().decode(Arrays.copyOf(in, len));
		int n = Math.min(data.length, out.length);
		System.arraycopy(data, 0, out, 0, n);
		return n;
	}

	/** The Base64 text of data, on one line. */
	public byte[] encode(byte[] data)
	{
		return Base64.getEncoder().encode(data);
	}
}

package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.common.util.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base64 text of token files (seeds, secrets, MACs, certificates, signatures), read through
 * the server's Base64InputStream.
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
		try {
			int n = new Base64InputStream(new ByteArrayInputStream(in, 0, len)).read(out, 0, out.length);
			return n < 0 ? 0 : n;
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** The Base64 text of data, on one line. */
	public byte[] encode(byte[] data)
	{
		try {
			Base64InputStream encoder = new Base64InputStream(new ByteArrayInputStream(data), true, false);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			for (int b = encoder.read(); b >= 0; b = encoder.read()) {
				text.write(b);
			}
			return text.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}

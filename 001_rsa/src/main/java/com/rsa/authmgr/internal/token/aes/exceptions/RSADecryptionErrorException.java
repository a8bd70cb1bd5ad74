/*
 * A checked exception with the four standard Throwable constructors, so callers must catch or
 * declare it wherever a decryption step can fail.
 */
package com.rsa.authmgr.internal.token.aes.exceptions;

public class RSADecryptionErrorException extends Exception
{

	public RSADecryptionErrorException()
	{
	}

	public RSADecryptionErrorException(String s)
	{
		super(s);
	}

	public RSADecryptionErrorException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public RSADecryptionErrorException(Throwable throwable)
	{
		super(throwable);
	}

	private static final long serialVersionUID = 7489673326486050324L;
}

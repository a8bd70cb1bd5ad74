/*
 * A checked exception with the four standard Throwable constructors, raised where an XML MAC check
 * cannot be completed or does not match.
 */
package com.rsa.authmgr.internal.token.aes.exceptions;

public class RSAXMLMACException extends Exception
{

	public RSAXMLMACException()
	{
	}

	public RSAXMLMACException(String s)
	{
		super(s);
	}

	public RSAXMLMACException(String s, Throwable throwable)
	{
		super(s, throwable);
	}

	public RSAXMLMACException(Throwable throwable)
	{
		super(throwable);
	}

	private static final long serialVersionUID = 8962123524702054059L;
}

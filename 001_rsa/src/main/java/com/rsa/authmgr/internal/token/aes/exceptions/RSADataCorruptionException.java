/*
 * A checked SAX exception that carries a message, a wrapped exception, or both, so XML parsing
 * code can report bad record data through the SAX error path.
 */
package com.rsa.authmgr.internal.token.aes.exceptions;

import org.xml.sax.SAXException;

public class RSADataCorruptionException extends SAXException
{

	public RSADataCorruptionException(String s)
	{
		super(s);
	}

	public RSADataCorruptionException(String s, Exception exception)
	{
		super(s, exception);
	}

	public RSADataCorruptionException(Exception exception)
	{
		super(exception);
	}

	private static final long serialVersionUID = 5569921757659846652L;
}

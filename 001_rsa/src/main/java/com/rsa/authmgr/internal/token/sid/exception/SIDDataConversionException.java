/*
 * Carries a module name, a message key and message arguments up to LocalizableException when token
 * data cannot be converted. Each fixed-arity constructor packs its zero to three arguments into a
 * new Object array, so all five constructors reach the same superclass constructor.
 */
package com.rsa.authmgr.internal.token.sid.exception;

import com.rsa.common.LocalizableException;

/**
 * Exception thrown when token data cannot be converted
 */
public class SIDDataConversionException extends LocalizableException
{
	private static final long serialVersionUID = 8962123524702054063L;

	public SIDDataConversionException(String module, String key)
	{
		super(module, key, new Object[0]);
	}

	public SIDDataConversionException(String module, String key, Object arg0)
	{
		super(module, key, new Object[] { arg0 });
	}

	public SIDDataConversionException(String module, String key, Object arg0,
			Object arg1)
	{
		super(module, key, new Object[] { arg0, arg1 });
	}

	public SIDDataConversionException(String module, String key, Object arg0,
			Object arg1, Object arg2)
	{
		super(module, key, new Object[] { arg0, arg1, arg2 });
	}

	/**
	 * Hands the caller's array on as given.
	 */
	public SIDDataConversionException(String module, String key, Object args[])
	{
		super(module, key, args);
	}
}

/*
 * Gives duplicate-data failures their own LocalizableException subtype, so a catch block can
 * single them out from the other SID exceptions. Every constructor builds or forwards an Object
 * array of message arguments alongside the module and key.
 */
package com.rsa.authmgr.internal.token.sid.exception;

import com.rsa.common.LocalizableException;

public class SIDDuplicateDataException extends LocalizableException
{
	/**
	 * Fixed so that serialized instances still match this class.
	 */
	private static final long serialVersionUID = 8962123524702054062L;

	public SIDDuplicateDataException(String module, String key)
	{
		super(module, key, new Object[0]);
	}

	public SIDDuplicateDataException(String module, String key, Object arg0)
	{
		super(module, key, new Object[] { arg0 });
	}

	public SIDDuplicateDataException(String module, String key, Object arg0,
			Object arg1)
	{
		super(module, key, new Object[] { arg0, arg1 });
	}

	public SIDDuplicateDataException(String module, String key, Object arg0,
			Object arg1, Object arg2)
	{
		super(module, key, new Object[] { arg0, arg1, arg2 });
	}

	public SIDDuplicateDataException(String module, String key, Object args[])
	{
		super(module, key, args);
	}
}

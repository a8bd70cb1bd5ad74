/*
 * Localizable exception that RSACipher throws for certificate and encryption failures. Its
 * constructors only delegate to LocalizableException.
 */
package com.rsa.authmgr.internal.ctkip.common;

import com.rsa.common.LocalizableException;

public class CTKIPServiceFailureException extends LocalizableException 
{
	public CTKIPServiceFailureException(String message, String detail, Object[] args) {
		super(message, detail, args);
	}

	public CTKIPServiceFailureException(LocalizableException err) 
	{
		super(err);
	}
}

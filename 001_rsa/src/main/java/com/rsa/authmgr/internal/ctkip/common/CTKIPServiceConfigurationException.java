/*
 * Localizable exception for CTKIP configuration problems. Both constructors only pass their
 * arguments on to LocalizableException.
 */
package com.rsa.authmgr.internal.ctkip.common;

import com.rsa.common.LocalizableException;

public class CTKIPServiceConfigurationException extends LocalizableException 
{

	public CTKIPServiceConfigurationException(String message, String detail,
			Object[] args) {
		super(message, detail, args);
	}

	public CTKIPServiceConfigurationException(LocalizableException err) 
	{
		super(err);
	}

}

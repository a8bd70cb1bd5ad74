/*
 * Exception that passes a context, a message key and format arguments, plus an optional cause, to
 * LocalizableSystemException, and adds no state of its own.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.LocalizableSystemException;

public class TokenOutofBandReplicationException extends LocalizableSystemException {

	private static final long serialVersionUID = -8103579727036368447L;

	public TokenOutofBandReplicationException(String context, String messageKey,
			Object... args) {
		super(context, messageKey, args);
	}

	public TokenOutofBandReplicationException(String context, String messageKey,
			Throwable exception, Object... args) {
		super(context, messageKey, exception, args);
	}
}

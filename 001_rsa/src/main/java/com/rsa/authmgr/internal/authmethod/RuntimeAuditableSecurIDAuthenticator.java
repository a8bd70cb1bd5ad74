package com.rsa.authmgr.internal.authmethod;

import com.rsa.common.GUID;

/**
 * Authenticator data captured for auditing.
 */
public interface RuntimeAuditableSecurIDAuthenticator {
	/**
	 * The guid for the authenticator.
	 */
	GUID getId();

	/**
	 * The name for the authenticator.
	 */
	String getRuntimeAuditableName();
}

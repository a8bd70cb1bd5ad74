/*
 * Wraps a key fetch as a privileged action that fetches a managed key from the key manager by
 * realm name. CrossRealmUtils runs it through SecurityContext.doAsSystem, passing the primary
 * trust name.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.KeyNotFoundException;
import com.rsa.ims.security.keymanager.KeyPasswordCheckException;

import java.security.PrivilegedExceptionAction;

class KeyFetchAction implements PrivilegedExceptionAction {

	final KeyManager keyManager;
	final String realmName;

	KeyFetchAction(KeyManager keyManager, String realmName) throws
				InsufficientPrivilegeException, KeyPasswordCheckException,
				KeyNotFoundException {

		this.keyManager = keyManager;
		this.realmName = realmName;
	}

	public Object run() throws Exception {
		// The first argument is always null here, and the realm name is passed as the second.
		return keyManager.fetch(null, realmName);
	}
}

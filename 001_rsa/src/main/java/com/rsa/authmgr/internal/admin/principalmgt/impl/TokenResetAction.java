/*
 * Resets every token assigned to a principal. It parses the GUID string and gets the principal's
 * tokens from the owner's tokenAdministration. Each token then has its bad token code count set to
 * zero and next-token-code mode turned off, and is written back through updateProxy with a null
 * second argument. It is a privileged action that PrincipalAdminImpl runs under another subject.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;

import java.security.PrivilegedExceptionAction;

class TokenResetAction implements PrivilegedExceptionAction {
	final String ampGuid;
	final PrincipalAdminImpl owner;
	
	TokenResetAction(PrincipalAdminImpl owner, String ampGuid)
			throws InvalidArgumentException, DuplicateDataException,
			ObjectInUseException, ConcurrentUpdateException,
			DataNotFoundException, InsufficientPrivilegeException,
			GUID.UnknownGUIDTypeException {
		this.owner = owner;
		this.ampGuid = ampGuid;
	}
	
	public Object run() throws GUID.UnknownGUIDTypeException,
			UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,
			InvalidArgumentException {
		// A string that GUID.parse rejects ends the action before any token is touched, and an
		// empty token array leaves the loop with no update sent.
		Token tokens[] = owner.tokenAdministration.lookupPrincipal(GUID.parse(ampGuid));
		for (int i = 0; i < tokens.length; ++i) {
			tokens[i].setBadTokenCodeCount(0);
			tokens[i].setNextTokenCodeMode(false);
			// Tokens are saved one at a time, so a failure partway through leaves the earlier
			// tokens already reset.
			owner.tokenAdministration.updateProxy(tokens[i], null);
		}
		return null;
	}
}

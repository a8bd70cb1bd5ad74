/*
 * Applies a set of modifications to one principal through the owner's principalAdmin, as a
 * privileged action that PrincipalAuthenticatorHelperImpl runs under the system subject. The
 * identity source, row version and GUID all come from the Principal passed in, so it should be the
 * copy most recently read from the store.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.admin.Principal;

import java.security.PrivilegedExceptionAction;

class PrincipalUpdateAction implements PrivilegedExceptionAction<Void> {
	final Principal principal;
	final Modification[] modifications;
	final PrincipalAuthenticatorHelperImpl owner;

	PrincipalUpdateAction(PrincipalAuthenticatorHelperImpl owner, Principal principal, Modification[] modifier) {
		this.owner = owner;
		this.principal = principal;
		modifications = modifier;
	}

	public Void run() throws DataNotFoundException, ConcurrentUpdateException, InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException {
		// The row version sent is the one read with the principal, so a principal loaded before
		// another change carries an older version; the final true is passed through as is.
		owner.principalAdmin.update(principal.getIdentitySource(), principal.getRowVersion(), principal.getGuid(), modifications, true);
		return null;
	}
}

/*
 * Looks up the principal by GUID and adds a new AMPrincipal with that GUID as its id only when the
 * lookup throws DataNotFoundException. It is a privileged action so the caller can run it under
 * the system subject. Any other exception from lookup or add propagates out of run.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class AMPrincipalEnsureAction implements PrivilegedExceptionAction {
	final GUID guid;
	final AMPrincipalCreationHelperImpl owner;

	AMPrincipalEnsureAction(AMPrincipalCreationHelperImpl owner, final GUID principalGuid) {
		this.owner = owner;
		guid = principalGuid;
	}

	/**
	 * Always returns null; the only result is the record possibly added to the store.
	 */
	public Object run() throws Exception {
		try {
			owner.ampAdmin.lookup(guid);
		} catch (DataNotFoundException e) {
			AMPrincipal amPrincipal = new AMPrincipal();
			amPrincipal.setId(guid);
			owner.ampAdmin.add(amPrincipal);
		}
		return null;
	}
}

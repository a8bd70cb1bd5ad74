/*
 * Loads a principal by GUID from the owner's principalAdministration. It is a privileged action so
 * PrincipalAdminImpl can run the lookup under another subject. The found principal is the action's
 * result, and any lookup exception propagates from run.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class PrincipalLookupAction implements PrivilegedExceptionAction {
	final GUID prinGuid;
	final PrincipalAdminImpl owner;
	
	PrincipalLookupAction(PrincipalAdminImpl owner, final GUID principalGuid)
			throws DataNotFoundException, InsufficientPrivilegeException {
		this.owner = owner;
		prinGuid = principalGuid;
	}
	
	public Object run() throws Exception {
		return owner.principalAdministration.lookup(prinGuid);
	}
}

/*
 * Wraps an agent lookup as a privileged action, so it can be run through
 * AccessController.doPrivileged, which wraps checked exceptions from run in
 * PrivilegedActionException.
 */
package com.rsa.authmgr.internal.admin.crossrealm.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class AgentLookupAction implements PrivilegedExceptionAction {
	final GUID agentId;

	final TrustedUserGroupAdministrationImpl administration;

	AgentLookupAction(TrustedUserGroupAdministrationImpl administration, GUID agentId)
			throws DataNotFoundException, InsufficientPrivilegeException {
		this.administration = administration;
		this.agentId = agentId;
	}

	public Object run() throws InsufficientPrivilegeException, DataNotFoundException {
		// Reads agentLocator from the administration when run is called, not when the action is
		// built.
		return administration.agentLocator.lookup(agentId);
	}
}

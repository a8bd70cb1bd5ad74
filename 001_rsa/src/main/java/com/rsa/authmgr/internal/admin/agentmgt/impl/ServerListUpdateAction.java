/*
 * Privileged action that writes a changed agent protocol server list through the owner's
 * serverListAdmin and returns null. AgentServerListManager.linkServerList runs it as the system
 * subject, where any exception is traced and audited rather than propagated.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class ServerListUpdateAction implements PrivilegedExceptionAction<Void> {
	final AgentProtocolServerList updatedList;
	final AgentServerListManager owner;
	
	ServerListUpdateAction(AgentServerListManager mgr, AgentProtocolServerList updatedListObjectRef)
			throws InvalidArgumentException, DuplicateDataException, DataNotFoundException, ConcurrentUpdateException,
			InsufficientPrivilegeException {
		owner = mgr;
		updatedList = updatedListObjectRef;
	}

	public Void run() throws Exception  {
		// The list object given at construction is written as it stands when run is called.
		owner.serverListAdmin.update(updatedList);
		return null;
	}

}

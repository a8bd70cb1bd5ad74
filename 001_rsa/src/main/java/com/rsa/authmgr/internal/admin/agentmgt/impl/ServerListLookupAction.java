/*
 * Looks up an agent protocol server list by GUID through the owner's serverListAdmin, like the
 * fetch action. AgentServerListManager.resolveAgentServerList runs it as the system subject and
 * rethrows its not-found exception to the caller unchanged.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class ServerListLookupAction implements PrivilegedExceptionAction<AgentProtocolServerList> {
	final GUID slGuid;
	final AgentServerListManager owner;
	
	ServerListLookupAction(AgentServerListManager mgr, GUID slGuidRef) throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException   {
		owner = mgr;
		slGuid = slGuidRef;
	}

	public AgentProtocolServerList run() throws Exception  {
		return owner.serverListAdmin.lookup(slGuid);
	}

}

/*
 * Privileged action that searches agents with the owning ManageAgentsJob's searchFilter. The
 * filter is read when run is called, not when the action is built.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;

import java.security.PrivilegedExceptionAction;

class AgentSearchAction implements  PrivilegedExceptionAction {
	final ManageAgentsJob owner;
	final AgentAccess agentAccess;
	
	AgentSearchAction(ManageAgentsJob manageJob, AgentAccess access) {
		owner = manageJob;
		agentAccess = access;		
	}

	public Object run() throws Exception {
		return agentAccess.search(owner.searchFilter);
	}

}

/*
 * Wraps the deletion of one agent as a privileged action, so a caller can run it under a chosen
 * subject through SecurityContext.doAs. The run method deletes by the agent's id through the
 * administration service and returns null.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.security.PrivilegedExceptionAction;

class AgentDeleteAction implements  PrivilegedExceptionAction {

	final AgentAdministration agentAdmin;
	final Agent agent;
			
	final RealmPreDeleteAgentAdvice owner;
	
	AgentDeleteAction(RealmPreDeleteAgentAdvice preDeleteAgentAdvice, AgentAdministration administration, Agent agentRef)
			throws InvalidArgumentException, ObjectInUseException, DataNotFoundException, InsufficientPrivilegeException  {
		owner = preDeleteAgentAdvice;
		agentAdmin = administration;
		agent = agentRef;
	}

	public Object run() throws Exception {
		// The agent's id is read when the action runs, not when the action is built.
		agentAdmin.delete(agent.getId());
		return null;
	}

}

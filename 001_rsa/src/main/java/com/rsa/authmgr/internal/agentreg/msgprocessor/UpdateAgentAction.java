/*
 * Privileged action that saves one agent through the director's agentAdministration.
 * AutoRegAdminDirectorImpl.updateAgent runs it under the system subject and maps each failure it
 * raises to an AgentAutoregServerException with its own message.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.security.PrivilegedExceptionAction;

class UpdateAgentAction implements PrivilegedExceptionAction<Void> {
    final Agent agentToUpdate;
    final AutoRegAdminDirectorImpl director;

    UpdateAgentAction( AutoRegAdminDirectorImpl director, Agent agentToUpdate)
    throws InvalidArgumentException, DuplicateDataException,
    DataNotFoundException, ObjectInUseException,
    ConcurrentUpdateException, InsufficientPrivilegeException
    {
     	this.director = director;
    	this.agentToUpdate = agentToUpdate;
    	
    }

	/**
	 * Returns null because a Void result carries nothing; any exception from update propagates to
	 * the caller of doAs.
	 */
	public Void run() throws Exception {
		director.agentAdministration.update( agentToUpdate );
		return null;
	}
}

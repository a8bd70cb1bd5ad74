/*
 * Wraps an update of an agent record as a PrivilegedExceptionAction, so it can run under
 * AccessController.doPrivileged. The constructor only stores the director and the agent, and the
 * update itself happens when run is called.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.security.PrivilegedExceptionAction;

class AgentUpdateAction implements PrivilegedExceptionAction
{

	final Agent agentToUpdate;
	final AdminDirectorImpl adminDirector;
	AgentUpdateAction(final AdminDirectorImpl adminDirector,  final Agent agentToUpdateArgument) throws InvalidArgumentException, DuplicateDataException, DataNotFoundException, ObjectInUseException, ConcurrentUpdateException, InsufficientPrivilegeException
	{
		super();
		this.adminDirector = adminDirector;
		this.agentToUpdate = agentToUpdateArgument;
	}

	public Object run() throws Exception
	{
		adminDirector.agentAdministration.update(agentToUpdate);
		// The update has no result, so run always returns null and failures show only as
		// exceptions thrown by update.
		return null;
	}
}

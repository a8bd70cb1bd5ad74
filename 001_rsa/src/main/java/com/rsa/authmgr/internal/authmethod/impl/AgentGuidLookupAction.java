/*
 * Wraps a lookup of an agent by its GUID as a PrivilegedExceptionAction, so it can run under
 * AccessController.doPrivileged.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class AgentGuidLookupAction implements PrivilegedExceptionAction
{

	final GUID agentGuid;
	final AdminDirectorImpl adminDirector;
	AgentGuidLookupAction(final AdminDirectorImpl adminDirector,  final GUID agentGuidArgument) throws DataNotFoundException, InsufficientPrivilegeException
	{
		super();
		this.adminDirector = adminDirector;
		this.agentGuid = agentGuidArgument;
	}

	public Object run() throws Exception
	{
		// The locator is read from the director only when run is called, and any exception from
		// the lookup passes straight out of run.
		return adminDirector.agentLocator.lookup(agentGuid);
	}
}

/*
 * Wraps a lookup of an agent by IP address as a PrivilegedExceptionAction, so it can run under
 * AccessController.doPrivileged.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class AgentAddressLookupAction implements PrivilegedExceptionAction
{

	final String agentAddress;
	final AdminDirectorImpl adminDirector;
	AgentAddressLookupAction(final AdminDirectorImpl adminDirector,  final String agentAddressArgument) throws DataNotFoundException, InsufficientPrivilegeException
	{
		super();
		this.adminDirector = adminDirector;
		this.agentAddress = agentAddressArgument;
	}

	public Object run() throws Exception
	{
		// The locator is read from the director only when run is called, and any exception from
		// the lookup passes straight out of run.
		return adminDirector.agentLocator.lookupByIP(agentAddress);
	}
}

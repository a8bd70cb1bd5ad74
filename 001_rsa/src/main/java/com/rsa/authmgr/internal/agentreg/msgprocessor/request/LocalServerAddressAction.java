package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

/**
 * A "Command" action object that calls out to a privileged server routine
 *
 */
class LocalServerAddressAction implements PrivilegedExceptionAction<String> 
{
	
	final RetrieveAgentReplyRequest request;
	/**
	 * A simple constructor
	 * @param request The calling RetrieveAgentReplyRequest Object
	 * @throws InsufficientPrivilegeException
	 */
	LocalServerAddressAction(RetrieveAgentReplyRequest request) 
	throws InsufficientPrivilegeException 
	{
		this.request = request;

	}

	public String run() throws Exception {
		return request.topologyHelper.getLocalServerAddress();
	}
	

}

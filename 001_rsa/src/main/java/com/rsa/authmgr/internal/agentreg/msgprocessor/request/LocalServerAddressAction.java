package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

/**
 * A "Command" action object that calls out to a privileged server routine
 *
 */
class LocalServerAddressAction implements PrivilegedExceptionAction<String> 
{
	
	final ServerIpRequest request;
	/**
	 * A simple constructor
	 * @param request The calling ServerIpRequest Object
	 * @throws InsufficientPrivilegeException
	 */
	LocalServerAddressAction(ServerIpRequest request) 
	throws InsufficientPrivilegeException 
	{
		this.request = request;

	}

	public String run() throws Exception {
		return request.topologyHelper.getLocalServerAddress();
	}
	

}

/*
 * Wraps one configuration lookup as a privileged action that reads the handler's configuration
 * service and builder when run, and returns the result as a ServerConfiguration.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

/**
 * Action to get the server configuration.
 * 
 *
 */
class ServerConfigAction implements PrivilegedExceptionAction<ServerConfiguration>
{
	/**
	 * Both fields are read only when run() is called, so later changes on the handler take effect.
	 */
	final AbstractAceHandler handler;
	
	ServerConfigAction(AbstractAceHandler h)
	{
		handler = h;		
	}
	
	public ServerConfiguration run() throws Exception
	{			
		// A result of another type fails the cast with ClassCastException.
		return (ServerConfiguration) handler.configurationService.getConfiguration(handler.configurationBuilder);
	}
}

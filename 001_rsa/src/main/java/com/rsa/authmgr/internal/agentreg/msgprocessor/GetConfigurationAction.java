/*
 * Privileged action that fetches the server configuration from the director's configurationService
 * using its configurationBuilder; AutoRegAdminDirectorImpl runs it under the system subject.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;

import java.security.PrivilegedExceptionAction;

class GetConfigurationAction implements PrivilegedExceptionAction<ServerConfiguration>
{
    final AutoRegAdminDirectorImpl director;

 
    GetConfigurationAction( AutoRegAdminDirectorImpl director)
    {
     	this.director = director;
    }

	@SuppressWarnings("unchecked")
	public ServerConfiguration run() throws Exception {
		return (ServerConfiguration)director.configurationService.getConfiguration(director.configurationBuilder);
	}

}

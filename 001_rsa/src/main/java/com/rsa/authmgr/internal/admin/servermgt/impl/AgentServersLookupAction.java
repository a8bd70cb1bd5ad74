/*
 * Wraps one instance's server lookup for ServerConfigGenerator2.lookupAgentServers, which runs it
 * under the system subject through SecurityContext.doAs; run() lists the servers for the
 * instance's GUID through the generator's serverAdmin.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.registry.data.Instance;

import java.security.PrivilegedExceptionAction;

/**
 * Lists the agent protocol servers of an instance.
 */
class AgentServersLookupAction implements PrivilegedExceptionAction
{
	final Instance instance;
	final ServerConfigGenerator2 generator;
	
    /**
	 * @throws InsufficientPrivilegeException
	 * @param generator
	 * @param instance
	 */
	AgentServersLookupAction( ServerConfigGenerator2 generator, Instance instance ) throws InsufficientPrivilegeException
	{
	    super();
        this.generator = generator;
		this.instance = instance;
	}

	public Object run()
		throws Exception
    {
        // serverAdmin is read only here, at run time, so setServerAdmin must be called on the
        // generator before this action runs.
        return generator.serverAdmin.listServers( instance.getGuid() , 0);
    }
}

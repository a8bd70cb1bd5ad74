/*
 * Runs under the system security context to look up the local RegistrationService bean and return
 * this deployment's UUID as text; RemoteAuthTask2.start sends it in the discover-user command.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.registry.RegistrationService;

import java.security.PrivilegedExceptionAction;

/**
 * 
 * Wrapper class for accessing a Deployment UUID
 * 
 *
 */

class DiscoverDeploymentUuidAction implements PrivilegedExceptionAction{
	final RemoteAuthTask2 outer;
	
	DiscoverDeploymentUuidAction(RemoteAuthTask2 outer) throws InsufficientPrivilegeException, DataNotFoundException {	
		this.outer = outer;
	}
	
    public Object run() throws Exception{
    	 // get the manager for the local (our) deployment
		RegistrationService manager = (RegistrationService) ComponentUtils
				.getBean(RegistrationService.class);
		// The caller casts the doAsSystem result to String, so the UUID object is converted here.
		return manager.getDeploymentUUID().toString();  
    	
    }
}

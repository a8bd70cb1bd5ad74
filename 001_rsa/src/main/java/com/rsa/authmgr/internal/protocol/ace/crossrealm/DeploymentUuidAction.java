/*
 * Wraps a registry call as a privileged action that asks the registration service for the
 * deployment UUID and returns it as a string. This is why CrossRealmUtils casts the doAsSystem
 * result to String.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.registry.RegistrationService;

import java.security.PrivilegedExceptionAction;

class DeploymentUuidAction implements PrivilegedExceptionAction {

	final RegistrationService registry;

	DeploymentUuidAction(RegistrationService registry)
			throws InsufficientPrivilegeException,
			DataNotFoundException {
		this.registry = registry;
	}

	public Object run() throws Exception {
		 return registry.getDeploymentUUID().toString();
	}
}

/*
 * Privileged action that lookupAgentServers runs under the system subject; run() searches
 * instances through the generator's registrationService, which must be set beforehand.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import java.security.PrivilegedExceptionAction;

class ServerInstancesLookupAction implements PrivilegedExceptionAction {
	final ServerConfigGenerator2 generator;
	ServerInstancesLookupAction(ServerConfigGenerator2 generator) {
		this.generator = generator;
	}
	@Override
	public Object run() throws Exception {
		return generator.registrationService.searchInstances(null);
	}
}

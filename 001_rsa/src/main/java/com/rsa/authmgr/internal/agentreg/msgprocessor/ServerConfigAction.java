/*
 * Wraps one fetch of the server configuration as a PrivilegedExceptionAction, so it can be
 * executed under a chosen Subject. run() delegates directly to the generator's
 * getServerConfigParameters, and any exception it throws reaches whoever executes the action.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;

import java.security.PrivilegedExceptionAction;

	class ServerConfigAction implements PrivilegedExceptionAction<ServerConfiguration > {
		final ServerPolicies serverPolicies;
		final ServerConfigGenerator generator;
		
		ServerConfigAction(ServerPolicies serverPolicies, ServerConfigGenerator generator)
				throws DataNotFoundException, ServerConfigGenerationException {
			this.serverPolicies = serverPolicies;
			this.generator = generator;
		}

		public ServerConfiguration run() throws Exception {
			return generator.getServerConfigParameters();
		}
	}

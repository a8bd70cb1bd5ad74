/*
 * Packages the conversion of one ServerConfiguration into a ServerConfigParametersDTO as a
 * PrivilegedExceptionAction. The converter and the configuration are fixed at construction, and
 * each run() call converts that same configuration again.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.admin.servermgt.converter.BizToCommandServerConfigParamsConverter;
import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;

import java.security.PrivilegedExceptionAction;

	class ServerConfigConvertAction implements PrivilegedExceptionAction<ServerConfigParametersDTO > {
		final ServerPolicies serverPolicies;
		final BizToCommandServerConfigParamsConverter converter;
		/**
		 * No null check is made here, so a null configuration is passed to the converter unchanged
		 * when run() executes.
		 */
		final ServerConfiguration configuration;
		ServerConfigConvertAction(ServerPolicies serverPolicies,
				final BizToCommandServerConfigParamsConverter converter, final ServerConfiguration configuration ) {
			this.serverPolicies = serverPolicies;
			this.converter = converter;
			this.configuration = configuration; 
		}

		public ServerConfigParametersDTO run() throws Exception {
			return converter.convert(configuration);
		}
	}

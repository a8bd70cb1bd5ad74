/*
 * Privileged action that asks the owning provider's configuration service for the EAP-32
 * configuration, using that provider's builder. Both fields are read when the action runs, so
 * setters called after construction still apply.
 */
package com.rsa.authmgr.internal.protocol.ace.v5.util.impl;

import com.rsa.authmgr.internal.eap32.config.EAP32Config;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class ConfigFetchAction implements PrivilegedExceptionAction<EAP32Config> {

	final TimeV5SettingsProviderImpl outer;
	ConfigFetchAction(TimeV5SettingsProviderImpl o) {
		outer = o;
	}

	public EAP32Config run() throws Exception {
		return (EAP32Config) outer.configService.getConfiguration(outer.configBuilder);
	}
}

package com.rsa.authmgr.internal.protocol.ace.v5.util;

import com.rsa.authmgr.internal.protocol.ace.v5.TimeV5Context;

/**
 * Supplies EAP-32 and TimeV5 protocol settings to a TimeV5Context.
 */
public interface TimeV5SettingsProvider {
	public static final String HELPER_NAME = "TimeV5SettingsHelper";
	
	void applySettings(TimeV5Context tContext) throws Exception;
}

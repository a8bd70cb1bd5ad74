package com.rsa.authmgr.internal.authmethod;

import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;

/**
 * Applies realm-specific settings to a runtime context and removes them again.
 */
public interface RealmSettingsHelper {
	/**
	 * Constant name identifying this helper type.
	 */
	public static final String helperName = "RealmSettingsHelper";

	/**
	 * Apply realm-specific settings to the context.
	 */
	void applyRealmSettings(RuntimeAuthnContext authnContext);
	
	/**
	 * Clear realm-specific settings from the context.
	 */
	void clearRealmSettings(RuntimeAuthnContext authnContext);
}

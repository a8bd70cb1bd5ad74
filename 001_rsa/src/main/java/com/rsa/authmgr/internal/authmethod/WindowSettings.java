package com.rsa.authmgr.internal.authmethod;

/**
 * Accessors for the accept and next-PRN windows.
 */
public interface WindowSettings {
	/**
	 * Same accessor names as RuntimeAuthnContext, which also declares the matching setters.
	 */
	public int getAcceptWindow();
	public int getNextPrnWindow();
}

/*
 * Names which Clickatell command a response or ClickatellException concerns.
 */
package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

public enum ClickatellCommandIdentifier {
	AUTHENTICATE, PING, SEND_MESSAGE;
}

/*
 * Static helpers for reaching a RADIUS server's XUI interface. getXUIAccess packs the admin
 * username, password and server IP address into XUIConnParams, obtains an HttpClient from
 * XUIConnectionHandler and wraps it in XUIAccessImpl. validateConnectionParams is a separate
 * check, and getXUIAccess does not check its own arguments.
 */
package com.rsa.authmgr.internal.radius.local.operations.impl;

import com.rsa.authmgr.internal.radius.sbr.xui.XUIAccess;
import com.rsa.authmgr.internal.radius.sbr.xui.impl.XUIAccessImpl;
import com.rsa.authmgr.internal.radius.xui.XUIConnectionHandler;
import com.rsa.authmgr.internal.radius.xui.input.XUIConnParams;
import com.rsa.common.InvalidArgumentException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.lang.StringUtils;

public class XUIAccessUtil {

	public static XUIAccess getXUIAccess(String username, String password, String ipAddress) {
		XUIConnParams xuiConnParams = new XUIConnParams();
		xuiConnParams.setRadiusAdminUsername(username);
		xuiConnParams.setRadiusAdminPassword(password);
		xuiConnParams.setRadiusServerIpAddres(ipAddress);
		HttpClient httpClient = XUIConnectionHandler.getXUIConnection(xuiConnParams);
		return new XUIAccessImpl(httpClient);
	}
	 
	/**
	 * Checks username, then password, then IP address, throwing InvalidArgumentException with code
	 * INVALID_ARGUMENT for the first that is null or empty; whitespace-only values pass, since
	 * isEmpty is used.
	 */
	public static void validateConnectionParams(String username, String password, String ipAddress) throws InvalidArgumentException {
		if (StringUtils.isEmpty(username)) {
			throw new InvalidArgumentException("Invalid RADIUS Admin Username", "INVALID_ARGUMENT");
		}

		if (StringUtils.isEmpty(password)) {
			throw new InvalidArgumentException("Invalid RADIUS Admin Password", "INVALID_ARGUMENT");
		} 

		if (StringUtils.isEmpty(ipAddress)) {
			throw new InvalidArgumentException("Invalid RADIUS IP Address", "INVALID_ARGUMENT");
		}
	}
}

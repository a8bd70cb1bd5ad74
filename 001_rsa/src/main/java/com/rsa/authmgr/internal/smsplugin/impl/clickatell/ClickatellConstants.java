/*
 * Query parameter names that command classes pass to addURLParam, followed by integer error codes
 * named after gateway failure reasons.
 */
package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

public interface ClickatellConstants {
	/**
	 * These names become URL query keys, for example "api_id=" in the authenticate request.
	 */
	public static final String API_ID_PARAM = "api_id";
	public static final String USER_PARAM = "user";
	public static final String PASSWORD_PARAM = "password";
	public static final String SESSION_ID_PARAM = "session_id";
	public static final String TO_PARAM = "to";
	public static final String TEXT_PARAM = "text";
	/**
	 * The shown connection code compares gateway error numbers as strings by prefix, not against
	 * these integers.
	 */
	public static final int AUTHENTICATION_FAILED = 1;
	public static final int UNKNOWN_USERNAME_OR_PASSWORD = 2;
	public static final int SESSION_ID_EXPIRED = 3;
	public static final int ACCOUNT_FROZEN = 4;
	public static final int MISSING_SESSION_ID = 5;
	public static final int IP_LOCKDOWN_VIOLATION = 7;
	public static final int INVALID_OR_MISSING_PARAMS = 101;
	public static final int INVALID_USER_DATA_HEADER = 102;
	public static final int UNKNOWN_API_MESSAGE_ID = 103;
	public static final int UNKNOWN_CLIENT_MESSAGE_ID = 104;
	public static final int INVALID_DESTINATION_ADDRESS = 105;
	public static final int INVALID_SOURCE_ADDRESS = 106;
	public static final int EMPTY_MESSAGE = 107;
	public static final int INVALID_OR_MISSING_API_ID = 108;
	public static final int MISSING_MESSAGE_ID = 109;
	public static final int ERROR_WITH_EMAIL_MESSAGE = 110;
	public static final int INVALID_PROTOCOL = 111;
	public static final int INVALID_MESSAGE_TYPE = 112;
	public static final int MAXIMUM_MESSAGE_PARTS_EXCEEDED = 113;
	public static final int CANNOT_ROUTE_MESSAGE = 114;
}

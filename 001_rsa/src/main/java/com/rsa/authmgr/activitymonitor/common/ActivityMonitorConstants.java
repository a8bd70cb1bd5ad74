package com.rsa.authmgr.activitymonitor.common;

/**
 * Names of filter fields and the values accepted for the action result filter.
 */
public interface ActivityMonitorConstants {
	/**
	 * Activity Action result filter
	 */
	public static final String FILTER_RESULT = "ACTION_RESULT";
	/**
	 * Values used with the FILTER_RESULT field.
	 */
	public static final int FILTER_RESULT_SUCCESS = 0;
	public static final int FILTER_RESULT_WARN = 1;
	public static final int FILTER_RESULT_FAILURE = 2;
	
	/**
	 * Activity Administrator filter
	 */
	public static final String FILTER_FIELD_ADMIN = "FIELD_ADMIN";
	/**
	 * Activity Actor filter
	 */
	public static final String FILTER_FIELD_USER = "FIELD_USER";
	/**
	 * Activity client agent filter
	 */
	public static final String FILTER_FIELD_AGENT = "FIELD_AGENT";
	/**
	 * Activity group filter 
	 */
	public static final String FILTER_FIELD_GROUP = "FIELD_GROUP";
	/**
	 * Activity security domain filter
	 */
	public static final String FILTER_FIELD_SECRUITY_DOMAIN = "FIELD_SD";
	/**
	 * Activity Token ID filter
	 */
	public final static String FILTER_FIELD_TOKEN_SN = "FIELD_TOKEN_SN";
	/**
	 * Server node IP to filter activity logs
	 */
	public final static String FILTER_FIELD_SERVER_NODE_IP = "FIELD_SERVER_NODE_IP";

	/**
	 * Any class implementing this interface must define this method. The constants can be read
	 * through the interface name without implementing it.
	 */
	void dummyMethod();
    
}

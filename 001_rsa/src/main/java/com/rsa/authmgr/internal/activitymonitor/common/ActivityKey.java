/*
 * Holds string keys naming the resource bundles for audit, runtime, system and reason logs, one
 * set prefixed IMS and one prefixed AM. The private constructor prevents instances.
 */
package com.rsa.authmgr.internal.activitymonitor.common;

public class ActivityKey {
	public static final String IMS_AUDITLOG_RESOURCE_BUNDLE = "IMS_AUDITLOG_RESOURCE_BUNDLE";
	public static final String IMS_RTLOG_RESOURCE_BUNDLE = "IMS_RTLOG_RESOURCE_BUNDLE";
	public static final String IMS_SYSTEMLOG_RESOURCE_BUNDLE = "IMS_SYSTEMLOG_RESOURCE_BUNDLE";
	public static final String IMS_REASON_RESOURCE_BUNDLE = "IMS_REASON_RESOURCE_BUNDLE";
	/**
	 * The value of this key differs from the constant's name.
	 */
	public static final String AM_AUDITLOG_RESOURCE_BUNDLE = "AM_ADMLOG_RESOURCE_BUNDLE";
	public static final String AM_RTLOG_RESOURCE_BUNDLE = "AM_RTLOG_RESOURCE_BUNDLE";
	public static final String AM_SYSTEMLOG_RESOURCE_BUNDLE = "AM_SYSTEMLOG_RESOURCE_BUNDLE";
	public static final String AM_REASON_RESOURCE_BUNDLE = "AM_REASON_RESOURCE_BUNDLE";
	
	private ActivityKey(){}
}

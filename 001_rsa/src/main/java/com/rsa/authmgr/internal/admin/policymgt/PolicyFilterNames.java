package com.rsa.authmgr.internal.admin.policymgt;

/**
 * A constant definition interface for password/pin policy filter names.
 * 
 *
 */
public interface PolicyFilterNames {
	public static final String FILTER_NAME = "name";
	public static final String FILTER_LAST_MODIFIED_BY = "lastUpdatedBy";
    public static final String FILTER_LAST_MODIFIED_ON = "lastUpdatedOn";
}

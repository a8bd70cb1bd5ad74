package com.rsa.authmgr.internal.admin.policymgt;

/**
 * A constant definition interface.  Contains all constants which need to be shared
 * between multiple classes.
 * 
 * 
 */
public interface TokenPolicyConstants {
	
	public static final int REQUIRE_ALPHANUM = 0;
	public static final int REQUIRE_ALPHABETIC_ONLY = 1;
	public static final int REQUIRE_NUMERIC_ONLY = 2;
	public static final String FILTER_NAME = "name";
	public static final String FILTER_LAST_MODIFIED_BY = "lastUpdatedBy";
    public static final String FILTER_LAST_MODIFIED_ON = "lastUpdatedOn";

	public static final int EVENT_SM_WINDOW_DEFAULT = 3;
	public static final int EVENT_MED_WINDOW_DEFAULT = 7;

    
}

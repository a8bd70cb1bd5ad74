package com.rsa.authmgr.admin.tokenpolicy;

/**
 * Constants for the {@link SearchTokenPoliciesCommand}.
 */
public interface SearchTokenPoliciesCommandConstants {


    //////////////////////////////////////////
    //  Attributes of a token policy
    //////////////////////////////////////////
    public static final String FILTER_NAME = "name";
    /**
     * These are the same property names as the token filters in ListTokenDTOConstants.
     */
    public static final String FILTER_LAST_MODIFIED_BY = "lastUpdatedBy";
    public static final String FILTER_LAST_MODIFIED_ON = "lastUpdatedOn";
}

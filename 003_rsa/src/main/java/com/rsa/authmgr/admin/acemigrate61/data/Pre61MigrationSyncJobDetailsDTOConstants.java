/*
 * Declares string constants for LDAP search scopes and for legacy directory sync job types. Each
 * value is exactly the last word of its constant's name.
 */
package com.rsa.authmgr.admin.acemigrate61.data;

/**
 * Fields of an interface are implicitly public, static and final, so the explicit modifiers change
 * nothing.
 */
public interface Pre61MigrationSyncJobDetailsDTOConstants {

    /**
     * Constant for search scope
     */
    public static final String SEARCH_SCOPE_BASE = "BASE";

    public static final String SEARCH_SCOPE_ONE = "ONE";

    public static final String SEARCH_SCOPE_SUB = "SUB";

    /**
     * Constant for pre-61 ldap settings
     */
    public static final String LEGACY_SYNC_JOB_TYPE_ACTIVE = "ACTIVE";

    public static final String LEGACY_SYNC_JOB_TYPE_SUNONE = "SUNONE";

    public static final String LEGACY_SYNC_JOB_TYPE_NOVELL = "NOVELL";

    public static final String LEGACY_SYNC_JOB_TYPE_NETSCAPE = "NETSCAPE";

}

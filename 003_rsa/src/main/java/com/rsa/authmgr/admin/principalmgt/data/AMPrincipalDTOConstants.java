package com.rsa.authmgr.admin.principalmgt.data;

/**
 * Declared long so it compares directly with long row versions.
 */
public interface AMPrincipalDTOConstants {
    /**
     * The value to expect for row versions when first added
     */
    public static final long ROW_VERSION_INITIAL_VALUE = -1;
}

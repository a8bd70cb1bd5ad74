package com.rsa.authmgr.admin.radius.data;

public interface RadiusRealmSettingsDTOConstants {
    /**
     * This is the same -1 as RadiusClientDTOConstants.DEFAULT_INT_VALUE, kept as a separate
     * constant.
     */
    public static final int DEFAULT_INT = -1;

    /**
     * Key identifies if no SDCT profile selected
     */
    public static final String PROFILE_NONE_SELECTED = "__NONE__";
}

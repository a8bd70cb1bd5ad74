package com.rsa.authmgr.admin.tokenmgt;

public interface LookupSoftTokenDeviceTypeCommandConstants {
    /**
     * Define how we are to retrieve queries
     */
    public static final int BY_SELF_GUID = 0;
    /**
     * Modes 1 and 2 each take a key together with a version.
     */
    public static final int BY_LABELKEY_AND_VERSION = 1;
    public static final int BY_FAMILYKEY_AND_VERSION = 2;
}

package com.rsa.authmgr.admin.tokenmgt;

public interface LookupTokenTypeCommandConstants {
    /**
     * Define how we are to retrieve queries
     */
    public static final int BY_SELF_GUID = 0;
    public static final int BY_LABELKEY = 1;
    /**
     * Mode 2 looks up by type number rather than by a string key.
     */
    public static final int BY_TYPENUMBER = 2;
}

package com.rsa.authmgr.admin.selfservicetokenmgt;

public interface LookupSelfServiceTokenInfoCommandConstants {
    /**
     * Define how we are to retrieve queries
     */
    public static final int BY_SELF_GUID = 0;
    /**
     * The same numbers 0 to 2 name different lookup modes in the token lookup interfaces.
     */
    public static final int BY_TOKEN_TYPE_GUID = 1;
    public static final int BY_TOKEN_DEVICE_TYPE_GUID = 2;
}

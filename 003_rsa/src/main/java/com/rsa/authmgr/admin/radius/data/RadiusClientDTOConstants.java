package com.rsa.authmgr.admin.radius.data;

public interface RadiusClientDTOConstants {
    /**
     * The key for default radius client model
     */
    public static final String DEFAULT_RADIUS_CLIENT_MODEL = "- Standard Radius -";

    /**
     * The key for any client
     */
    public static final String ANY_RADIUS_CLIENT = "<ANY>";

    /**
     * The key for any client ip address
     */
    public static final String ANY_CLIENT_IP_ADDRESS = "ANY_IP";


    /**
     * -1 is the default for int fields, which cannot be null;
     * RadiusRealmSettingsDTOConstants.DEFAULT_INT has the same value.
     */
    public static final int DEFAULT_INT_VALUE = -1;
}

package com.rsa.admin.data;

/**
 * Defines the constants that represent the trust instance types.
 * 
 */
public interface TrustInstanceDTOConstants
{
    /**
     * The instance types run from 1 to 6 with no gaps, so 0 is not a type.
     */
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_REPLICA = 2;
    public static final int TYPE_PREFERRED = 3;
    public static final int TYPE_FAILOVER = 4;
    public static final int TYPE_LOCAL_PREFERRED = 5;
    public static final int TYPE_LOCAL_FAILOVER = 6;
    
}

/*
 * Zero sentinels: a zero object count means unlimited, and a zero grace period means none.
 */
package com.rsa.admin.data;

public interface IdentitySourceSystemCleanupDTOConstants
{
    public static final int UNLIMITED_OBJECTS = 0;
    public static final int NO_GRACE_PERIOD = 0;
}

/*
 * Holds a single limit sentinel, where zero stands for no limit.
 */
package com.rsa.admin;

public interface GetUnresolvablePrincipalsCommandConstants
{    
    public static final int NO_LIMIT = 0;
}

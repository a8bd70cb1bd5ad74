/*
 * Holds the single static flag that the counter and event monitors check before recording; it
 * starts off.
 */
package com.rsa.authmgr.internal.common.instrumentation.impl;

public class MonitorBase
{
	protected static boolean enabled = false;
	
    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void setEnabled( boolean state )
    {
	    enabled = state;
    }
}

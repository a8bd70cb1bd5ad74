package com.rsa.authmgr.activitymonitor;

/**
 * Log types are plain ints, so any int compiles where one is expected; only 0 to 2 are defined.
 */
public interface ActivityMonitorCommandConstants {
    //
    // This determines which log type is being accessed.
    //
    public static final int LOG_TYPE_ADM = 0;
    public static final int LOG_TYPE_RT = 1;
    public static final int LOG_TYPE_SYSTEM = 2;

}

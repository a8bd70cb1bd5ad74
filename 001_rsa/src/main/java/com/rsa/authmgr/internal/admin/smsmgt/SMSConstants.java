package com.rsa.authmgr.internal.admin.smsmgt;

/**
 * Fixed values of on-demand (SMS/SMTP) tokencodes.
 */
public interface SMSConstants {

    /** Number of digits in an on-demand tokencode. */
    int OTT_LEN = 8;

    /** Length of one tokencode interval in seconds; lifetimes are configured in minutes. */
    int INTERVAL_SEC = 60;

    /** Longest tokencode lifetime, in intervals (minutes): one day. */
    int MAX_WINDOW_SIZE_INTERVALS = 24 * 60;
}

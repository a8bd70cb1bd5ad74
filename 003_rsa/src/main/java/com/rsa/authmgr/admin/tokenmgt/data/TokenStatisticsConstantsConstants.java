/*
 * Numbers the token statistics queries that can be asked for, one int per query kind.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

public interface TokenStatisticsConstantsConstants {

    /**
     * The codes run from 0 to 10 with no gaps, eleven in all, so each can index an array of that
     * size.
     */
    public static final int QUERY_ASSIGNED_TOKENS               = 0;
    public static final int QUERY_AVAILABLE_TOKENS              = 1;
    public static final int QUERY_EXPIRED_TOKENS                = 2;
    public static final int QUERY_EXPIRING_WITHIN_90_DAYS       = 3;
    public static final int QUERY_ENABLED_TOKENS                = 4;
    public static final int QUERY_ASSIGNED_DISABLED_TOKENS      = 5;
    public static final int QUERY_ENABLED_FOR_EA                = 6;
    public static final int QUERY_REPLACEMENT_TOKENS            = 7;
    public static final int QUERY_PENDING_REPLACEMENT           = 8;
    public static final int QUERY_DAYS_OFFLINE_DATA             = 9;
    public static final int QUERY_EVENT_OTP_TOKENS              = 10;

}

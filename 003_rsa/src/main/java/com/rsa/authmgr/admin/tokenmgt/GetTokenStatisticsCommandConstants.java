/*
 * Declares a single int count of token statistics categories.
 */
package com.rsa.authmgr.admin.tokenmgt;

public interface GetTokenStatisticsCommandConstants {
    public static final int TOKEN_STATISTICS_CATEGORIES = 11;
}

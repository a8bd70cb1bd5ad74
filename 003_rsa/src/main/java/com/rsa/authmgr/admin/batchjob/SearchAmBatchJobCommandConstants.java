package com.rsa.authmgr.admin.batchjob;

public interface SearchAmBatchJobCommandConstants {
    /**
     * The string to use when the username cannot be determined
     */
    public static final String OWNER_NOT_FOUND = "<Unknown>";
    /**
     * Used as percent complete when total items is zero, because no ratio can be formed then.
     */
    public static final int ZERO_TOTAL_ITEMS_PERCENT_COMPLETE = 0;
    public static final String FILTER_COMPLETED_ON = "COMPLETED_ON";
}

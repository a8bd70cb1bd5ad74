/*
 * Declares the category key string for tester batch jobs.
 */
package com.rsa.authmgr.admin.batchjob;

public interface TesterBatchJobConstants {
    public static final String CATEGORY = "TesterBatchJobCategory";
}

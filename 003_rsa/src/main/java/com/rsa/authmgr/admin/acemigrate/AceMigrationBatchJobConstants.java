package com.rsa.authmgr.admin.acemigrate;

/**
 * This value differs from Ace61MigrationBatchJobConstants.CATEGORY, which keeps the two job
 * categories apart.
 */
public interface AceMigrationBatchJobConstants {
    /**
     * Label key for category for Migrate From ACE/Server Batch Jobs
     */
    public static final String MIG_CATEGORY = "AceMigrationBatchJobCategory";
}

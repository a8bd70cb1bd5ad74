package com.rsa.authmgr.admin.acemigrate61;

/**
 * CATEGORY repeats in other job interfaces; a class implementing two of them must qualify the name
 * or it will not compile.
 */
public interface Ace61MigrationBatchJobConstants {
    /**
     * Label key for category for Migrate From ACE/Server 6.1 Batch Jobs
     */
    public static final String CATEGORY = "Ace61MigrationBatchJobCategory";
}

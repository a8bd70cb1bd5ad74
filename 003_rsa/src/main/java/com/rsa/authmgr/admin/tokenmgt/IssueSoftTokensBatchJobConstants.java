package com.rsa.authmgr.admin.tokenmgt;

/**
 * CATEGORY also appears in IssueSoftTokensCTKIPBatchJobConstants, so qualify it where both are
 * visible.
 */
public interface IssueSoftTokensBatchJobConstants {
    /**
     * Label key for category for Run/Edit Issue Software Token Batch Jobs
     */
    public static final String CATEGORY = "IssueSoftTokensBatchJobCategory";
}

package com.rsa.authmgr.admin.tokenmgt;

/**
 * The value starts IssueCTKIP and leaves out the SoftTokens of the interface name.
 */
public interface IssueSoftTokensCTKIPBatchJobConstants {
    /**
     * Label key for category for Issue Software Token Batch Jobs
     */
    public static final String CATEGORY = "IssueCTKIPBatchJobCategory";
}

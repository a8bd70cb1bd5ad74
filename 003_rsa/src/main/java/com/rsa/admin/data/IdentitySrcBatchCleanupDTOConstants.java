/*
 * Default display names, stored as plain text, for a cleanup category and its batch job.
 */
package com.rsa.admin.data;

public interface IdentitySrcBatchCleanupDTOConstants
{
    public static final String DEFAULT_CATEGORY_NAME = "Identity Source Cleanup";
    public static final String DEFAULT_IDENTSRC_SYS_CLEANUP_JOBNAME = "Identity Source System Batch Cleanup";
}

package com.rsa.authmgr.internal.admin.smsmgt;

/**
 * Runs the batch job that cleans up expired on-demand authenticators.
 */
public interface CleanupBatchJobRunner {
}

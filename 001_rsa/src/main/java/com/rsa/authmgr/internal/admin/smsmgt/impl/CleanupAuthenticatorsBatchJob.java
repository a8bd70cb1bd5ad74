package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.batchjob.common.BatchJob;

import java.io.Serializable;

/**
 * CleanupAuthenticatorsBatchJob is a batch job that runs the
 * cleanup of expired SMS authenticators.
 */
public class CleanupAuthenticatorsBatchJob extends BatchJob implements Serializable {
    /**
     * Category to put the batch job.
     */
    public static final String CATEGORY = "CleanupSMSAuthenticators";

    /**
     * The serial version UID for this class.
     */
    static final long serialVersionUID = -2724046423701955938L;

    /**
     * Must stay the fully qualified name of CleanupBatchJobRunnerImpl. It is held as text, so
     * moving or renaming that class requires changing this string too.
     */
    private static final String CLEANUP_BATCHJOB_CLASSNAME =
    "com.rsa.authmgr.internal.admin.smsmgt.impl.CleanupBatchJobRunnerImpl";

    /**
     * Default constructor sets the batch job category.
     */
    public CleanupAuthenticatorsBatchJob() {
        super();
        // The category is set at construction, so every instance is grouped under
        // CleanupSMSAuthenticators.
        setCategory(CATEGORY);
    }

    /**
     * @return The name of the batch job runner
     */
    public String getBatchJobRunnerClassName() {
        return CLEANUP_BATCHJOB_CLASSNAME;
    }

    /**
     * String override for debugging purposes.
     *
     * @return The batch job's name, status and progress.
     */
    @Override
    public String toString() {
        StringBuilder outputString
            = new StringBuilder("CleanupAuthenticatorsBatchJob params: ");
        outputString.append(getName());
        outputString.append(" status: ");
        outputString.append(getStatus());
        outputString.append(" finished / total: ");
        outputString.append(getFinishedNumber());
        outputString.append("/");
        outputString.append(getTotalNumber());

        return outputString.toString();
    }

    /**
     * Returns the same name as getBatchJobRunnerClassName.
     */
    public String retrieveBatchJobRunnerClassName() {
        return CLEANUP_BATCHJOB_CLASSNAME;
    }
}

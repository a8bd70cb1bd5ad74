// Stands in for the platform batch job framework's BatchJobRunner: the code that runs one batch
// job. The BatchJobProcessor creates it from the class the job names, hands it the job, checks it,
// runs startBatchJob() and records the status it returns. batchJobHelper is the processor, through
// which a runner reports progress and sees a cancel request.
package com.rsa.batchjob.common;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.batchjob.BatchJobProcessor;

public abstract class BatchJobRunner {

    public static BatchJobProcessor batchJobHelper;

    private BatchJob batchJob;

    public BatchJob getBatchJob() {
        return batchJob;
    }

    public void setBatchJob(BatchJob batchJob) {
        this.batchJob = batchJob;
    }

    public abstract void validate() throws InvalidArgumentException, InsufficientPrivilegeException;

    public abstract void checkAddJobPermission() throws InsufficientPrivilegeException;

    /** Runs the job and returns its final status. */
    public abstract byte startBatchJob() throws Exception;

    public abstract boolean requireTransaction();

    /** Called before a job that was interrupted is run again. */
    public void beforeRestart() throws Exception {
    }

    /** Called when the job's record is deleted. */
    public void cleanup() throws Exception {
    }

    /** Stores the job's current progress. */
    public void refreshProgress() {
        batchJobHelper.updateProgress(batchJob.getId().toString(), batchJob.getFinishedNumber(),
                batchJob.getTotalNumber(), null);
    }

    public boolean isJobCanceled() {
        return batchJobHelper.isBatchJobCanceled(batchJob.getId().toString());
    }
}

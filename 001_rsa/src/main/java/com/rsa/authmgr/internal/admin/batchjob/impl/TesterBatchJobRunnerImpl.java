/*
 * Simulates a batch job for testing, driven by settings carried on the TesterBatchJob. It reports
 * the job's initial progress, waits for the configured time while watching for cancellation, and
 * checks that cancellation matched what the job expected. It then stores a results record and
 * returns the configured ending status. The validation and permission hooks only write trace lines
 * and never throw. A restart first runs cleanup, which removes results from an earlier run, since
 * the batch job ID column is unique.
 */
package com.rsa.authmgr.internal.admin.batchjob.impl;

import com.rsa.authmgr.internal.admin.batchjob.TesterBatchJob;
import com.rsa.authmgr.internal.admin.batchjob.TesterBatchJobRunner;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class TesterBatchJobRunnerImpl extends AmBatchJobRunner
    implements TesterBatchJobRunner {

  private static TraceLog trace = TraceLog.getTraceLogger("authmgr.internal.admin.tokenmgt.impl.ImportTokenBatchJobRunner");

  // -- TesterBatchJobRunner Implementation --
  /**
   * Utility for casting the batchJob to the derived type
   */
  private TesterBatchJob getTesterBatchJob() {
    // Throws ClassCastException if this runner was given a job of another type.
    return (TesterBatchJob)getBatchJob();
  }

  /* (non-Javadoc)
   * @see com.rsa.authmgr.internal.admin.batchjob.TesterBatchJobRunner#validate()
   */
  public void validate() throws InvalidArgumentException,
      InsufficientPrivilegeException {
    // No validation is done; the method only traces the call.
    trace.log(Level.VERBOSE, "validate()");
  }

  /* (non-Javadoc)
   * @see com.rsa.authmgr.internal.admin.batchjob.TesterBatchJobRunner#checkAddJobPermission()
   */
  public void checkAddJobPermission() throws InsufficientPrivilegeException {
    trace.log(Level.VERBOSE, "checkAddJobPermission()");

  }

  public void checkLookupPermission() throws InsufficientPrivilegeException {
    trace.log(Level.VERBOSE, "checkLookupPermission()");
  }

  /* (non-Javadoc)
   * @see com.rsa.authmgr.internal.admin.batchjob.TesterBatchJobRunner#startBatchJob()
   */
  public byte startBatchJob() throws Exception {
    trace.traceEnter();
    trace.log(Level.VERBOSE, "startBatchJob()");

    // Progress counts and message come from the job itself, so the initial report shows whatever
    // the test configured.
    TesterBatchJob job = getTesterBatchJob();

    //Set "Initial" values before beginning
    batchJobHelper.updateProgress(
        job.getId().getId(),
        job.getFinishedNumber(),
        job.getTotalNumber(),
        job.getProgressMessage()
        );
    //loop for the specified time

    long end = System.currentTimeMillis() + job.getSleepMillisecs();
    // Polls every 10 ms; with getSleepMillisecs of 500 the loop runs about 50 times unless
    // cancellation ends it early, and a value of zero or less skips it.
    while (System.currentTimeMillis() < end && !isJobCanceled())
    {
      // Sleep for 10 millisecs without incrementing
      Thread.sleep(10);
    }

    //check if it was cancelled or not (6 is the cancelled ending status).
    if (job.getEndingStatus() == 6
        && isJobCanceled() == false) {
      // The expected cancellation never came, so the run fails with an unchecked exception before
      // any results are stored.
      throw new RuntimeException("Expected to be cancelled but was not.");
    }
    else if (isJobCanceled() && job.getEndingStatus() != 6)
    {
      // The opposite case: the job was cancelled although its expected status was not 6.
      throw new RuntimeException("Did not expect to be cancelled but was.");
    }



    // store a result for the job
    BatchJobResults results = new BatchJobResults();
    results.setAttributes(job.getAttributes());
    results.setFileDataId(job.getFileDataId());
    results.setBatchJobId(job.getId());
    // Adds directly instead of calling storeResults; because batchJobId is unique, a rerun without
    // cleanup would meet the row already stored for this job.
    getResultsAccess().add(results);


    // The returned status is whatever the job was configured with, not something derived from the
    // run.
    return job.getEndingStatus();
  }

  /* (non-Javadoc)
   * @see com.rsa.authmgr.internal.admin.batchjob.TesterBatchJobRunner#beforeRestart()
   */
  public void beforeRestart() throws Exception {
    trace.log(Level.VERBOSE, "beforeRestart()");
    // cleanup deletes the previous results row, and its stored file if it has one, before the job
    // runs again.
    cleanup();
  }

  public boolean requireTransaction()  { return false; }
}

package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.batchjob.impl.AmBatchJobRunner;
import com.rsa.authmgr.internal.admin.smsmgt.CleanupBatchJobRunner;
import com.rsa.authmgr.internal.admin.smsmgt.CleanupSMSAuthenticators;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * CleanupBatchJobRunnerImpl deletes expired SMS authenticators when running
 * on the primary server, after removing existing cleanup jobs.
 *
 */
public class CleanupBatchJobRunnerImpl
    extends AmBatchJobRunner
    implements CleanupBatchJobRunner {

    /**
     * Trace logger, used to log stuff that is useless for administrators
     * but useful for support.
     */
    private static TraceLog trace
        = TraceLog.getTraceLogger(CleanupBatchJobRunnerImpl.class);

    /**
     * Default constructor.
     */
    public CleanupBatchJobRunnerImpl() { }

    /**
     * @return The cleanup batchjob with the casted batch job reference.
     */
    private CleanupAuthenticatorsBatchJob getCleanupJobDto() {
        // The cast fails with ClassCastException if the runner was given a different job type.
        return (CleanupAuthenticatorsBatchJob) this.getBatchJob();
    }

    /**
     * Checks if the caller is allowed to add this batch job.
     * @throws InsufficientPrivilegeException If caller is not allowed (only a
     *                                          system caller is allowed).
     */
    public void checkAddJobPermission()
        throws InsufficientPrivilegeException {

        // Both system and super administrator callers pass this check.
        if (!BatchJobRunner.batchJobHelper.getAuthorization().isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException(
                  "Only system can add/modify this job.",
                  "INSUFFICIENT_PRIVILEGE");
        }
    }

    /**
    * Determines whether or not the startBatchJob method will be invoked
    * as the system user.
    *
    * @return  true if the batch job should be run as the  'system'
    *          identity. Run as system always.
    *          false if it is determined by the running user.
    */
    public boolean runAsSystem() {
        // The job always runs as system, regardless of who scheduled it.
        return true;
    }

    /**
    * Validates the data stored in the batch job DTO.
    */
    @Override
    public void validate() {
        if (getCleanupJobDto() == null) {
            throw new SystemException(
                "CleanupAuthenticatorsBatchJob cannot be null.");
        }
    }

    /**
     * Performs the work of the batch job: removes existing cleanup jobs and
     * deletes expired SMS authenticators. Does nothing on a replica.
     */
    public byte startBatchJob() throws Exception {

        try {
            // Beans are fetched by name at run time, so these names must match the component
            // configuration.
            TopologyHelper topologyHelper = (TopologyHelper)
                ComponentUtils.getBean("AMTopologyHelper");
            BatchJobProcessor batchJobProcessor
                = (BatchJobProcessor) ComponentUtils
                .getBean("BatchJobProcessor");

            // Only the primary server does the cleanup. A replica returns the same status as a
            // completed run without deleting anything.
            if (!topologyHelper.isPrimaryServer()) {
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR,
                         "Running on replica, returning null!");
                }

                return 2;
            }

            //delete all jobs with the cleanup job name
            BatchJob[] batchJobs = batchJobProcessor.searchBatchJob(
                        Filter.empty(), 0);
            if (batchJobs != null) {
                for (int i = 0; i < batchJobs.length; i++) {
                    if (batchJobs[i].getName().equals(
                                    "CleanupExpiredSMSAuthenticatorsJob")) {
                        // A job that cannot be deleted is logged and skipped, so the remaining
                        // deletions and the cleanup still run.
                        try {
                            batchJobProcessor.deleteBatchJob(
                                        batchJobs[i].getId(), false);
                        } catch (Exception e) {
                            if (trace.isEnabled(Level.ERROR)) {
                                trace.log(Level.ERROR,
                                        "Unable to delete job: "
                                                + batchJobs[i].getId(), e);
                            }
                        }
                    }
                }
            }

            // do the work
            CleanupSMSAuthenticators cleaner = (CleanupSMSAuthenticators)
                ComponentUtils.getBean("CleanupSMSAuthenticators");

            // Runs only after the old cleanup jobs have been removed.
            cleaner.deleteExpiredAuthenticators();
            return 2;

        } catch (Exception e) {
            // Any failure, including a missing bean, is logged and rethrown as a SystemException
            // with the SMS_CLEANUP_BATCHJOB_FAILED key.
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        "Exception occured while"
                        + " deleting expired SMS authenticators.",
                        e);
            }
            throw new SystemException(
                        "SMS_CLEANUP_BATCHJOB_FAILED", e);
        }
    }

    /**
     * Indicates whether a transaction needs to be initiated.
     *
     * @return true if a transaction is needed to perform the job.
     */
    public boolean requireTransaction() {
        // No transaction is started around the job as a whole.
        return false;
    }
}

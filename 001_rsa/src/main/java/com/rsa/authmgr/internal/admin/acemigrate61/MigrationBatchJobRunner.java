package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.util.Map;

/**
 * Runs an admin command as a batch job.
 * 
 *
 */
public interface MigrationBatchJobRunner {
    /** Validate parameters before starting.
     * @throws InvalidArgumentException  */
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException;
    
    /**
     * Check whether you may add a batch job.
     * @throws InsufficientPrivilegeException
     */
    public void checkAddJobPermission() throws InsufficientPrivilegeException;
    
    /** Start the admin command as a batch job. 
     * @return the job status. */
    public byte startBatchJob() throws Exception;
        
    
    /** Whether this requires a transaction when run. */
    public boolean requireTransaction();
    
    /** A convenience method to log a message.
     * @param resultCode the result code
     * @param message the message
     */
    public void logMessage(int resultCode, String message);

    /** Get the BatchJob record. */
    public BatchJob getBatchJob();
    
    /** Get the BatchJobResultsAccess DA. */
    public BatchJobResultsAccess getResultsAccess();

    /** Get the FileDataAdministration instance. */
    public FileDataAdministration getFileDataAdmin();
    
    /** 
     * Store the batchResults as the results for the specified batch job.
     * @param batchResults the batch results.
     * @param batchJobId the batch job id.
     * @throws DuplicateDataException if results are already stored for this 
     * batch job.
     */
    public void storeResults (Map<String, String> batchResults, GUID batchJobId)
        throws DuplicateDataException ;

}

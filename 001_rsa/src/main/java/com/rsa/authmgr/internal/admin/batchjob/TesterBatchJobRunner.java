package com.rsa.authmgr.internal.admin.batchjob;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Interface for the server side implementation of a category-specific batch job
 * execution.
 *  
 */
public interface TesterBatchJobRunner {


    public static final String CATEGORY = "TesterBatchJobCategory";
    public static final String BEAN_NAME = "TesterBatchJobRunner";
    
	
	/**
	 * Used to determine if the job is valid.
	 * 
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 */
	public void validate() throws InvalidArgumentException,
			InsufficientPrivilegeException;

	/**
	 * Used to determine if the user submitting this job has the access control
	 * for invoking this type of job to be run.
	 * 
	 * @throws InsufficientPrivilegeException
	 */
	public void checkAddJobPermission() throws InsufficientPrivilegeException;

	/**
	 * Used to determine if the user submitting this job has the access control
	 * for looking up the job results.
	 * 
	 * @throws InsufficientPrivilegeException
	 */
	public void checkLookupPermission() throws InsufficientPrivilegeException;

	/**
	 * Runs the job and returns the ending status of the batchJob when it
	 * completes.
	 * 
	 * @throws Exception
	 */
	public byte startBatchJob() throws Exception;

	/**
	 * Returns a boolean indicating if a transaction is needed when
	 * startBatchJob is called.
	 * 
	 * @return true if transaction required, false otherwise.
	 */
	public boolean requireTransaction();

}

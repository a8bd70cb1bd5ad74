package com.rsa.authmgr.internal.admin.license;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

public interface LicenseBatchJobOperations {
	
	/**
	 * Determines whether a transaction will be associated with the current
	 * call.
	 * 
	 * @return <code>true</code> if a transaction will be associated with 
	 *         the current call.
	 */
	public boolean requireTransaction();
	
	/**
	 * Kicks off a new batch job for each security domain.
	 * 
	 * @throws Exception Typically thrown if there was an error loading the 
	 * 		 configuration for a security domain.
	 * 
	 */
	public byte startBatchJob() throws Exception;
	
	/**
	 * Validates the license check job arguments. 
	 * If the arguments are not valid an InvalidArgumentException will be thrown.
	 * @throws InvalidArgumentException 
	 * @throws InsufficientPrivilegeException 
	 * */
	public void validate() 
	throws InvalidArgumentException, InsufficientPrivilegeException;
	
	/**
	 * Checks whether the current caller has permission to start a new 
	 * {@link com.rsa.authmgr.internal.admin.license.LicenseBatchJob}.
	 * 
	 * @throws InsufficientPrivilegeException
	 */
	public void checkAddJobPermission() 
	throws InsufficientPrivilegeException;
	
	public static final String categoryName = "LicenseBatchJobCategory";
	
	public static final String runnerName = "LicenseBatchJobRunner";	
	
	public static final String defaultCategory = "License";
}

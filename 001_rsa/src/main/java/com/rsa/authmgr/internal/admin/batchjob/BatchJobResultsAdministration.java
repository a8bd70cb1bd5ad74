package com.rsa.authmgr.internal.admin.batchjob;

import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

/**
 * A bean name can be obtained for the implementation of this interface.
 * 
 */

public interface BatchJobResultsAdministration {

	public static final String beanName = "BatchJobResultsAdministration";

	/**
	 * Obtains detailed results of execution.
	 */
	public BatchJobResults lookupResults(GUID resultsId)
			throws DataNotFoundException, InsufficientPrivilegeException;

	/**
	 * Saves detailed results of execution.
	 */
	public void saveResults(BatchJobResults results)
			throws ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException;

}

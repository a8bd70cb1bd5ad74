/*
 * Acts as a thin administration layer over BatchJobResultsAccess: lookups go to findByGuid and
 * saves go to update. The access object arrives through setResultsAccess and stays null until
 * then, so it must be wired before either method is called.
 */
package com.rsa.authmgr.internal.admin.batchjob.impl;

import com.rsa.authmgr.internal.admin.batchjob.BatchJobResultsAdministration;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

public class BatchJobResultsAdministrationImpl implements BatchJobResultsAdministration {

    private BatchJobResultsAccess resultsAccess;

    public BatchJobResults lookupResults(GUID batchJobId) throws DataNotFoundException,
            InsufficientPrivilegeException {
        // Delegates to findByGuid, so a missing record comes back to the caller as
        // DataNotFoundException.
        return resultsAccess.findByGuid(batchJobId);
    }

    public void saveResults(BatchJobResults results)
            throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException {
        // Uses update rather than add, so the access layer's ConcurrentUpdateException and
        // DataNotFoundException pass straight to the caller.
        resultsAccess.update(results);
    }

    /**
     * @param resultsAccess the resultsAccess to set
     */
    public void setResultsAccess(BatchJobResultsAccess resultsAccess) {
        this.resultsAccess = resultsAccess;
    }

}

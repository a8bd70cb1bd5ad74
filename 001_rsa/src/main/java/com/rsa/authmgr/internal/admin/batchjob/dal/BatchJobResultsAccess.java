/*
 * Declares the storage operations for batch job result records: insert returning the new GUID,
 * update with concurrency and duplicate checks, delete, and two lookups, one by GUID and one tied
 * to the batch job instance.
 */
package com.rsa.authmgr.internal.admin.batchjob.dal;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;

/**
 * Data access for BatchJobResults objects.
 *
 */
public interface BatchJobResultsAccess {
    final String CLASS_NAME = "BatchJobResultsAccess";

    GUID add(BatchJobResults object) throws DuplicateDataException;

    void update(BatchJobResults object) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException;

    void delete(BatchJobResults object);

    BatchJobResults getByGuid(GUID batchJobId) throws DataNotFoundException;

    /**
     * Lookup BatchJobResults by the "id" of the BatchJobInstance.
     */
    BatchJobResults findByGuid(GUID id) throws DataNotFoundException;

}

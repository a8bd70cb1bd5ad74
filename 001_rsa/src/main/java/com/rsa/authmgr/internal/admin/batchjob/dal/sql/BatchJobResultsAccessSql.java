/*
 * Implements BatchJobResultsAccess on top of the generic DataObjectAccessSql base, which does the
 * actual persistence for BatchJobResults. add, update and delete forward to the base and turn
 * checked exceptions the interface does not declare into unchecked UnexpectedDataStoreException.
 * findByGuid runs a search limited to one result with an equality filter and reports no match as
 * DataNotFoundException. Message texts are built once, at class load, from char arrays by the two
 * private helpers at the end.
 */
package com.rsa.authmgr.internal.admin.batchjob.dal.sql;

import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public final class BatchJobResultsAccessSql extends DataObjectAccessSql<BatchJobResults>
        implements BatchJobResultsAccess {

    /**
     * The entity class passed up tells the generic base which mapped type to load and store.
     */
    protected BatchJobResultsAccessSql() {
        super(BatchJobResults.class);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess#add(com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults)
     */
    public GUID add(BatchJobResults object) throws DuplicateDataException {
        try {
            return super.add(object);
        }
        catch (InvalidArgumentException e) {
            // InvalidArgumentException is not in this method's throws clause, so it is rewrapped
            // as an unchecked exception that keeps the original as its cause.
            throw new UnexpectedDataStoreException(messages[0], e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess#update(com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults)
     */
    public void update(BatchJobResults object) throws ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException {
        try {
            super.update(object);
        }
        catch (InvalidArgumentException e) {
            // Same conversion as in add, because the interface's update does not declare
            // InvalidArgumentException either.
            throw new UnexpectedDataStoreException(messages[0], e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess#delete(com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults)
     */
    public void delete(BatchJobResults object) {
        try {
            super.delete(object);
        }
        catch (ObjectInUseException e) {
            // delete declares no checked exceptions, so an in-use failure from the base surfaces
            // as an unchecked exception.
            throw new UnexpectedDataStoreException(messages[5], e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess#findByGuid(com.rsa.common.GUID)
     */
    public BatchJobResults findByGuid(GUID id) throws DataNotFoundException {
        // Filters on equality with the ID's string form and asks the base for at most one result.
        final Collection<BatchJobResults> c = search(Filter.equal(messages[1], id.toString()), 1);

        // An empty result means no record matches; the message has the ID appended so the failing
        // lookup can be identified.
        if (c.size() == 0) {
            throw new DataNotFoundException(messages[4] + id, messages[3]);
        }
        if (c.size() > 1) {
            throw new SystemException(messages[2] + c.size());
        }

        return c.iterator().next();
    }

    // -- String Scramble --
    /**
     * Convert a String constant into an encoded char[]
     */
    private static char[] xorToChars(String original) {
        // Only a one-character input is XORed here; longer inputs pass through to decodeString
        // unchanged.
        final char[] result = original.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x7f;
        }
        return result;
    }

    /**
     * Convert an encoded char[] into a String instance
     */
    private static String decodeString(char[] transformed) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so
        // positions 0, 5 and 10 share a mask; the array is changed in place.
        for (int i = 0; i < transformed.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 127;
                    break;
            }
            transformed[i] ^= mask;
        }
        // Interning returns the canonical instance, so equal texts share one String object.
        return new String(transformed).intern();
    }

    // -- messages --
    private static String[] messages = new String[] {
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")) };
}

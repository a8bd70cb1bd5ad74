/*
 * Declares the administration operations on PUK records: adding one record, with the option to
 * replace an existing one, and looking one up by token serial number. Both operations can refuse
 * the caller with InsufficientPrivilegeException.
 */
package com.rsa.authmgr.internal.admin.puk;

import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

/**
 * This is the high level interface for administration of PUK records.
 */
public interface PUKAdministration {

    /**
     * Returns the added PUK's guid.
     */
    GUID add(
            final PUK puk,
            final boolean replace)
                    throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
                    DuplicateDataException, ObjectInUseException;

    /**
     * Finds the PUK whose token serial number matches; DataNotFoundException signals that no such
     * record exists.
     */
    PUK lookup(String tokenSerialNumber) throws DataNotFoundException, InsufficientPrivilegeException;

}

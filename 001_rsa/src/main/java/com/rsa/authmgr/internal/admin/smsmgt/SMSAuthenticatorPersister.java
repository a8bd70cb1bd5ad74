/*
 * Declares a single operation that applies a PIN indicator state to an SMS authenticator on behalf
 * of a principal id, given as a string. Failures come back as checked exceptions for insufficient
 * privilege, bad arguments, missing data, concurrent updates and duplicates.
 */
package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Callers must handle all five checked exceptions declared on execute.
 */
public interface SMSAuthenticatorPersister {

    /**
     * Set the state of an OTT.
     * 
     * @param authenticator
     * @param state
     * @param principalId
     */
    public void execute(SMSAuthenticator authenticator,
            PinIndicator state,
            String principalId) 
            throws 
                InsufficientPrivilegeException, 
                InvalidArgumentException, 
                DataNotFoundException, 
                ConcurrentUpdateException, 
                DuplicateDataException;

}

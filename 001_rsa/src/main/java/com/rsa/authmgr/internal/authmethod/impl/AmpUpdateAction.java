package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

/**
 * PrivilegedExceptionAction implementation to update an AMPrincipal
 */
@SuppressWarnings("rawtypes")
class AmpUpdateAction
implements PrivilegedExceptionAction
{
    /** The AMPrincipal to update */
    final AMPrincipal ampToUpdate;

    /** The original AMPrincipal before update */
    final AMPrincipal oldAmp;

    /** Reference to the enclosing instance */
    final AdminDirectorImpl director;

    /**
     * Construct a new AmpUpdateAction for updating the specified AMPrincipal
     * 
     * @param director
     * @param ampToUpdate
     * @param oldAmp
     * @throws InvalidArgumentException
     * @throws DuplicateDataException
     * @throws DataNotFoundException
     * @throws ConcurrentUpdateException
     * @throws InsufficientPrivilegeException
     */
    AmpUpdateAction(AdminDirectorImpl director, AMPrincipal ampToUpdate, AMPrincipal oldAmp)
    throws InvalidArgumentException, DuplicateDataException, DataNotFoundException,
        ConcurrentUpdateException, InsufficientPrivilegeException
    {
        this.director = director;
        this.ampToUpdate = ampToUpdate;
        this.oldAmp = oldAmp;
    }

    public Object run()
    throws Exception
    {
        director.amPrincipalAdministration.update(ampToUpdate, oldAmp);
        
        return null;
    }
}

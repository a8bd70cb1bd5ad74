package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

/**
 * PrivilegedExceptionAction implementation to lookup a Principal
 */
@SuppressWarnings("rawtypes")
class PrincipalLookupAction
implements PrivilegedExceptionAction
{
    /** GUID of the principal to lookup */
    final GUID principalGuid;

    /** Reference to the enclosing instance */
    final AdminDirectorImpl director;

    /**
     * Construct an instance that can be used for looking up the specified Principal
     * 
     * @param director The AdminDirectorImpl instance to associate with the action
     * @param principalGuid The GUID of the principal to lookup
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     */
    PrincipalLookupAction(AdminDirectorImpl director, GUID principalGuid)
    throws DataNotFoundException, InsufficientPrivilegeException
    {
        this.director = director;
        this.principalGuid = principalGuid;
    }

    public Object run()
    throws Exception
    {
        return director.tokenAdministration.lookupPrincipal(principalGuid);
    }
}

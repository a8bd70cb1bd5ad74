package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

/**
 * PrivilegedExceptionAction implementation to lookup an AMPrincipal
 */
@SuppressWarnings("rawtypes")
class GuidLookupAction
implements PrivilegedExceptionAction
{
    /** The GUID to lookup */
    final GUID principalGuid;

    /** Reference to the enclosing instance */
    final AdminDirectorImpl director;

    /**
     * Construct an instance for looking up the AMPrincipal for the specified GUID
     * 
     * @param director The AdminDirectorImpl instance to associate with the action
     * @param principalGuid The GUID to lookup 
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     */
    GuidLookupAction(AdminDirectorImpl director, GUID principalGuid)
    throws DataNotFoundException, InsufficientPrivilegeException
    {
        this.director = director;
        this.principalGuid = principalGuid;
    }

    public Object run()
    throws Exception
    {
        return director.amPrincipalAdministration.lookup(principalGuid);
    }
}

package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

/**
 * PrivilegedExceptionAction to look up the home server instance by its instance id
 */
@SuppressWarnings("rawtypes")
class InstanceLookupAction
implements PrivilegedExceptionAction
{
    /** The GUID of the home instance */
    final GUID homeInstanceGuid;

    /** Reference to the enclosing instance */
    final AdminDirectorImpl director;
    
    /**
     * Construct an instance with the specified values
     * 
     * @param director The AdminDirectorImpl instance to associate with the action
     * @param homeInstanceGuid The GUID of the home instance
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     */
    InstanceLookupAction(AdminDirectorImpl director, GUID homeInstanceGuid)
    throws DataNotFoundException, InsufficientPrivilegeException
    {
        this.director = director;
        this.homeInstanceGuid = homeInstanceGuid;
    }

    public Object run()
    throws Exception
    {
        return director.serverListAdministration.lookupByInstanceId(homeInstanceGuid);
    }
}

package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

/**
 * PrivilegedExceptionAction implementation to look up data for an identity source,
 * principal and agent with proper identity and permissions.
 */
@SuppressWarnings("rawtypes")
class PrincipalAgentLookupAction
implements PrivilegedExceptionAction
{
    /** The ID of the identity source scope */
    final GUID identitySourceGuid;

    /** The ID of the principal */
    final GUID principalGuid;

    /** The ID of the agent */
    final GUID agentGuid;

    /** Reference to the enclosing instance */
    final AdminDirectorImpl director;
    
    /**
     * Construct an instance configured with the specified values.
     * 
     * @param director The AdminDirectorImpl instance to associate with the action
     * @param identitySourceGuid The ID of the identity source scope
     * @param principalGuid
     * @param agentGuid
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     */
    PrincipalAgentLookupAction(AdminDirectorImpl director, GUID identitySourceGuid,
        GUID principalGuid, GUID agentGuid)
    throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException
    {
        this.director = director;
        this.identitySourceGuid = identitySourceGuid;
        this.principalGuid = principalGuid;
        this.agentGuid = agentGuid;
    }

    public Object run()
    throws Exception
    {
        return director.agentAdministration.searchAgentGuids(identitySourceGuid, principalGuid, agentGuid);
    }
}

/*
 * Privileged action that asks the resolver's agentAdministration to search agent GUIDs for one
 * identity source, principal and agent, returning the search result as an Object. The three GUIDs
 * are fixed at construction, so each instance answers a single check.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class PrincipalAccessCheckAction implements PrivilegedExceptionAction {
    final GUID identitySourceGuid;
    final GUID principalGuid;
    final GUID agentGuid;
    final DefaultPrincipalResolution outer;

    PrincipalAccessCheckAction(DefaultPrincipalResolution _outer, GUID _identitySourceGuid, GUID _principalGuid, GUID _agentGuid) throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
        outer = _outer;
        identitySourceGuid = _identitySourceGuid;
        principalGuid = _principalGuid;
        agentGuid = _agentGuid;
    }

    @Override
    public Object run() throws Exception {
        // The order identity source, principal, agent must match searchAgentGuids; swapping them
        // would still compile, since all three share the GUID type.
        return outer.agentAdministration.searchAgentGuids(identitySourceGuid, principalGuid, agentGuid);

    }
}

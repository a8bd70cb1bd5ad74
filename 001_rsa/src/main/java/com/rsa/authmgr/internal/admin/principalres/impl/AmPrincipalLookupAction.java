/*
 * Privileged action that looks up principal aliases for a username scoped to one agent, going
 * through the resolver's getAmPrincipalAdministration accessor, and returns the lookup result
 * unchanged as an Object.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class AmPrincipalLookupAction implements PrivilegedExceptionAction {
    final String userName;
    final Agent agent;
    final DefaultPrincipalResolution outer;

    AmPrincipalLookupAction(DefaultPrincipalResolution _outer, String username, Agent _agent) throws InvalidArgumentException, InsufficientPrivilegeException {
        outer = _outer;
        userName = username;
        agent = _agent;
    }

    @Override
    public Object run() throws InsufficientPrivilegeException, InvalidArgumentException {
        // agent must be non-null; only its id is passed to the lookup.
        return outer.getAmPrincipalAdministration().lookupAliases(userName, agent.getId());
    }
}

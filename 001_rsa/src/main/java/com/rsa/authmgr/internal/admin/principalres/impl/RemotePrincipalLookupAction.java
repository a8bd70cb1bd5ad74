/*
 * Privileged action that searches trusted user groups matching both a remote principal and an
 * agent, by their ids, through the resolver's trustedUserGroupAdministration. Both objects are
 * captured at construction and dereferenced only in run, so a null for either fails there rather
 * than in the constructor.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class RemotePrincipalLookupAction implements PrivilegedExceptionAction {
    final RemotePrincipal remotePrincipal;
    final Agent agent;
    final DefaultPrincipalResolution outer;

    RemotePrincipalLookupAction(DefaultPrincipalResolution _outer, RemotePrincipal _remotePrincipal, Agent _agent)
            throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException {
        outer = _outer;
        remotePrincipal = _remotePrincipal;
        agent = _agent;
    }

    @Override
    public Object run() throws Exception {
        // The ids are read when run executes, so they reflect the objects' state at that moment,
        // not at construction.
        return outer.trustedUserGroupAdministration.searchTrustedUserGroupsByRemotePrincipalAndAgent(remotePrincipal.getId(), agent.getId());
    }
}

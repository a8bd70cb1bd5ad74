/*
 * Privileged action that, when run, calls removePrincipalAlias on the resolver's
 * amPrincipalAdministration with the principal's identity source, the principal GUID and the group
 * GUID, then returns null. All three values are captured at construction and read only in run.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Principal;

import java.security.PrivilegedExceptionAction;

class AddPrincipalToGroupAction implements PrivilegedExceptionAction {
    final Principal principal;
    final GUID groupGuid;
    final DefaultPrincipalResolution outer;

    AddPrincipalToGroupAction(DefaultPrincipalResolution _outer, Principal _principal, GUID _groupGuid)
            throws InsufficientPrivilegeException, DataNotFoundException {
        outer = _outer;
        principal = _principal;
        groupGuid = _groupGuid;
    }


    @Override
    public Object run() throws Exception {
        // principal must be non-null here, and any exception from the call propagates out of run.
        outer.amPrincipalAdministration.removePrincipalAlias(principal.getIdentitySource(), principal.getGuid(), groupGuid);

        return null;
    }
}

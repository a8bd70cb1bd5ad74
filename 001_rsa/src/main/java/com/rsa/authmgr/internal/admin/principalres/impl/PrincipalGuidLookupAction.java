/*
 * Privileged action that looks up a principal by GUID through the resolver's
 * amPrincipalAdministration and returns whatever lookup returns, untyped. The constructor only
 * stores its arguments; no lookup happens until run.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class PrincipalGuidLookupAction implements PrivilegedExceptionAction {
    final GUID principalGuid;
    final DefaultPrincipalResolution outer;

    PrincipalGuidLookupAction(DefaultPrincipalResolution _outer, GUID _principalGuid)
            throws DataNotFoundException, InsufficientPrivilegeException {
        outer = _outer;
        principalGuid = _principalGuid;
    }


    @Override
    public Object run() throws Exception {
        // Failures of the lookup propagate out of run unchanged.
        return outer.amPrincipalAdministration.lookup(principalGuid);
    }

}

/*
 * Privileged action that returns the identity sources of one security domain by calling
 * trustedGetIdentitySources on the resolver's securityDomainAdministration. The result comes back
 * untyped, so callers must cast it.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class IdentitySourcesAction implements PrivilegedExceptionAction {
    final GUID securityDomainGuid;
    final DefaultPrincipalResolution outer;

    IdentitySourcesAction(DefaultPrincipalResolution _outer, GUID _securityDomainGuid) throws DataNotFoundException, InvalidArgumentException {
        outer = _outer;
        securityDomainGuid = _securityDomainGuid;
    }

    @Override
    public Object run() throws Exception {
        // Exceptions from the lookup propagate unchanged out of run.
        return outer.securityDomainAdministration.trustedGetIdentitySources(securityDomainGuid);

    }
}

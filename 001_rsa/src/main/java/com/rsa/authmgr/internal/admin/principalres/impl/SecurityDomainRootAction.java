/*
 * Privileged action that returns the root id of a given security domain from the resolver's
 * securityDomainAdministration. The constructor only stores fields, so lookup failures surface
 * from run.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.security.PrivilegedExceptionAction;

class SecurityDomainRootAction implements PrivilegedExceptionAction {
    final GUID securityDomainGuid;
    final DefaultPrincipalResolution outer;
    SecurityDomainRootAction(DefaultPrincipalResolution _outer, GUID _securityDomainGuid)
            throws DataNotFoundException {
        outer = _outer;
        securityDomainGuid = _securityDomainGuid;
    }

    @Override
    public Object run() throws Exception {
        return outer.securityDomainAdministration.getSecurityDomainRootId(securityDomainGuid);
    }
}

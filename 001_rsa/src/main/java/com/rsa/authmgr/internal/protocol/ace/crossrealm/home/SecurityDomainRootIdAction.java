/*
 * Privileged action that fetches the root id of the owner principal's security domain and stores
 * it in the owner's domainGuid field.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.common.DataNotFoundException;

import java.security.PrivilegedExceptionAction;

class SecurityDomainRootIdAction implements PrivilegedExceptionAction {
    final RealmInfoRequest owner;

    SecurityDomainRootIdAction(final RealmInfoRequest _owner) throws DataNotFoundException {
        owner = _owner;
    }

    public Object run() throws Exception {
        owner.domainGuid = owner.domainAdmin
                .getSecurityDomainRootId(owner.principal.getSecurityDomain());
        // The result travels back through owner, not through this return value.
        return null;
    }
}

/*
 * Wraps a group lookup so that GUIDResolverImpl.lookupName can run it as the system subject
 * through SecurityContext.doAs and then read the group's name.
 */
package com.rsa.authmgr.internal.common.util.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

/** Privileged action looking up a group through the group administration. */

class DomainGroupLookupAction implements PrivilegedExceptionAction {

    final GUID domainId;
    final GUIDResolverImpl resolver;

    DomainGroupLookupAction(GUIDResolverImpl resolver, GUID id) throws DataNotFoundException, InsufficientPrivilegeException {
        this.resolver = resolver;
        domainId = id;
    }

    /**
     * The resolver's groupAdministration is read only when this runs, so setGroupAdministration
     * must be called first.
     */
    public Object run() throws Exception {
        return resolver.groupAdministration.lookup(domainId);
    }
}

/*
 * Carries a domain id for the DOMAIN_LOOKUP branch of GUIDResolverImpl.lookupName, which runs this
 * action as the system subject through SecurityContext.doAs, casts the result to SecurityDomain
 * and returns its name.
 */
package com.rsa.authmgr.internal.common.util.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

/** Privileged action looking up a security domain by its id. */

class SecurityDomainLookupAction implements PrivilegedExceptionAction {

    final GUID domainId;
    final GUIDResolverImpl resolver;

    SecurityDomainLookupAction(GUIDResolverImpl resolver, GUID id) throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
        this.resolver = resolver;
        domainId = id;
    }

    /**
     * Exceptions are not caught here; lookupName audits whatever escapes doAs and rethrows it as a
     * SystemException.
     */
    public Object run() throws Exception {
        return resolver.securityDomainAdministration.lookup(domainId);
    }
}

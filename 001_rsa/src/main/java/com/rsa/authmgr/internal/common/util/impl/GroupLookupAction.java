/*
 * Carries a group id for GUIDResolverImpl.lookupGroup, which runs this action as the system
 * subject through SecurityContext.doAs and casts the result to Group.
 */
package com.rsa.authmgr.internal.common.util.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

/** Privileged action looking up a group by its id. */

class GroupLookupAction implements PrivilegedExceptionAction {

    final GUID groupId;
    final GUIDResolverImpl resolver;

    GroupLookupAction(GUIDResolverImpl resolver, GUID id) throws DataNotFoundException, InsufficientPrivilegeException {
        this.resolver = resolver;
        groupId = id;
    }

    /**
     * Errors from lookup are not caught here; lookupGroup audits them and rethrows.
     */
    public Object run() throws Exception {
        return resolver.groupAdministration.lookup(groupId);
    }
}

/*
 * Privileged action that searches the resolver's trustAdministration under one top-level security
 * domain and returns the raw result.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.security.PrivilegedExceptionAction;

class SearchRootAction implements PrivilegedExceptionAction {
    final GUID topLevelSecurityDomainId;
    final DefaultPrincipalResolution outer;
    SearchRootAction(DefaultPrincipalResolution _outer, GUID _topLevelSecurityDomainId) {
        outer = _outer;
        topLevelSecurityDomainId = _topLevelSecurityDomainId;
    }

    @Override
    public Object run() throws Exception {
        // Filter.empty() adds no matching condition, so only the domain id narrows the search.
        return outer.trustAdministration.search(topLevelSecurityDomainId, Filter.empty(), 0);
    }
}

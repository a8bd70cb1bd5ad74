/*
 * Implements remote principal access on top of the generic SQL data access class. searchDistinct
 * runs a case-insensitive search limited to one security domain, then drops later results whose id
 * was already seen, keeping the first occurrence and the original order.
 */
package com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipalAccess;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;

public class RemotePrincipalSqlAccess extends DataObjectAccessSql<RemotePrincipal> implements RemotePrincipalAccess {

    public RemotePrincipalSqlAccess() {
        super(RemotePrincipal.class);
    }

    @Override
    public Collection<RemotePrincipal> searchDistinct(Filter filter, GUID securityDomainId, String sortBy, int maxReturnedSize) {
        // The caller's filter drives the case-insensitive search, while the scope is built from
        // the security domain and sort key with an empty filter.
        Collection<RemotePrincipal> remotePrincipals = searchCaseIns(filter, maxReturnedSize,
                buildSearchScope(securityDomainId, Filter.empty(), sortBy), null);
        remotePrincipals = buildSecurityDomainScope(remotePrincipals);
        return remotePrincipals;
    }

    /**
     * Keeps the first principal for each id: input ids A, B, A, C yield A, B, C; each candidate is
     * checked against every kept entry, so work grows with the square of the result count.
     */
    private Collection<RemotePrincipal> buildSecurityDomainScope(Collection<RemotePrincipal> remotePrincipals) {
        Collection<RemotePrincipal> returnSet = new ArrayList<RemotePrincipal>();
        for (RemotePrincipal principal : remotePrincipals) {
            if (!containsPrincipal(returnSet, principal)) {
                returnSet.add(principal);
            }
        }
        return returnSet;
    }

    /**
     * Matches on getId equality and stops at the first hit.
     */
    private boolean containsPrincipal(Collection<RemotePrincipal> remotePrincipals, RemotePrincipal principal) {
        boolean contains = false;
        for (RemotePrincipal thisPrincipal : remotePrincipals) {
            if (thisPrincipal.getId().equals(principal.getId())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

}

package com.rsa.authmgr.internal.admin.crossrealm.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public interface TrustedUserGroupAccess extends DataObjectAccess<TrustedUserGroup>
{
    public static final String ENTITY_NAME = "TrustedUserGroup";

    public Collection<TrustedUserGroup> searchFromPage(final Filter filter, final GUID remotePrincipalID,
                                               final String sortBy, final int pageSize);

    /**
     * Look up the Trusted User Groups associated with a given Remote Principal and Agent.
     *
     * @param remotePrincipalID
     * @param agentID
     * @return the matching Trusted User Groups
     * @throws InvalidArgumentException if an argument is invalid
     */
    public Collection<TrustedUserGroup> findByRemotePrincipalAndAgent(GUID remotePrincipalID, GUID agentID)
                                                                      throws InvalidArgumentException;
}

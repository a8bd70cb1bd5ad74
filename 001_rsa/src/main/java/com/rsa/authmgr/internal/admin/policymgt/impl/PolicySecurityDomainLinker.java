/*
 * Contract for tying policies of one type to realms. An implementation can create a realm's
 * default policy, report and replace the realm's linked policy, drop links for a set of policy
 * ids, and add a realm's policy metadata to a shared map.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;
import com.rsa.ims.authn.policy.PolicyMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

interface PolicySecurityDomainLinker
{
    public void createRealmDefaultPolicy(GUID realmId) 
        throws DuplicateDataException, InvalidArgumentException;

    public PolicyTypeGuidPair getPolicyTypeGuidPair(GUID realmId);

    public void updateSecurityDomainLinks(GUID realmId, 
        PolicyTypeGuidPair[] idPairs) 
        throws DataNotFoundException, InvalidArgumentException;

    /**
     * Unlike deletePolicies, this also takes a realm whose own policies are removed after the
     * links.
     */
    public void removePolicies(GUID realmId, Collection linkIds) 
        throws ConcurrentUpdateException;

    public void deletePolicies(Collection linkIds);

    public void addPoliciesToMap(GUID realmId, 
        Map<String, ArrayList<PolicyMetadata>> map);
}

/*
 * Manages how the policies of one type are tied to realms (security domains). It copies the single
 * system-default policy into a new realm default, reports and changes which policy a realm links
 * to, removes links and a realm's policies, and lists a realm's policies as metadata. Every method
 * works only for the policyType set on the instance. A link change is checked against the realm's
 * top-level realm, written through the link manager, audited, and then evicted from the policy
 * cache. The collaborators come from the setters and are used without null checks, so all of them
 * must be set first.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObject;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager;
import com.rsa.authmgr.internal.admin.policymgt.util.PolicyCache;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;
import com.rsa.ims.authn.impl.policy.PolicyMetadataImpl;
import com.rsa.ims.authn.policy.PolicyMetadata;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class PolicySecurityDomainLinkerImpl implements PolicySecurityDomainLinker
{
    /**
     * Receives the failed realm-creation event and the association and disassociation admin
     * events.
     */
    private static AuditLog auditLog = 
        AuditLogFactory.getLog(xorDecode(xorChars("")));
    private static TraceLog traceLog =
        TraceLog.getTraceLogger(xorDecode(xorChars("")));

    private PolicyDataObjectLookup<PolicyDataObject> policyAccess;
    private PolicyLinkManager policySecurityDomainLinkAccess;
    private SecurityDomainAdministration securityDomainAdministration;
    private PolicyCache authenticationManagerCache;
    private String policyType;
    
    /**
     * Texts for logs and exceptions, and the search attribute names at entries 9 and 13. Code
     * picks them by index, so every entry must keep its position.
     */
    private static String[] messages = {
        /* 00 */ xorDecode(xorChars("")),
        /* 01 */ xorDecode(xorChars("")),
        /* 02 */ xorDecode(xorChars("")), 
        /* 03 */ xorDecode(xorChars("")),
        /* 04 */ xorDecode(xorChars("")),
        /* 05 */ xorDecode(xorChars("")),
        /* 06 */ xorDecode(xorChars("")),
        /* 07 */ xorDecode(xorChars("")),
        /* 08 */ xorDecode(xorChars("")),
        /* 09 */ xorDecode(xorChars("")),
        /* 10 */ xorDecode(xorChars("")),
        /* 11 */ xorDecode(xorChars("")),
        /* 12 */ xorDecode(xorChars("")),
        /* 13 */ xorDecode(xorChars(""))
    };

    /**
     * Create a default policy for the given realm.
     */
    public void createRealmDefaultPolicy(GUID realmId)
        throws DuplicateDataException, InvalidArgumentException
    {
        // The template is the policy whose attribute messages[9] equals true. Exactly one must
        // match. For example, 0 or 2 matches both take the failure branch, and the count is
        // appended to the message.
        Filter filter = Filter.equal(messages[9], true);
        Collection policies = policyAccess.search(filter, 0);
        
        if (policies.size() != 1)
        {
            auditLog.logSystemEvent(
                AMSystemActionKey.CREATE_REALM,
                Result.FAIL, 
                AMReasonKey.DUPLICATE_DATA_EXCEPTION,
                new String[] {
                    messages[7] + 
                        policyType + messages[8] + policies.size() + ""
                });
            if(traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(
                    Level.ERROR, 
                    messages[7] + 
                        policyType + messages[8] + policies.size() + ""); 
            }
            
            // The audit entry and the trace entry are written before this unchecked
            // SystemException ends the call, so nothing is added.
            throw new SystemException(
                messages[7] + policyType + messages[8] + policies.size() + "");
        }
        
        // The cast assumes the current principal is an RSAPrincipal. Its name is recorded as the
        // last updater of the new policy.
        RSAPrincipal caller = (RSAPrincipal) SecurityContext.getCurrentPrincipal();
        
        // The shallow copy is changed, not the stored template. The id is cleared before add, and
        // the copy is given the realm id, realm-default true and system-default false.
        PolicyDataObject namedPolicy = 
            ((PolicyDataObject) policies.iterator().next()).shallowCopy();
        namedPolicy.setLastUpdatedBy(caller.getName());
        namedPolicy.setLastUpdatedOn(new Date());
        namedPolicy.setId(null);
        namedPolicy.setSecurityDomainId(realmId);
        namedPolicy.setRealmDefault(true);
        namedPolicy.setSystemDefault(false);
        
        policyAccess.add(namedPolicy);
    }

    /**
     * Returns the PolicyTypeGuidPair of the Policy linked to the given
     * Realm GUID.
     */
    public PolicyTypeGuidPair getPolicyTypeGuidPair(GUID realmId)
    {
        // The returned pair always carries this instance's policyType, together with whatever id
        // the link manager returns for the realm, unchecked.
        GUID policyId = 
            policySecurityDomainLinkAccess.getLinkedPolicy(realmId);
        
        return new PolicyTypeGuidPair(policyType, policyId);
    }

    /**
     * Link the Policy with the given Policy GUID to the given Realm GUID.
     */
    public void updateSecurityDomainLinks(
        GUID realmId, 
        PolicyTypeGuidPair[] updatedIds)
        throws DataNotFoundException, InvalidArgumentException
    {
        // Only the pair whose type equals policyType is used, and pairs for other types are
        // ignored. If there is none, or the array is null, the call only traces and returns
        // without touching links.
        PolicyTypeGuidPair idPair = findPolicyTypePair(updatedIds);
        if(idPair == null)
        {
            if(traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(
                    Level.ERROR,
                    messages[5] + 
                        policyType + messages[4]);
            }
            return;
        }
        
        GUID updatedId = idPair.getGuid();
        GUID currentPolicyId = 
            policySecurityDomainLinkAccess.getLinkedPolicy(realmId);
        // sameGuid treats two nulls as equal. Asking to unlink a realm that has no link is
        // therefore a no-op, with no audit and no cache eviction.
        boolean linksChanged = 
            !sameGuid(currentPolicyId, updatedId);

        if (linksChanged)
        {
            // A non-null id must pass the top-level check before the link is written. A null id
            // means unlink, done by passing realmId to deleteLinksForPolicy.
            if (updatedId != null)
            {
                verifyTopLevelRealm(realmId, updatedId);
                policySecurityDomainLinkAccess.setLink(realmId, updatedId);
            }
            else
            {
                policySecurityDomainLinkAccess.deleteLinksForPolicy(realmId);
            }
            // The audit runs after the store change. Eviction then makes later reads for the realm
            // see the new link rather than a cached one.
            auditLink(updatedId, realmId);
            
            authenticationManagerCache.evictPoliciesForSecurityDomain(
                realmId);
        }
        // No else required - no change
        
    }

    /**
     * The policy being linked must belong to the realm's top-level realm. For example, a realm
     * under top-level T can link only a policy whose realm GUID is T. DataNotFoundException from
     * either lookup propagates to the caller unchanged.
     */
    private void verifyTopLevelRealm(GUID realmId, GUID idOfLinked) 
        throws DataNotFoundException, InvalidArgumentException
    {
        SecurityDomain realm = securityDomainAdministration.trustedLookup(realmId);
        GUID topLevelId = realm.getTopLevelId();
        PolicyDataObject linkedPolicy = policyAccess.getByGuid(idOfLinked);
        GUID linkedRealmId = linkedPolicy.getRealmGuid(); 
        if (!topLevelId.equals(linkedRealmId)) 
        {
            throw new InvalidArgumentException(
                messages[3],
                messages[2]);
        }
    }
    
    /**
     * Remove the given PolicyObjects from the PolicySecurityDomainLinkAccess
     * and delete the policies of the given realm.
     */
    public void removePolicies(GUID realmId, Collection policyIds)
        throws ConcurrentUpdateException
    {
        // Links and cache entries for every given id are cleared first, and then the realm's
        // policies are deleted. A policy still in use stops the delete loop at that policy and
        // surfaces as ConcurrentUpdateException.
        evictPolicies(policyIds);
        try
        {
            deletePoliciesForRealm(realmId);
        }
        catch(ObjectInUseException e)
        {
            throw new ConcurrentUpdateException(messages[0], messages[1]);
        }
    }
    
    /**
     * Remove the given PolicyObjects from the PolicySecurityDomainLinkAccess.
     */
    public void deletePolicies(Collection policyIds)
    {
        // Only links and cache entries for the ids are removed here. Unlike removePolicies, no
        // policy record is deleted.
        evictPolicies(policyIds);
    }
    
    /**
     * One metadata entry is built per policy found for the realm. The list is stored under
     * policyType, replacing any list already there for that type. A realm with no policies still
     * gets an empty list.
     */
    public void addPoliciesToMap(GUID realmId, Map<String, ArrayList<PolicyMetadata>> policyMetadataMap)
    {
        Collection policies = findPoliciesByRealm(realmId);

        ArrayList<PolicyMetadata> policyMetadataList =
            new ArrayList<PolicyMetadata>(policies.size());
        
        for (Iterator iter = policies.iterator(); iter.hasNext();)
        {
            PolicyMetadata metadata = new PolicyMetadataImpl();
            PolicyDataObject policyObject = (PolicyDataObject) iter.next();
            metadata.setGuid(policyObject.getId());
            metadata.setName(policyObject.getName());
            metadata.setRealmDefault(policyObject.isRealmDefault());
            
            policyMetadataList.add(metadata);
        }
        
        //  Add the list to the map
        policyMetadataMap.put(policyType, policyMetadataList);
    }
    
    private Collection<PolicyDataObject> findPoliciesByRealm(GUID realmId) 
    {
        // The search attribute messages[13] is compared with the realm id as a string. A null
        // realmId throws NullPointerException at toString.
        Filter filter = Filter.equal(messages[13], realmId.toString());
        return policyAccess.search(filter, 0);
    }

    /**
     * Each element is cast to GUID, so any other element type throws ClassCastException. The loop
     * stops at that element, after the earlier ids were already handled.
     */
    private void evictPolicies(Collection policyIds)
    {
        for(Iterator i = policyIds.iterator(); i.hasNext(); )
        {
            GUID id = (GUID) i.next();
            policySecurityDomainLinkAccess.deleteLinksForPolicy(id);
            authenticationManagerCache.evictPoliciesForSecurityDomain(id);
        }
    }

    private void deletePoliciesForRealm(GUID realmId) 
        throws ObjectInUseException
    {
        Collection policies = findPoliciesByRealm(realmId);

        for (Iterator iter = policies.iterator(); iter.hasNext();)
        {
            PolicyDataObject policyObject = (PolicyDataObject) iter.next();
            GUID id = policyObject.getId();
            // The id is read before the delete, so the runtime token policy cache entry can still
            // be evicted afterwards.
            policyAccess.delete(policyObject);
            authenticationManagerCache.evictRuntimeTokenPolicy(id);
        }
    }

    /**
     * Returns the single pair whose type equals policyType, or null for a null array or no match.
     * A second match throws. For example, with policyType T, the array [(T,a),(X,b),(T,c)] fails
     * at (T,c). A null element throws NullPointerException.
     */
    private PolicyTypeGuidPair findPolicyTypePair(
        PolicyTypeGuidPair[] updatedIds) throws SystemException
    {
        PolicyTypeGuidPair idPair = null;
        if(updatedIds != null)
        {
            for(int i = 0; i < updatedIds.length; i++)
            {
                PolicyTypeGuidPair currPair = updatedIds[i];
                if(policyType.equals(currPair.getPolicyType()))
                {
                    if(idPair != null)
                    {                        
                        throw new SystemException(
                            messages[12] + 
                                policyType + messages[11]);
                    }
                    idPair = updatedIds[i];
                }
            }
        }
        return idPair;
    }

    private void auditLink(GUID policyId, GUID realmId)
    {
        // The realm is looked up first because an unlink needs its top-level id to find the policy
        // to report.
        SecurityDomain realm = lookupSecurityDomain(realmId);
        
        PolicyDataObject policy; 
        try
        {
            if( policyId != null )
            {
                policy = policyAccess.getByGuid(policyId);
            }
            else
            {
                //  No policy id - disassociation, look up by the top-level realm
                GUID topLevelId = realm.getTopLevelId();
                policy = policyAccess.findByGuid(topLevelId);
            }
        }
        catch(DataNotFoundException e1)
        {
            // A missing policy ends the audit with an unchecked SystemException. The link change
            // made before the audit has already been written.
            throw new SystemException(messages[10]);
        }
        
        // The audit details name the realm that owns the policy, not the realm whose link changed.
        SecurityDomain topLevelRealm =
            lookupSecurityDomain(policy.getRealmGuid()); 

        // A null policyId means a disassociation, and any other value means an association. The
        // policy supplies the matching audit key.
        AdminActionKey key = policyId == null ? 
            policy.getDisassociationKey() : policy.getAssociationKey();
        
        auditLog.logAdminEvent(
            key, 
            Result.SUCCESS, 
            null,
            policy.getSimpleDomainObjectDetails(), 
            topLevelRealm.getDomainObjectDetails(), 
            new String[]{});
    }

    /**
     * Wraps trustedLookup so that a missing realm becomes an unchecked SystemException.
     */
    private SecurityDomain lookupSecurityDomain(GUID realmId)
    {
        SecurityDomain realm;
        try
        {
            realm = securityDomainAdministration.trustedLookup(realmId);
        }
        catch(DataNotFoundException e)
        {
            throw new SystemException(messages[6]);
        }
        return realm;
    }

    /**
     * Two values match when both are non-null and equal, or when both are null. Exactly one null
     * gives false.
     */
    private boolean sameGuid(GUID realmId, GUID currPolicyId)
    {
        return (realmId != null && currPolicyId != null) ? 
            realmId.equals(currPolicyId) : realmId == currPolicyId;
    }

    /**
     * @param policyType the policy type to set.
     */
    public void setPolicyType(String policyType)
    {
        this.policyType = policyType;
    }

    /**
     * @param policyAccess the policyAccess to set
     */
    public void setPolicyAccess(
        PolicyDataObjectLookup<PolicyDataObject> policyAccess)
    {
        this.policyAccess = policyAccess;
    }

    /**
     * @param policySecurityDomainLinkAccess the 
     * policySecurityDomainLinkAccess to set
     */
    public final void setPolicySecurityDomainLinkAccess(
        PolicyLinkManager policySecurityDomainLinkAccess)
    {
        this.policySecurityDomainLinkAccess = policySecurityDomainLinkAccess;
    }

    /**
     * @param securityDomainAdministration the 
     * securityDomainAdministration to set
     */
    public final void setSecurityDomainAdministration(
        SecurityDomainAdministration securityDomainAdministration)
    {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    /**
     * @param authenticationManagerCache the authenticationManagerCache to set
     */
    public final void setAuthenticationManagerCache(
        PolicyCache authenticationManagerCache)
    {
        this.authenticationManagerCache = authenticationManagerCache;
    }

    /**
     * A one-character input has that character XORed with a fixed mask. Inputs of any other length
     * are returned as their characters, unchanged.
     */
    private static char[] xorChars(final String input) {
        final char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '!';
        }
        return chars;
    }

    /**
     * Each character is XORed in place with a mask chosen by its position modulo 5. The result is
     * returned as an interned String.
     */
    private static String xorDecode(final char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            final char mask;
            switch (i % 5) {
                case 0:
                    mask = '0';
                    break;
                case 1:
                    mask = '\u0019';
                    break;
                case 2:
                    mask = 'N';
                    break;
                case 3:
                    mask = 'Z';
                    break;
                default:
                    mask = '!';
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
}

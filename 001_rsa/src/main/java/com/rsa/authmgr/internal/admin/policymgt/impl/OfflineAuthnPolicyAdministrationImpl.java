/*
 * Administers offline authentication policies: it creates, updates, deletes, looks up and searches
 * them. Each add, update or delete runs validation, an authorization check against the policy's
 * security domain, a data-access call, cache eviction and an audit entry, in that general order.
 * The data access object, the policy cache and the domain-link manager are injected through
 * setters and must be set before the public operations run; the authorization and security-domain
 * administration collaborators are used as inherited from AdministrationBase. Before a policy
 * becomes realm default, add and update call clearRealmDefault to unset the current one and evict
 * the affected cached policies, and delete refuses to remove a realm default.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.policymgt.OfflineAuthnPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicySecurityDomainLink;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObject;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager;
import com.rsa.authmgr.internal.admin.policymgt.util.PolicyCache;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

//=============================================================================
// Title: OfflineAuthnPolicyAdministrationImpl
// Description:
//  Implementation for OfflineAuthnPolicyAdministration
//=============================================================================
public class OfflineAuthnPolicyAdministrationImpl extends AdministrationBase
                                                                 implements OfflineAuthnPolicyAdministration 
{    
    /**
     * Data access object for offline policies. Every public operation and clearRealmDefault read
     * or write policies through it, so it must be injected before any of them is called.
     */
    private PolicyDataObjectLookup<OfflineAuthnPolicy> offlineAuthnPolicyAccess;
    /**
     * Policy cache. clearRealmDefault, delete and update evict entries from it after changing
     * stored policies, so later reads do not see stale settings.
     */
    private PolicyCache                                authenticationManagerCache;
    /**
     * Link manager between policies and security domains. Only delete uses it, to find the domains
     * whose cached policies must be evicted. It starts as null, so it must be injected before
     * delete is called.
     */
    private PolicyLinkManager<OfflineAuthnPolicySecurityDomainLink>
                                                       policySecurityDomainLinkAccess = null;
  
    /**
     * Shared by all instances and assigned once in the static block. The base class also reaches
     * it through getAuditLogger.
     */
    private static AuditLog auditLog = null;
    private static TraceLog traceLog = null;
    /**
     * Message and resource-identifier table, addressed only by index throughout the class. The
     * trailing comments mark the index ranges 0 to 48. Inserting or removing an entry shifts every
     * later index, and each lookup and check that uses those indexes would then pick the wrong
     * text.
     */
    private static String[] strings = {
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),	//0-4
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),	//5-9
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),	//10-14
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),	//15-19
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),	//20-24
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),	//25-29
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),	//30-34
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),	//35-39
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),	//40-44
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))	//45-48
    };

    /**
     * Runs once at class load, after the string table above has been built because static
     * initializers run in textual order. It binds the audit and trace loggers by their decoded
     * names.
     */
    static 
    {
        auditLog = AuditLogFactory.getLog(xorDecode(toXorChars("")));
        traceLog = TraceLog.getTraceLogger(xorDecode(toXorChars("")));
    }

    /**
     * Injection point for the link manager that delete depends on.
     */
    public void setPolicySecurityDomainLinkAccess(PolicyLinkManager<OfflineAuthnPolicySecurityDomainLink>
                                                  policySecurityDomainLinkAccess)
    {
        this.policySecurityDomainLinkAccess = policySecurityDomainLinkAccess;
    }

    public PolicyLinkManager<OfflineAuthnPolicySecurityDomainLink>
    getPolicySecurityDomainLinkAccess()
    {
        return this.policySecurityDomainLinkAccess;
    }

    /**
     * Builds a ResourceData for the admin resource strings[33] in the given domain and asks the
     * authorization service whether resourceId is allowed. On denial it picks the audit action by
     * comparing resourceId with the identifiers that add (strings[1]), delete (strings[39]),
     * update (strings[38]) and read (strings[34]) pass in. Any other identifier falls back to
     * INSUFFICIENT_PRIVILEGE. It then logs a failed admin event and throws. resourceId must be
     * non-null, and policy must be non-null because its details go into the audit entry.
     */
    private void checkPolicyAccess(OfflineAuthnPolicy policy, GUID adminDomainGuid, String resourceId)
                  throws InsufficientPrivilegeException
    {
        AdminActionKey actionKey = null;

        ResourceData rd = new ResourceData();
        rd.setAdminResource(strings[33]);
        rd.setSecurityDomain(adminDomainGuid);

        if (!this.authorization.checkAccess(resourceId, rd))
        {
            // compareTo returning zero is used as plain string equality, so a new caller
            // identifier needs its own branch here or it is audited under the generic key.
            if (resourceId.compareTo(strings[1]) == 0)
                actionKey = AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_CREATE;
            else if (resourceId.compareTo(strings[39]) == 0)
                actionKey = AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_DELETE;
            else if (resourceId.compareTo(strings[38]) == 0)
                actionKey = AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE;
            else if (resourceId.compareTo(strings[34]) == 0)
                actionKey = AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_READ;
            else
                actionKey = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;

            auditLog.logAdminEvent(actionKey,
                                   Result.FAIL,
                                   AMReasonKey.INSUFFICIENT_PRIVILEGE,
                                   policy.getSimpleDomainObjectDetails(),
                                   null, new String[0]);
            // The throw comes after the audit entry, so every denied add, update or delete leaves
            // a failure record.
            throw new InsufficientPrivilegeException(strings[32], strings[35]);
        }
    }
    
    /**
     * Same resource check as checkPolicyAccess but always with the read identifier, and it writes
     * no audit entry on denial. search is its only caller.
     */
    private void checkReadAccess(GUID adminDomainGuid)
                        throws InsufficientPrivilegeException
    {
        ResourceData rd = new ResourceData();
        rd.setAdminResource(strings[33]);
        rd.setSecurityDomain(adminDomainGuid);

        if (!this.authorization.checkAccess(strings[34],rd))
        {
            throw new InsufficientPrivilegeException(strings[32], strings[35]);
        }
    }

    /**
     * Injection point for the cache that clearRealmDefault, delete and update evict from.
     */
    public void 
    setAuthenticationManagerCache(PolicyCache authenticationManagerCache)
    {
        this.authenticationManagerCache = authenticationManagerCache;
    }
    
    /**
     * Set the offlineAuthnPolicyAccess to use for data access.
     *
     * @param offlineAuthnPolicyAccess the data access object to use.
     **/        
    public void 
    setOfflineAuthnPolicyAccess(PolicyDataObjectLookup<OfflineAuthnPolicy> offlineAuthnPolicyAccess)
    {
        this.offlineAuthnPolicyAccess = offlineAuthnPolicyAccess;
    }
    
    /**
     * Returns the raw type, so callers lose the OfflineAuthnPolicy element type.
     */
    public PolicyDataObjectLookup getOfflineAuthnPolicyAccess()
    {
        return this.offlineAuthnPolicyAccess;
    }
    
    /**
     * Validate a policy
     **/    
    private void validatePolicy(OfflineAuthnPolicy policy) throws InvalidArgumentException
    {
        StringBuffer message = null;
        
        // The null test comes first so the later length calls never run on a null name. A
        // 128-character name passes, and a 129-character name is rejected.
        if (policy.getName() == null || policy.getName().length() == 0 || 
                (policy.getName().length() > 128))
            throw new InvalidArgumentException(strings[25], strings[23], null);
 
        if (policy.getSecurityDomainId() == null)
            throw new InvalidArgumentException(strings[20], strings[0], null);

        // When offline authentication is off, PIN/PRN length, day counts and the failed-auth limit
        // are not checked at all.
        if (policy.isOfflineAuthAllowed()) 
        {                           
            validatePinAndPrnLength(policy);
            // This ordering check runs for every offline-enabled policy, whether or not emergency
            // access is allowed.
            if (policy.getNumberOfOfflineAuthDays() < policy.getWarningDays())
                throw new InvalidArgumentException(strings[17], strings[15], null);
            
            // The range checks below run only if emergency passcodes or emergency token codes are
            // allowed. Otherwise offline days, warning days and the failed-auth limit are not
            // range-checked.
            if (policy.isEmergencyAccessPasscodeAllowed() || policy.isEmergencyAccessTokenCodeAllowed()) 
            {
                int emergencyAccessCodeValidDays = policy.getEmergencyAccessCodeValidDays();
                int minEmergencyAccessCodeValidDays = 1; 
                int maxEmergencyAccessCodeValidDays = 180;
                
                // Inclusive range of 1 to 180 days. For example, 0 or 181 is rejected and 180 is
                // accepted.
                if (emergencyAccessCodeValidDays < minEmergencyAccessCodeValidDays
                || emergencyAccessCodeValidDays > maxEmergencyAccessCodeValidDays) 
                {
                    // The message is assembled from the prefix, the minimum, the separator
                    // strings[10] and the maximum. The same text is traced at WARN and used as the
                    // exception message; the other range checks in this method follow the same
                    // pattern.
                    message = new StringBuffer();
                    message.append(strings[13]);
                    message.append(minEmergencyAccessCodeValidDays);
                    message.append(strings[10]);
                    message.append(maxEmergencyAccessCodeValidDays);
                    message.append("");
                    
                    traceLog.log(Level.WARN, message.toString());
                    throw new InvalidArgumentException(message.toString(), strings[5], null);
                }
                
                int numberOfOfflineAuthDays = policy.getNumberOfOfflineAuthDays();
                int minNumberOfOfflineAuthDays = 1;
                int maxNumberOfOfflineAuthDays = 100;
                
                // Inclusive range of 1 to 100 offline days.
                if (numberOfOfflineAuthDays < minNumberOfOfflineAuthDays
                || numberOfOfflineAuthDays > maxNumberOfOfflineAuthDays) 
                {
                    message = new StringBuffer();
                    message.append(strings[22]);
                    message.append(minNumberOfOfflineAuthDays);
                    message.append(strings[10]);
                    message.append(maxNumberOfOfflineAuthDays);
                    message.append("");
                    
                    traceLog.log(Level.WARN, message.toString());
                    throw new InvalidArgumentException(message.toString(), strings[5], null);
                }
                
                int warningDays = policy.getWarningDays();
                int minWarningDays = 1;
                int maxWarningDays = 99;
                
                // Inclusive range of 1 to 99 warning days. Because the upper bound is one below
                // the offline-day maximum, warning days can stay below the 100-day ceiling.
                if (warningDays < minWarningDays || warningDays > maxWarningDays) 
                {
                    message = new StringBuffer();
                    message.append(strings[19]);
                    message.append(minWarningDays);
                    message.append(strings[10]);
                    message.append(maxWarningDays);
                    message.append("");
                    
                    traceLog.log(Level.WARN, message.toString());
                    throw new InvalidArgumentException(message.toString(), strings[5], null);
                }
                
              
                // make sure Warning days does not exceed Number of Offline Auth Days
                if (numberOfOfflineAuthDays < warningDays) 
                {
                    message = new StringBuffer();
                    message.append(strings[18]);
                    message.append(strings[16]);
                    message.append(numberOfOfflineAuthDays);
                    message.append(strings[14]);
                    message.append(warningDays);
                    
                  traceLog.log(Level.WARN, message.toString());
                  throw new InvalidArgumentException(message.toString(), strings[5], null);
                }
                
              
                // make sure Validity Days for emergency access codes are not less than Number of Offline Auth Days
                if (emergencyAccessCodeValidDays < numberOfOfflineAuthDays) 
                {
                    message = new StringBuffer();
                    message.append(strings[12]);
                    message.append(strings[27]);
                    message.append(emergencyAccessCodeValidDays);
                    message.append(strings[26]);
                    message.append(numberOfOfflineAuthDays);
                    
                    traceLog.log(Level.WARN, message.toString());
                    throw new InvalidArgumentException(message.toString(), strings[24], null);
                }
                
                int maxFailedAuthLimit = 100;
                int minFailedAuthLimit = 1;
                int failedAuthLimit = policy.getFailedAuthLimit();
                
                // Inclusive range of 1 to 100. A limit of 0 is rejected and 100 is accepted.
                if (failedAuthLimit < minFailedAuthLimit || failedAuthLimit > maxFailedAuthLimit) 
                {
                  message = new StringBuffer();
                  message.append(strings[21]);
                  message.append(minFailedAuthLimit);
                  message.append(strings[10]);
                  message.append(maxFailedAuthLimit);
                  message.append("");
                  
                  traceLog.log(Level.WARN, message.toString());
                  throw new InvalidArgumentException(message.toString(), strings[5], null);
                }
            }            
        }
    }
    
    // Checking the PRN/PIN length
    private void validatePinAndPrnLength(OfflineAuthnPolicy policy) throws InvalidArgumentException 
    {
        StringBuffer message;
        int maxLength = 16;
        int minLength = 8;
        int length = policy.getMinPinAndPrnLength();
        
        if (length < minLength || length > maxLength) 
        {
          message = new StringBuffer();
          message.append(strings[11]);
          message.append(minLength);
          message.append(strings[10]);
          message.append(maxLength);
          message.append("");
          
          traceLog.log(Level.WARN, message.toString());
          throw new InvalidArgumentException(message.toString(), strings[5], null);
        }
    }    

    /**
     * Fetches the policy by passing the domain GUID to findByGuid, sets its realm-default flag to
     * false and writes it back. It then evicts the cached offline policies of every domain that
     * getRelations returns for this domain. A null GUID raises SystemException, which must be
     * unchecked because it is not declared.
     */
    private void clearRealmDefault(GUID adminDomainGuid)
                  throws InsufficientPrivilegeException,
                         DataNotFoundException,
                         InvalidArgumentException,
                         ConcurrentUpdateException,
                         DuplicateDataException
    {
        if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter();
        
        // A missing domain here is treated as a system fault rather than a caller error. The
        // public callers always pass an id that validatePolicy has already required to be
        // non-null.
        if (adminDomainGuid == null) throw new SystemException(strings[9]);

        OfflineAuthnPolicy policy = null;
        try
        {
            policy = this.offlineAuthnPolicyAccess.findByGuid(adminDomainGuid);
        }
        catch (DataNotFoundException e)
        {      
            auditLog.logSystemEvent(AMSystemActionKey.LOCATE_REALM_DEFAULT_OA_POLICY,
                                    Result.FAIL,
                                    AMReasonKey.AM_OFFLINE_POLICY_REALM_DEFAULT_NOT_FOUND,
                                    new String[]{adminDomainGuid.toString()});

            // A not-found lookup is recorded as a failed system event and converted to
            // SystemException. A domain without a stored default is therefore treated as broken
            // data, not as an empty case.
            throw new SystemException(strings[8] + adminDomainGuid, e); 
            
        }    

        // If the lookup returns null without throwing, no write happens, but the related domains
        // are still evicted below.
        if (policy != null) 
        {
            policy.setRealmDefault(false);
            this.offlineAuthnPolicyAccess.update(policy);
        }
      
        // Eviction covers the related domains, not just this one, so cached offline policies for
        // all of them are reloaded after the default changes.
        Collection<GUID> domainSameLevel = this.securityDomainAdministration.getRelations(adminDomainGuid);
        authenticationManagerCache.evictOfflineAuthnPolicies(domainSameLevel); 
    
        if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceExit();
              
    }
 
    /*
      Add offline authentication policy
     */
    public GUID add(OfflineAuthnPolicy policy) throws InsufficientPrivilegeException,
                                                      DuplicateDataException,
                                                      InvalidArgumentException,
                                                      DataNotFoundException,
                                                      ConcurrentUpdateException,
                                                      InvalidRuntimePolicyException
    {
        // Order matters: validation, domain lookup, authorization, top-level check, clearing the
        // old default, then the store write. Each step throws on failure, and the success audit
        // entry is written only when the store accepts the policy. Returns the GUID assigned by
        // the data access object.
        if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter();

        validatePolicy(policy);
        
        SecurityDomain securityDomain = null;

        try
        {
            // The lookup runs before the privilege check, so an unknown domain is reported as an
            // invalid argument before any access check is made.
            securityDomain =
                this.securityDomainAdministration.trustedLookup(policy.getSecurityDomainId());
        }
        catch (DataNotFoundException e1)
        {
            throw new InvalidArgumentException(e1.getMessage(), strings[0]);
        }

        checkPolicyAccess(policy, policy.getSecurityDomainId(), strings[1]);

        // Offline policies may be attached only to top-level security domains.
        if (! securityDomain.isTopLevel())
        {
            throw new InvalidRuntimePolicyException(strings[3], strings[2]);
        }

        // Clearing the current default before the insert keeps the new default from coexisting
        // with the old one in the store.
        if (policy.isRealmDefault())
        {

            try
            {            
                this.clearRealmDefault(policy.getSecurityDomainId());
            }
            catch (ConcurrentUpdateException e)
            {            
                // Only ConcurrentUpdateException is rewrapped, with reason key strings[7]. Other
                // exceptions from clearRealmDefault propagate unchanged.
                throw new ConcurrentUpdateException(e.getMessage(), strings[7]); 
            }
        }

        GUID objID = null;
        try
        {
            // The updater and the timestamp are set on the caller's object just before it is
            // persisted, so the caller sees them after the call.
            policy.setLastUpdatedBy(this.getPrincipalInSession());
            policy.setLastUpdatedOn(new Date(System.currentTimeMillis()));
            
            objID = this.offlineAuthnPolicyAccess.add(policy);
        }
        catch (DuplicateDataException e1)
        {
            // Store-level duplicate and invalid-argument failures are rewrapped with this class's
            // own keys. The invalid-argument case also passes the policy name as a message
            // argument.
            throw new DuplicateDataException(e1.getMessage(), strings[6], strings[4]);
        }
        catch (InvalidArgumentException e1)
        {
            throw new InvalidArgumentException(e1.getMessage(), strings[5],
                                               new Object[]{policy.getName()});
        }

        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_CREATE,
                               Result.SUCCESS,
                               null,
                               policy.getSimpleDomainObjectDetails(),
                               null, new String[0]);

        if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceExit();

        return objID;
    }
    
    /*
      Delete offline authentication policy
     */
    public void delete(GUID id) throws InsufficientPrivilegeException,
                                       DataNotFoundException,
                                       ObjectInUseException,
                                       InvalidArgumentException
    {
        // Order: argument check, fetch, authorization, realm-default guard, cache eviction for
        // linked domains, store delete, eviction of the policy itself, then the success audit
        // entry, which records the session principal.
        if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter();

        if (id == null)
            throw new InvalidArgumentException(strings[46], strings[44]);

        OfflineAuthnPolicy policy = null;
        try
        {
            // A not-found lookup is rethrown with the class's own key, strings[36], keeping the
            // store's message text.
            policy = this.offlineAuthnPolicyAccess.getByGuid(id);
        }
        catch (DataNotFoundException e)
        {
			throw new DataNotFoundException(e.getMessage(), strings[36]);
        }

        checkPolicyAccess(policy, policy.getSecurityDomainId(), strings[39]);

        // A realm default cannot be deleted, and update never lets the flag go from true to false,
        // so removing a default takes first making another policy the default through add or
        // update.
        if (policy.isRealmDefault())
        {
            throw new InvalidArgumentException(strings[48],
                                               strings[47]);
        }
      
        // get the realms linked to the policy
        List<GUID> realmsAssociatedWithDeletedPolicy =
            	this.getPolicySecurityDomainLinkAccess().listLinkedDomains(id);

        this.getPolicySecurityDomainLinkAccess().findByGuid(id);

        // Now update the cache if realms were previously associated with deleted policy
        if (realmsAssociatedWithDeletedPolicy != null)
        {
            	for(GUID realmId : realmsAssociatedWithDeletedPolicy)
            	{
               		authenticationManagerCache.evictPoliciesForSecurityDomain(realmId);
            	}
        }
        
        try
        {

            // A policy still referenced elsewhere makes the store throw ObjectInUseException. It
            // is rewrapped with strings[45], and the policy's own cache entry is not evicted in
            // that case.
            this.offlineAuthnPolicyAccess.delete(policy);

        }
        catch (ObjectInUseException e)
        {
            throw new ObjectInUseException(e.getMessage(), strings[45]);

        }

        // Evict the deleted policy from the cache
        authenticationManagerCache.evictRuntimeTokenPolicy(id);
 
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_DELETE,
                               Result.SUCCESS,
                               null,
                               policy.getSimpleDomainObjectDetails(),
                               null, new String[] {this.getPrincipalInSession()});

        if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceExit();
                              
    }

    /*
      Update offline authentication policy
     */
    public void update(OfflineAuthnPolicy policy) throws InsufficientPrivilegeException,
                                                         ConcurrentUpdateException,
                                                         DataNotFoundException,
                                                         DuplicateDataException,
                                                         InvalidRuntimePolicyException,
                                                         InvalidArgumentException
    {
        // Order: validation, fetch of the stored copy, authorization against the incoming domain,
        // domain lookup, top-level check, immutability checks, optional default clearing, store
        // write, cache eviction and success audit. Every failure after authorization that comes
        // from a rule in this method is audited before throwing.
        if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter();
        
        validatePolicy(policy);
        
        PolicyDataObject existing = null;

        try
        {
            existing = this.offlineAuthnPolicyAccess.getByGuid(policy.getId());
        }
        catch (DataNotFoundException e)
        {
			throw new DataNotFoundException(e.getMessage(), strings[36]);
        }

        // The access check uses the incoming domain id. Since a changed domain is rejected below,
        // this is also the stored policy's domain whenever the update goes through.
        checkPolicyAccess(policy, policy.getSecurityDomainId(), strings[38]);

        SecurityDomain securityDomain = null;

        try
        {
            securityDomain =
                this.securityDomainAdministration.trustedLookup(policy.getSecurityDomainId());
        }
        catch (DataNotFoundException e)
        {
            throw new InvalidArgumentException(e.getMessage(), strings[36]);
        }

        if (! securityDomain.isTopLevel())
        {
            throw new InvalidRuntimePolicyException(strings[3], strings[2]);
        }

        // The security domain cannot be modified for a policy
        if ( (existing.getSecurityDomainId() == null &&
              policy.getSecurityDomainId() == null) ||
             existing.getSecurityDomainId().equals(policy.getSecurityDomainId()) )
        {
        }
        else
        {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE,
                                   Result.FAIL,
                                   AMReasonKey.AM_OFFLINE_AUTHN_POLICY_INVALID_ARG,
                                   policy.getSimpleDomainObjectDetails(),
                                   (DomainObjectDetails)null, new String[0]);

            throw new InvalidArgumentException(strings[43], strings[42]);
        }
      
        // Removing the realm-default flag through update is refused. Example: stored default true
        // with incoming false fails, while true with true passes unchanged.
        if (existing.isRealmDefault() && ! policy.isRealmDefault())
        {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE,
                                   Result.FAIL,
                                   AMReasonKey.AM_OFFLINE_AUTHN_POLICY_INVALID_ARG,
                                   policy.getSimpleDomainObjectDetails(),
                                   (DomainObjectDetails)null, new String[0]);

            throw new InvalidArgumentException(strings[41], strings[40]);
        }
      
        // Only a change from false to true clears the existing default. The stored domain id is
        // used, which equals the incoming one after the check above.
        if (! existing.isRealmDefault() && policy.isRealmDefault())
        {
            this.clearRealmDefault(existing.getSecurityDomainId());
        }
      
        // A concurrent modification detected by the store is audited with its own reason key and
        // rethrown with strings[7].
        try
        {
            policy.setLastUpdatedBy(this.getPrincipalInSession());
            policy.setLastUpdatedOn(new Date(System.currentTimeMillis()));
            
            this.offlineAuthnPolicyAccess.update(policy);

        }
        catch (ConcurrentUpdateException e)
        {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE,
                                   Result.FAIL,
                                   AMReasonKey.AM_OFFLINE_AUTHN_POLICY_CANNOT_UPDATE_CONCURRENTLY,
                                   policy.getSimpleDomainObjectDetails(),
                                   (DomainObjectDetails)null, new String[0]);

            throw new ConcurrentUpdateException(e.getMessage(), strings[7]);

        }

        // Evict the updated policy from the cache
        authenticationManagerCache.evictRuntimeTokenPolicy(policy.getId());

        // The policy's runtime cache entry has already been evicted above, so the success audit
        // entry is written only after both the write and the eviction.
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE,
                               Result.SUCCESS,
                               null,
                               policy.getSimpleDomainObjectDetails(),
                               null, new String[] {this.getPrincipalInSession()});

        if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceExit();
                              
    }

    /**
     * @param id of the object to find. Expected to be non-null. Needs to correspond to an existing entity.
     *
     * @return The object found.
     *
     * @exception DataNotFoundException if the object cannot be found.
     * @exception InsufficientPrivilegeException if the client does not have read access to the entity.
     **/
    public OfflineAuthnPolicy lookupProxy(GUID id) throws InsufficientPrivilegeException,
                                                   DataNotFoundException,
                                                   InvalidArgumentException
    {
        // Delegates to findOfflineAuthnPolicy and has the same argument, existence and access
        // rules.
        return this.findOfflineAuthnPolicy(id);
    }

    /*
      Get by a unique identifier
     */
    public OfflineAuthnPolicy findOfflineAuthnPolicy(GUID objID) throws InsufficientPrivilegeException,
                                                        DataNotFoundException,
                                                        InvalidArgumentException
    {
        // Tracing here is gated on INFO, while the other operations use VERBOSE.
        if (traceLog.isEnabled(Level.INFO)) traceLog.traceEnter();

        // A null GUID or a GUID with a null inner id is audited as a failed read and rejected
        // before any store access.
        if (objID == null || objID.getId() == null)
        {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_READ,
                                   Result.FAIL,
                                   AMReasonKey.AM_OFFLINE_AUTHN_POLICY_INVALID_ARG,
                    (DomainObjectDetails)null, (DomainObjectDetails) null, new String[0]);

            throw new InvalidArgumentException(strings[37], strings[31]);
       }

        OfflineAuthnPolicy policy = null;
        try
        {
            policy = this.offlineAuthnPolicyAccess.getByGuid(objID);
        }
        catch (DataNotFoundException e)
        {
			throw new DataNotFoundException(e.getMessage(), strings[36]);
        }

        // Access is judged by hasDomainAccess on the policy's realm GUID rather than by
        // checkPolicyAccess, so a denied read throws without writing an audit entry.
        if (!hasDomainAccess(policy.getRealmGuid()))
        {
            throw new InsufficientPrivilegeException(strings[35]);
        }

        if (traceLog.isEnabled(Level.INFO)) traceLog.traceExit();

        return policy;
    }

    /*
      Search all authentication policy under the given security domain
     */
    public OfflineAuthnPolicy[] search(GUID securityDomainId, Filter ft, int depth) throws UnexpectedDataStoreException,
                                      InsufficientPrivilegeException,
                                      DataNotFoundException,
                                      InvalidArgumentException
    {
        // Checks run in order: filter present (audited on failure), domain id present (not
        // audited), domain exists, read access. The filtered search result is then copied into an
        // array.
        if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter();

        if (ft == null)
        {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_READ,
                                   Result.FAIL,
                                   AMReasonKey.AM_OFFLINE_AUTHN_POLICY_INVALID_ARG,
                    (DomainObjectDetails) null, (DomainObjectDetails) null,  new String[0]);

            throw new InvalidArgumentException(strings[30], strings[29]);
        }

        if (securityDomainId == null || securityDomainId.getId() == null)
        {

            throw new InvalidArgumentException(strings[28], strings[31]);
        }

        try
        {
            this.securityDomainAdministration.trustedLookup(securityDomainId);
        }
        catch(DataNotFoundException e)
        {
            throw new InvalidArgumentException(e.getMessage(), strings[0]);
        }

        this.checkReadAccess(securityDomainId);

        // depth is passed to search3 and is also used below as the maximum number of results
        // returned.
        Collection searchResults = offlineAuthnPolicyAccess.search3(securityDomainId, ft, depth);

        // A null result from the store is passed on as null, not as an empty array, so callers
        // must handle both.
        if (searchResults == null)
        {
            return null;
        }

        OfflineAuthnPolicy[] retVals = null;
        int maxSearchReturns = depth;
        int nbrReturns = 0;

        // A positive depth caps the array length, and zero or a negative depth returns everything.
        // Example: 10 results with depth 3 gives 3 elements; with depth 0 it gives all 10.
        if (maxSearchReturns > 0)
        {
            nbrReturns =
                (searchResults.size() > maxSearchReturns) ? maxSearchReturns : searchResults.size();
        }
        else
        {
            nbrReturns = searchResults.size();
        }

        retVals = new OfflineAuthnPolicy[nbrReturns];

        Iterator it = searchResults.iterator();

        for (int i = 0; i < nbrReturns; i++)
        {

            // The iterator comes from a raw Collection, so an element of any other type would fail
            // here with ClassCastException.
            retVals[i] = (OfflineAuthnPolicy) it.next();

        }

        return retVals;

    }

    /**
     * Hands the class's static audit logger to AdministrationBase.
     */
    @Override
    protected AuditLog getAuditLogger()
    {
        return auditLog;
    }
    
    /**
     * Returns null; the access checks in this class build their own ResourceData with strings[33]
     * instead.
     */
    @Override
    protected String getAdminResource()
    {
        return null;
    }
    
    //----------------------------------------------------------------------
    //  STRING TABLE DECODING
    //----------------------------------------------------------------------
    // XORs each character with a key chosen by its position modulo 5
    private static String xorDecode(char[] input)
    {
        // Overwrites the passed array in place, so each caller must supply a fresh array, which
        // toXorChars does.
        for (int i=0, l=input.length; i<l; i++)
        {
            char c = input[i];
            
            // The key cycles with period five. Example: index 6 gives 6 % 5 = 1 and uses 0x71, and
            // index 10 wraps back to 0x02.
            switch (i%5)
            {
                case (0):
                {
                    c ^= 0x02;
                    break;
                }
                case (1):
                {
                    c ^= 0x71;
                    break;
                }
                case (2):
                {
                    c ^= 0x56;
                    break;
                }
                case (3):
                {
                    c ^= 0x5d;
                    break;
                }
                default:
                {
                    c ^= 0x38;
                    break;
                }
            }
            input[i] = c;
        }
        // Interning makes every decoded entry the pooled instance for its text, so equal table
        // entries share one object.
        return (new String(input).intern());
    }
    private static char[] toXorChars(String v)
    {
        // toCharArray supplies a new array, so xorDecode's in-place writes never touch the
        // literal. A one-character input is XORed with 0x38 here, then again with 0x02 at index 0
        // in xorDecode.
        char[] ret = v.toCharArray();
        if (ret.length == 1)
        {
            ret[0] = (char)(ret[0] ^ 0x38);
        }
        return ret;
    }
}

/*
 * Creates, updates, deletes, reads and searches token policies for security domains. Every write
 * checks input, resolves the target security domain, checks the admin's privilege, persists
 * through tokenPolicyAccess, evicts entries in authenticationManagerCache and writes an audit
 * event. Only one realm default per domain is kept: before a policy becomes the default,
 * clearOtherRealmDefault unsets the current one, and an existing default can neither be unset nor
 * deleted. The data access, link manager and cache are set through setters and start as null, so
 * they must be injected before any operation that uses them. Message texts and keys come from the
 * static encodedStrings table, which is built at class load.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObject;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicySecurityDomainLink;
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

/**
 * The TokenPolicyAdministration implementation.
 *
 */
public class TokenPolicyAdministrationImpl extends AdministrationBase implements TokenPolicyAdministration
{

    /**
     * One audit logger shared by all instances; getAuditLogger also hands it to the base class.
     * Its name comes from xorDecode(toXorChars(...)), like every string table entry.
     */
    static private AuditLog auditLog             = AuditLogFactory.getLog (xorDecode(toXorChars("")));

    /**
     * Used for the VERBOSE enter and exit traces in each public method and for the WARN entry in
     * validatePolicy.
     */
    static private TraceLog traceLog            = TraceLog.getTraceLogger (xorDecode(toXorChars("")));

    /**
     * Read only in delete, through getPolicySecurityDomainLinkAccess, to find the domains linked
     * to a policy before it is removed.
     */
    private PolicyLinkManager<TokenPolicySecurityDomainLink> policySecurityDomainLinkAccess   = null;

    /**
     * Backing store for every lookup, add, update, delete and search here. It stays null until
     * setTokenPolicyAccess is called.
     */
    private PolicyDataObjectLookup<TokenPolicy>  tokenPolicyAccess  = null;

    /**
     * Its entries are evicted after realm default changes, updates and deletes so that stale
     * policies are reloaded.
     */
    private PolicyCache                      authenticationManagerCache = null;

    /**
     * Lowest allowed min and max length for both PIN and fixed passcode. validateRange rejects a
     * PIN minimum of 3.
     */
    private static final int MIN_LENGTH_LIMIT = 4;

    /**
     * Highest allowed PIN length. It also caps the PIN alpha and numeric counts and their sum.
     */
    private static final int PIN_MAX_LENGTH_LIMIT = 8;

    /**
     * Passed as the minLimit argument for the PIN character counts in validatePasscodePolicies.
     */
    private static final int MIN_COUNT_LIMIT = 4;

    /**
     * Highest allowed fixed passcode length, and the cap for its character counts.
     */
    private static final int PASSCODE_MAX_LENGTH_LIMIT = 16;

    
    /**
     * Message texts and message keys, looked up by index throughout. Reordering entries changes
     * every message at its call sites. Index 3 appears in each InsufficientPrivilegeException
     * built here. Indices 19 and 18 are the consumer labels for the PIN and the passcode. Indices
     * 7, 4, 6 and 8 are the create, delete, update and read action names that actionKeyFor maps to
     * audit keys.
     */
    private static String[] encodedStrings = new String[] {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };



    /**
     * Returns null. hasAccess builds its own ResourceData with admin resource encodedStrings[17]
     * rather than calling this.
     */
    @Override
    protected String getAdminResource()
    {
        return null;
    }

    /**
     * Gives the base class the same static audit logger this class writes to directly.
     */
    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    /**
     * Must be set before add with a realm default, update, delete or clearOtherRealmDefault, since
     * each of them evicts through this cache.
     */
    public void setAuthenticationManagerCache (PolicyCache authenticationManagerCache)
    {
        this.authenticationManagerCache = authenticationManagerCache;
    }

    /**
     * @param tokenPolicyAccess The tokenPolicyAccess to set.
     */
    public void setTokenPolicyAccess (PolicyDataObjectLookup<TokenPolicy> tokenPolicyAccess)
    {
        this.tokenPolicyAccess = tokenPolicyAccess;
    }

    /**
     * @return the tokenPolicy Access
     */
    public PolicyDataObjectLookup getTokenPolicyAccess ()
    {
        // Returns the raw PolicyDataObjectLookup type, so callers lose the TokenPolicy element
        // type.
        return tokenPolicyAccess;
    }

    /**
     * Validates the data of the input TokenPolicy object.
     *
     * @param policy input TokenPolicy to validate.
     * @throws InvalidArgumentException if the input policy contains any invalid data.
     */
    private void validatePolicy (TokenPolicy policy) throws InvalidArgumentException
    {

        StringBuffer          buffer;
        InvalidArgumentException exception;

        // Checks run in a fixed order: name, then security domain id, then EaCode character
        // classes. The first failure stops validation.
        if ((policy.getName () == null) || (policy.getName ().length () == 0))
        {
            throw new InvalidArgumentException (encodedStrings[55], encodedStrings[53], null); 
        }

        if(policy.getSecurityDomainId() == null)
        {
	    // A null domain id is rejected here, before add or update tries to resolve the domain.
	    throw new InvalidArgumentException (encodedStrings[54], encodedStrings[14], null);
        }

        // At least one of letters, numerics or punctuation must be allowed in the EaCode. If all
        // three flags are false, the policy is rejected.
        if (!(
                  (policy.isCharAllowedInEaCode    ()) ||
                  (policy.isNumericsAllowedInEaCode ()) ||
                  (policy.isPuncAllowedInEaCode     ())
             ))
        {
            // The same three-part text goes to the trace log at WARN and becomes the exception
            // message.
            buffer = new StringBuffer (encodedStrings[50]); 

            buffer.append (encodedStrings[52]); 
            buffer.append (encodedStrings[49]); 

            traceLog.log (Level.WARN, buffer.toString ());
            exception = new InvalidArgumentException (buffer.toString (), encodedStrings[51], null); 
            throw exception;
        }
    }

    /**
     * Clears the realm default flag on the current realm default TokenPolicy of the
     * given security domain and evicts the cached policies of its related domains.
     *
     * @param securityDomainGuid security domain Id whose realm default is cleared.
     */
    private void clearOtherRealmDefault (GUID securityDomainGuid)
            throws InsufficientPrivilegeException, DataNotFoundException,
                   InvalidArgumentException, ConcurrentUpdateException,
                   DuplicateDataException
    {
        // Called by add and update only when a policy is becoming the realm default, and always
        // before the new default is saved.
        if (traceLog.isEnabled(Level.VERBOSE))
            traceLog.traceEnter ();

        TokenPolicy                 realmDefault = null;

        // SystemException is not declared in the throws clause, so it is unchecked and reaches the
        // caller of add or update as is.
        if (securityDomainGuid == null)
        {
            throw new SystemException (encodedStrings[44]);
        }

        try
        {
            // The lookup is keyed by the security domain guid, not a policy guid, and it returns
            // that domain's current realm default.
            realmDefault = tokenPolicyAccess.findByGuid(securityDomainGuid);
        }
        catch (DataNotFoundException e)
        {
            // A missing default is recorded as a failed system event and then turned into a
            // SystemException. Because of this, the whole add or update fails.
            auditLog.logSystemEvent (AMSystemActionKey.LOCATE_REALM_DEFAULT_TOKEN_POLICY, 
                                     Result.FAIL, AMReasonKey.AM_TOKEN_POLICY_REALM_DEFAULT_NOT_FOUND, 
                                     new String[]{securityDomainGuid.toString ()});
            throw new SystemException (encodedStrings[43] + securityDomainGuid, e); 
        }


        // A null result is tolerated: nothing is updated, but the cache eviction below still runs.
        if (realmDefault != null)
        {
            realmDefault.setRealmDefault (false);
            // The cleared flag is persisted before the caller saves the new default, so the domain
            // does not end up with two defaults set.
            tokenPolicyAccess.update (realmDefault);
        }

        // Evicts cached policies for every domain returned by getRelations for this domain, not
        // just for the domain itself.
        Collection guids = securityDomainAdministration.getRelations(securityDomainGuid);
        authenticationManagerCache.evictPoliciesForSecurityDomains(guids);

        if (traceLog.isEnabled(Level.VERBOSE))
            traceLog.traceExit ();
    }

    /**
     * Both min and max must lie in the inclusive range minLimit to maxLimit. For a PIN with limits
     * 4 to 8, the pair (4, 9) fails because 9 > 8. The message key depends on whether consumer
     * equals the PIN label encodedStrings[19]. The exception carries min and max as arguments.
     */
    private void validateRange(int min, int max, int minLimit, int maxLimit, String consumer) throws InvalidArgumentException {
            if (
                        (min < minLimit || min > maxLimit) || 
                        (max < minLimit || max > maxLimit)
                    )
            {
            	String key = ((consumer.compareTo(encodedStrings[19])) == 0)? encodedStrings[39] : encodedStrings[38];
            	throw new InvalidArgumentException (encodedStrings[42] + consumer + encodedStrings[40] + minLimit + encodedStrings[37] + maxLimit + encodedStrings[41], key, new Object[] {new Integer(min), new Integer(max)}); 
            }
    }

    /**
     * Only min > max is rejected, so equal bounds such as (6, 6) pass. Callers run this after
     * validateRange, so both values are already in range.
     */
    private void validateMinMax (int min, int max, String consumer) throws InvalidArgumentException {
        if (min > max) 
        {
             String key = ((consumer.compareTo(encodedStrings[19])) == 0)? encodedStrings[32] : encodedStrings[36];
             throw new InvalidArgumentException (encodedStrings[35] + consumer + encodedStrings[34] + consumer + encodedStrings[33], key, new Object[] {new Integer(min), new Integer(max)});
           
        }
    }

    /**
     * Each count must be between 0 and maxLimit, and their sum must not exceed maxLimit. With
     * maxLimit 8, alpha 5 and numeric 4 pass one by one, but their sum of 9 fails the third check.
     */
    private void validateCharCounts(int alphaCount, int numericCount, int minLimit, int maxLimit, String consumer) throws InvalidArgumentException { 
        if (
                (alphaCount < 0 || alphaCount > maxLimit)
           )
        {
               String key = ((consumer.compareTo(encodedStrings[19])) == 0)? encodedStrings[30] : encodedStrings[30];
            throw new InvalidArgumentException (encodedStrings[28] + consumer + encodedStrings[26] + maxLimit + encodedStrings[24], key, new Object[] {new Integer(alphaCount)}); 

        }
        if (
                (numericCount < 0 || numericCount > maxLimit)
           )
        {
               String key = ((consumer.compareTo(encodedStrings[19])) == 0)? encodedStrings[30] : encodedStrings[30];
            throw new InvalidArgumentException (encodedStrings[31] + consumer + encodedStrings[26] + maxLimit + encodedStrings[24], key, new Object[] {new Integer(numericCount)}); 

        }
        // The sum check runs last, so a single out-of-range count is reported with its own message
        // first.
        if (alphaCount + numericCount > maxLimit)
        {
            throw new InvalidArgumentException (encodedStrings[29]+ consumer + encodedStrings[27], encodedStrings[25], new Object[]{new Integer(alphaCount), new Integer(numericCount)});
        }
    } 

    /**
     * Each requirement value must be 0, 1 or 2. The PIN value is checked before the passcode
     * value.
     */
    private void validateAlphaNumRequirements(int pinAlphaNumReq, int passcodeAlphaNumReq) throws InvalidArgumentException {
        if (pinAlphaNumReq < 0 || pinAlphaNumReq > 2) {
            throw new InvalidArgumentException(encodedStrings[21], encodedStrings[23]);
        }
        if (passcodeAlphaNumReq < 0 || passcodeAlphaNumReq > 2) {
            throw new InvalidArgumentException(encodedStrings[22], encodedStrings[20]);
        }
    }

    private void validatePasscodePolicies(TokenPolicy tokenPolicy) throws InvalidArgumentException {
        // Both requirements are checked even when copy PIN format is set. getPinPolicy and
        // getFixedPasscodePolicy must therefore return non-null objects, or a NullPointerException
        // follows.
        validateAlphaNumRequirements(tokenPolicy.getPinPolicy().getAlphaNumRequirement(), tokenPolicy.getFixedPasscodePolicy().getAlphaNumRequirement());
        int pinMinLength = tokenPolicy.getPinPolicy().getMinLength();
        int pinMaxLength = tokenPolicy.getPinPolicy().getMaxLength();
        int pinMinAlphaCharCount = tokenPolicy.getPinPolicy().getAlphaCharCount();
        int pinMinNonAlphaCharCount = tokenPolicy.getPinPolicy().getNumCharCount();
        
        // PIN bounds: both lengths must be in 4..8, then min must not exceed max, then the
        // character counts are checked against 8.
        validateRange(pinMinLength, pinMaxLength, MIN_LENGTH_LIMIT, PIN_MAX_LENGTH_LIMIT, encodedStrings[19]); 
        validateMinMax(pinMinLength, pinMaxLength, encodedStrings[19]); 
        validateCharCounts(pinMinAlphaCharCount, pinMinNonAlphaCharCount, MIN_COUNT_LIMIT, PIN_MAX_LENGTH_LIMIT, encodedStrings[19]);
        // If Copy pin format is not checked then fixed passcode policy needs to be validated
        if (!tokenPolicy.isCopyPinFormat()) {
            int passcodeMinLength = tokenPolicy.getFixedPasscodePolicy().getMinLength();
            int passcodeMaxLength = tokenPolicy.getFixedPasscodePolicy().getMaxLength();
            int passcodeMinAlphaCharCount = tokenPolicy.getFixedPasscodePolicy().getAlphaCharCount();
            int passcodeMinNonAlphaCharCount = tokenPolicy.getFixedPasscodePolicy().getNumCharCount();
            
            // Fixed passcode bounds: lengths must be in 4..16, and the counts and their sum must
            // not exceed 16.
            validateRange(passcodeMinLength, passcodeMaxLength, MIN_LENGTH_LIMIT, PASSCODE_MAX_LENGTH_LIMIT, encodedStrings[18]);
            validateMinMax(passcodeMinLength, passcodeMaxLength, encodedStrings[18]);
            validateCharCounts(passcodeMinAlphaCharCount, passcodeMinNonAlphaCharCount, MIN_LENGTH_LIMIT, PASSCODE_MAX_LENGTH_LIMIT, encodedStrings[18]);
        } 
    }

    /**
     * Add the new Token Policy.
     *
     * @param newPolicy      The new TokenPolicy to be added.
     * @return GUID          The Id of the TokenPolicy.
     * @exception DuplicateDataException thrown when a duplicate token policy
     *            already exists.
     * @exception InsufficientPrivilegeException thrown if the calling admin user
     *            does not have sufficient privilege to perform the operation.
     */
    public GUID add (TokenPolicy newPolicy)
            throws InsufficientPrivilegeException, DuplicateDataException,
                   InvalidArgumentException, DataNotFoundException,
                   ConcurrentUpdateException, InvalidRuntimePolicyException
    {
        // Stays null until tokenPolicyAccess.add succeeds, and is returned as is.
        GUID         tokenPolicyGuid = null;

        if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceEnter (new Object [] {newPolicy});

         /*
          * Do VALIDATION first.
          */
         validatePolicy (newPolicy);
         // All field validation runs before any lookup, privilege check or audit entry, so
         // malformed input fails without side effects.
         validatePasscodePolicies(newPolicy);

         SecurityDomain sd = null;

         try 
         {
            // The domain must exist. A DataNotFoundException is reported as an invalid argument
            // under key encodedStrings[14].
            sd = securityDomainAdministration.trustedLookup(newPolicy.getSecurityDomainId());
         }
         catch (DataNotFoundException e) {
            throw new InvalidArgumentException(e.getMessage(), encodedStrings[14]);
         }
         /*
         * Check if the admin has insufficient privilege to perform this operation.
         */
		try {

            // Checks the create action name against the target domain. A denial is audited below
            // as a failed create and rethrown with the session principal as its argument.
            checkPrivilege(newPolicy, newPolicy.getSecurityDomainId(), encodedStrings[7]);
		}
        catch (InsufficientPrivilegeException e) {
           auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_CREATE, 
                                  Result.FAIL,                                  
                                  AMReasonKey.AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE, 
                                  newPolicy.getSimpleDomainObjectDetails (), 
                                  (DomainObjectDetails) null, 
                                  new String []{});

           throw new InsufficientPrivilegeException (e.getMessage(), encodedStrings[3], new Object [] {getPrincipalInSession ()});
         }

         // Token policies may only belong to a top-level security domain. This is checked after
         // the privilege check.
         if (!sd.isTopLevel()) {
            throw new InvalidRuntimePolicyException(encodedStrings[15], encodedStrings[13]);
         }

         // The policy's own validateData runs only after the domain and privilege checks pass.
         newPolicy.validateData ();

         /*
          * Check for Realm Default. If set, then clear the realm default flag of the
          * current realm default policy first.
          */


         if (newPolicy.isRealmDefault ()) 
         {
            try 
            {
                // Clears the existing default using the policy's realm guid. update, by contrast,
                // passes the stored security domain id.
                clearOtherRealmDefault (newPolicy.getRealmGuid());
            } 
            catch (ConcurrentUpdateException e) 
            {
                // A concurrent change while clearing the old default is rethrown with key
                // encodedStrings[10].
                throw new ConcurrentUpdateException (e.getMessage(), encodedStrings[10]);
            }
         }

		 /*
          * Add the new TokenPolicy
          */

         try 
        {
            	// Stamps the acting principal and the current time on the policy before it is
            	// persisted.
            	newPolicy.setLastUpdatedBy(getPrincipalInSession());
            	newPolicy.setLastUpdatedOn (new Date (System.currentTimeMillis ()));
                tokenPolicyGuid = tokenPolicyAccess.add(newPolicy);
        }
        catch (DuplicateDataException e) 
        {
            // Duplicate and store-level argument errors are rethrown with this class's keys. The
            // argument error carries the policy name.
            throw new DuplicateDataException (e.getMessage(), encodedStrings[12], encodedStrings[9]);
        }
        catch (InvalidArgumentException e) 
        {
            throw new InvalidArgumentException (e.getMessage (), encodedStrings[11], new Object [] {newPolicy.getName ()});
        }


        /* audit success */
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_CREATE, 
                               Result.SUCCESS,                                  
                               null, 
                               newPolicy.getSimpleDomainObjectDetails (), 
                               null, 
                               new String []{});

        if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceExit (tokenPolicyGuid);

        return tokenPolicyGuid;
    }


    /**
     * Delete the specified token policy.
     *
     * @param guid id of the token policy to delete.
     * @exception InsufficientPrivilegeException thrown if the admin user does not have
     *            the required privileges to perform the operation.
     */
    public void delete (GUID guid)
            throws InsufficientPrivilegeException,
                   DataNotFoundException,
                   ObjectInUseException,
                   InvalidArgumentException
    {
         TokenPolicy         tokenPolicy = null;

         if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceEnter (new Object [] {guid});

         /*
          * Find the requested TokenPolicy
          */
         try 
         {
             // The policy is loaded first because the privilege check and the realm default test
             // both need its stored data.
             tokenPolicy = tokenPolicyAccess.getByGuid(guid);
         }
         catch (DataNotFoundException e) 
         {
            throw new DataNotFoundException (e.getMessage(), encodedStrings[0]);
         }
         try {
            // Privilege is checked against the stored policy's domain with the delete action name.
            checkPrivilege(tokenPolicy, tokenPolicy.getSecurityDomainId(), encodedStrings[4]);
         }
         catch (InsufficientPrivilegeException e) {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_DELETE, 
                                   Result.FAIL,                                  
                                   AMReasonKey.AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE, 
                                   tokenPolicy.getSimpleDomainObjectDetails (), 
                                   (DomainObjectDetails) null, 
                                   new String []{});

            throw new InsufficientPrivilegeException (e.getMessage(), encodedStrings[3], new Object [] {getPrincipalInSession ()});
         }
         /*
          * Check if this policy is a Realm Default Token Policy.
          */
         if (tokenPolicy.isRealmDefault())
         {
             throw new InvalidArgumentException (encodedStrings[2], encodedStrings[1]);
         }


         // Collects the domains linked to this policy so that their cached policies can be
         // evicted.
         List domain_security_ids = getPolicySecurityDomainLinkAccess().listLinkedDomains(guid);
         getPolicySecurityDomainLinkAccess().findByGuid(guid);

	 // Evictions happen before the delete, so they stay done even when the delete then fails with
	 // ObjectInUseException. A null list skips eviction.
	 if(domain_security_ids != null)
	 	{
			Iterator domIter = domain_security_ids.iterator();
			while(domIter.hasNext())
			{
				authenticationManagerCache.evictPoliciesForSecurityDomain((GUID)domIter.next());
			}
		}

         try 
         {
             tokenPolicyAccess.delete(tokenPolicy);
         } 
         catch (ObjectInUseException e) 
         {
		        // The store refuses to delete a policy that is still in use. That refusal is
		        // rethrown with key encodedStrings[5].
		        throw new ObjectInUseException (e.getMessage(), encodedStrings[5]);
         }



         // Evicts the runtime copy of this policy by its guid, after the store delete succeeds.
         authenticationManagerCache.evictRuntimeTokenPolicy (guid);

         auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_DELETE, 
                                Result.SUCCESS,                                  
                                null, 
                                tokenPolicy.getSimpleDomainObjectDetails (), 
                                null, 
                                new String []{});
         if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceExit ();


    }


    /**
     * Update the specified token policy.
     *
     * @param policy new policy.
     */
    public void update (TokenPolicy policy)
            throws InsufficientPrivilegeException, ConcurrentUpdateException,
                   DataNotFoundException, DuplicateDataException,
                   InvalidRuntimePolicyException, InvalidArgumentException
    {
        PolicyDataObject  savedPolicy     = null;


        if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceEnter (new Object [] {policy});

         /*
          * Do Validation before anything else.
          */
        validatePolicy (policy);
        validatePasscodePolicies(policy);

        /*
         * Find the Token Policy with the specified id.
         */
        try 
        {
            // The stored copy is needed for the domain and realm default comparisons below. An
            // unknown id fails with key encodedStrings[0].
            savedPolicy = tokenPolicyAccess.getByGuid(policy.getId ());
        }
        catch (DataNotFoundException e) 
        {
            throw new DataNotFoundException (e.getMessage (), encodedStrings[0]);
        }

        /*
         * Check if the admin has insufficient privilege to perform this operation.
         */
        try 
        {
             // Privilege is checked against the incoming policy's domain, before the check that
             // the domain is unchanged.
             checkPrivilege(policy, policy.getSecurityDomainId(), encodedStrings[6]);
        }
        catch (InsufficientPrivilegeException e){
             auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_UPDATE, 
                                   Result.FAIL,                                  
                                   AMReasonKey.AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE, 
                                   policy.getSimpleDomainObjectDetails (), 
                                   (DomainObjectDetails) null, 
                                   new String []{});
             throw new InsufficientPrivilegeException (e.getMessage(), encodedStrings[3], new Object [] {getPrincipalInSession () });
        }


         SecurityDomain sd = null;

         try 
         {
            // As in add, the domain must exist and must be top level.
            sd = securityDomainAdministration.trustedLookup(policy.getSecurityDomainId());
         }
         catch (DataNotFoundException e) {
            throw new InvalidArgumentException(e.getMessage(), encodedStrings[14]);
         }

         if (!sd.isTopLevel()) {
            throw new InvalidRuntimePolicyException(encodedStrings[15], encodedStrings[13]);
         }


        policy.validateData ();

        /*
         * Do not allow domain change.
         */
        if (!(
                (savedPolicy.getSecurityDomainId() == null && policy.getSecurityDomainId() == null) || 
                ((savedPolicy.getSecurityDomainId()).equals(policy.getSecurityDomainId()))
             ))
        {
            //SD changed.

            throw new InvalidArgumentException (encodedStrings[60], encodedStrings[59]);

        }
        /*
         * A realm default may not be unset; if we are setting this token policy as the
         * Realm Default first clear the old default
         */
        if (savedPolicy.isRealmDefault () && !policy.isRealmDefault())
        {
             throw new InvalidArgumentException (encodedStrings[58], encodedStrings[57]);
        }
        else if (!savedPolicy.isRealmDefault() && policy.isRealmDefault())
        {
            // Uses the stored domain id, which equals the incoming one after the check above.
            clearOtherRealmDefault (savedPolicy.getSecurityDomainId());
        }

        /*
         * Save the policy.
         */
		policy.setLastUpdatedBy(getPrincipalInSession());
        policy.setLastUpdatedOn (new Date (System.currentTimeMillis ()));

        try 
        {
            // A concurrent change is rethrown with the same key that add uses for the same case,
            // encodedStrings[10].
            tokenPolicyAccess.update(policy);
        } 
        catch (ConcurrentUpdateException e) 
        {
            throw new ConcurrentUpdateException (e.getMessage(), encodedStrings[10]);
        }

        /*
         * Force the runtime token policy cache to be reloaded
         */
        authenticationManagerCache.evictRuntimeTokenPolicy (policy.getId());

        /* audit success */
         auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_UPDATE, 
                                Result.SUCCESS,                                  
                                null, 
                                policy.getSimpleDomainObjectDetails (), 
                                null, 
                                new String []{});
        
         if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceExit ();

    }

    /**
     * Find the detailed information about the specified Token Policy.
     *
     * @param guid id of the token policy to get.
     * @return TokenPolicy which represents the requested token policy.
     * @exception InsufficientPrivilegeException thrown if the admin user does not have
     *            the required privileges to perform the operation.
     * @exception InvalidArgumentException thrown when the guid argument argument is
     *            found to be invalid.
     */
    public TokenPolicy findTokenPolicy (GUID guid)
            throws InsufficientPrivilegeException, DataNotFoundException,
            	   InvalidArgumentException
    {

        // Returned only after both the lookup and the access check succeed.
        TokenPolicy    policy           = null;

        if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceEnter (new Object [] {guid});

        /*
         * Check for NULL/invalid argument
         */
        if ((guid == null) || (guid.getId () == null))
        {
            throw new InvalidArgumentException (encodedStrings[56], encodedStrings[47]);
        }

        /*
         * Find the TokenPolicy by the guid
         */
        try 
        {
            policy = tokenPolicyAccess.getByGuid(guid);
        } 
        catch (DataNotFoundException e) 
        {
            throw new DataNotFoundException (e.getMessage(), encodedStrings[0]);
        }

        /*
         * Check if the admin has insufficient privilege.
         */
        if (!hasDomainAccess(policy.getRealmGuid())) {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_READ, 
                    Result.FAIL,                                  
                    AMReasonKey.AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE, 
                    policy.getSimpleDomainObjectDetails (), 
                    (DomainObjectDetails) null, 
                    new String []{});
            throw new InsufficientPrivilegeException(encodedStrings[3]);
        }

        if (traceLog.isEnabled (Level.VERBOSE)) 
            traceLog.traceExit (policy);

        return policy;
    }   


    /**
     * Lookup the detailed information about the specified Token Policy.
     *
     * @param guid unique id of the token policy to get.
     * @return TokenPolicy which represents the requested token policy.
     * @exception InsufficientPrivilegeException thrown if the admin user does not have
     *            the required privileges to perform the operation.
     * @exception InvalidArgumentException thrown when the guid argument argument is
     *            found to be invalid.
     */
    public TokenPolicy lookupProxy (GUID guid)
            throws InsufficientPrivilegeException, DataNotFoundException,
            	   InvalidArgumentException
    {
        // Adds only tracing around findTokenPolicy, so it has the same checks, audits and
        // exceptions.
        TokenPolicy    policy = null;

        if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceEnter (new Object [] {guid});

        // Check the validation of the GUID values and fetch the object
        policy = findTokenPolicy(guid);

        if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceExit (policy);

        return policy;
    }
  

    /**
     * Return a collection of TokenPolicys which are represented by the
     * TokenPolicyData that the given filter matched.
     *
     * @param guid the guid of the parent security domain.
     * @param filter the search filter.
     * @param returnLimit The maximum number of TokenPolicy data objects to return, if not positive no limit
     * @return TokenPolicy[] all the TokenPolicy data objects that meet the search criteria.
     * @exception InsufficientPrivilegeException
     *            thrown if the admin user does not have the required privileges
     *            to perform the operation.
     */
    public TokenPolicy[] search (GUID guid, Filter filter, int returnLimit)
            throws UnexpectedDataStoreException,
                   InsufficientPrivilegeException, DataNotFoundException,
                   InvalidArgumentException
    {
        TokenPolicy[]       results;

        if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceEnter (new Object [] {guid, filter});

         /*
          * Check for invalid argument.
          */
         if (filter == null) {
            throw new InvalidArgumentException (encodedStrings[46], encodedStrings[45]);
         }
         if (guid == null || guid.getId () == null) {
                throw new InvalidArgumentException (encodedStrings[48], encodedStrings[47]);
         }
         try {
             securityDomainAdministration.trustedLookup(guid);
         }
         catch (DataNotFoundException e) {
             throw new InvalidArgumentException(e.getMessage(), encodedStrings[14]);
         }
         // Its result is ignored because hasAccess either returns true or throws
         // InsufficientPrivilegeException.
         hasAccess(guid, encodedStrings[8]);

        /*
         * Search by this filter and get the search results.
         */
        Collection policyDataList      = null;

        // The store receives returnLimit too, and the list is cut again below in case it returns
        // more than that.
        policyDataList = tokenPolicyAccess.search3(guid, filter, returnLimit);

        // A null result is returned as null, and the VERBOSE exit trace is skipped.
        if (policyDataList == null)
        {
            return null;
        }
        else
        {
            Iterator  iterator             = null;
            int       returnedObjectsCount = 0;
            /*
             * Limit the returned data objects.
             */
            if (returnLimit > 0) {
                returnedObjectsCount = (policyDataList.size () > returnLimit)?
                                        returnLimit: policyDataList.size ();
            } else {
                // return all the objects
                returnedObjectsCount = policyDataList.size ();
            }

            results = new TokenPolicy[returnedObjectsCount];
            iterator = policyDataList.iterator();

            for (int i = 0; i < returnedObjectsCount; i++ ) {
                // Every element must be a TokenPolicy, or the cast throws ClassCastException.
                results[i] = (TokenPolicy)iterator.next ();
            }
        }

        if (traceLog.isEnabled (Level.VERBOSE))
            traceLog.traceExit (results);

        return results;

    }

    

    /**
     * Must be set before delete, which reads the linked domains through this manager.
     */
    public void setPolicySecurityDomainLinkAccess (PolicyLinkManager<TokenPolicySecurityDomainLink> tpdLink) {
        policySecurityDomainLinkAccess = tpdLink;
    }

    public PolicyLinkManager<TokenPolicySecurityDomainLink> getPolicySecurityDomainLinkAccess () {
        return policySecurityDomainLinkAccess;
    }

    /**
     * Combines the access check with a failure audit keyed by the action name. Denials reach
     * callers as InsufficientPrivilegeException, and add, update and delete audit and rewrap them.
     */
    private void checkPrivilege(TokenPolicy policy, GUID sdGuid, String admActionKey) throws InsufficientPrivilegeException {
         if (!hasAccess(sdGuid, admActionKey)) {
            // Maps the action name to its audit key, and records the domain id as the audit
            // argument.
            AdminActionKey ak = actionKeyFor(admActionKey);
            /* audit failure */
            auditLog.logAdminEvent(ak, 
                            Result.FAIL,                                  
                            AMReasonKey.INSUFFICIENT_PRIVILEGE, 
                            policy.getSimpleDomainObjectDetails (), 
                            null, 
                            new String []{ sdGuid.getId()});

            throw new InsufficientPrivilegeException(encodedStrings[16], encodedStrings[3], new Object [] {getPrincipalInSession ()});
         }

    }

    /**
     * Asks authorization whether the action name is allowed on the admin resource
     * encodedStrings[17] in the given domain. It returns true or throws with the domain guid and
     * action name, so it never returns false.
     */
    private boolean hasAccess(GUID sdGuid, String admActionKey) throws InsufficientPrivilegeException {
            ResourceData resourceData = new ResourceData();
         resourceData.setAdminResource(encodedStrings[17]);
         resourceData.setSecurityDomain(sdGuid);

         if (!authorization.checkAccess(admActionKey, resourceData)) {
                    throw new InsufficientPrivilegeException(encodedStrings[16], encodedStrings[3], new Object [] {sdGuid, admActionKey});
            }
            return true;
    }

    /**
     * Only the four action names used here map to token policy audit keys. Any other value,
     * including null, maps to INSUFFICIENT_PRIVILEGE, since equals is called on the table entry.
     */
    private AdminActionKey actionKeyFor(String opName) {
         AdminActionKey ak = null;
            if (encodedStrings[7].equals(opName)) {
                  ak = AMAdminActionKey.AUTHMGR_TOKEN_POLICY_CREATE;
            } else if (encodedStrings[4].equals(opName)) {
                  ak = AMAdminActionKey.AUTHMGR_TOKEN_POLICY_DELETE;
            } else if (encodedStrings[6].equals(opName)) {
                  ak = AMAdminActionKey.AUTHMGR_TOKEN_POLICY_UPDATE;
            } else if (encodedStrings[8].equals(opName)) {
                  ak = AMAdminActionKey.AUTHMGR_TOKEN_POLICY_READ;
            } else {
                  ak = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
            }
            return ak;
    }

    /**
     * A string of exactly one character has that character XORed with 51. Any other length is
     * returned unchanged as a char array.
     */
    private static char[] toXorChars(String inputString) {
		char[] result = inputString.toCharArray();
		if (result.length == 1) { 
			result[0] ^= 51; 
		}
		return result;
	}
	
	/**
	 * XORs each character in place with a key that repeats every five positions: 111, 118, 52, 37,
	 * 51. Position 7 gives 7 % 5 = 2, so that character uses 52. The input array is overwritten,
	 * and the result is interned.
	 */
	private static String xorDecode(char [] inputCharArr){
		for (int idx = 0, len = inputCharArr.length; idx < len; idx++) {
			inputCharArr[idx] = (char)(inputCharArr[idx] ^ ((idx % 5) == 0 ? 111 : (idx % 5) == 1 ? 118 : (idx % 5) == 2 ? 52 : (idx % 5) == 3 ? 37 : 51));
		}
		return new String(inputCharArr).intern();
	}

}

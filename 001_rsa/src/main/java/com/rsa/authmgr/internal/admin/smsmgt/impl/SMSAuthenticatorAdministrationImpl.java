/*
 * Administers the SMS authenticators of principals: enabling, updating, disabling, setting PINs,
 * bulk enable and disable, and searching principals by whether SMS is enabled. Single operations
 * hand persistence to one of two SMSAuthenticatorPersister collaborators, the adder or the
 * updater, and then record an audit event that names the current security-context principal. The
 * bulk operations loop over the IDs, call the single operations, and collect the checked failures
 * of each principal as RejectedPrincipal entries instead of stopping. Lookups run a license check,
 * a principal lookup, destination attribute resolution and an authorization check, in that order.
 * Every collaborator is injected through a setter and must be set before any operation runs.
 */
package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.policymgt.PinGenerator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalAuthenticatorHelper;
import com.rsa.authmgr.internal.admin.smsmgt.AttributeResolver;
import com.rsa.authmgr.internal.admin.smsmgt.LicenseEnforcer;
import com.rsa.authmgr.internal.admin.smsmgt.ListSMSUserData;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorFactory;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorPersister;
import com.rsa.authmgr.internal.admin.smsmgt.SMSDestinationData;
import com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Attribute;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The implementation of the SMS API.
 */
public class SMSAuthenticatorAdministrationImpl implements SMSAuthenticatorAdministration
{
    /**
     * A static logger shared by every instance; each successful enable, update and disable writes
     * one admin event to it.
     */
    private static AuditLog auditSysLogger = AuditLogFactory
        .getLog(SMSAuthenticatorAdministrationImpl.class);

    private PrincipalAuthenticatorHelper authenticatorHelper;
    private PrincipalAdministration principalAdministration;
    private SMSAuthenticatorAccess smsAuthenticatorAccess;
    private RuntimePolicyLocator runtimePolicyLocator;
    /**
     * Starts null until setAuthzHelper runs; it backs the authenticator, PIN and search-result
     * authorization checks.
     */
    private AuthorizationSmsHelper authzHelper = null;
    /**
     * Supplies the destination attribute definitions of an identity source, keyed by transmission
     * mechanism, and fills SMSDestinationData objects from a principal's attributes.
     */
    private AttributeResolver attrResolver;
    private TokenPolicyHistory historyManager;
    /**
     * Used only by bulk enable with GENERATE_PIN, where it produces one PIN per principal from
     * that principal's domain PIN policy.
     */
    private PinGenerator pinGenerator;
    private SMSAuthenticatorFactory smsAuthenticatorFactory;
    private LicenseEnforcer licenseEnforcer;
    private IdentitySourceAdministration identitySourceAdministration;
    /**
     * Bulk enable drives this through prepare, then writeEntry once per generated PIN, then
     * persist; the persist call returns the import ID.
     */
    private PINFileHandler pinFileHelper;
    /**
     * Persists newly enabled authenticators; the updater below is the same type but handles
     * updateSMS and setSMSPin.
     */
    private SMSAuthenticatorPersister smsAuthenticatorAdder;
    private SMSAuthenticatorPersister smsAuthenticatorUpdater;
    
    // Principal attributes always requested by the search; the destination attributes
    // of the identity source are added to these.
    private static final String[] BASE_SEARCH_ATTRS = new String[] { 
          "FIRST_NAME",
          "LAST_NAME",
          "LOGINUID",
          "OWNER_ID",
          "AUTHENTICATOR_BIT_FLAGS",
          "IDENTITY_SRC_ID",
          "IDENTITY_SRC_KEY"};
    
    // Bit flag positions preceding the SMS authenticator flag.
    private static final String FILTER_SMS_AUTH_BIT_PREFIX = "?????";

    /**
     * Passed as the extra filter to searchRegistered for live principals; it differs from the
     * disabled filter only in the character after the prefix, "1" instead of "0".
     */
    private static final Filter FILTER_SMS_ENABLED = Filter.like("AUTHENTICATOR_BIT_FLAGS", FILTER_SMS_AUTH_BIT_PREFIX + "1*");
    private static final Filter FILTER_SMS_DISABLED = Filter.like("AUTHENTICATOR_BIT_FLAGS", FILTER_SMS_AUTH_BIT_PREFIX + "0*");

    /**
     * Persists the new authenticator through the adder first, so any failure there throws before
     * anything is counted or audited.
     */
    public void enableSMS(SMSAuthenticator smsAuth, PinIndicator pinIndicator, String clearPin) 
        throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException,
               ConcurrentUpdateException, DuplicateDataException
    {
        smsAuthenticatorAdder.execute(smsAuth, pinIndicator, clearPin);
        
        // Instrument the # of new OTT registrants
        switch (pinIndicator)
        {
            case SET_PERM_PIN:
                AMInstrumentation.OTT_PIN_SET_PERMANENT.put();
                break;
            case SET_TEMP_PIN:
                AMInstrumentation.OTT_PIN_SET_TEMPORARY.put();
                break;
            // NO_PIN_UPDATE counts as a deferred PIN; any other indicator, such as GENERATE_PIN,
            // matches no case and increments no counter.
            case NO_PIN_UPDATE:
                AMInstrumentation.OTT_PIN_SET_DEFERRED.put();
                break;
        }

        // The audit entry records the principal's domain object details together with the name of
        // the principal in the current security context.
        auditSysLogger.logAdminEvent(
            AMAdminActionKey.AM_ENABLE_PRINCIPAL_FOR_SMS,
            smsAuth.getPrincipal().getDomainObjectDetails(),
            new String[] { SecurityContext.getCurrentPrincipal().getName() });   
    }

    /**
     * Order matters: look up and authorize the authenticator, clear the principal's SMS flag,
     * delete the authenticator, delete its PIN history, then audit; a failure at any step skips
     * the steps after it.
     */
    public void disableSMS(GUID principalId) 
        throws InsufficientPrivilegeException, DataNotFoundException,
               ConcurrentUpdateException, InvalidArgumentException
    {
        if (principalId == null)
        {
            throw new InvalidArgumentException("Principal ID is null.", "SMS_PRINCIPAL_ID_NULL");
        }
        
        // This throws DataNotFoundException when the principal has no SMS authenticator, so
        // disabling an already disabled principal fails here.
        SMSAuthenticator smsAuth = lookupSMSAuthenticator(principalId);

        // Authorization is checked before the first change, so a denied caller leaves both the
        // flag and the record untouched.
        authzHelper.checkSmsAuthenticator(smsAuth);
        
        authenticatorHelper.disableSMSAuthenticator(principalId);
        
        try
        {
            smsAuthenticatorAccess.delete(smsAuth);
        }
        catch(ObjectInUseException oie)
        {
            // The method does not declare ObjectInUseException, so a referential integrity failure
            // on delete is rethrown as a data store error with the cause kept.
            throw new UnexpectedDataStoreException(
                    "Unexpected referential integrity violation while deleting SMS Authenticator.", oie);
        }
        
        /*
         * Remove the PIN history records of the deleted authenticator.
         */ 
        historyManager.deleteTokenPinRecords(smsAuth.getId());
        
        auditSysLogger.logAdminEvent(AMAdminActionKey.AM_DISABLE_PRINCIPAL_FOR_SMS, smsAuth.getPrincipal()
                .getDomainObjectDetails(), new String[] { SecurityContext.getCurrentPrincipal().getName() });
    }

    /**
     * Only the updater's checked exceptions can escape here; the audit event is written only after
     * the update succeeds.
     */
    public void updateSMS(SMSAuthenticator smsAuth, PinIndicator pinIndicator, String clearPin)
        throws InsufficientPrivilegeException, InvalidArgumentException,
               DataNotFoundException, ConcurrentUpdateException, DuplicateDataException
    {
        smsAuthenticatorUpdater.execute(smsAuth, pinIndicator, clearPin);

        auditSysLogger.logAdminEvent(AMAdminActionKey.AM_UPDATE_SMS_FOR_PRINCIPAL,
                smsAuth.getPrincipal().getDomainObjectDetails(),
                new String[] { SecurityContext.getCurrentPrincipal().getName() });
    }
    
    /**
     * Replaces the PIN with a permanent one; unlike updateSMS it writes no audit event.
     */
    public void setSMSPin(GUID principalId, String clearPin)
        throws ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException,
               InvalidArgumentException
    {
        if (principalId == null)
        {
            throw new InvalidArgumentException("Principal ID is null.", "PRINCIPAL_GUID_NULL");
        }
        
        // Null and the empty string are rejected; any other string, including one of only spaces,
        // reaches the updater.
        if((clearPin == null) || "".equals(clearPin))
        {
            throw new InvalidArgumentException("Invalid PIN.","SMS_PIN_NULL");
        }
        
        SMSAuthenticator smsAuth = lookupSMSAuthenticator(principalId);
        
        // This uses the PIN-specific authorization check rather than the general authenticator
        // check.
        authzHelper.checkSmsPin(smsAuth);
        
        try
        {
            // SET_PERM_PIN marks the given PIN as permanent rather than temporary.
            smsAuthenticatorUpdater.execute(smsAuth, PinIndicator.SET_PERM_PIN, clearPin);
        }
        catch(DuplicateDataException e)
        {
            // DuplicateDataException is not declared by this method, so it is rethrown as a data
            // store error.
            throw new UnexpectedDataStoreException(
                    "Unexpected uniqueness constraint violation while updating token.", e);
        }
    }
    
    /**
     * Runs up to three principal searches that share one limit: registered with SMS enabled,
     * registered with SMS disabled, and never registered. It then builds one ListSMSUserData per
     * principal the authorization helper allows, with its SMS and SMTP destination values.
     */
    public ListSMSUserData[] search(GUID baseCandidateId, GUID domainId, String scope, Filter filter, boolean liveOnly, boolean deadOnly, int limit)
        throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
    {
        validateSearchParameters(baseCandidateId, domainId, scope, liveOnly, deadOnly, limit);
        
        Collection<Principal> principals = new ArrayList<Principal>();
        
        // Validation admits only "one-level" and "sub", so anything other than "sub" searches one
        // level.
        final boolean searchSubtree = "sub".equals(scope); 
        
        // Either mechanism may be missing from this map; the attribute mask, the filter conversion
        // and the destination reads below each handle that absent entry.
        Map<TransmissionMechanism, AttributeDefinition> attrMap = 
            attrResolver.lookupAttributesForIdentitySource(baseCandidateId);
        
        String[] targetAttributes = buildSearchAttributeMask(attrMap);
        // Rewrites the caller's filter using the destination attribute definitions before it
        // reaches the principal searches.
        Filter searchFilter = convertPrincipalSearchFilter(attrMap, filter);
        
        // The live search runs first against an empty collection, so it receives the full
        // requested limit, or 0 when no limit was asked for.
        if(liveOnly)
        {
            principals.addAll(Arrays.asList(
                principalAdministration.searchRegistered(
                    domainId,
                    searchSubtree,
                    baseCandidateId,
                    searchFilter,
                    FILTER_SMS_ENABLED,
                    getEffectiveLimit(limit, principals),
                    targetAttributes)));
        }
        
        if(deadOnly)
        {
            // With limit 10 and 4 live results the disabled search gets 6; with 10 live results it
            // gets -1 and both dead searches are skipped.
            int effectiveLimit = getEffectiveLimit(limit, principals);
            if(effectiveLimit >= 0)
            {
                principals.addAll(Arrays.asList(
                    principalAdministration.searchRegistered(
                        domainId,
                        searchSubtree,
                        baseCandidateId,
                        searchFilter,
                        FILTER_SMS_DISABLED,
                        effectiveLimit,
                        targetAttributes)));
                
                // Principals that were never registered count as disabled too.
                if(getEffectiveLimit(limit, principals)>=0)
                {
                    // The unregistered search receives whatever remains of the limit after the two
                    // earlier searches, recomputed from the current collection size.
                    principals.addAll(Arrays.asList(
                        principalAdministration.searchUnregistered(
                            domainId,
                            searchSubtree,
                            baseCandidateId,
                            searchFilter,
                            getEffectiveLimit(limit, principals),
                            targetAttributes)));
                }
            }
        }
        
        // now build the ListSMSUserData objects...
        List<ListSMSUserData> usersFound = new ArrayList<ListSMSUserData>(principals.size());
        
        for (Principal principal : principals)
        {
            // getAttributeValueIfAny returns null when the identity source has no SMS attribute or
            // the principal lacks it, so smsDest may be null.
            String smsDest = 
                getAttributeValueIfAny(principal, attrMap.get(TransmissionMechanism.SMS));
            
            String smtpDest = 
                getAttributeValueIfAny(principal, attrMap.get(TransmissionMechanism.SMTP));
            
            
            // Authorization filtering happens after the limit is applied, so the returned array
            // can hold fewer entries than the limit even when more matches exist.
            if(authzHelper.canIncludeInSearchResults(principal))
            {
                usersFound.add(new ListSMSUserData(principal, smsDest, smtpDest));
            }
        }
        
        return usersFound.toArray(new ListSMSUserData[usersFound.size()]);
    }

    /**
     * Translates the caller's limit into the limit for the next search: 0 stays 0 (unlimited),
     * otherwise the remaining room or -1 when none is left. For example, limit 5 with 3 results
     * gives 2, and limit 5 with 5 results gives -1.
     */
    private int getEffectiveLimit(int requestedMaxResults, Collection<Principal> currentSearchResults)
    {
        // A requested limit of zero means no limit.
        if(requestedMaxResults == 0)
            return 0;
        
        int effectiveLimit = requestedMaxResults - currentSearchResults.size();
        
        // -1 means the limit has already been reached.
        return effectiveLimit > 0 ? effectiveLimit : -1;
    }

    /**
     * Each check fails with a SystemException except the final scope check, which raises
     * InvalidArgumentException with the SEARCH_INVALID_SCOPE code.
     */
    private void validateSearchParameters(GUID baseCandidateId, GUID domainId, String scope,
        boolean liveOnly, boolean deadOnly, int limit) throws InvalidArgumentException
    {
        if(! (liveOnly || deadOnly))
            throw new SystemException("You must search for either enabled or disabled On-Demand users (or both)."); 
        
        if(baseCandidateId == null)
            throw new SystemException("You must specify an identity source for On-Demand search.");
        
        if(domainId == null)
            throw new SystemException("You must specify a security domain for search.");
        
        // A limit of 0 passes this check and means no limit to getEffectiveLimit.
        if(limit < 0)
            throw new SystemException("You must specify a search limit for search.");
        
        if(StringUtils.isEmpty(scope))
            throw new SystemException("You must specify a valid search scope for search.");
        
        // Only the two literal scope values are accepted; the comparison is case-sensitive.
        if (!("one-level".equals(scope) || "sub".equals(scope)))
            throw new InvalidArgumentException("You must specify a valid search scope.  Got: " + scope, "SEARCH_INVALID_SCOPE");
    }

    /**
     * Walks the filter with a visitor built from the mechanism map; a parse failure is turned into
     * the localizable exception the visitor carried.
     */
    protected Filter convertPrincipalSearchFilter(Map<TransmissionMechanism, AttributeDefinition> mechEntries, Filter orig) throws InvalidArgumentException
    {
        try
        {
            AttributeConvertingSearchFilterVisitor converter = new AttributeConvertingSearchFilterVisitor(mechEntries);
            Filter converted = (Filter) orig.accept(converter);
            return converted;
        }
        catch (AttributeConvertingSearchFilterVisitor.FilterParsingException e)
        {
            throw e.getLocalizableException();
        }
    }

    /**
     * Enables SMS for many principals under one delivery mechanism and expiration date. Only
     * GENERATE_PIN and NO_PIN_UPDATE are accepted, and the indicator is checked before any
     * principal is touched. The result lists the rejected principals and the PIN file import ID,
     * which is null for NO_PIN_UPDATE.
     */
    public BulkEnableSMSResult enableSMS(GUID[] principalIds, TransmissionMechanism deliveryMechanism, PinIndicator pinIndicator,
            Date expirationDate) throws InsufficientPrivilegeException, InvalidArgumentException,
        DataNotFoundException, ConcurrentUpdateException, DuplicateDataException
    {
        // Null entries are dropped first; an input that was null, empty or all nulls is rejected
        // with SMS_NO_VALID_PRINCIPAL_IDS.
        principalIds = removeInvalidPrincipalIDs(principalIds);
        if (principalIds == null || principalIds.length == 0)
            throw new InvalidArgumentException("No valid principal IDs provided", "SMS_NO_VALID_PRINCIPAL_IDS");

        PINFileHandler.PINFileRef pinFileRef = null;
        if (pinIndicator == PinIndicator.GENERATE_PIN)
        {
            // The PIN file is prepared once per call, and every generated PIN of this batch is
            // written to the same reference.
            pinFileRef = pinFileHelper.prepare();
        }
        else if (pinIndicator != PinIndicator.NO_PIN_UPDATE)
        {
            throw new InvalidArgumentException("Invalid PIN indicator provided: " + pinIndicator, "SMS_PIN_INDICATOR_INVALID");
        }

        Collection<RejectedPrincipal> rejectedPrincipals = new ArrayList<RejectedPrincipal>();

        for (GUID principalId : principalIds)
        {
            // Declared outside the try so the catch blocks can tell whether the authenticator was
            // built; it stays null when the principal lookup or factory call fails.
            SMSAuthenticator smsAuth = null;
            try
            {
                smsAuth = buildSMSAuthenticator(principalId, deliveryMechanism, expirationDate);
                if (pinIndicator == PinIndicator.GENERATE_PIN)
                {
                    // Each principal's PIN follows the PIN policy of that principal's own security
                    // domain, so one batch can mix PIN lengths or formats.
                    RuntimeProtectedSecretPolicy pinPolicy = getPinPolicy(smsAuth.getPrincipal());
                    String generatedPin = pinGenerator.generateSecret(pinPolicy);
                    pinFileHelper.writeEntry(pinFileRef, smsAuth, generatedPin);
                    // The generated PIN is stored as temporary, so the single enableSMS counts it
                    // under OTT_PIN_SET_TEMPORARY and the next line also counts
                    // OTT_PIN_SET_SYSTEM.
                    enableSMS(smsAuth, PinIndicator.SET_TEMP_PIN, generatedPin);
                    AMInstrumentation.OTT_PIN_SET_SYSTEM.put();
                }
                else if(pinIndicator == PinIndicator.NO_PIN_UPDATE)
                {
                    enableSMS(smsAuth, pinIndicator, null);
                }
            }
            catch (InsufficientPrivilegeException e)
            {
                // Each checked failure of one principal is recorded and the loop moves on; an
                // exception not caught here leaves the loop and skips persisting the PIN file.
                rejectedPrincipals.add(buildRejectedPrincipal(principalId, smsAuth, e));
            }
            catch (InvalidArgumentException e)
            {
                rejectedPrincipals.add(buildRejectedPrincipal(principalId, smsAuth, e));
            }
            catch (DataNotFoundException e)
            {
                rejectedPrincipals.add(buildRejectedPrincipal(principalId, smsAuth, e));
            }
            catch (ConcurrentUpdateException e)
            {
                rejectedPrincipals.add(buildRejectedPrincipal(principalId, smsAuth, e));
            }
            catch (DuplicateDataException e)
            {
                rejectedPrincipals.add(buildRejectedPrincipal(principalId, smsAuth, e));
            }
        }

        GUID importId = null;
        if (pinIndicator == PinIndicator.GENERATE_PIN)
        {
            // Persists the PIN file only after the loop, so it holds entries from every principal
            // processed.
            importId = pinFileHelper.persist(pinFileRef);
        }
        
        return new BulkEnableSMSResult(rejectedPrincipals.toArray(new RejectedPrincipal[rejectedPrincipals.size()]), importId);
    }
    
    /**
     * Disables SMS for each valid ID through the single disableSMS, recording checked failures as
     * rejected principals instead of stopping.
     */
    public BulkSMSResult disableSMS(GUID[] principalIds) throws InsufficientPrivilegeException,
        InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException
    {
        principalIds = removeInvalidPrincipalIDs(principalIds);
        if (principalIds == null || principalIds.length == 0)
            throw new InvalidArgumentException("No valid principal IDs provided", "SMS_NO_VALID_PRINCIPAL_IDS");

        Collection<RejectedPrincipal> rejectedPrincipals = new ArrayList<RejectedPrincipal>();

        for (GUID principalId : principalIds)
        {
            try
            {
                // Each call does its own lookup, authorization check, deletion and audit event, so
                // principals that succeed stay disabled even when later ones fail.
                disableSMS(principalId);
            }
            catch (InsufficientPrivilegeException e)
            {
                rejectedPrincipals.add(buildRejectedPrincipal(principalId, e));
            }
            catch (InvalidArgumentException e)
            {
                rejectedPrincipals.add(buildRejectedPrincipal(principalId, e));
            }
            catch (DataNotFoundException e)
            {
                rejectedPrincipals.add(buildRejectedPrincipal(principalId, e));
            }
            catch (ConcurrentUpdateException e)
            {
                rejectedPrincipals.add(buildRejectedPrincipal(principalId, e));
            }
        }
        return new BulkSMSResult(rejectedPrincipals.toArray(new RejectedPrincipal[rejectedPrincipals.size()]));
    }
 
    /**
     * Always returns a non-null array, so callers need only its length; for example, {a, null, b}
     * gives {a, b} and null gives an empty array.
     */
    private static GUID[] removeInvalidPrincipalIDs(GUID[] principalIds)
    {
        // Drops null entries from the given IDs.
        List<GUID> filteredIds = new ArrayList<GUID>();
        if (principalIds != null && principalIds.length != 0)
        {
            for (GUID principalId : principalIds)
            {
                if (principalId != null)
                    filteredIds.add(principalId);
            }
        }
        return filteredIds.toArray(new GUID[filteredIds.size()]);
    }

    /**
     * Builds a rejection from the authenticator already in hand; when smsAuth is null the user ID
     * and identity source name stay null.
     */
    private RejectedPrincipal buildRejectedPrincipal(GUID principalId, SMSAuthenticator smsAuth, LocalizableException e)
    {
        String userId = null;
        String identitySourceName = null;
        if (smsAuth != null)
        {
            Principal principal = smsAuth.getPrincipal();
            userId = principal.getUserID();
            GUID identitySourceId = principal.getIdentitySource();
            try
            {
                // An identity source that cannot be read leaves only the name null; the rejection
                // is still recorded with the user ID.
                identitySourceName = identitySourceAdministration.lookup(identitySourceId).getName();
            }
            catch (InsufficientPrivilegeException e1)
            {
                // ignore
            }
            catch (DataNotFoundException e1)
            {
                // ignore
            }
        }
        return new RejectedPrincipal(principalId, userId, identitySourceName, e);
    }

    /**
     * Looks the principal up again because the single disableSMS exposes no authenticator; a
     * failed principal lookup leaves both fields null, and a failed identity source lookup leaves
     * only the name null.
     */
    private RejectedPrincipal buildRejectedPrincipal(GUID principalId, LocalizableException e)
    {
        String userId = null;
        String identitySourceName = null;
        try
        {
            Principal principal = principalAdministration.lookup(principalId);
            userId = principal.getUserID();
            GUID identitySourceId = principal.getIdentitySource();
            identitySourceName = identitySourceAdministration.lookup(identitySourceId).getName();
        }
        catch (InsufficientPrivilegeException e1)
        {
            // ignore
        }
        catch (DataNotFoundException e1)
        {
            // ignore
        }
        return new RejectedPrincipal(principalId, userId, identitySourceName, e);
    }
    
    /**
     * Creates a new, not yet persisted authenticator; principal lookup failures surface as the
     * declared exceptions and end up as rejections in the bulk loop.
     */
    private SMSAuthenticator buildSMSAuthenticator(GUID principalId, TransmissionMechanism deliveryMechanism,
            Date expirationDate) throws InvalidArgumentException, DataNotFoundException,
        InsufficientPrivilegeException
    {
        Principal principal = principalAdministration.lookup(principalId);
        SMSAuthenticator smsAuth = smsAuthenticatorFactory.buildNewSMSAuthenticator(principal, expirationDate);
        smsAuth.setDeliveryMechanism(deliveryMechanism);
        return smsAuth;
    }

    /**
     * Returns the seven base attributes plus the name of each destination attribute present; for
     * example, a map holding only an SMS definition named "phoneAttr" yields eight names ending in
     * "phoneAttr".
     */
    protected String[] buildSearchAttributeMask(Map<TransmissionMechanism, AttributeDefinition> attrMap)
    {
        ArrayList<String> targetAttrNames = 
            new ArrayList<String>(BASE_SEARCH_ATTRS.length + attrMap.values().size());
        
        targetAttrNames.addAll(Arrays.asList(BASE_SEARCH_ATTRS));
        
        if ( attrMap.get(TransmissionMechanism.SMS) != null)
        {
            targetAttrNames.add(attrMap.get(TransmissionMechanism.SMS).getName());
        }
        if ( attrMap.get(TransmissionMechanism.SMTP) != null)
        {
            targetAttrNames.add(attrMap.get(TransmissionMechanism.SMTP).getName());
        }
        
        return targetAttrNames.toArray(new String[targetAttrNames.size()]);
    }
    
    /**
     * Reads the principal's value of the given attribute definition as a String; it returns null
     * when the definition is null or the principal lacks that attribute.
     */
    private String getAttributeValueIfAny(Principal p, AttributeDefinition attrDef)
    {
        if(attrDef != null)
        {               
            Attribute principalAttr = SMSAttributeUtility.selectAttributeByName(attrDef.getName(), p);
            return principalAttr == null ? null : (String) principalAttr.getValue();
        }
        
        return null;
    }
    
    /**
     * Resolves the PIN policy from the token policy of the principal's security domain.
     */
    protected RuntimeProtectedSecretPolicy getPinPolicy(Principal principal) throws SystemException
    {
        GUID securityDomain = principal.getSecurityDomain();
        RuntimeProtectedSecretPolicy pinPolicy = runtimePolicyLocator.locateTokenPolicyBySecurityDomain(securityDomain)
                .getRuntimePinPolicy();
        return pinPolicy;
    }

    /**
     * Fetch an existing SMSAuthenticator and fully-hydrate its principal.
     * 
     * @param principalId
     *            The {@link GUID} of the {@link Principal} whose
     *            SMSAuthenticator and Principal information we are interested
     *            in.
     * @return The {@link SMSAuthenticator} for the given {@link Principal}.
     * @throws DataNotFoundException
     *             If the given {@link Principal} has no SMSAuthenticator or
     *             the Principal cannot be found.
     * @throws InsufficientPrivilegeException
     *             If not enough privilege to view the authenticator for the
     *             given principal.
     * @throws InvalidArgumentException
     *             The GUID of the Principal passed in is invalid, or null.
     */
    public SMSAuthenticator lookupSMSAuthenticator(GUID principalId)
            throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException
    {
        if (principalId == null)
        {
            throw new InvalidArgumentException(
                    "Principal ID is null.",
                    "PRINCIPAL_GUID_NULL");
        }
        
        licenseEnforcer.checkSMSLicenseFeature(AMSystemActionKey.LOCATE_SMS_AUTHENTICATOR);
        
        Principal principal = principalAdministration.lookup(principalId);
        
        return locateSMSAuthenticatorForPrincipal(principal);
    }


    /**
     * Looks up the existing SMSAuthenticator of the given principal and
     * initializes it eagerly.
     * 
     * @param principal
     *            The fully populated {@link Principal} for whom want to lookup
     *            an existing SMSAuthenticator.
     * @return An eagerly loaded {@link SMSAuthenticator}.
     * 
     * @throws InsufficientPrivilegeException
     *             If not enough privilege to view the authenticator for the
     *             given principal.
     * @throws DataNotFoundException
     *             If the given {@link Principal} has no SMSAuthenticator.
     */
    public SMSAuthenticator locateSMSAuthenticatorForPrincipal(Principal principal)
            throws InsufficientPrivilegeException, DataNotFoundException
    {
        // Fails with DataNotFoundException when the principal has no SMS authenticator, before any
        // initialization runs.
        SMSAuthenticator smsAuth = smsAuthenticatorAccess.lookupByPrincipalId(principal.getGuid());

        initializeSMSAuthenticator(principal, smsAuth);
        
        return smsAuth;
    }
    
    /**
     * Attaches the principal, fills the authenticator's SMS and SMTP destination objects from the
     * principal's attributes, then checks authorization; a denial throws after the authenticator
     * has already been filled.
     */
    public void initializeSMSAuthenticator(Principal p, SMSAuthenticator sms) throws InsufficientPrivilegeException {
        sms.setPrincipal(p);
        
        attrResolver.resolveAttributes(p, 
                sms.getSMSDestination(),
                sms.getSMTPDestination());
        
        // The authorization check runs on the fully populated authenticator, after the principal
        // and destinations are set.
        authzHelper.checkSmsAuthenticator(sms);
    }
    
    /**
     * Resolves the principal's current SMS and SMTP destinations without needing an SMS
     * authenticator to exist, after the same license check as lookupSMSAuthenticator.
     */
    public Map<TransmissionMechanism,SMSDestinationData> lookupDestinationData(GUID principalId) 
        throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
    {
        licenseEnforcer.checkSMSLicenseFeature(AMSystemActionKey.LOCATE_SMS_AUTHENTICATOR);
        
        SMSDestinationData smsDest = new SMSDestinationData();
        SMSDestinationData smtpDest = new SMSDestinationData();
        
        Principal p = principalAdministration.lookup(principalId);
        attrResolver.resolveAttributes(p, smsDest, smtpDest);
        
        Map<TransmissionMechanism,SMSDestinationData> attrMap = 
            new HashMap<TransmissionMechanism,SMSDestinationData>(2);
        
        // Both keys are always present; a destination the identity source lacks shows up as
        // whatever an unfilled SMSDestinationData holds, not as a missing key.
        attrMap.put(TransmissionMechanism.SMS, smsDest);
        attrMap.put(TransmissionMechanism.SMTP, smtpDest);
            
        return attrMap ;
    }

    /**
     * These setters inject the collaborators; each must be called before the operations that use
     * its field.
     */
    public void setAuthenticatorHelper(PrincipalAuthenticatorHelper authenticatorHelper) {
        this.authenticatorHelper = authenticatorHelper;
    }

    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public void setSmsAuthenticatorAccess(SMSAuthenticatorAccess smsAuthenticatorAccess) {
        this.smsAuthenticatorAccess = smsAuthenticatorAccess;
    }

    public void setRuntimePolicyLocator(RuntimePolicyLocator runtimePolicyLocator) {
        this.runtimePolicyLocator = runtimePolicyLocator;
    }

    public void setAuthzHelper(AuthorizationSmsHelper authzHelper) {
        this.authzHelper = authzHelper;
    }
    
    public void setAttributeResolver(AttributeResolver attrResolver) {
        this.attrResolver = attrResolver;
    }
    
    public void setHistoryManager(TokenPolicyHistory historyManager) {
        this.historyManager = historyManager;
    }

    public void setPinGenerator(PinGenerator pinGenerator) {
        this.pinGenerator = pinGenerator;
    }

    public void setSmsAuthenticatorFactory(SMSAuthenticatorFactory smsAuthenticatorFactory) {
        this.smsAuthenticatorFactory = smsAuthenticatorFactory;
    }

    public void setIdentitySourceAdministration(IdentitySourceAdministration identitySourceAdministration) {
        this.identitySourceAdministration = identitySourceAdministration;
    }   

    public void setLicenseEnforcer(LicenseEnforcer licenseEnforcer) 
    {
        this.licenseEnforcer = licenseEnforcer;
    }

    public void setPinFileHelper(PINFileHandler pinFileHelper) {
        this.pinFileHelper = pinFileHelper;
    }

    /**
     * The adder persists newly enabled authenticators for both the single and bulk enable paths.
     */
    public void setAuthenticatorAdder(SMSAuthenticatorPersister smsAuthenticatorAdder) {
        this.smsAuthenticatorAdder = smsAuthenticatorAdder;
    }

    /**
     * The updater serves updateSMS and setSMSPin; unlike the adder it works on authenticators that
     * already exist.
     */
    public void setAuthenticatorUpdater(SMSAuthenticatorPersister smsAuthenticatorUpdater) {
        this.smsAuthenticatorUpdater = smsAuthenticatorUpdater;
    }
}

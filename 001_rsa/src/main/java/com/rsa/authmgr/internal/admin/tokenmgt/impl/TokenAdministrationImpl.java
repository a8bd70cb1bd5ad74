/*
 * Administers authentication tokens: creating, looking up, searching, deleting and updating them,
 * managing PIN state and emergency access, linking tokens to principals, pairing replacement
 * tokens, assigning soft token device types and resynchronizing tokencodes. Most public operations
 * follow one path: load a Token through tokenAccess, pass it to authzHelper.checkToken with an
 * entry of the static strings table, change it, then save it with tokenAccess.insert. Updates
 * often go through persistTokenChanges, which normalizes dependent fields and stamps change dates
 * by comparing the token against a clone taken with Converter.cloneForUpdate before any change.
 * Audit events are written after the write they describe, so failed writes are not logged as done.
 * Collaborators are injected through setters and must be set before the methods that use them run;
 * the strings table is filled by static initializers when the class loads.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.ReplaceTokenDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenEmergencyAccessDTO;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorManager;
import com.rsa.authmgr.internal.adjudicator.am.AMHighWaterMarkRequest;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.common.dal.Auditable;
import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.license.LicenseUserLimitChecker;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.PolicyCache;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalCreationHelper;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalAuthenticatorHelper;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenBootstrapSettings;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenPINStatus;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenStatistics;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenOtt;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacementAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenRuntimeAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.DNGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.license.LicenseException;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;
import com.rsa.tcgen.TokenValidator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TokenAdministrationImpl extends AdministrationBase implements TokenAdministration
{
    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000). The emergency access helpers use it
     * as a grace period: new tokencodes are still accepted until the stored emergency access
     * expiration is more than this far in the past.
     */
    private final long ONE_HOUR_MILLIS = 1000 * 60 * 60L;

    /**
     * Shared by all instances and also handed to the base class through getAuditLogger, so
     * base-class audit events go to the same log.
     */
    protected static AuditLog auditLog = AuditLogFactory.getLog(TokenAdministrationImpl.class);

    /**
     * Trace logger keyed on the TokenAdministration interface rather than on this class.
     */
    private static TraceLog traceLog = TraceLog.getTraceLogger(TokenAdministration.class);

    /**
     * Upper bound on the combined count of existing and newly supplied one-time tokencodes when
     * applyOneTimeTokenCodes appends rather than replaces.
     */
    private static final int maxOneTimeCodes = 50;

    /**
     * Every permission check goes through this helper; it stays null until setAuthzHelper is
     * called.
     */
    private AuthorizationHelper authzHelper = null;

    /**
     * Consulted only during resynchronization, to reject a matched tokencode position that the
     * adjudicator reports as a replay.
     */
    private AdjudicatorManager adjudicatorManager;

    /**
     * Looked up per security domain to get the offline authentication policy in both emergency
     * access methods.
     */
    private PolicyCache authenticationManagerCache;

    /**
     * Holds PIN and passcode history; delete and resetTokenForUnlink remove a token's records from
     * it.
     */
    private TokenPolicyHistory tokenPolicyHistory;

    private TokenAccess tokenAccess;

    /**
     * Used by persistTokenChanges for the cheaper runtime-only save when no non-runtime field
     * changed.
     */
    private TokenRuntimeAccess tokenRuntimeAccess;

    /**
     * Stores the pairing between a replaced token and its replacement; delete,
     * resetTokenForUnlink, lookupProxyToken and applyTokenReplacement read or change it.
     */
    private TokenReplacementAccess tokenReplacementAccess;

    private TokenStatisticsProvider statisticsCalculator;

    /**
     * bindTokenToPrincipal and resetTokenForUnlink delete a token's CTKIP authcode through this,
     * looked up by serial number.
     */
    private CTKIPAdministration ctkipAdmin;

    private TokenTypesAdministration tokenTypesAdmin;

    /**
     * Enables, disables or removes the authenticator of a principal as its first token is linked
     * or its last token goes away.
     */
    private PrincipalAuthenticatorHelper principalAuthenticatorHelper;

    /**
     * Asked by checkLicenseForLink whether the license allows another principal to get a token.
     */
    private LicenseUserLimitChecker userLimitEnforcer;

    /**
     * Makes sure an AM principal record exists when a principal receives its first token.
     */
    private AMPrincipalCreationHelper amPrincipalCreationHelper;

    /**
     * Package-private, unlike the other collaborators; set through setAmpAdmin and used by
     * bindTokenToPrincipal to find the AM principal.
     */
    AMPrincipalAdministration amPrincipalAdmin;

    public GUID add(Token token) throws InsufficientPrivilegeException,
            InvalidArgumentException, DuplicateDataException
    {
        // The check runs on the incoming token before anything is changed or stored, so a refused
        // caller leaves no trace in the data store.
        authzHelper.checkToken(strings[22], token);

        // Tokens that are not lost carry no emergency access state.
        if (!token.isTokenLost())
        {
            token.setTokenTempStatusExpiryDate(null);
            token.setLastEaAuth(null);
            token.setTemporaryTokenCode(null);
            // The change date is stamped even though the code itself is cleared, so a new token
            // records when its emergency access state was last set.
            token.setTempTokenCodeChangeDate(new Date());
            token.setLostMode(0);
            token.setEaMode(0);
        }

        // Attributes get the same session principal as the token; setAttributesLastUpdate returns
        // early on a null set.
        setAttributesLastUpdate(token.getAttribtues());
        token.setLastUpdatedBy(getPrincipalInSession());
        token.setLastUpdatedOn(new Date());
        // The audit entry below is written only after add returns, so a duplicate or refused add
        // is not logged as a creation.
        GUID tokenId = tokenAccess.add(token);

        logTokenAction(AMAdminActionKey.CREATE_AM_TOKEN, token);

        return tokenId;
    }

    public Token getNextAvailableToken() throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException
    {
        // The cast assumes the current principal is an RSAPrincipal; any other principal type
        // fails here with a ClassCastException before the null check.
        GUID principalId = ((RSAPrincipal) SecurityContext
                .getCurrentPrincipal()).getGuid();

        if (principalId == null)
        {
            // Without a principal GUID the authorized security domains cannot be found, so the
            // failure is audited with no domain objects and the call is refused.
            auditLog.logAdminEvent(AMAdminActionKey.NEXT_AVAILABLE_AM_TOKEN,
                    Result.FAIL, AMReasonKey.AM_PRINCIPAL_DOMAIN_GUID_NOT_FOUND,
                    (DomainObjectDetails) null, (DomainObjectDetails) null,
                    new String[0]);
            throw new InvalidArgumentException(strings[4],
                    strings[2],
                    null); // principal (none because we don't have the name)
        }

        GUID realm = authzHelper.getCurrentRealmGuid();
        // Only security domains the caller is authorized for in the current realm are passed on,
        // which bounds where the next available token may come from.
        Collection sds = authzHelper.getAuthorizedSecurityDomains(principalId,
                realm);
        Token token = tokenAccess.buildSecurityDomainScope(sds);

        // A null token means nothing is available in scope; it is returned as null without a
        // permission check, and replaceWithNextAvailableToken depends on that.
        if (token != null)
        {
            try
            {
                authzHelper.checkToken(strings[1], token);
            }
            catch (InsufficientPrivilegeException iex)
            {
                if (traceLog.isEnabled(Level.ERROR))
                    traceLog .log(Level.ERROR, strings[0]);

                // The original exception is replaced by one carrying the session principal as its
                // parameter.
                throw new InsufficientPrivilegeException(strings[0],
                        strings[3],
                        new Object[] { getPrincipalInSession() });
            }
        }

        return token;
    }

    public Token lookupToken(GUID guid) throws InsufficientPrivilegeException,
            DataNotFoundException
    {
        // Loads first and checks permission against the loaded token; lookupBySerialNumber and
        // lookupProxyToken follow the same order.
        Token token = tokenAccess.lookup(guid);
        authzHelper.checkToken(strings[1], token);
        return token;
    }
    
    public Token lookupBySerialNumber(String serialNumber)
    		throws InsufficientPrivilegeException, DataNotFoundException 
    {
    	Token token = tokenAccess.lookupBySerialNumber(serialNumber);
        authzHelper.checkToken(strings[1], token);
    	return token;
    }

    public Token lookupProxyToken(Token token)
            throws InsufficientPrivilegeException, DataNotFoundException
    {
        
        // Returns the replacement partner recorded for the given token; the read check is made on
        // that partner, not on the argument.
        Token replacedToken = tokenReplacementAccess.findReplacedBy(token);
        authzHelper.checkToken(strings[1], replacedToken);
        return replacedToken;
    }

    public Token[] lookupPrincipal(GUID principalID)
            throws InsufficientPrivilegeException, DataNotFoundException
    {

        // The principal is looked up before the token search so that a registered directory
        // principal can be swapped for its registered GUID.
        Principal trustedPrinciple = principalAdministration
                .lookup(principalID);
        // A DNGUID whose principal is registered is replaced by the principal's own GUID, because
        // tokens are stored against that GUID; for other IDs the argument is used unchanged.
        if ((principalID instanceof DNGUID)
                && trustedPrinciple.isRegistrationFlag())
        {
            principalID = trustedPrinciple.getGuid();
        }
        Collection tokens = tokenAccess.searchByPrincipalId(principalID);

        // Unreadable tokens are removed through the iterator, which changes the collection
        // returned by searchByPrincipalId itself; a caller sees only tokens it may read, possibly
        // none.
        Iterator tokenIter = tokens.iterator();
        while (tokenIter.hasNext())
        {
            Token token = (Token) tokenIter.next();
            if (!authzHelper.canReadToken(token))
            {
                if (traceLog.isEnabled(Level.INFO))
                    traceLog .log(Level.INFO, strings[58]);
                tokenIter.remove();
            }
        }

        // An empty collection gives a zero-length array rather than null.
        return (Token[]) tokens.toArray(new Token[] {});
    }


    public TokenEmergencyAccessDTO lookupTokenEmergencyAccessInfo(GUID guid)
            throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidConfigurationException
    {
        // Locate the token.
        Token token = tokenAccess.lookup(guid);
        // The token's security domain is read only for the failure audit below; the policy itself
        // is looked up by the principal's security domain.
        GUID sdGuid = token.getSecurityDomainId();
        // Get the offline authentication policy for the token's security
        // domain.
        OfflineAuthnPolicy offlineAuthnPolicy = null;

        // Basic read access is required before any emergency access data is collected; finer
        // checks below decide which parts of the DTO are filled.
        authzHelper.checkToken(strings[1], token);

        // The trusted lookup fetches the token's principal without a permission check on that
        // principal.
        Principal p = principalAdministration.trustedLookup(token
                .getPrincipalId());
        // The offline authentication policy must always be available for the
        // token's security domain.

        try
        {
            offlineAuthnPolicy = authenticationManagerCache.lookupOfflineAuthnPolicy(p.getSecurityDomain());
        }
        catch (SystemException e)
        {
            // A missing policy is audited as a system event naming the token's security domain and
            // then rethrown unchanged.
            auditLog.logSystemEvent(
                    AMSystemActionKey.READ_AM_TOKEN_EMERGENCY_ACCESS_INFO,
                    Result.FAIL,
                    AMReasonKey.AM_OFFLINE_AUTHN_POLICY_NOT_FOUND,
                    new String[] { sdGuid.getId() });

            throw e;
        }

        // Build the DTO.
        TokenEmergencyAccessDTO dto = new TokenEmergencyAccessDTO();
        // The DTO starts with invalid downloaded data; only the check below can set it to true.
        dto.setId(token.getId().getTypedGuid());
        dto.setAlgorithm(token.getAlgorithm());
        dto.setValidDownloadedData(false);

        // Downloaded data is valid until its last DA code time.

        if (token.isDaDataDownloaded())
        {
            Date now = new Date();
            // Downloaded data counts as valid while the current time is at or before the last DA
            // code time; for example, a last DA code time of tomorrow gives true, one from
            // yesterday gives false.
            if (now.compareTo(token.getLastDaCodeTime())<=0)
            {
                dto.setValidDownloadedData(true);
            }
        }

        // The serial number is needed for offline authentication.
        dto.setSerialNumber(token.getSerialNumber());

        // Tell them what capabilities the token's offline authn policy
        // permits..
        dto.setOfflineAuthAllowed(offlineAuthnPolicy
                .isOfflineAuthAllowed());
        dto.setEmergencyAccessTokenCodeAllowed(offlineAuthnPolicy
                .isEmergencyAccessTokenCodeAllowed());

        // If the policy indicates offline access is allowed and the current
        // user is allowed to see the offline emergency access info, put it
        // in the DTO, it will include the EATC.
        if (offlineAuthnPolicy.isOfflineAuthAllowed())
        {
            try
            {
                // Offline data needs a separate permission; a refusal is turned into
                // setValidOfflineData(false) instead of failing the whole lookup.
                authzHelper.checkToken(strings[6], token);
                dto.setValidOfflineData(true);
            }
            catch (InsufficientPrivilegeException e)
            {
                dto.setValidOfflineData(false);
            }
            // The emergency access tokencode and its expiry are copied only when that permission
            // passed, and each such read is audited.
            if (dto.isValidOfflineData())
            {
                dto
                        .setEmergencyAccessTokenCode(token
                                .getEmergencyAccessTokenCode());
                dto.setEacExpiresOn(token.getEacExpiresOn());
                dto.setDownloadNewEaTokenCode(token
                        .isDownloadNewEaTokenCode());
                // We log all offline emergency access lookups.
                auditLog.logAdminEvent(
                        AMAdminActionKey.READ_AM_TOKEN_OFFLINE_EMERGENCY_ACCESS_INFO,
                        token.getSimpleDomainObjectDetails(), new String[0]);
            }
        }
        else
        {
            dto.setValidOfflineData(false);
        }

        // See if we should be able to provide online emergency access
        // runtime data
        try
        {
            // Online emergency access data needs its own permission; as with offline data, a
            // refusal only marks that part of the DTO as not valid.
            authzHelper.checkToken(strings[56], token);
            dto.setValidOnlineData(true);
        }
        catch (InsufficientPrivilegeException e)
        {
            dto.setValidOnlineData(false);
        }
        if (dto.isValidOnlineData())
        {
            dto.setTokenLost(token.isTokenLost());
            dto.setTemporaryFixedTokencode(token
                    .getTemporaryTokenCode());
            dto.setLostMode(token.getLostMode());
            dto.setLastEaAuth(token.getLastEaAuth());
            dto.setEaExpiration(token.getTokenTempStatusExpiryDate());

            dto.setEaMode(token.getEaMode());

            // Only the count of one-time tokencodes leaves this method; the codes are not copied
            // into the DTO.
            Collection oneTimeCodes = token.getOneTimeTokencodeSet();

            // Tokens can have no one-time tokencodes so a null
            // collection is not entirely unexpected. The check
            // is for safety
            if (oneTimeCodes != null)
            {
                // For example, a token with 12 stored codes gives setNumUnusedCodes(12) while the
                // DTO's code set stays null.
                dto.setNumUnusedCodes(oneTimeCodes.size());
                // no need to pass around actual OTT codes in a collection
                dto.setOneTimeTokencodeSet(null);
                oneTimeCodes = null;
            }
        }

        return dto;
    }

    public void delete(GUID guid) throws DataNotFoundException,
            UnexpectedDataStoreException, ObjectInUseException,
            InsufficientPrivilegeException, ConcurrentUpdateException,
            InvalidArgumentException, DuplicateDataException
    {

        // A null GUID is rejected before any lookup so no data store call is made.
        if (guid == null)
        {
            throw new InvalidArgumentException(strings[46],
                    strings[45]);
        }

        Token token = tokenAccess.lookup(guid);
        // Delete permission is checked on the loaded token before the principal's tokens are
        // counted.
        authzHelper.checkToken(strings[44], token);

        // Counted before the delete; a count of 1 means this token is the principal's only one and
        // decides the authenticator cleanup below.
        int numTokensAssignedToSID = 0;

        GUID sid = token.getPrincipalId();

        if (sid != null)
        {
            try
            {
                Collection tokens = tokenAccess
                        .searchByPrincipalId(sid);
                numTokensAssignedToSID = tokens.size();
            }
            catch (Exception e)
            {
                traceLog.log(
                        Level.ERROR,
                        strings[43], e);
            }
        }

        // A token that is part of a replacement pair must release its partner first, otherwise the
        // partner would keep pointing at a deleted token.
        switch (token.getReplacementMode())
        {
        // Mode 1 is set on the token being replaced by applyTokenReplacement, so its partner is
        // found with findReplacementFor.
        case 1:
        {
            Token replacedByToken = tokenReplacementAccess
                    .findReplacementFor(token);
            // The partner returns to mode 0 and is saved before the pairing record is deleted.
            replacedByToken.setReplacementMode(0);
            replacedByToken.setTokenReplaceStatusUpdatedOn(new Date());
            tokenAccess.insert(replacedByToken);

            tokenReplacementAccess.deleteReplacement(token);
            break;
        }
        // Mode 2 marks the replacement side of a pair, so its partner is found with findReplacedBy
        // and all pairings for this token are removed.
        case 2:
        {
            Token replacingTokenLink = tokenReplacementAccess
                    .findReplacedBy(token);
            replacingTokenLink.setReplacementMode(0);
            replacingTokenLink.setTokenReplaceStatusUpdatedOn(new Date());
            tokenAccess.insert(replacingTokenLink);

            tokenReplacementAccess.deleteReplacementsFor(token);
            break;
        }
        }
        // The token row is deleted after its replacement links are cleared and before its PIN
        // records are.
        tokenAccess.delete(token);

        // Delete the token's PIN records.
        tokenPolicyHistory.deleteTokenPinRecords(guid);

        // Only when the deleted token was the principal's last, and the AM principal has no static
        // password, is the authenticator removed, because the principal would otherwise have
        // nothing left to authenticate with.
        if (numTokensAssignedToSID == 1)
        {
            boolean hasNoPassword = false;
            // A missing AM principal leaves hasNoPassword false, so the authenticator is kept.
            try
            {
                AMPrincipal amp = lookupAmPrincipal(sid);
                hasNoPassword = (amp.getStaticPassword() == null);
            }
            catch (DataNotFoundException e)
            {
            }
            if (hasNoPassword)
            {
                principalAuthenticatorHelper.removeSIDAuthenticator(sid);
            }
        }

        // The audit event uses the token object in memory, which still holds its data after the
        // row is deleted.
        logTokenAction(AMAdminActionKey.DELETE_AM_TOKEN, token);
    }


    public void updateProxy(Token proxyToken, Token realToken)
            throws UnexpectedDataStoreException, ConcurrentUpdateException,
            InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, DuplicateDataException,
            InvalidArgumentException
    {
        // The proxy is stamped here, before replaceProxyToken checks permission and saves it.
        proxyToken.setLastUpdatedBy(getPrincipalInSession());
        proxyToken.setLastUpdatedOn(new Date());

        // Now deal with setting the last updated attributes
        setAttributesLastUpdate(proxyToken.getAttribtues());
        // Both the attribute set and the attribute value set are stamped, as either may have
        // changed.
        setAttributesLastUpdate(proxyToken.getTokenAttrsValues());

        // The real token is the stored state the proxy is compared against for principal changes,
        // change dates and PIN audit events.
        replaceProxyToken(proxyToken, realToken);
        // Log event
        logTokenAction(AMAdminActionKey.UPDATE_AM_TOKEN, proxyToken);

    }

    public void update(Token token) throws UnexpectedDataStoreException,
            ConcurrentUpdateException, InsufficientPrivilegeException,
            DataNotFoundException, ObjectInUseException,
            InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, DuplicateDataException,
            InvalidArgumentException
    {
        // With no original token the principal-change branch and the PIN audit events are skipped,
        // and persistTokenChanges stamps none of the change dates that need an old token.
        replaceProxyToken(token, null);
    }

    public void replaceProxyToken(Token origProxyToken, Token origRealToken)
            throws UnexpectedDataStoreException, ConcurrentUpdateException,
            InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, DuplicateDataException,
            InvalidArgumentException
    {
        Token proxyToken = origProxyToken;
        // Update permission is checked on the incoming token before any change of principal or
        // save.
        authzHelper.checkToken(strings[10], proxyToken);

        // When the principal changed, unlink from the old one and link to the new one
        if (origRealToken != null && isPrincipalChanged(proxyToken, origRealToken))
        {
            // When the stored token had a principal, the unlink reset runs first: it clears PIN,
            // emergency access and replacement state and sets the principal to null, after which
            // the new principal ID is put back.
            if (origRealToken.getPrincipalId() != null)
            {
                final GUID boundPrincipalId = proxyToken.getPrincipalId();
                proxyToken.setPrincipalId(origRealToken.getPrincipalId());
                proxyToken = resetTokenForUnlink(proxyToken);
                proxyToken.setPrincipalId(boundPrincipalId);
            }
            // The principal ID is cleared before binding so the linkability check in
            // bindTokenToPrincipal finds no existing link; the bind then sets the ID again and
            // runs license and token-count checks.
            if (proxyToken.getPrincipalId() != null)
            {
                final GUID boundPrincipalId = proxyToken.getPrincipalId();
                proxyToken.setPrincipalId(null);
                proxyToken = bindTokenToPrincipal(proxyToken, boundPrincipalId, false);
            }
        }
        // Saving comes before the PIN audit events so they are logged only after a successful
        // write.
        persistTokenChanges(proxyToken, origRealToken);

        if (origRealToken != null)
        {
            // A PIN present in the stored token but absent in the update is audited as a PIN
            // clear.
            if (origRealToken.getPin() != null
                    && proxyToken.getPin() == null)
            {
                logTokenAction(AMAdminActionKey.AM_CLEAR_TOKEN_PIN, proxyToken);
            }
            // Only a switch from off to on of new PIN mode is audited; turning it off is not.
            if (!origRealToken.isNewPinMode()
                    && proxyToken.isNewPinMode())
            {
                logTokenAction(AMAdminActionKey.AM_SET_NEW_PIN_MODE, proxyToken);
            }
        }

    }

    /**
     * Log any actions relevant to tokens and it's attributes.
     * 
     * @param action
     *            The action to be logged.
     * @param token
     *            The updated token.
     */
    private void logTokenAction(final AdminActionKey action, final Token token)
    {
        // The name of the current principal is passed as the single event parameter for every
        // token action.
        auditLog.logAdminEvent(action, token.getSimpleDomainObjectDetails(),
                new String[] { SecurityContext.getCurrentPrincipal()
                        .getName() });
    }

    public void updateTokenEmergencyAccessInfo(TokenEmergencyAccessDTO dto)
            throws UnexpectedDataStoreException, ConcurrentUpdateException,
            InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, DuplicateDataException,
            InvalidArgumentException, InvalidConfigurationException
    {
        // Lookup the token by the id in the DTO.
        Token token = null;
        Token origToken = null;
        Token origRealToken = null;
        GUID sdGuid = null;

        try
        {
            // The DTO carries the token ID as text; a text that does not parse as a GUID becomes
            // an InvalidArgumentException below.
            token = tokenAccess.lookup(GUID.parse(dto.getId()));
            sdGuid = token.getSecurityDomainId();

        }
        catch (UnknownGUIDTypeException e)
        {
            traceLog.log(Level.ERROR, strings[5] + dto.getId());
            throw new InvalidArgumentException(strings[5],
                    strings[8]);
        }

        // Read access is checked first; write permissions for the offline and online parts are
        // checked separately below.
        authzHelper.checkToken(strings[1], token);

        // As in lookupTokenEmergencyAccessInfo, the policy comes from the principal's security
        // domain while a failure audit names the token's security domain.
        Principal p = principalAdministration.trustedLookup(token
                .getPrincipalId());

        // Get the offline authentication policy for the token's security
        // domain.
        OfflineAuthnPolicy offlineAuthnPolicy = null;

        // The offline authentication policy must always be available for the
        // token's security domain.


        try
        {
            offlineAuthnPolicy = authenticationManagerCache.lookupOfflineAuthnPolicy(p.getSecurityDomain());
        }
        catch (SystemException e)
        {
            auditLog.logSystemEvent(
                    AMSystemActionKey.UPDATE_AM_TOKEN_OFFLINE_EMERGENCY_ACCESS_INFO,
                    Result.FAIL,
                    AMReasonKey.AM_OFFLINE_AUTHN_POLICY_NOT_FOUND,
                    new String[] { sdGuid.getId() });

            throw e;
        }


        //Set the properties
        Token orig = new Token();
        // The clone keeps the stored state before any DTO value is applied; persistTokenChanges
        // and logEmergencyAccessChange compare against it.
        origToken = Converter.cloneForUpdate(token);
        // Offline fields are applied only when the policy allows offline authentication and the
        // DTO marks its offline data valid; otherwise the DTO's offline values are ignored.
        if (offlineAuthnPolicy.isOfflineAuthAllowed())
        {
        	if (dto.isValidOfflineData())
        	{
                try
                {
                    // Unlike the lookup, a refused offline permission here fails the whole update,
                    // raised with the session principal as parameter.
                    authzHelper.checkToken(strings[6], token);
                }
                catch (InsufficientPrivilegeException e)
                {
                    if (traceLog.isEnabled(Level.ERROR))
                        traceLog .log(Level.ERROR, strings[0]);
    
                    throw new InsufficientPrivilegeException(
                    		strings[7],
                    		strings[3],
                            new Object[] { getPrincipalInSession() });
                }
                // Only expiry, lost mode and the download flag are taken from the DTO; the
                // emergency access tokencode itself is not.
                token.setEacExpiresOn(dto.getEacExpiresOn());
                token.setLostMode(dto.getLostMode());
                token
                        .setDownloadNewEaTokenCode(dto
                                .isDownloadNewEaTokenCode());
                auditLog.logAdminEvent(
                        AMAdminActionKey.UPDATE_AM_TOKEN_OFFLINE_EMERGENCY_ACCESS_INFO, token
                                .getSimpleDomainObjectDetails(), new String[0]);  
        	}

            
        }
        // Online state is applied only when the DTO marks it valid; applyEmergencyAccessState
        // makes its own permission check.
        if (dto.isValidOnlineData())
        	applyEmergencyAccessState(dto, token);
        
        // Stamps the updater and clears next tokencode mode and the bad tokencode count, so an
        // emergency access update also resets that state.
        setAuditData(token);

        // The save happens before the change audit so only stored changes are logged.
        persistTokenChanges(token, origToken);

        // The principal found earlier is passed in so each audit event names both the token and
        // its owner.
        logEmergencyAccessChange(origToken, token, p);

    }

    private void setAuditData(final Token token)
    {
    	// The principal in session and the current time are written even if nothing else changes.
    	token.setLastUpdatedBy(getPrincipalInSession());
    	token.setLastUpdatedOn(new Date());
    	
    	// Leaving next tokencode mode also resets the bad tokencode count to 0.
    	if (token.isNextTokenCodeMode())
    	{
        	token.setBadTokenCodeCount(0);
        	token.setNextTokenCodeMode(false);
    	}
    }
    private void applyEmergencyAccessState(final TokenEmergencyAccessDTO dto, final Token token)
    	throws InsufficientPrivilegeException, InvalidArgumentException, ObjectInUseException
    {
        // These asserts run only when assertions are enabled; otherwise a null argument fails at
        // its first use.
        assert dto != null : strings[85];
        assert token != null : strings[87];
        
        try
    	{
            // A refusal is traced and raised with the session principal; no DTO value has been
            // applied yet at this point.
            authzHelper.checkToken(strings[56], token);
    	}
		catch (InsufficientPrivilegeException e)
		{
		    if (traceLog.isEnabled(Level.ERROR))
		        traceLog .log(Level.ERROR, strings[0]);

		    throw new InsufficientPrivilegeException(
		    		strings[7],
		    		strings[3],
		            new Object[] { getPrincipalInSession() });
		}
        // Transfer emergency access attribtes
        token.setTokenLost(dto.isTokenLost());
        
        // The same current time is passed to the mode helpers so both grace-period checks use one
        // reference time.
        final Date now = new Date();
        final Date eaTimeout = dto.getEaExpiration();
        // Mode 1 keeps a single fixed tokencode, mode 2 keeps a set of one-time tokencodes, 0
        // keeps neither; any other value is rejected with a message that includes it.
        final int eaMode = dto.getEaMode();

        // Check the validity of the emergency access data and 
        // transfer the emergency access tokencode data that must
        // also agree with the tokencode storage mechanism (EaMode).
        if (eaMode == 1)
        {
        	// Validates and checks the grace period of the fixed code and empties the one-time
        	// code set.
        	applyFixedTokenCode(dto, token, now, eaTimeout);
        }
        else if (eaMode == 2)
    	{
        	// Validates, caps and either replaces or appends the one-time code set and clears the
        	// fixed code.
        	applyOneTimeTokenCodes(dto, token, now, eaTimeout);
    	}
        else if (eaMode != 0)
        {
        	// The offending mode value is appended to the message, for example 7, before it is
        	// traced and raised.
        	final String msg = strings[86] + eaMode;
            traceLog.log(Level.ERROR, msg);
            throw new InvalidArgumentException(msg, strings[84]);
        }

        // Always store the emergency access tokencode storage mechanism mode
        token.setTemporaryTokenCode(dto.getTemporaryFixedTokencode());
        token.setEaMode(eaMode);
        // The change date is stamped on every online update, even when the code did not change.
        token.setTempTokenCodeChangeDate(new Date());
        
        // Other emergency access state data
        token.setLostMode(dto.getLostMode());
        // These values come straight from the DTO with no validation.
        token.setLastEaAuth(dto.getLastEaAuth());
        token.setTokenTempStatusExpiryDate(dto.getEaExpiration());
        
    }
    
    private void applyFixedTokenCode(final TokenEmergencyAccessDTO dto, final Token token, final Date now, final Date eaTimeout)
		throws InvalidArgumentException, ObjectInUseException
	{
        assert dto != null : strings[66];
        assert token != null : strings[63];
        assert now != null : strings[67];         
        
        // A null stored code is normalized to an empty string so the comparison below never calls
        // equals on null.
        String currentCode = token.getTemporaryTokenCode();

        currentCode = currentCode == null ? "" : currentCode; 
        
        // The new code is validated only while the DTO marks the token lost; otherwise any code
        // passes through unchecked.
        String newCode = dto.getTemporaryFixedTokencode();

        // Validate fixed tokencode only if token is EA token            
        if (dto.isTokenLost())
        {
                if (newCode != null)
                {
                        validateFixedTokenCode(newCode);
                }
        }
        
        // Normalized like the stored code; an empty new code never counts as a change and so never
        // meets the grace-period check.
        newCode = newCode == null ? "" : newCode;
        
    	
        // Has the emergency access tokencode "really changed?"
        if (!currentCode.equals(newCode) 
                && !newCode.equals("")
                && eaTimeout != null)
        {
                // A real change with a known expiration is rejected once the expiration is more
                // than an hour past; for example, expiration 10:00 and now 11:30 gives 10:30 >
                // 10:00, rejected, while now 10:45 gives 9:45, accepted.
                final long nowTime = now.getTime();
                final long oldTimeout = eaTimeout.getTime();
                
                if (nowTime - ONE_HOUR_MILLIS > oldTimeout)
                {
                        final String detailMsg = strings[65];
    
                    throw new InvalidArgumentException(detailMsg,
                            strings[62]);
                }
        }

        // Clear the one time tokencodes; only the fixed tokencode
        // is kept for the token.

        final Collection ottCodes = token.getOneTimeTokencodeSet();
        // An empty set used for the in-place clear below.
        final Collection removeSet = new HashSet();

        // Retaining against an empty set removes every element, so the token's own collection is
        // emptied in place instead of being replaced by a new one.
        ottCodes.retainAll(removeSet);
        removeSet.removeAll(ottCodes);
        ottCodes.addAll(removeSet);


	}
    private void applyOneTimeTokenCodes(final TokenEmergencyAccessDTO dto, final Token token, final Date now, final Date eaTimeout)
		throws InvalidArgumentException
	{
        assert dto != null : strings[66];
        assert token != null : strings[63];
        assert now != null : strings[67];         

        // Location to store original codes
        final Collection oldTokenset = token.getOneTimeTokencodeSet();
        // Stored codes are copied out as strings so they can be compared with and merged into the
        // DTO's codes.
        final String[] oldCodes = extractOneTimeCodes(oldTokenset);
        // Replace any null codes with an empty string.
        if (oldCodes != null)
        {
                // Null codes become empty strings before comparison, so a stored null equals an
                // empty code from the DTO.
                for (int i=0; i<oldCodes.length; i++)
                {
                        oldCodes[i] = oldCodes[i] == null ? "" : oldCodes[i]; 
                }
        }
        
        final String [] newCodes;
        // Check for null field.
        if (dto.getOneTimeTokencodeSet() == null)
        {
                // A null DTO set is treated as no new codes, which keeps the length arithmetic
                // below free of nulls.
                newCodes = new String[0];
        }
        else
        {
        	newCodes = dto.getOneTimeTokencodeSet();
        }

        // A token that is no longer lost keeps no one time tokencodes.
        
        if (!dto.isTokenLost())
        {
            // A token no longer lost loses every stored one-time code, and the method returns
            // before any validation or cap check.
            oldTokenset.clear();
            return;
        }

        // A changed, non-empty list of one time tokencodes is rejected
        // when the emergency access expiration passed more than an hour ago.
        if (areCodeListsDifferent(oldCodes, newCodes) && newCodes.length > 0)
        {
                // Unlike the fixed code, the check is skipped entirely when there is no expiration
                // date.
                if (eaTimeout != null)
                {
                        final long nowTime = now.getTime();
                        final long oldTimeout = eaTimeout.getTime();
                        
                        // The same one-hour rule as for the fixed code: with expiration 08:00 and
                        // now 09:01 the change is rejected.
                        if (nowTime - ONE_HOUR_MILLIS > oldTimeout)
                        {
                                final String detailMsg = strings[65];

                            throw new InvalidArgumentException(detailMsg,
                                    strings[62]);
                        }
                }
        }

        // The maximum number of one-time codes is limited when the new
        // code list is appended to the old code list.
        
        final int totalCodeCount = oldCodes.length + newCodes.length;

        // The cap applies only when appending; for example, 30 stored plus 25 new gives 55 > 50
        // and is rejected, while with isClearUnusedCodes set the count is not checked here.
        if (dto.isTokenLost() &&
                !dto.isClearUnusedCodes() &&  totalCodeCount > maxOneTimeCodes)
        {
            final String msg = strings[64]; 
            traceLog.log(Level.VERBOSE, msg);
            throw new InvalidArgumentException(msg, strings[61],
                    new Object[] { token.getId() });
        }
        
        // Each new one-time code must meet the fixed tokencode rules: 4 to 8 characters, no
        // capital letters and none of the disallowed characters.
        if (dto.isTokenLost())
        {
                for (int i=0; i<newCodes.length; i++)
                {
                        validateFixedTokenCode(newCodes[i]);
                }
        }


        // Only the one time tokencodes are kept; the fixed tokencode is cleared.
        token.setTemporaryTokenCode(null);
        
        // The token's own collection is changed in place in both branches below, as in
        // applyFixedTokenCode.
        final Collection ottCodes = token.getOneTimeTokencodeSet();

        // Replacement when the caller asks to clear unused codes; otherwise the new codes are
        // added after the stored ones.
        if (dto.isClearUnusedCodes() || oldCodes==null)
        {
                // Code replacement. The entire code set will be replaced
                // with the new codes.
                
                final Collection replacements = buildOneTimeTokenSet(newCodes,
                        token .getSerialNumber());
                
                // Retaining, then removing what already remains from the replacements, then adding
                // the rest leaves the collection holding exactly the new codes; which existing
                // entries count as equal depends on TokenOtt equality.
                ottCodes.retainAll(replacements);
                replacements.removeAll(ottCodes);
                ottCodes.addAll(replacements);
        }
        else
        {
                // Code appending. The new set of one time tokencodes will be appended
                // to the existing set of codes.
                final String[] mergedCodes = new String[oldCodes.length + newCodes.length];

                // Stored codes come first and new ones follow; for example, stored [a, b] and new
                // [c] give [a, b, c].
                System.arraycopy(oldCodes, 0, mergedCodes, 0, oldCodes.length);
                System.arraycopy(newCodes, 0, mergedCodes, oldCodes.length,newCodes.length);
                
                // convert the combine command list into real token objects
                final Collection mergeSet = buildOneTimeTokenSet(mergedCodes, token.getSerialNumber());
                
                // Clear the set in the token and replaced it with newly made merged codes
                ottCodes.retainAll(mergeSet);
                // Retaining only merged entries drops stored entries not among them; adding to the
                // set does not duplicate entries equal to ones retained.
                ottCodes.addAll(mergeSet);
                
        }

	}

    private boolean areCodeListsDifferent(final String[] list1, final String[] list2)
    {
    	// The second list must never be null; the first may be.
    	assert list2 != null : strings[59];
    	
		// A missing stored list against any new list counts as different, even an empty new list.
		if (list1 == null && list2 != null)
		{
			return true;
		}
		
		if (list1 == null && list2 == null)
		{
			return false;
		}

		if (list1 != null && list2 == null)
		{
			return true;
		}
		else
		{
			// Arrays.asList compares element by element in order, so the same codes in another
			// order count as different, for example [a, b] against [b, a].
			final List listA = Arrays.asList(list1);
			final List listB = Arrays.asList(list2);
		
			return (!listA.equals(listB)); 
		}
    	
    }
    private String[] extractOneTimeCodes(final Collection ottSet)
    {
        // Assertion only; with assertions off a null set fails at size().
        assert ottSet != null : strings[57];

        // The array is sized from the set, so the index never runs past its end during the
        // iteration.
        String[] codes = new String[ottSet.size()];

        int index = 0;
        Iterator i = ottSet.iterator();
        while (i.hasNext()) 
        {
            final TokenOtt ott = (TokenOtt)i.next();

            // A stored code may be null here; applyOneTimeTokenCodes turns nulls into empty
            // strings afterwards.
            codes[index] = ott.getOneTimeTokencode();
            index++;
        }

        return codes;
    }
    private Collection buildOneTimeTokenSet(final String[] codes, final String tokenSerialNumber)
    {
        // Assertion only; callers pass a non-null array and the token's serial number.
        assert codes != null : strings[48];
        assert tokenSerialNumber != null : strings[47];


        // A HashSet, so codes whose TokenOtt objects are equal collapse into one entry.
        final Collection ottSet = new HashSet();
        
        for (int i=0; i<codes.length; i++)
        {
            // Each code becomes a TokenOtt carrying the token's serial number.
            final TokenOtt ott = new TokenOtt();
            ott.setOneTimeTokencode(codes[i]);
            ott.setSerialNumber(tokenSerialNumber);
            ottSet.add(ott);

        }

        return ottSet;
    }

    private void logEmergencyAccessChange(final Token origToken, final Token newToken, final Principal p)
    {
        // Flags are computed from the lost state before and after; the first matching branch of
        // the chain below decides the single audit event.
        boolean setEmergencyAccess = false;
        boolean clearEmergencyAccess = false;
        boolean updateFixedToken = false;
        boolean updateOneTimeToken = false;
        
        // Lost turned on: an enable event, chosen by the mode now stored on the token.
        if (!origToken.isTokenLost() && newToken.isTokenLost())
        {
            setEmergencyAccess = true;  // Enabling EA.
        }
        // Lost turned off: the disable event is reached only when no earlier branch matched.
        if (origToken.isTokenLost() && !newToken.isTokenLost())
        {
            clearEmergencyAccess = true; // Disabling EA.
        }
        // Both update flags share the same condition; the mode then picks between the fixed and
        // one-time update events.
        if (origToken.isTokenLost() && newToken.isTokenLost())
        {
            updateFixedToken = true; // Updating EA.
        }
        if (origToken.isTokenLost() && newToken.isTokenLost())
        {
            updateOneTimeToken = true; // Updating EA.
        }
        
        // Enabling with mode 0 matches none of the mode-specific branches, so no event is written
        // for it.
        if (setEmergencyAccess && newToken.getEaMode() == 1)
        {
            auditLog.logAdminEvent(AMAdminActionKey.ENABLED_EA_FIXED_TOKENCODE,
                    newToken.getSimpleDomainObjectDetails(), p
                            .getDomainObjectDetails(), new String[] { SecurityContext
                            .getCurrentPrincipal().getName() });
        }
        else if (setEmergencyAccess && newToken.getEaMode() == 2)
        {
            auditLog.logAdminEvent(
                    AMAdminActionKey.ENABLED_EA_ONE_TIME_TOKENCODE, newToken
                            .getSimpleDomainObjectDetails(), p
                            .getDomainObjectDetails(), new String[] { SecurityContext
                            .getCurrentPrincipal().getName() });
        }
        else if (updateFixedToken && newToken.getEaMode() == 1)
        {
            auditLog.logAdminEvent(
                    AMAdminActionKey.UPDATE_EA_FIXED_TOKENCODE, newToken
                            .getSimpleDomainObjectDetails(), p
                            .getDomainObjectDetails(), new String[] { SecurityContext
                            .getCurrentPrincipal().getName() });
        }
        else if (updateOneTimeToken && newToken.getEaMode() == 2)
        {
            auditLog.logAdminEvent(
                    AMAdminActionKey.UPDATE_EA_ONE_TIME_TOKENCODE, newToken
                            .getSimpleDomainObjectDetails(), p
                            .getDomainObjectDetails(), new String[] { SecurityContext
                            .getCurrentPrincipal().getName() });
        }
        else if (clearEmergencyAccess)
        {
            // Tokens lost neither before nor after produce no event at all.
            auditLog.logAdminEvent(AMAdminActionKey.DISABLE_EMERGENCY_ACCESS,
                    newToken.getSimpleDomainObjectDetails(), p
                            .getDomainObjectDetails(), new String[] { SecurityContext
                            .getCurrentPrincipal().getName() });
        }
    }
    private boolean isPrincipalChanged(Token proxyToken, Token realToken)
    {
        // The stored token's principal is compared with the principal on the incoming token.
        GUID boundPrincipalId = realToken.getPrincipalId();
        GUID updatedPrincipalId = proxyToken.getPrincipalId();
        // From no principal to some principal counts as a change; from none to none does not.
        if (boundPrincipalId == null)
        {
            return (updatedPrincipalId != null);
        }
        // GUID equality decides; a stored principal changed to null counts as a change.
        return (!boundPrincipalId.equals(updatedPrincipalId));
    }

    private void validateFixedTokenCode(String newFixedTokenCode)
            throws InvalidArgumentException
    {
        // Length must be 4 to 8 inclusive; for example, "abc" fails and "a1b2c3" passes this step.
        if ((newFixedTokenCode == null)
                || (newFixedTokenCode.length() < 4)
                || (newFixedTokenCode.length() > 8))
        {
            throw new InvalidArgumentException(
            		strings[31],
            		strings[29]);
        }

        // Check for capital letters.
        for (char c = 'A'; c <= 'Z'; c++)
        {
            // Each capital letter A to Z is tried in turn; any occurrence rejects the code.
            if (newFixedTokenCode.indexOf(c) >= 0)
            {
                throw new InvalidArgumentException(
                		strings[27],
                		strings[26]);
            }
        }

        // A table entry lists the disallowed characters; each of them is searched for in the code.
        String disallowedCharacters = new String(strings[32]);

        // Check for disallowed characters.
        for (int i = 0; i < disallowedCharacters.length(); i++)
        {
            char ch = disallowedCharacters.charAt(i);
            // The first disallowed character found rejects the whole code.
            if (newFixedTokenCode.indexOf(ch) >= 0)
            {
                throw new InvalidArgumentException(
                		strings[30],
                		strings[28]);
            }
        }
    }
    
	private void persistTokenChanges(final Token newToken, final Token oldToken) 
		throws DataNotFoundException,
        ConcurrentUpdateException, DuplicateDataException,
        InvalidArgumentException, ObjectInUseException
	{
		// One time value is shared by every change date stamped in this call.
		final Date now = new Date();
        // When only runtime fields changed, just the runtime part is saved and the method returns,
        // so none of the normalizing, stamping or enable audit below runs.
        if (!newToken.isNonRuntimeModified())
        {
            // if we have no runtime modifications here just do the minimal 
            // last auth related runtime update:
            tokenRuntimeAccess.updateRuntime(newToken
                    .getTokenRuntime());
            if (traceLog.isEnabled(Level.INFO))
            {
                traceLog .log(Level.INFO,
                		strings[24] +
                                        newToken.getSerialNumber());
            }
            return;
        }

        // Pin type 1 is the tokencode-only type in setPinType, so new PIN mode is switched off and
        // a warning naming the serial number is traced.
        if (newToken.isNewPinMode()
                && (newToken.getPinType() == 1))
        {
        	// new PIN mode does not apply to tokencode-only tokens and is reset
            newToken.setNewPinMode(false);
            newToken.setPinModifiedDate(new Date());
            if (traceLog.isEnabled(Level.WARN))
            {
                traceLog.log(Level.WARN, strings[23]+
                                newToken.getSerialNumber());
            }
        }

        // A token not marked lost has all emergency access fields cleared, whatever the caller
        // set.
        if (!newToken.isTokenLost())
        {
    	    newToken.setTokenTempStatusExpiryDate(null);
    	    newToken.setLastEaAuth(null);
            newToken.setTemporaryTokenCode(null);
            newToken.setLostMode(0);
    	    newToken.setEaMode(0);
        }
        
        // Ensure that the one time tokencode collection is not null
        if (newToken.getOneTimeTokencodeSet() == null)
    	{
            // Ensures the saved token always has a collection, so later code can change it in
            // place.
            newToken.setOneTimeTokencodeSet(new HashSet());
    	}
        
        // Without the old token no change dates are stamped and no enable audit is written.
        if (oldToken != null)
        {
            // A change in either failed-authentication field stamps the failed-auth status date.
            if (newToken.getBadTokenCodeCount() != oldToken.getBadTokenCodeCount() || newToken.isNextTokenCodeMode() != oldToken.isNextTokenCodeMode())
                newToken.setFailedAuthStatusUpdatedDate(now);
            
            // Lost state, lost mode or the fixed code changing stamps the temporary tokencode
            // change date; SecurityBlock.areEqual compares the codes.
            if (newToken.isTokenLost() != oldToken.isTokenLost() || 
            		newToken.getLostMode() != oldToken.getLostMode() || 
            		!SecurityBlock.areEqual(newToken.getTemporaryTokenCode(), oldToken.getTemporaryTokenCode()) )
                newToken.setTempTokenCodeChangeDate(now);

            // Any change in the offline emergency access data, including its dates, stamps the
            // offline code change date.
            if (newToken.isDownloadNewEaTokenCode() != oldToken.isDownloadNewEaTokenCode() || 
            		newToken.isDaDataDownloaded() != oldToken.isDaDataDownloaded() || 
            		!SecurityBlock.areDatesEqual(newToken.getLastDaCodeTime(), oldToken.getLastDaCodeTime()) || 
            		!SecurityBlock.areDatesEqual(newToken.getEacExpiresOn(), oldToken.getEacExpiresOn()) || 
            		!SecurityBlock.areEqual(newToken.getEmergencyAccessTokenCode(), oldToken.getEmergencyAccessTokenCode())  )
                newToken.setOfflineEATCChangeDate(now);

            // A change of enabled state is audited here as enabled or disabled, before the save
            // below.
            if (newToken.isEnabled() != oldToken.isEnabled())
            {
            	newToken.setEnabledDate(new Date());
            	AdminActionKey action = newToken.isEnabled() ? 
            			AMAdminActionKey.AM_TOKEN_ENABLED : AMAdminActionKey.AM_TOKEN_DISABLED;
                auditLog.logAdminEvent(action, newToken.getSimpleDomainObjectDetails(), new String[0]);
            }
        }
        
        // Stamped last so the stored updater and time reflect this save even if callers set them
        // earlier.
        newToken.setLastUpdatedBy(getPrincipalInSession());
        newToken.setLastUpdatedOn(now);

        tokenAccess.insert(newToken);
	}

    public void enableToken(GUID id, boolean enable)
            throws UnexpectedDataStoreException, ConcurrentUpdateException,
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException
    {
        Date now = new Date();
        // The token is loaded and cloned before the permission check, so the clone holds the
        // stored state.
        Token token = tokenAccess.lookup(id);
        Token orig = new Token();
        orig = Converter.cloneForUpdate(token);
        // Permission is checked before any field is changed.
        authzHelper.checkToken(strings[13], token);
        token.setEnabled(enable);
        // The enabled date is set even when the state does not change; persistTokenChanges audits
        // only a real change.
        token.setEnabledDate(now);
        token.setLastUpdatedOn(now);
        token.setLastUpdatedBy(getPrincipalInSession());

        try
        {
            // ObjectInUseException and DuplicateDataException from the save are wrapped as
            // UnexpectedDataStoreException, as this method does not declare them; the same is done
            // in clearTokenPin, setNewPinMode and setPinType.
            persistTokenChanges(token, orig);
        }
        catch (ObjectInUseException e)
        {
            if (traceLog.isEnabled(Level.ERROR))
                traceLog .log(Level.ERROR, null, e);
            throw new UnexpectedDataStoreException(e);
        }
        catch (DuplicateDataException e)
        {
            throw new UnexpectedDataStoreException(e);
        }
    }

    public void clearTokenPin(GUID id) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException
    {
        Date now = new Date();
        Token token = tokenAccess.lookup(id);

        Token orig = new Token();
        // The clone keeps the old PIN state for persistTokenChanges.
        orig = Converter.cloneForUpdate(token);

        authzHelper.checkToken(strings[73], token);

        // Clearing the PIN turns on new PIN mode, so the token's holder sets a new PIN later.
        token.setPin(null);
        token.setNewPinMode(true);

        // Policy PIN check data is cleared with the PIN so the next check does not use values tied
        // to the old PIN.
        token.setLastPolicyPinCheckDate(null);
        token.setLastPolicyPinCheckId(null);
        token.setLastUpdatedOn(now);
        token.setLastUpdatedBy(getPrincipalInSession());
        token.setPinModifiedDate(new Date());

        try
        {
            // For a tokencode-only token persistTokenChanges turns new PIN mode back off.
            persistTokenChanges(token, orig);
        }
        catch (ObjectInUseException e)
        {
            if (traceLog.isEnabled(Level.ERROR))
                traceLog .log(Level.ERROR, null, e);
            throw new UnexpectedDataStoreException(e);
        }
        catch (DuplicateDataException e)
        {
            throw new UnexpectedDataStoreException(e);
        }
        
        // Audit the PIN change
        logTokenAction(AMAdminActionKey.AM_CLEAR_TOKEN_PIN, token);
    }

    public void setNewPinMode(GUID id) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException
    {
        Date now = new Date();
        Token token = tokenAccess.lookup(id);
        // Unlike enableToken, the check runs before the clone, so a refused caller causes no
        // clone.
        authzHelper.checkToken(strings[73], token);
        Token orig = Converter.cloneForUpdate(token);
        // Only the mode flag changes; the stored PIN is kept.
        token.setNewPinMode(true);
        token.setLastUpdatedOn(now);
        token.setLastUpdatedBy(getPrincipalInSession());

        try
        {
            persistTokenChanges(token, orig);
        }
        catch (ObjectInUseException e)
        {
            if (traceLog.isEnabled(Level.ERROR))
                traceLog .log(Level.ERROR, null, e);
            throw new UnexpectedDataStoreException(e);
        }
        catch (DuplicateDataException e)
        {
            throw new UnexpectedDataStoreException(e);
        }
        
        // Audit the set PIN mode
        logTokenAction(AMAdminActionKey.AM_SET_NEW_PIN_MODE, token);
    }

    public void setPinType(GUID id, int pinType)
            throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException
    {
        // A null ID is rejected before any lookup.
        if (id == null)
        {
            throw new InvalidArgumentException(strings[69],
                    strings[45]);
        }

        Date now = new Date();
        Token token = tokenAccess.lookup(id);
        // The clone is passed to replaceProxyToken as the stored state, so principal changes are
        // checked and change dates stamped.
        Token orig = Converter.cloneForUpdate(token);
        
        // If old pin type is PASSCODE and new one is TOKENCODEONLY
        if (token.getPinType() == 0 && pinType == 1)
        {
        	// From type 0 to type 1 the PIN is removed and no new PIN is demanded.
        	token.setNewPinMode(false);
        	token.setPin(null);
        }
        // If old pin type is TOKENCODEONLY and the new one is PASSCODE
        else if (token.getPinType() == 1 && pinType == 0) 
        {
        	// From type 1 to type 0 the holder must choose a PIN, so new PIN mode is set.
        	token.setNewPinMode(true);
        	token.setPin(null);
        }
        // Setting the same type again changes neither PIN nor mode but still stamps the PIN
        // modified date.
        token.setPinModifiedDate(new Date());
        token.setPinType(pinType);
        token.setLastUpdatedOn(now);
        token.setLastUpdatedBy(getPrincipalInSession());

        try
        {
            // Going through replaceProxyToken means its permission check applies and its PIN audit
            // events can fire as well as the pin-type event.
            replaceProxyToken(token, orig);
        }
        catch (ObjectInUseException e)
        {
            if (traceLog.isEnabled(Level.ERROR))
                traceLog .log(Level.ERROR, null, e);
            throw new UnexpectedDataStoreException(e);
        }
        catch (DuplicateDataException e)
        {
            throw new UnexpectedDataStoreException(e);
        }
        
        // Audit the setting of the PIN type
        logTokenAction(pinType == 1 ? 
        		AMAdminActionKey.AUTHMGR_TOKEN_SET_TOKENCODE_ONLY_PINTYPE : AMAdminActionKey.AUTHMGR_TOKEN_SET_PASSCODE_PINTYPE, token);
    }

    
    private void linkRegisteredPrincipal(GUID tokenId, GUID sessionUserGUID)
    		throws DataNotFoundException, DuplicateDataException,
    		InsufficientPrivilegeException, InvalidArgumentException,
    		ConcurrentUpdateException, UnexpectedDataStoreException
	{
		// Loads and binds with the simpler checkToken check and no per-principal token limit; only
		// applyTokenReplacement calls it.
		Token token = tokenAccess.lookup(tokenId);
		// The bind may replace the principal ID with a registered GUID before the token is saved.
		token = bindTokenToPrincipal(token, sessionUserGUID, true);
		tokenAccess.insert(token);
	}

    public void linkPrincipal(GUID tokenID, GUID principalID)
            throws DataNotFoundException, DuplicateDataException,
            InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException, UnexpectedDataStoreException
    {

        Token token = tokenAccess.lookup(tokenID);
        // The link/unlink check is applied and the per-principal token limit is enforced.
        token = bindTokenToPrincipal(token, principalID, false);
        tokenAccess.insert(token);

    }

    private Token bindTokenToPrincipal(Token token, GUID principalID, boolean bypassAuthZCheck)
            throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, ConcurrentUpdateException,
            DuplicateDataException
    {
		// getPrincipal (principal needed for logging reference)
        Principal principal = principalAdministration.lookup(principalID);
		
		// authz check
		if (bypassAuthZCheck)
			authzHelper.checkToken(strings[49], token);
		else 
			authzHelper.checkLinkUnlink(token, principal);

        // check linkable
        GUID linkedPrincipalID = token.getPrincipalId();
        // A token already linked to another principal is rejected with both IDs as parameters;
        // relinking to the same principal passes.
        if (linkedPrincipalID != null
                && !linkedPrincipalID.equals(principalID))
        {
            String [] params = new String [] { token.getId().getTypedGuid(),
                    principalID.getTypedGuid() };
            throw new InvalidArgumentException(strings[51],
                    strings[50], params);
        }
        
        // A directory principal given by DNGUID is registered first; the registered GUID is then
        // used for all lookups and stored on the token.
        if ((principalID instanceof DNGUID))
        {
            final String [] params = new String [] { principalID.getTypedGuid()	};
        	final GUID registeredPrincipalId = principalAdministration.trustedRegister(principal.getSecurityDomain(), principal.getIdentitySource(), principalID);
        	final Principal newRegisteredPrincipal = principal;
        	// The principal object is changed in place to carry the registered GUID.
        	newRegisteredPrincipal.setGuid(registeredPrincipalId);
			principal = newRegisteredPrincipal;
			principalID = registeredPrincipalId;
        }

        // if the AM principal is not found, do the license check anyway
        Collection tokens = null;
        // A principal with no AM principal or with no tokens yet is a new user for the license
        // check.
        try {
        	final AMPrincipal p = amPrincipalAdmin.lookup(principalID);
        	tokens = tokenAccess.searchByPrincipalId(principalID);
        	// A principal that already has tokens has already been counted, so no license check is
        	// made.
        	if (tokens.size() == 0)
        	{	//New SID, check license and make sure we are not violating the limit
        		// A principal with a static password is not checked either; only one gaining a
        		// first authenticator is.
        		if (!p.isStaticPasswordSet())
        		{
        			checkLicenseForLink();
        		}
        	}
        } catch (DataNotFoundException dnfe)
        {
			// Without an AM principal, tokens stays null, so the token limit check below is
			// skipped and the authenticator is set up.
			checkLicenseForLink();
        }

        if (principal.isRegistrationFlag())
        {
            // For registered principals the stored count is checked; the third argument true, used
            // by applyTokenReplacement, stops the check from throwing.
            checkTokenLimitPerPrincipal(principalID, bypassAuthZCheck, tokens);
        }
        Date now = new Date();
        // Linking also enables the token and records who assigned it and when.
        token.setPrincipalId(principalID);
        token.setEnabled(true);
        token.setEnabledDate(now);
        token.setLastUpdatedOn(now);
        token.setLastUpdatedBy(getPrincipalInSession());
        token.setTokenAssignedDate(now);
        token.setAssignedBy(getPrincipalInSession());
        // Mode 3 is reset to 0 when linked, and the replacement serial number is emptied.
        if (token.getReplacementMode() == 3)
        {
            token.setReplacementMode(0);
            token.setReplaceTknSN("");
        }

        try {
			String serialNumber = token.getSerialNumber();
			// Any CTKIP authcode pending for this token is deleted; a missing one is ignored.
			CTKIPAuthcode ac = ctkipAdmin.lookupByTokenSerialNumber(serialNumber);
			ctkipAdmin.delete(ac.getId());
			
		} catch (DataNotFoundException e) {
			// token has no authcode , proceed normally
		} catch (ObjectInUseException e) {
			// An authcode still in use aborts the link as a concurrent update.
			throw new ConcurrentUpdateException(strings[16],
					strings[14]);
		}

        //Enable authenticator
    	if (tokens == null || tokens.size()==0)
    	{
    		// Only for a principal's first token are the authenticator enabled and the AM
    		// principal created.
    		principalAuthenticatorHelper.enableSIDAuthenticator(principalID);
    		amPrincipalCreationHelper.ensureAssociatedAMPrincipalExists(principalID);
    	}

        // The link is audited with both the token and the principal before the caller saves the
        // token.
        auditLog.logAdminEvent(
                AMAdminActionKey.AM_LINK_TOKEN_PRINCIPAL, token
                        .getSimpleDomainObjectDetails(), principal
                        .getDomainObjectDetails(), new String[] { SecurityContext
                        .getCurrentPrincipal().getName() });
        
        return token;
    }
    
    /**
     * Counts the supplied tokens that are not in replacement mode 2 and
     * rejects the link when the principal already has 3 or more of them.
     * @param principalID the principal who is about to get another token.
     * @param force if set, no exception is thrown here 
     * @param readableTokens readable token lists
     * @throws InvalidArgumentException if the token limit per principal would be breached.
     */
    private void checkTokenLimitPerPrincipal(final GUID principalID, boolean force, final Collection readableTokens) 
            throws InvalidArgumentException
    {
    	
        //not concerned
    	if (readableTokens == null) return;
    	
        // Tokens in replacement mode 2 are not counted; for example, 3 tokens of which 1 is in
        // mode 2 give a count of 2, which is allowed.
        int count = 0;
        Iterator iter = readableTokens.iterator();

        while (iter.hasNext())
        {
            Token token = (Token) iter.next();
            if (token.getReplacementMode() != 2)
            {
                count++;
            }
        }

        // A count of 3 or more is rejected unless forced; the token being linked is not in the
        // collection.
        if (count >= 3 && !force)
        {
            String[] params = new String [] { principalID.getTypedGuid() };
            throw new InvalidArgumentException(
            		strings[42],
            		strings[41], params);
        }
    }

    /**
     * Check if license has capacity to link a token to a new principal.
     */
    private void checkLicenseForLink() throws LicenseException
    {
    	// A null result is treated as a violation, with the same audit event but its own message.
    	final LicenseCheckResult result = userLimitEnforcer.checkLicense();
        if (result == null)
        {
            auditLog.logSystemEvent(
                    AMSystemActionKey.AM_LINK_TOKEN_PRINCIPAL, Result.FAIL,
                    AMReasonKey.AM_LICENSE_VIOLATION, new String[0]);
            throw new LicenseException(
            		strings[39],
            		strings[38], new Object[0]);
        }
        // Result 1 refuses the link; any other result lets it proceed.
        if (result.getResult() == 1)
        {
            String baseMsg = strings[37];
            auditLog.logSystemEvent(
                    AMSystemActionKey.AM_LINK_TOKEN_PRINCIPAL, Result.FAIL,
                    AMReasonKey.AM_LICENSE_VIOLATION, new String[0]);
            throw new LicenseException(
                    baseMsg,
                    strings[40], new Object[0]);
        }

    }
    public void unlinkPrincipal(GUID tokenID) throws DataNotFoundException,
            DuplicateDataException, ConcurrentUpdateException,
            InsufficientPrivilegeException, InvalidArgumentException,
            UnexpectedDataStoreException
    {
        Token token = tokenAccess.lookup(tokenID);
        GUID principalID = token.getPrincipalId();
        // Unlinking an unassigned token is rejected before any principal lookup.
        if (principalID == null)
        {
            throw new InvalidArgumentException(
            		strings[34],
            		strings[33]);
        }
        Principal principal = null;
        try
        {
            // With the principal found, the link/unlink check runs and the authenticator may be
            // disabled.
            principal = principalAdministration.lookup(principalID);
            
			// authz check
			authzHelper.checkLinkUnlink(token, principal);

            // Runs before the reset, while the token is still linked and still counted among the
            // principal's tokens.
            disableSidIfLastToken(token, principalID);
        }
        catch (DataNotFoundException dnfe)
        {
        	//	it is possible that a unlink operation on a token is
			// performed and the principal is already deleted
			principal = new Principal(placeholderPrincipal); // place holder
			principal.setGuid(principalID);
			// authz check (only for token)
			authzHelper.checkLinkUnlink(token, principal);
		}
        // The reset clears the principal, PIN, emergency access and replacement state, and history
        // records are deleted before the save below.
        token = resetTokenForUnlink(token);
        tokenAccess.insert(token);

        auditLog.logAdminEvent(
                AMAdminActionKey.AM_UNLINK_TOKEN_PRINCIPAL, token
                        .getSimpleDomainObjectDetails(), principal
                        .getDomainObjectDetails(), new String[] { SecurityContext
                        .getCurrentPrincipal().getName() });
    }
    
    public void resetToken(GUID tokenGUID) throws DataNotFoundException,
    		DuplicateDataException, InvalidArgumentException,
    		InsufficientPrivilegeException, UnexpectedDataStoreException,
    		ConcurrentUpdateException
    {
    	Token token = tokenAccess.lookup(tokenGUID);
    	// The token is reset as for an unlink and saved, with the unlink event audited afterwards.
    	token = resetTokenForUnlink(token);
    	tokenAccess.insert(token);
    	
    	logTokenAction(AMAdminActionKey.AM_UNLINK_TOKEN_PRINCIPAL, token);
    }

  private Token resetTokenForUnlink(Token token) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException
  {
    // The token becomes unassigned and disabled; the enabled date records the change.
    token.setPrincipalId(null);
    token.setEnabled(false);

    token.setEnabledDate(new Date());
    token.setPin(null);
    token.setNewPinMode(true);
    token.setLastPolicyPinCheckDate(null);
    token.setLastPolicyPinCheckId(null);
    token.setPinModifiedDate(new Date());
    // First login is set again and the last login date cleared, so the next holder starts fresh.
    token.setFirstLogin(true);
    token.setLastLoginDate(null);    
    token.setLastUpdatedOn(new Date());
    token.setLastUpdatedBy(getPrincipalInSession());

    // Failed-authentication state is cleared and its status date stamped.
    token.setNextTokenCodeMode(false); // clear next code flag
    token.setBadTokenCodeCount(0);
    token.setFailedAuthStatusUpdatedDate(new Date());

    // Pin type 0 is the type that requires a PIN in setPinType, matching the new PIN mode set
    // above.
    token.setPinType(0);

    // All online and offline emergency access state is cleared with its change dates stamped.
    token.setTemporaryTokenCode(null);
    token.setTempTokenCodeChangeDate(new Date());
    token.setTokenLost(false);
    token.setTokenTempStatusExpiryDate(null);
    token.setLastEaAuth(null);
    token.setLostMode(0);

    token.setEmergencyAccessTokenCode(null);
    token.setOfflineEATCChangeDate(new Date());
    token.setDaDataDownloaded(false);
    token.setDownloadNewEaTokenCode(false);
    token.setEaMode(0);
    
    // Clear the PIN and passcode history records
    tokenPolicyHistory.deleteTokenPinRecords(token.getId());
    // History records are deleted at once, even though the token itself is saved only by the
    // caller.
    tokenPolicyHistory.deleteTokenRecordPasscodeRecords(token.getId());

    // As in delete, each replacement pairing is undone: the partner is reset to mode 0 and saved,
    // then the pairing record is removed.
    switch (token.getReplacementMode())
    {
    // Mode 1, the replaced token: its replacement partner is released and its own replacement
    // fields are cleared.
    case 1:
    {
        Token replacedByToken = tokenReplacementAccess
                .findReplacementFor(token);
        replacedByToken.setReplacementMode(0);
        replacedByToken.setTokenReplaceStatusUpdatedOn(new Date());
        replacedByToken.setReplaceTknSN(null);
        tokenAccess.insert(replacedByToken);
        
        tokenReplacementAccess.deleteReplacement(token);
        token.setReplaceTknSN(null);
        token.setTokenReplaceStatusUpdatedOn(new Date());
        token.setReplacementMode(0);
        break;
    }
    // Mode 2, the replacement token: the token it replaced is released and every pairing for this
    // token is deleted.
    case 2:
    {
        Token replacingToken = tokenReplacementAccess.findReplacedBy(token);
        replacingToken.setReplacementMode(0);
        replacingToken.setTokenReplaceStatusUpdatedOn(new Date());
        replacingToken.setReplaceTknSN(null);
        tokenAccess.insert(replacingToken);
        
        tokenReplacementAccess.deleteReplacementsFor(token);
        token.setReplacementMode(0);
        token.setTokenReplaceStatusUpdatedOn(new Date());
        token.setReplaceTknSN(null);
        break;
    }
    // Mode 3: the partner is released and the pairing removed, but this token's mode and
    // replacement serial number are left as they are.
    case 3:
    {
        Token replacedTokenProxy = tokenReplacementAccess
                .findReplacementFor(token);
        replacedTokenProxy.setReplacementMode(0);
        replacedTokenProxy.setReplaceTknSN(null);
        replacedTokenProxy.setTokenReplaceStatusUpdatedOn(new Date());
        tokenAccess.insert(replacedTokenProxy);
        
        tokenReplacementAccess.deleteReplacement(token);
        token.setTokenReplaceStatusUpdatedOn(new Date());
        break;
    }
    }
    
    // Type 4 tokens are also the only ones accepted by the soft token device type methods; they go
    // back to a default device type.
    if (token.getTokenType() == 4)
    {
		// a is the token's own attribute set; attrs starts as a copy of it.
		Set a = token.getAttribtues();
		Set attrs = new HashSet(a);
		if (a != null && a.size() > 0)
		{
			for (Iterator iter = a.iterator(); iter.hasNext();)
			{
				TokenAttribute ta = (TokenAttribute) iter.next();
				// Only attributes named by two table entries are kept in the copy; all others are
				// removed from it.
				if (ta.getName().equals(strings[20]) ||
						ta.getName().equals(strings[19]))
					continue;
				else
					attrs.remove(ta);
			}
		}

		// The token's own set is then reduced in place to the kept attributes.
		a.retainAll(attrs);
		
    	SoftTokenDeviceType dt = null;
        // Algorithm 0 picks the device type by one family key and version; any other algorithm
        // uses the family key also used by unlinkSoftTokenDeviceType, with an empty version.
        if (token.getAlgorithm() == 0)
        {
            dt = tokenTypesAdmin.lookupDeviceTypeByFamilyKeyAndVersion(strings[17],strings[15]);
        }
        else
        {
            dt = tokenTypesAdmin.lookupDeviceTypeByFamilyKeyAndVersion(strings[21],"");
        }

        // Attribute values are reset to the defaults of the chosen device type only when the
        // token's device type differs from it.
        if (!dt.equals(token.getSoftTokenDeviceTypeId()))
        {
	        if (token.getTokenAttrsValues() != null)
	        {
	        	// removeAll with the set itself empties it in place.
	        	token.getTokenAttrsValues().removeAll(token.getTokenAttrsValues());
	        }
	        // The default values are defined by the chosen device type's attribute category.
	        ImportUtilities.addDefaultAttributeValues(token, dt.getAttrCategory().getAttrDefinitions());
        }
    	
    	// As in bindTokenToPrincipal, any pending CTKIP authcode is deleted and one still in use
    	// aborts as a concurrent update.
    	try {
			String serialNumber = token.getSerialNumber();
			CTKIPAuthcode ac = ctkipAdmin.lookupByTokenSerialNumber(serialNumber);
			ctkipAdmin.delete(ac.getId());
			
		} catch (DataNotFoundException e) {
			// token has no authcode , proceed normally
		} catch (ObjectInUseException e) {
			throw new ConcurrentUpdateException(strings[16],
					strings[14]);
		}
		
		// Subtype and device type are set last, after the authcode step succeeded.
		token.setTokenSubtype(strings[18]);
		token.setAttribtues(a);
		token.setSoftidDeviceType(dt.getId().getTypedGuid());
		token.setSoftTokenDeviceTypeId(dt.getId());
    }
    return token;
}

  private void disableSidIfLastToken(Token token, GUID principalID) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException
{
	// lookupPrincipal returns only tokens the caller may read, so unreadable tokens do not count
	// here.
	Token[] tokens = lookupPrincipal(principalID);
	// The serial number comparison makes sure the single token found is the one being unlinked.
	if (tokens.length == 1 && tokens[0].getSerialNumber().equals(token.getSerialNumber()))
	{
		boolean hasNoPassword = false;
		try {
			AMPrincipal amp = lookupAmPrincipal(principalID);
			if (amp != null)
				hasNoPassword = (amp.getStaticPassword() == null);
		} catch (DataNotFoundException e) {
			// A missing AM principal keeps the authenticator enabled.
			hasNoPassword = false;
		}
		if (hasNoPassword)
		{
			// The authenticator is disabled, not removed as delete does, so it can be enabled
			// again at the next link.
			principalAuthenticatorHelper.disableSIDAuthenticator(principalID);
		}
	}
}

    @Override
    public void setSecurityDomainAdministration(
            SecurityDomainAdministration sdAdmin)
    {
        // Stored in the base class field.
        this.securityDomainAdministration = sdAdmin;
    }

    /**
     * Sets the cache used to look up the offline authentication policy.
     */
    public void setAuthenticationManagerCache(PolicyCache cache)
    {
    	this.authenticationManagerCache = cache;
    }

    public void setAdjudicatorManager(AdjudicatorManager adjudicatorManager)
    {
    	// Used only for replay checks during resync.
    	this.adjudicatorManager = adjudicatorManager;
    }

    @Override
    protected String getAdminResource()
    {
        // Returns no admin resource to the base class.
        return null;
    }

    @Override
    protected AuditLog getAuditLogger()
    {
        // The shared static audit log.
        return auditLog;
    }

    public void setAuthzHelper(AuthorizationHelper authzHelper)
    {
        // Must be set before any method that checks permission.
        this.authzHelper = authzHelper;
    }

    public void setStatisticsCalculator(
            TokenStatisticsProvider statisticsCalculator)
    {
        this.statisticsCalculator = statisticsCalculator;
    }

    public void setTokenAccess(TokenAccess tokenAccess)
    {
        this.tokenAccess = tokenAccess;
    }

    public void setTokenRuntimeAccess(TokenRuntimeAccess tokenRuntimeAccess)
    {
        this.tokenRuntimeAccess = tokenRuntimeAccess;
    }

    public void setTokenReplacementAccess(
            TokenReplacementAccess tokenReplacementAccess)
    {
        this.tokenReplacementAccess = tokenReplacementAccess;
    }

  public void setCtkipAdmin(CTKIPAdministration ctkipAdmin) {
    this.ctkipAdmin = ctkipAdmin;
  }
  
  public void setTokenTypesAdmin(TokenTypesAdministration tokenTypesAdmin) {
    this.tokenTypesAdmin = tokenTypesAdmin;
  }

    public void setTokenPolicyHistoryManager(
            TokenPolicyHistory tokenPolicyHistory)
    {
    	this.tokenPolicyHistory = tokenPolicyHistory;
    }

    /**
     * @param useraccess
     *            the user access provider
     */
    public void setAmpAdmin(AMPrincipalAdministration useraccess)
    {
        this.amPrincipalAdmin = useraccess;
    }

	public void setPrincipalAuthenticatorHelper(PrincipalAuthenticatorHelper helper)
	{
		this.principalAuthenticatorHelper = helper;
	}


	public void setUserLimitEnforcer(LicenseUserLimitChecker userLimitEnforcer) 
	{
		 this.userLimitEnforcer = userLimitEnforcer;
	}

	public void setAmpCreateHelper(AMPrincipalCreationHelper amPrincipalCreationHelper) {
		this.amPrincipalCreationHelper = amPrincipalCreationHelper;
	}

	public void linkSoftTokenDeviceType(final GUID tokenID, final GUID deviceTypeId) 
		throws DataNotFoundException, InsufficientPrivilegeException, 
		InvalidArgumentException, ConcurrentUpdateException, UnexpectedDataStoreException {
			
	        // Loaded without a check; applySoftTokenDeviceType checks type and permission before
	        // changing anything.
	        Token token = tokenAccess.lookup(tokenID);
	        try {
	        	// A token already on the requested device type raises DuplicateDataException,
	        	// which is caught below so the call ends quietly without a save.
	        	token = applySoftTokenDeviceType(token, deviceTypeId);
	        	tokenAccess.insert(token);
	        }
	        catch (DuplicateDataException dnfe)
	        {
	            // already linked to this device type
	        }
	}

	private Token applySoftTokenDeviceType(final Token token, final GUID deviceTypeId)
	throws DataNotFoundException,
	InsufficientPrivilegeException, InvalidArgumentException,
	ConcurrentUpdateException, DuplicateDataException {

		// Only type 4 tokens take a soft token device type; others are rejected before the
		// permission check.
		if (token.getTokenType() != 4)
		{
			throw new InvalidArgumentException(strings[12], strings[11]);
		}
		
		authzHelper.checkToken(strings[10],token);
		SoftTokenDeviceType sdt = null;
		// The device type is looked up before the duplicate check, so an unknown ID fails first.
		sdt = tokenTypesAdmin.lookupSoftTokenDeviceType(deviceTypeId);

		GUID deviceTypeIdFromToken = token.getSoftTokenDeviceTypeId();
		// Relinking to the current device type is reported as a duplicate and changes nothing.
		if (deviceTypeIdFromToken != null && deviceTypeIdFromToken.equals(deviceTypeId))
		{
			throw new DuplicateDataException(strings[9], strings[11]);
		}
		
		// Attribute values are replaced by the new device type's defaults, dropping any values
		// from the previous type.
		token.setSoftTokenDeviceTypeId(deviceTypeId);
		token.setLastUpdatedOn(new Date());
		token.setLastUpdatedBy(getPrincipalInSession());
        
		if (token.getTokenAttrsValues() != null)
		{
        	token.getTokenAttrsValues().removeAll(token.getTokenAttrsValues());
        }
		ImportUtilities.addDefaultAttributeValues(token, sdt.getAttrCategory().getAttrDefinitions());
		
		// Audited before the caller saves the token.
		auditLog.logAdminEvent(
				AMAdminActionKey.AM_LINK_SOFT_TOKEN_DEVICE_TYPE, token
						.getSimpleDomainObjectDetails(), sdt
						.getSimpleDomainObjectDetails(), new String[] { SecurityContext
						.getCurrentPrincipal().getName() });
		return token;
}
	
	public void unlinkSoftTokenDeviceType(GUID tokenGUID) throws DataNotFoundException,
			ConcurrentUpdateException, InsufficientPrivilegeException, InvalidArgumentException, UnexpectedDataStoreException, DuplicateDataException {
		
		Token token = tokenAccess.lookup(tokenGUID);
		// The default device type is found with the same family key and empty version as in
		// resetTokenForUnlink.
		GUID deviceTypeId = token.getSoftTokenDeviceTypeId();
		SoftTokenDeviceType defaultSoftidDeviceType = tokenTypesAdmin.lookupDeviceTypeByFamilyKeyAndVersion(strings[21],"");
		// A token with no device type or already on the default has nothing to unlink, and the
		// method returns without a permission check.
		if (deviceTypeId == null || deviceTypeId.equals(defaultSoftidDeviceType.getId()))
		{
			return; // nothing to unlink
		}
		// The token moves back to the default device type with that type's default attribute
		// values.
		token = removeSoftTokenDeviceType(token, defaultSoftidDeviceType);
		tokenAccess.insert(token);
	}

	private Token removeSoftTokenDeviceType(Token token,
			SoftTokenDeviceType defaultSoftidDeviceType)
			throws DataNotFoundException,
			InsufficientPrivilegeException, InvalidArgumentException,
			ConcurrentUpdateException {
		// The same type and permission checks as for linking run before any field changes.
		if (token.getTokenType() != 4)
		{
			throw new InvalidArgumentException(strings[12], strings[11]);
		}
		
		authzHelper.checkToken(strings[10], token);
		
		// Moves the token to the default device type rather than clearing the reference.
		token.setSoftTokenDeviceTypeId(defaultSoftidDeviceType.getId());
		token.setLastUpdatedOn(new Date());
		token.setLastUpdatedBy(getPrincipalInSession());
        
		if (token.getTokenAttrsValues() != null)
		{
        	// Emptied in place before the default values are added.
        	token.getTokenAttrsValues().removeAll(token.getTokenAttrsValues());
        }
		ImportUtilities.addDefaultAttributeValues(token, defaultSoftidDeviceType.getAttrCategory().getAttrDefinitions());
		
		auditLog.logAdminEvent(
				AMAdminActionKey.AM_UNLINK_SOFT_TOKEN_DEVICE_TYPE, token
						.getSimpleDomainObjectDetails(), defaultSoftidDeviceType
						.getSimpleDomainObjectDetails(), new String[] { SecurityContext
						.getCurrentPrincipal().getName() });
		return token;
	}
	

	private AMPrincipal lookupAmPrincipal(final GUID principalID) throws DataNotFoundException
	{
		AMPrincipal amPrincipal = null;
		try {
			// The lookup runs as the system subject, so the caller's own privileges do not limit
			// it.
			amPrincipal = (AMPrincipal) SecurityContext.doAs(
					SecurityContext.getSystemSubject(),
					new PrincipalLookupAction2(this, principalID));
		} catch (DataNotFoundException dnfe) {
			// A missing AM principal is passed on unchanged so callers can tell it apart from
			// other failures.
			throw dnfe;
		} catch (InsufficientPrivilegeException ipe) {
			// A refusal even as the system subject is wrapped as a SystemException, as is any
			// other failure below.
			throw new SystemException(strings[35],
					ipe);
		} catch (Exception ex) {
			throw new SystemException(strings[36], ex);
		}
		return amPrincipal;
	}

    public void reSyncToken(String serialNumber, String firstCode, String secondCode, Date date) 
    		throws InvalidArgumentException, InsufficientPrivilegeException, 
    		DataNotFoundException, DuplicateDataException, ConcurrentUpdateException, 
    		DataNotFoundException, DuplicateDataException, ConcurrentUpdateException,ObjectInUseException

    {
        // Empty or null codes are rejected before the token is loaded.
        if (firstCode == "" || secondCode == "" || firstCode==null || secondCode==null)
            throw new InvalidArgumentException(strings[54], strings[53]);

        Token token = this.lookupBySerialNumber(serialNumber);
        // The clone holds the state before resync and is passed to replaceProxyToken as the stored
        // token.
        final Token oldToken = Converter.cloneForUpdate(token);
        // The resync check runs on top of the read check made by lookupBySerialNumber.
        authzHelper.checkToken(strings[60], token);

        // The generator starts from the token's stored offset and either its event counter or the
        // given date.
        final TokenValidator tokenGen = createTokenCodeGenerator(token, date);
        // Matching is done from offset 0 without a PIN, so the submitted codes are bare
        // tokencodes.
        tokenGen.setSyncOffset(0);
        tokenGen.setDoPinlessValidation(true);
    	tokenGen.setPIN("");
        final Token resyncedToken;
        // Algorithm 2 tokens are counter based and use the event search; all others use the time
        // window search.
        if (token.getAlgorithm() == 2)
        {
            resyncedToken = resyncEventBasedToken(tokenGen, token, firstCode, secondCode);
        }
        else
        {
            resyncedToken = resyncTimeBasedToken(tokenGen, token, firstCode, secondCode);
        }
        // A successful resync also clears failed-authentication state and records a login.
        resyncedToken.setBadTokenCodeCount(0);
        resyncedToken.setNextTokenCodeMode(false);
        resyncedToken.setLastLoginDate(new Date());
        // Saved through replaceProxyToken so the permission check and change-date stamping apply.
        replaceProxyToken(resyncedToken, oldToken);
        logTokenAction(AMAdminActionKey.RESYNC_AM_TOKEN, resyncedToken);
    }

	private Token resyncTimeBasedToken(TokenValidator tokenGen, Token token,
			String firstCode, String secondCode) throws InvalidArgumentException 
	{
		Token result = null;
		int matchTime = 0;
		// The search window is 46800 divided by the token's interval; for example, with an
		// interval of 60 it spans 780 intervals.
		int timeWindow = 46800 / token.getTokenCodeInterval();
		// The second code is searched for first; the first code must then be the one just before
		// it.
		boolean tokenCodeMatch = tokenGen.matchTokenCode(secondCode.getBytes(), timeWindow);
		if (tokenCodeMatch)
		{
			// The match time divided by the interval gives the position used for the replay check.
			matchTime = tokenGen.getMatchTime()/token.getTokenCodeInterval();
			if (token.getPrincipalId() != null)
		    {
		    	AMHighWaterMarkRequest request = new AMHighWaterMarkRequest(2, 
		    			token.getPrincipalId().getId(), token.getSerialNumber(), matchTime);
		    	// A position the adjudicator reports as already used is rejected, so old codes
		    	// cannot be used to resync.
		    	if (adjudicatorManager.isReplay(request)){
		    		tokenCodeMatch = false;
		    		throw new InvalidArgumentException(strings[52],strings[55]);
		    	}
		    }
			// The code one step before the matched offset must equal the first code; for example,
			// a second code matched at offset 5 requires the first code to equal the code at
			// offset 4.
			String desiredFirst = tokenGen.generateTokenCode(tokenGen.getOffsetCorrection()-1);
			if (firstCode.equals(desiredFirst))
			{
				// The offset is stored only when both codes agree, so a failed resync never
				// changes the token.
				token.setOffset(tokenGen.getOffsetCorrection());
				result = token;
			}
			else
				throw new InvalidArgumentException(strings[54], strings[53]);
		}
		else
			throw new InvalidArgumentException(strings[54], strings[53]);
		return result;
	}

	private Token resyncEventBasedToken(TokenValidator tokenGen, Token token,
			String firstCode, String secondCode) throws InvalidArgumentException
	{
		Token result = null;
		int window = 0;
		// A token's own maximum counter sets the search window; with none, a bootstrap limit for
		// the token type is used.
		int tokenMax = token.getEventTokenMaximumCounter();
		if (tokenMax != 0)
			window = tokenMax;
		else
			window = getValidationWindow(token.getTokenType());
		// The search starts at the token's current counter.
		tokenGen.setBaseCounter(token.getEventTokenCurrentCounter());
		// The first code is searched for first; each match is then tested for a following second
		// code.
		boolean tokenCodeMatch = tokenGen.matchTokenCode(firstCode.getBytes(), window);

		// One token code could be the same as the next.
		boolean broken=false;
		int matchCounter = 0;

		// A code can occur more than once in the window, so the search repeats from just past each
		// match until the next code also matches or the window ends.
		while (tokenCodeMatch)
		{
			int limiter = tokenGen.getMatchTime();
			// The second code must be the code right after the matched one.
			if (secondCode.equals(tokenGen.generateTokenCode(tokenGen.getOffsetCorrection()+1)))
			{
				broken = true;
				tokenCodeMatch = false;
			}
			else
			{
				// The search continues one past the match while that counter is still below the
				// window.
				int nextCounter = (limiter+1);
				if (nextCounter < window)
				{
					tokenGen.setBaseCounter(nextCounter);
					tokenCodeMatch = tokenGen.matchTokenCode(firstCode.getBytes(), window);
				}
				else 
					tokenCodeMatch = false;
			}
		}
		if (broken)
		{
			matchCounter = tokenGen.getMatchTime();
			// The counter is set two past the final match; for example, a match at 100 stores 102,
			// and 101 is the position checked for replay.
			int desiredFirst = matchCounter+2;
			int desiredSecond = desiredFirst -1;

			if (token.getPrincipalId() != null)
		    {
		    	// As in the time-based case, a position already used is rejected before the token
		    	// is changed.
		    	AMHighWaterMarkRequest request = new AMHighWaterMarkRequest(2, 
		    			token.getPrincipalId().getId(), token.getSerialNumber(), desiredSecond);
		    	if (adjudicatorManager.isReplay(request)){
		    		tokenCodeMatch = false;
		    		throw new InvalidArgumentException(strings[52],strings[55]);
		    	}
		    }

			token.setEventTokenCurrentCounter(desiredFirst);
			if (tokenMax == 0)
			{
				// Tokens with no maximum counter get the same remaining-counter value that
				// applyTokenReplacement exempts from its remaining-counter check.
				token.setEventTokenRemainingCounter(-100000);
			}
			else
			{
				// For example, a maximum of 1000 and a stored counter of 102 leave 1000 - 102 + 1
				// = 899 remaining.
				token.setEventTokenRemainingCounter(tokenMax - desiredFirst + 1);
			}
			
			result = token;
		}
		else
			throw new InvalidArgumentException(strings[54], strings[53]);

		return result;
	}

	public int getValidationWindow(int tokenType) throws SystemException {
		// Type 4 tokens use the limit for false and all others the limit for true.
		TokenBootstrapSettings settings = new TokenBootstrapSettings();
		return tokenType == 4 ?
				settings.getBootstrapDBRecoveryLimit(false) : settings.getBootstrapDBRecoveryLimit(true);
	}
	
    private TokenValidator createTokenCodeGenerator(Token t, Date date)
    {
    	// Generator parameters are taken from the token's algorithm, mode, code length, interval,
    	// seed and seed flags.
    	com.rsa.tcgen.TokenParameters tcgenSpec = 
	    		new com.rsa.tcgen.TokenParameters(t.getAlgorithm(), t.getMode());
	    
	    tcgenSpec.setDigits(t.getTokenCodeLength());
	    tcgenSpec.setInterval(t.getTokenCodeInterval());
	    tcgenSpec.setSeed(t.getSeed());
	    tcgenSpec.setSerialNumber(t.getSerialNumber());
	    tcgenSpec.setAppDerivedSeeds(t.isAppDefinedSeed());
	    tcgenSpec.setTimeDerivedSeeds(t.isTimeDerivedSeed());
	    
	    final TokenValidator validator = com.rsa.tcgen.TokenValidatorFactory.create(tcgenSpec);
	    // The stored offset is applied; reSyncToken sets it back to 0 afterwards.
	    validator.setSyncOffset(t.getOffset());
	    
	    // Event tokens start from their counter; others start from the given date in whole seconds
	    // since the epoch.
	    if (t.getAlgorithm() == 2)
	    	validator.setBaseCounter(t.getEventTokenCurrentCounter());
	    else
	    	validator.setBaseCounter((int)(date.getTime()/1000));
	    
	    // Use the token's PIN if it has one.
	    
	    if (t.getPin() != null)
	    {
	        validator.setPIN(t.getPin());
	    }
	    else
	    {
	        validator.setPIN("");
	    }
	    // Pin type 1 tokens are validated without a PIN, as tokencode-only tokens.
	    if (t.getPinType() == 1)
	    {
	        validator.setDoPinlessValidation(true);
	    }

	    return validator;
    	
    }


	public void replaceTokensAndSync(final ReplaceTokenDTO[] listOfReplacements, boolean shuffle, TokenPINStatus tokenPINStatus, boolean syncMode)
    	throws UnexpectedDataStoreException, DataNotFoundException, 
    		DuplicateDataException, InsufficientPrivilegeException, 
    		InvalidArgumentException, ConcurrentUpdateException

	{
    	// The first nonzero PIN status in the batch is kept in tokenPINStatus; later ones do not
    	// overwrite it.
    	int pinStatus = 0;
		for (int i = 0; i < listOfReplacements.length; i++)
		{
			try {
				// Each replacement runs on its own; a failure stops the loop, and replacements
				// already made stay in place.
				pinStatus = applyTokenReplacement(listOfReplacements[i], shuffle, syncMode);
				if (tokenPINStatus.getStatus() == 0 &&
						pinStatus != 0)
					tokenPINStatus.setStatus(pinStatus);
			} catch (UnknownGUIDTypeException e) {
	            // A bad GUID in a DTO becomes an InvalidArgumentException with the table entry as
	            // message key.
	            throw new InvalidArgumentException(e.getMessage(), strings[25]);
			} catch (InvalidArgumentException e) {
	            // Rethrown with the same message and key.
	            throw new InvalidArgumentException(e.getMessage(), e.getMessageKey());
			}
		}
	}

	public void replaceTokens(final ReplaceTokenDTO[] listOfReplacements, boolean shuffle, TokenPINStatus tokenPINStatus)
    	throws UnexpectedDataStoreException, DataNotFoundException, 
    		DuplicateDataException, InsufficientPrivilegeException, 
    		InvalidArgumentException, ConcurrentUpdateException

	{
		// Without sync mode the replacement token's PIN is cleared whenever a PIN reset is needed.
		replaceTokensAndSync(listOfReplacements, shuffle, tokenPINStatus, false);
	}
    
	
	private boolean needsPinReset(Token oToken, Token rToken)
	{
		boolean resetPin = false;
		// A reset is needed when the replacement adds a PIN the old token lacked, or when the old
		// token has no PIN at all.
		if ((!oToken.isPinAdded() && rToken.isPinAdded()) ||
				oToken.getPin() == null)
			resetPin = true;
		return resetPin;
	}
	
    private int applyTokenReplacement(ReplaceTokenDTO rDto1, boolean shuffle, boolean syncMode) 
    	throws UnknownGUIDTypeException, UnexpectedDataStoreException, DataNotFoundException, 
    		DuplicateDataException, InsufficientPrivilegeException, 
    		InvalidArgumentException, ConcurrentUpdateException
    {
    	int result = 0;
        // The DTO names the token coming in and the token going out as GUID text.
        GUID rTokenGuid = GUID.parse(rDto1.getReplacementTokenGuid());
        GUID oTokenGuid = GUID.parse(rDto1.getReplacingTokenGuid());

        if (rTokenGuid == null || oTokenGuid == null)
        {
            throw new InvalidArgumentException(
            		strings[81],
            		strings[79]);
        }

        // Both tokens are loaded through lookupToken, so the caller needs read access to each.
        Token oToken = lookupToken(oTokenGuid); // Token being replaced
        Token rToken = lookupToken(rTokenGuid); // Token being tied in

        // The token being replaced must not be in any replacement pairing yet.
        if (oToken.getReplacementMode() != 0)
        {
            throw new InvalidArgumentException(
            		strings[78],
            		strings[77]);
        }

        // The incoming token may be in mode 0 or 3 only, and it must not already be assigned to a
        // principal.
        if ((rToken.getReplacementMode() != 0)
                && (rToken.getReplacementMode() != 3))
        {
            throw new InvalidArgumentException(
            		strings[76],
            				strings[75]);
        }

        if (rToken.getPrincipalId() != null)
        {
            throw new InvalidArgumentException(
            		strings[76],
            		strings[75]);
        }
        
        // An incoming token whose shutdown date is already past is refused.
        if (rToken.getTokenShutdownDate().before(new Date()))
        {
            throw new InvalidArgumentException(
                    strings[74],
                    strings[83]);
        }
        
        
        // Validate event window 

        if (rToken.getAlgorithm() == 2)
        {
            // An event token needs remaining counters left, unless it holds the value
            // resyncEventBasedToken stores for tokens with no maximum.
            if (rToken.getEventTokenRemainingCounter()<=0 
                    && rToken.getEventTokenRemainingCounter()!=-100000)
            {
                throw new InvalidArgumentException(
                        strings[74],
                        strings[83]);
            }
        }

        // Validate that the replacing token has a SID
        if (oToken.getPrincipalId() == null)
        {
            // The outgoing token must have a principal, since the new token is linked to that
            // principal.
            throw new InvalidArgumentException(
            		strings[82],
            		strings[80]);
        }

        // All looks good to perform replacement. First mark the
        // replacement token.

        rToken.setReplacementMode(2);
        rToken.setTokenReplaceStatusUpdatedOn(new Date());
        // The new token takes the old token's pin type.
        rToken.setPinType(oToken.getPinType());
        
        // A pinless token gets no PIN and no new PIN mode, whatever the shuffle setting.
        if (rToken.isPinless()) 
        {
        	// not bound pin token
        	rToken.setPin(null);
        	rToken.setNewPinMode(false);
        	rToken.setPinModifiedDate(new Date());
        	rToken.setLastPolicyPinCheckDate(null);
        	rToken.setLastPolicyPinCheckId(null);
        } else {

            // Shuffling or a needed reset makes the holder choose a new PIN; in sync mode the
            // stored PIN is kept but new PIN mode is still set.
            if (shuffle || needsPinReset(oToken, rToken))
            {
                if (!syncMode)
                {
                    rToken.setPin(null);
                }
                rToken.setNewPinMode(true);
                rToken.setPinModifiedDate(new Date());
                rToken.setLastPolicyPinCheckDate(null);
                rToken.setLastPolicyPinCheckId(null);
                // Status 1 is returned only when the old token had a PIN that was not carried over
                // without shuffling.
                if (!shuffle && oToken.getPin() != null)
                {
                	result = 1;
                }

            }
            else
            {
                // Otherwise the whole PIN state, including policy check data, is copied from the
                // old token.
                rToken.setPin(oToken.getPin());	// Set pin for new Token to old Token's pin
                rToken.setNewPinMode(oToken.isNewPinMode());
                rToken.setPinModifiedDate(oToken.getPinModifiedDate());
                rToken.setLastPolicyPinCheckDate(oToken.getLastPolicyPinCheckDate());
                rToken.setLastPolicyPinCheckId(oToken.getLastPolicyPinCheckId());
            }
        }

        // Complete workflow tasks that are shared regardless of sync mode

        GUID principalID = oToken.getPrincipalId();

        // Each token records the other's serial number; this one is set before the link and saved
        // with it.
        rToken.setReplaceTknSN(oToken.getSerialNumber());
        // The new token is linked to the old token's principal using the simpler check, with the
        // token-count limit not enforced.
        linkRegisteredPrincipal(rTokenGuid, principalID);
        
        // Record that the new token replaces the old one.
        tokenReplacementAccess.createReplacement(oToken, rToken);

        // Mark the token being replaced.
        oToken.setReplacementMode(1
        		);
        // The old token is marked and saved last, after the pairing record exists.
        oToken.setReplaceTknSN(rToken.getSerialNumber());
        oToken.setTokenReplaceStatusUpdatedOn(new Date());
        tokenAccess.insert(oToken);
        return result;
}

	public Token replaceWithNextAvailableToken(String oTokenSN, boolean shuffle, TokenPINStatus status) 
			throws UnexpectedDataStoreException, DataNotFoundException, DuplicateDataException, 
			InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException  
	{
		// A null result means no token is available; nothing is replaced and null is returned.
		Token rToken = getNextAvailableToken();
		if (rToken != null) 
		{
			ReplaceTokenDTO rDBean = new ReplaceTokenDTO();
			rDBean.setReplacementTokenGuid(rToken.getId().getTypedGuid());
			// The outgoing token is passed through as text and parsed as a GUID in
			// applyTokenReplacement.
			rDBean.setReplacingTokenGuid(oTokenSN);
			int pinStatus = 0;
	    	try {
				// Never in sync mode; the PIN status of the single replacement is reported through
				// status.
				pinStatus = applyTokenReplacement(rDBean, shuffle, false);
				status.setStatus(pinStatus);
			} catch (UnknownGUIDTypeException e) {
	            throw new InvalidArgumentException(e.getMessage(), strings[25]);
			} catch (InvalidArgumentException e) {
	            // Unlike replaceTokensAndSync, the original message key is replaced by a fixed
	            // table entry.
	            throw new InvalidArgumentException(e.getMessage(), strings[72]);
			}
		}
		return rToken;
	}

    public Token[] searchToken(Filter filter, String searchBase, String searchScope,
            int maxResults) throws UnexpectedDataStoreException,
            InvalidArgumentException
    {
        Token[] tokens = null;

        // A negative maximum returns an empty array without searching; 0 means no limit below.
        if (maxResults < 0) return new Token[0];
        
        GUID searchBaseGuid = null;
        
        if (searchBase != null)
        {
            try
            {
                // A search base that is not a GUID is audited as a failed search and rejected.
                searchBaseGuid = GUID.parse(searchBase);
            }
            catch (UnknownGUIDTypeException e)
            {
                auditLog.logAdminEvent(
                        AMAdminActionKey.SEARCH_AM_TOKEN, Result.FAIL,
                        AMReasonKey.AM_INVALID_SEARCH_BASE_GUID,
                        (DomainObjectDetails) null, (DomainObjectDetails) null,
                        new String[0]);
                throw new InvalidArgumentException(e.getMessage(), strings[2], null);
            }
        }
        
        Collection result = null;
        if (searchBaseGuid != null)
        {
            if (searchScope == null)
            {
                // A missing scope falls back to a default from the table for scoped searches.
                searchScope = strings[71];
            }
            result = tokenAccess.searchScoped(filter, 
                    searchBaseGuid, searchScope, maxResults);
        }
        else
        {
             // Without a search base the whole store is searched.
             result = tokenAccess.search(filter, maxResults);
        }
        
        // A null result from the store gives an empty array rather than null.
        if (result == null)
        {
            tokens = new Token[0];
        }
        else
        {
            int totalCount = result.size();
            Iterator iter = result.iterator();
            
            // Readable tokens are moved to the front in place: the slot at actualCount is
            // overwritten by the next token until a readable one is kept there.
            Token[] tmpResult = new Token[totalCount];
            int actualCount = 0;
            
            // For example, tokens [A, B, C] where only A and C are readable end as [A, C, C] with
            // actualCount 2, so only the first two are copied.
            for (int i = 0; i < tmpResult.length; i++)
            {
                tmpResult[actualCount] = (Token) iter.next();
                if (authzHelper.canReadToken(tmpResult[actualCount]))
                {
                    actualCount++;
                }
            }
            
            int resultLength = 0;
            
            //the authz filter (as applied above) could reduce results below 
            //the number requested, so truncate at the smaller of the two
            if (maxResults > 0)
            {
            	// The result is cut to maxResults when more readable tokens remain; for example, 8
            	// readable with a maximum of 5 gives 5.
            	resultLength = (actualCount>maxResults)?maxResults:actualCount;
            }
            else 
            {
            	resultLength = actualCount;
            }
            
            tokens = new Token[resultLength];
            
            for (int i = 0; i < resultLength; i++)
            {
                tokens[i] = tmpResult[i];
            }
            
        }
        
        return tokens;
    }



	public TokenStatistics[] getTokenStatistics(GUID sdguid)
			throws InvalidArgumentException, InsufficientPrivilegeException,
			DataNotFoundException {
		// Passed on to the statistics provider without a permission check here.
		return statisticsCalculator.getTokenStatistics(sdguid);
	}


	public void setCustomizedTokenSettingsOnIssuing(DistributeSoftTokenRequest distributeRequest)
			throws UnexpectedDataStoreException, InsufficientPrivilegeException,
			ConcurrentUpdateException, DataNotFoundException,
			InvalidArgumentException, UnknownGUIDTypeException {
		
		// The exporter factory is fetched as a named component bean.
		SoftTokenExporterFactory factoryBean = (SoftTokenExporterFactory) ComponentUtils.getBean(strings[68]);
		SoftTokenExporter exporter = null;
		String exporterModuleName = distributeRequest.getDeviceTypePluginModuleName();
		try
		{
			// A module name the factory cannot handle becomes an InvalidArgumentException.
			exporter = factoryBean.createExporter(exporterModuleName);
		}
		catch (SystemException se)
		{
			throw new InvalidArgumentException(se.getMessage(), strings[70]);
		}
		
        // The exporter fills in the request's device type before the token settings are applied.
        exporter.resolveDeviceType(distributeRequest);
        
		// Only the first token GUID in the request is processed; any others are ignored.
		String[] tokenIds = distributeRequest.getTokenGuids();
        
		// only the first token is handled
		if (tokenIds[0] == null)
		{
            throw new InvalidArgumentException(strings[69],
                strings[45]);
		}
		GUID tokenGuid = null;
		tokenGuid = GUID.parse(tokenIds[0]);
		    Token token = tokenAccess.lookup(tokenGuid);
		    int tokenAlg = token.getAlgorithm();
		    // When the requested algorithm differs, the remaining counter is set by the token's
		    // current algorithm and then the algorithm is switched.
		    int requestedAlg = distributeRequest.getOtpAlgorithm().getAlgorithmType();
		    if (tokenAlg != requestedAlg)
		    {
		    	// Algorithm 1 gets one fixed counter value and every other algorithm a different
		    	// one.
		    	if (tokenAlg == 1)
		    	     token.setEventTokenRemainingCounter(-100000);
		    	else token.setEventTokenRemainingCounter(-500000);
		    	token.setAlgorithm(requestedAlg);
		    }
		    // Code length, PIN setting and interval are always taken from the request.
		    token.setTokenCodeLength(distributeRequest.getOtpLength().getLength());

		    token.setPinAdded(distributeRequest.isPinAdded());
		    
		    token.setTokenCodeInterval(distributeRequest.getOtpInterval().getInterval());
		    try {
				// update saves through replaceProxyToken without an original token, so its
				// permission check applies but no change dates are stamped.
				update(token);
			} catch (ObjectInUseException e) {
	            if (traceLog.isEnabled(Level.ERROR))
	                traceLog .log(Level.ERROR, null, e);
	            throw new UnexpectedDataStoreException(e);
			} catch (DuplicateDataException e) {
				throw new UnexpectedDataStoreException(e);
			}

		    logTokenAction(AMAdminActionKey.UPDATE_AM_TOKEN, token);
	}
	
	public int getMaxBatchSize() {
		// Passed on from the principal administration.
		return principalAdministration.getMaxBatchSize();
	}

	/**
	 * Table of messages, keys and names used throughout the class; every entry is set in the
	 * static block below.
	 */
	static private String[] strings;
	/**
	 * Sized for all 88 entries before the block below fills them; an index past 87 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static 
	{
		// strings MUST be the size of the constants below (the count of them)
		strings = new String[88];
	}
	static private final String placeholderPrincipal = xorDecode(toXorChars(""));
	static {
/*0*/	strings[0] = xorDecode(toXorChars(""));
/*1*/	strings[1] = xorDecode(toXorChars(""));
/*2*/	strings[2] = xorDecode(toXorChars(""));
/*3*/	strings[3] = xorDecode(toXorChars(""));
/*4*/	strings[4] = xorDecode(toXorChars(""));
/*5*/	strings[5] = xorDecode(toXorChars(""));
/*6*/	strings[6] = xorDecode(toXorChars(""));
/*7*/	strings[7] = xorDecode(toXorChars(""));
/*8*/	strings[8] = xorDecode(toXorChars(""));
/*9*/	strings[9] = xorDecode(toXorChars(""));
/*10*/	strings[10] = xorDecode(toXorChars(""));
/*11*/	strings[11] = xorDecode(toXorChars(""));
/*12*/	strings[12] = xorDecode(toXorChars(""));
/*13*/	strings[13] = xorDecode(toXorChars(""));
/*14*/	strings[14] = xorDecode(toXorChars(""));
/*15*/	strings[15] = xorDecode(toXorChars(""));
/*16*/	strings[16] = xorDecode(toXorChars(""));
/*17*/	strings[17] = xorDecode(toXorChars(""));
/*18*/	strings[18] = xorDecode(toXorChars(""));
/*19*/	strings[19] = xorDecode(toXorChars(""));
/*20*/	strings[20] = xorDecode(toXorChars(""));
/*21*/	strings[21] = xorDecode(toXorChars(""));
/*22*/	strings[22] = xorDecode(toXorChars(""));
/*23*/  strings[23] = xorDecode(toXorChars(""));
/*24*/  strings[24] = xorDecode(toXorChars(""));
/*25*/	strings[25] = xorDecode(toXorChars(""));
/*26*/	strings[26] = xorDecode(toXorChars(""));
/*27*/	strings[27] = xorDecode(toXorChars(""));
/*28*/	strings[28] = xorDecode(toXorChars(""));
/*29*/	strings[29] = xorDecode(toXorChars(""));
/*30*/	strings[30] = xorDecode(toXorChars(""));
/*31*/	strings[31] = xorDecode(toXorChars(""));
/*32*/	strings[32] = xorDecode(toXorChars(""));
/*33*/	strings[33] = xorDecode(toXorChars(""));
/*34*/	strings[34] = xorDecode(toXorChars(""));
/*35*/	strings[35] = xorDecode(toXorChars(""));
/*36*/	strings[36] = xorDecode(toXorChars(""));
/*37*/	strings[37] = xorDecode(toXorChars(""));
/*38*/	strings[38] = xorDecode(toXorChars(""));
/*39*/	strings[39] = xorDecode(toXorChars(""));
/*40*/	strings[40] = xorDecode(toXorChars(""));
/*41*/	strings[41] = xorDecode(toXorChars(""));
/*42*/	strings[42] = xorDecode(toXorChars(""));
/*43*/	strings[43] = xorDecode(toXorChars(""));
/*44*/	strings[44] = xorDecode(toXorChars(""));
/*45*/	strings[45] = xorDecode(toXorChars(""));
/*46*/	strings[46] = xorDecode(toXorChars(""));
/*47*/	strings[47] = xorDecode(toXorChars(""));
/*48*/	strings[48] = xorDecode(toXorChars(""));
/*49*/	strings[49] = xorDecode(toXorChars(""));
/*50*/	strings[50] = xorDecode(toXorChars(""));
/*51*/	strings[51] = xorDecode(toXorChars(""));
/*52*/	strings[52] = xorDecode(toXorChars(""));
/*53*/	strings[53] = xorDecode(toXorChars(""));
/*54*/	strings[54] = xorDecode(toXorChars(""));
/*55*/	strings[55] = xorDecode(toXorChars(""));
/*56*/	strings[56] = xorDecode(toXorChars(""));
/*57*/	strings[57] = xorDecode(toXorChars(""));
/*58*/	strings[58] = xorDecode(toXorChars(""));
/*59*/	strings[59] = xorDecode(toXorChars(""));
/*60*/	strings[60] = xorDecode(toXorChars(""));
/*61*/	strings[61] = xorDecode(toXorChars(""));
/*62*/	strings[62] = xorDecode(toXorChars(""));
/*63*/	strings[63] = xorDecode(toXorChars(""));
/*64*/	strings[64] = xorDecode(toXorChars(""));
/*65*/	strings[65] = xorDecode(toXorChars(""));
/*66*/	strings[66] = xorDecode(toXorChars(""));
/*67*/	strings[67] = xorDecode(toXorChars(""));
/*68*/	strings[68] = xorDecode(toXorChars(""));
/*69*/	strings[69] = xorDecode(toXorChars(""));
/*70*/	strings[70] = xorDecode(toXorChars(""));
/*71*/	strings[71] = xorDecode(toXorChars(""));
/*72*/	strings[72] = xorDecode(toXorChars(""));
/*73*/	strings[73] = xorDecode(toXorChars(""));
/*74*/	strings[74] = xorDecode(toXorChars(""));
/*75*/	strings[75] = xorDecode(toXorChars(""));
/*76*/	strings[76] = xorDecode(toXorChars(""));
/*77*/	strings[77] = xorDecode(toXorChars(""));
/*78*/  strings[78] = xorDecode(toXorChars(""));
/*79*/  strings[79] = xorDecode(toXorChars(""));
/*80*/  strings[80] = xorDecode(toXorChars(""));
/*81*/  strings[81] = xorDecode(toXorChars(""));
/*82*/	strings[82] = xorDecode(toXorChars(""));
/*83*/	strings[83] = xorDecode(toXorChars(""));
/*84*/	strings[84] = xorDecode(toXorChars(""));
/*85*/	strings[85] = xorDecode(toXorChars(""));
/*86*/	strings[86] = xorDecode(toXorChars(""));
/*87*/	strings[87] = xorDecode(toXorChars(""));
	}

	private static char[] toXorChars(String message)
	{
		// toCharArray returns a new array, so the caller's string is never changed.
		char[] c = message.toCharArray();			// break into characters
		// Only a one-character input gets an extra XOR of its single character with 'Y'; longer
		// inputs pass through unchanged.
		if (c.length == 1)							// short strings get an extra XOR on the first character
			c[0] ^= 'Y';
		return c;
	}
	
	static private String xorDecode(char[] xored)
	{
		// The given array is changed in place and then turned into the result string.
		char[] c = xored;
		int len = xored.length;
		for (int i = 0; i < len; ++i)
		{
			// Each character is XORed with one of five key characters picked by its position
			// modulo 5, so positions 0, 5, 10 and so on all use the same key.
			switch (i % 5)
			{
			case 0: 
				c[i] ^= 'c'; break;
			case 1:
				c[i] ^= 'Y'; break;
			case 2:
				c[i] ^= 'D'; break;
			case 3:
				c[i] ^= '2'; break;
			default:
				c[i] ^= 'Y'; break;
			}
		}

		// The result is interned, so equal entries in the table share one String instance.
		return new String(c).intern();
	}


    /**
     * Stamps each attribute of the collection (null allowed) with the principal in session and
     * the current time, as the token itself is stamped.
     */
    private void setAttributesLastUpdate(Collection<? extends Auditable> attributes)
    {
        // A null collection is allowed and leaves nothing to stamp.
        if (attributes == null)
            return;
        // One time value for all attributes, so every attribute stamped in a call records the same
        // moment.
        Date now = new Date();
        for (Auditable attribute : attributes)
        {
            attribute.setLastUpdatedBy(getPrincipalInSession());
            attribute.setLastUpdatedOn(now);
        }
    }
}

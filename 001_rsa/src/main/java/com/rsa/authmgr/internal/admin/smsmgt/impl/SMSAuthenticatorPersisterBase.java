package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.policymgt.ProtectedSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalCreationHelper;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalAuthenticatorHelper;
import com.rsa.authmgr.internal.admin.smsmgt.DestinationAddressHandler;
import com.rsa.authmgr.internal.admin.smsmgt.LicenseEnforcer;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorPersister;
import com.rsa.authmgr.internal.admin.smsmgt.SMSDestinationData;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationLocator;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Attribute;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * This is an abstract implementation of the SMS Authenticator admin persister interface. It contains common methods
 * that are used for the persistence of an SMS authenticator admin object.
 * 
 * 
 */
public abstract class SMSAuthenticatorPersisterBase implements SMSAuthenticatorPersister {

    protected static TraceLog traceLogger = TraceLog.getTraceLogger(SMSAuthenticatorPersister.class);
    private static AuditLog auditSysLogger = AuditLogFactory.getLog(SMSAuthenticatorPersisterBase.class);

    protected PrincipalAuthenticatorHelper authenticatorHelper;
    protected PrincipalAdministration principalAdministration;
    protected AMPrincipalCreationHelper amPrincipalHelper;
    protected SMSAuthenticatorAccess smsAuthenticatorAccess;
    protected ProtectedSecretPolicyEvaluator pinPolicyEvaluator;
    protected RuntimePolicyLocator runtimePolicyLocator;
    protected AuthorizationSmsHelper authzHelper = null;
    protected TokenPolicyHistory historyManager;
    protected LicenseEnforcer licenseEnforcer;
    protected Map<String, DestinationAddressHandler> addressHandlers;

    protected SMSConfigurationManager configManager;
    protected SMSConfigurationLocator configLocator;

    // If the SMS authenticator has expired, don't even bother.
    @Override
    public final void execute(SMSAuthenticator smsAuthenticator, PinIndicator pinIndicator, String plaintextPin)
            throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException,
            ConcurrentUpdateException, DuplicateDataException {

        // This is a template flow, and the order matters. All validation, license and
        // authorization checks run before anything is written. The principal attribute is updated
        // before the authenticator is persisted. PIN history is written only after doPersist
        // returns. SystemException is not declared here, so it must be unchecked.
        if (smsAuthenticator == null || smsAuthenticator.getSMSDestination() == null
                || smsAuthenticator.getSMTPDestination() == null) {
            throw new SystemException(
                    "Invalid SMS Authenticator.  Authenticator and SMS/SMTP destination cannot be null.");
        }

        if (pinIndicator == null) {
            throw new InvalidArgumentException("PIN indicator is null.", "SMS_PIN_INDICATOR_NULL");
        }

        // Expiry is checked before the license and authorization checks. A null expiration never
        // counts as expired.
        if (authenticatorExpired(smsAuthenticator)) {
            throw new InvalidArgumentException("SMS authenticator has expired.", "SMS_AUTHENTICATOR_EXPIRED");
        }

        // Check their license
        SystemActionKey actionKey = getSystemActionKey();
        // The subclass supplies the action key, so create and update are licensed under different
        // keys.
        licenseEnforcer.checkSMSLicenseFeature(actionKey);

        // Authorization to manage this SMS authenticator.
        authzHelper.checkSmsAuthenticator(smsAuthenticator);

        // Verify that the user selected a transmission which is enabled.
        validateSelectedTransmissionMechanism(smsAuthenticator);

        // Verify that the SMS/SMTP destination attribute is valid and has a value
        validateDestinationAttribute(smsAuthenticator);

        // Now, load the application layer principal
        GUID principalId = smsAuthenticator.getPrincipal().getGuid();
        // The principal fetched here is used for the license limit, the identity-source mapping
        // check and the attribute comparison. The later attribute update instead uses the
        // authenticator's own principal.
        Principal appLayerPrinc = principalAdministration.lookup(principalId);

        // The enforcement of license limit depends on whether it's create or modify operation. So we let
        // sub classes implement this check.
        enforceLicenseLimitIfNecessary(appLayerPrinc);

        // The destination attribute must be mapped for the principal's identity source.
        configManager.validateDestAttrMappedToIs(appLayerPrinc.getIdentitySource(), smsAuthenticator.getDestination()
                .getAttributeName());

        // This must run before validateDestinationAddress. It throws on a null delivery mechanism
        // or destination, and a null mechanism would otherwise fail in mechanism.name(). A null
        // result means the attribute already holds the destination value.
        Modification attrModification = createDeliveryMechanismModification(appLayerPrinc, smsAuthenticator);
        validateDestinationAddress(smsAuthenticator.getDestination().getValue(), smsAuthenticator.getDeliveryMechanism());

        // Subclass hook that runs after all validation and before any write. The updater does
        // nothing here.
        performPrincipalHandling(principalId, smsAuthenticator);

        smsAuthenticator.getPrincipalId();

        // Update SMS related attributes if needed
        if (attrModification != null) {
            updateSMSAttributes(smsAuthenticator.getPrincipal(), attrModification);
        }

        // Sets the PIN fields on the authenticator in memory only. They are stored by doPersist.
        validateAndPreparePin(smsAuthenticator, pinIndicator, plaintextPin);

        // Invoke the abstract (template) method which persists this entity.
        doPersist(smsAuthenticator);

        // History changes only when a PIN was actually set, and only after doPersist succeeded.
        if (pinIndicator == PinIndicator.SET_TEMP_PIN || pinIndicator == PinIndicator.SET_PERM_PIN) {
            updateAuthenticatorPinHist(smsAuthenticator);
        }
    }

    /**
     * Key passed to the license feature check. It distinguishes the create and update actions.
     */
    protected abstract SystemActionKey getSystemActionKey();

    /*
     * Method to enforce license limit. The creator has to enforce the limit while updater may not have to enforce
     * limit, depends on scenarios
     */
    protected abstract void enforceLicenseLimitIfNecessary(Principal appLayerPrinc);

    /**
     * Runs after every validation step and before the attribute update and persistence.
     */
    protected abstract void performPrincipalHandling(GUID principalId, SMSAuthenticator smsAuthenticator)
            throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException,
            ConcurrentUpdateException;

    /**
     * Writes the authenticator. A failure here leaves the PIN history untouched.
     */
    protected abstract void doPersist(SMSAuthenticator smsAuthenticator) throws DuplicateDataException,
            InvalidArgumentException,
            ConcurrentUpdateException, DataNotFoundException;

    /**
     * Validate that the destination attribute on the SMS authenticator is valid.
     * 
     * @param smsAuthenticator
     *            the SMS authenticator that contains the SMS/SMTP destination data.
     * @throws InvalidArgumentException
     *             if the destination value is null (blank) or is invalid
     */
    protected final void validateDestinationAttribute(SMSAuthenticator smsAuthenticator)
            throws InvalidArgumentException {
        // Validity is checked first, so an invalid attribute reports SMS_DEST_ATTR_INVALID even
        // when its value is also empty.
        if (!smsAuthenticator.getDestination().isValid()) {
            throw new InvalidArgumentException("Destination attribute is not valid.", "SMS_DEST_ATTR_INVALID");
        }
        // An empty value gets the phone-number key only for SMS. Any other mechanism gets the SMTP
        // key.
        if (StringUtils.isEmpty(smsAuthenticator.getDestination().getValue())) {
            if (smsAuthenticator.getDeliveryMechanism() == TransmissionMechanism.SMS) {
                throw new InvalidArgumentException("SMS phone number is missing.", "SMS_PHONE_NUM_INVALID_MISSING");
            }
            throw new InvalidArgumentException("SMTP address is missing.", "SMTP_ADDR_INVALID_MISSING");
        }
    }

    /**
     * Validates and prepares the PIN to be persisted.
     * 
     * @param smsAuthenticator
     *            the SMS authenticators for which the PIN will be validated and updated
     * @param pinIndicator
     *            indicates how the PIN should be handled (none, set temporary, set permanent)
     * @param plaintextPin
     *            the pin as plain text
     * @throws InvalidArgumentException
     *             if the PIN indicator is invalid, the PIN is missing or the PIN violates the PIN policy
     * @throws InsufficientPrivilegeException
     *             if the user has insufficient privileges to set a permanent PIN
     */
    protected final void validateAndPreparePin(SMSAuthenticator smsAuthenticator, PinIndicator pinIndicator,
            String plaintextPin) throws InvalidArgumentException, InsufficientPrivilegeException {
        // Both set-PIN indicators need a non-empty PIN that satisfies the principal's PIN policy.
        // A temporary PIN keeps new-PIN mode on, and a permanent one turns it off.
        if (pinIndicator == PinIndicator.SET_TEMP_PIN || pinIndicator == PinIndicator.SET_PERM_PIN) {
            if (plaintextPin == null || "".equals(plaintextPin)) {
                throw new InvalidArgumentException("PIN not specified", "SMS_PIN_NOT_SET");
            }
            checkPinPolicy(plaintextPin, smsAuthenticator.getPrincipal(), smsAuthenticator.getId());
            if (pinIndicator == PinIndicator.SET_PERM_PIN) {
                smsAuthenticator.setNewPinMode(false);
                // Only a permanent PIN needs this extra authorization check.
                authzHelper.checkSmsPin(smsAuthenticator);
            } else {
                smsAuthenticator.setNewPinMode(true);
            }
            updateAuthnWithPin(smsAuthenticator, plaintextPin);
            // The audit entry names the acting administrator. It is written here, before the
            // authenticator is persisted.
            auditSysLogger.logAdminEvent(AMAdminActionKey.MANAGE_SMS_PIN, smsAuthenticator.getPrincipal()
                    .getDomainObjectDetails(), new String[] { SecurityContext.getCurrentPrincipal().getName() });
        } else if (pinIndicator != PinIndicator.NO_PIN_UPDATE) {
            // NO_PIN_UPDATE passes without changes. Any other indicator value, apart from the two
            // set-PIN ones, is rejected.
            throw new InvalidArgumentException("Valid PIN Indicator is required.  Got: " + pinIndicator,
                    "SMS_PIN_INDICATOR_INVALID");
        }
    }

    protected final void checkPinPolicy(String plaintextPin, Principal appLayerPrinc, GUID authnId)
            throws SystemException, InvalidArgumentException {
        RuntimeProtectedSecretPolicy pinPolicy = getPinPolicy(appLayerPrinc);
        PolicyEvaluationResponse response = pinPolicyEvaluator.isSecretValid(pinPolicy, plaintextPin, authnId);
        if (!response.isPolicySatisfied()) {
            // The evaluator's reason key and message parameters reach the caller unchanged.
            throw new InvalidArgumentException("Invalid On-Demand PIN.", response.getReasonKey(), response
                    .getMessageParameters());
        }
    }

    /**
     * Updates the provided authenticator with the PIN.
     * 
     * @param authenticator
     *            the SMS authenticator for which the PIN will be updated
     * @param plaintextPin
     *            the pin as plaintext
     */
    protected final void updateAuthnWithPin(SMSAuthenticator authenticator, String plaintextPin) {

        // Every PIN-related date gets the same timestamp. The id of the domain's token policy is
        // recorded as the policy that checked this PIN.
        authenticator.setPin(plaintextPin);
        RuntimeTokenPolicy tokenPolicy = runtimePolicyLocator.locateTokenPolicyBySecurityDomain(authenticator
                .getPrincipal().getSecurityDomain());

        Date now = new Date();
        authenticator.setPinModifiedDate(now);
        authenticator.setLastUpdatedOn(now);
        authenticator.setLastPolicyPinCheckId(tokenPolicy.getId());
        authenticator.setLastPolicyPinCheckDate(now);

    }

    /**
     * Store the specified PIN into the specified authenticators PIN history.
     * 
     * @param authenticator -
     *            the authenticator owning the PIN history
     * @throws DuplicateDataException -
     *             if the database already contains this PIN hash value
     * @throws InvalidArgumentException -
     *             if any arguments are found to be invalid during the call.
     */
    protected final void updateAuthenticatorPinHist(SMSAuthenticator authenticator) throws DuplicateDataException,
            InvalidArgumentException {

        RuntimeProtectedSecretPolicy pinPolicy = getPinPolicy(authenticator.getPrincipal());
        GUID authnId = authenticator.getId();
        // The history size is read before the new record is added.
        int pinHistorySize = historyManager.getOrderedPinHistory(authnId, 0).getEntries().size();

        // When reuse is unrestricted, no record is added. An existing history is deleted entirely,
        // and an empty one is left alone.
        if (!pinPolicy.isRestrictReuse()) {
            if (pinHistorySize == 0) {
                return;
            }

            // PIN reuse is not restricted but there are history records, so delete the entire PIN history.
            historyManager.deleteTokenPinRecords(authnId);
        } else {
            // When reuse is restricted, the current PIN is recorded. The history is then trimmed
            // whenever the earlier count exceeds the required size. For example, with a required
            // size of 3 and 5 existing entries, it is trimmed to 3.
            historyManager.addPinRecord(authenticator.getId(), authenticator.getPin(), pinPolicy
                    .getRequiredHistorySize());
            int requiredHistSize = pinPolicy.getRequiredHistorySize();
            if (pinHistorySize > requiredHistSize) {
                historyManager.trimTokenPinHist(authnId, requiredHistSize);
            }
        }
    }

    /**
     * Extract the PIN policy from the principal's security domain.
     * 
     * @param appLayerPrinc
     *            the application layer principal whose security domain will be checked
     * @return the runtime protected secret policy for the specified principal
     * @throws SystemException
     *             if an anticipated error occurs (such as missing security domain or token policy)
     */
    protected RuntimeProtectedSecretPolicy getPinPolicy(Principal appLayerPrinc) throws SystemException {
        // This is the same security-domain lookup that updateAuthnWithPin uses for the token
        // policy id.
        return runtimePolicyLocator.locateTokenPolicyBySecurityDomain(appLayerPrinc.getSecurityDomain())
                .getRuntimePinPolicy();
    }

    /**
     * Verify that the selected transmission mechanism (SMS or SMTP) is enabled in the SMS configuration for the
     * principal.
     * 
     * @param smsAuthenticator
     *            the SMS authenticator that contains the SMS/SMTP destination data.
     * @throws InvalidArgumentException
     *             if the selected transmission mechanism is not enabled.
     */
    protected final void validateSelectedTransmissionMechanism(SMSAuthenticator smsAuthenticator)
            throws InvalidArgumentException {

        Principal principal = smsAuthenticator.getPrincipal();
        // The configuration is per principal, so the same mechanism can be enabled for one
        // principal and disabled for another.
        SMSConfiguration configuration = configLocator.loadSMSConfigurationForPrincipal(principal);

        // Only SMS and SMTP are checked. Any other value passes this method unchecked.
        if (smsAuthenticator.getDeliveryMechanism() == TransmissionMechanism.SMS) {
            if (!configuration.isSMSTransmissionEnabled()) {
                throw new InvalidArgumentException("Selected transmission mechanism is disabled.",
                        "SMS_SELECTED_TX_MECH_NOT_CONFIGURED");
            }
        } else if (smsAuthenticator.getDeliveryMechanism() == TransmissionMechanism.SMTP) {
            if (!configuration.isSMTPTransmissionEnabled()) {
                throw new InvalidArgumentException("Selected transmission mechanism is disabled.",
                        "SMS_SELECTED_TX_MECH_NOT_CONFIGURED");
            }
        }
    }

    /**
     * Updates an SMS related attribute for the given principal in IMS.
     * 
     * @param appLayerPrinc
     *            the application layer representation of the principal
     * @param attrModification
     *            the modification of the principal to perform
     * @throws InsufficientPrivilegeException
     *             the authenticated principal does not have privilege to update the principal
     * @throws InvalidArgumentException
     *             The modification results in a duplicate email or SMS destination attribute for a different
     *             principal.
     * @throws DataNotFoundException
     */
    protected final void updateSMSAttributes(Principal appLayerPrinc, Modification attrModification)
            throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException,
            ConcurrentUpdateException {
        Principal appPrin = appLayerPrinc;
        // The single modification is wrapped because the update call takes an array.
        Modification[] modifications = attrModification == null ? null : new Modification[] { attrModification };
        try {
            // The principal's row version is passed along, so updating from a stale principal can
            // fail with ConcurrentUpdateException.
            principalAdministration.update(appPrin.getIdentitySource(), appPrin.getRowVersion(), appPrin.getGuid(),
                    modifications);
        } catch (DuplicateDataException e) {
            /*
             * This should never happen since DuplicateDataException occurs only when there are name collisions in the
             * attributes being updated and we are updating SMS Destination of the user
             */
            throw new SystemException(
                    "Unexpected exception occured while updating principal's SMS/SMTP destination.", e);
        }
    }

    /**
     * Method to validate the destination address against the respective DestinationAddressHandler implementation based
     * on the provided TransmissionMechanism.
     * 
     * @param destAddr
     *            the destination address
     * @param mechanism
     *            the transmission mechanism
     * @throws InvalidArgumentException
     *             if the address is invalid
     */
    protected final void validateDestinationAddress(String destAddr, TransmissionMechanism mechanism)
            throws InvalidArgumentException {
        // Handlers are keyed by the enum constant name, for example "SMS" or "SMTP". A missing
        // handler is a configuration error, so it raises the unchecked IllegalArgumentException
        // rather than InvalidArgumentException.
        DestinationAddressHandler handler = addressHandlers.get(mechanism.name());
        if (handler == null) {
            throw new IllegalArgumentException(
                    "Unable to locate DestinationAddressHandler for transmission mechanism: " + mechanism);
        }
        handler.validate(destAddr);
    }

    /**
     * Prepares the modification to the SMS/SMTP attribute for the principal
     * 
     * @param appLayerPrinc
     *            the application layer representation of the principal
     * @param smsAuthenticator
     *            the authenticator to use as the source for the modification.
     * @return null if no modification is necessary, the {@code Modification} to make otherwise
     */
    protected Modification createDeliveryMechanismModification(Principal appLayerPrinc,
            SMSAuthenticator smsAuthenticator) throws InvalidArgumentException {

        // These null checks run before validateDestinationAddress, which would otherwise
        // dereference both values.
        if (smsAuthenticator.getDeliveryMechanism() == null) {
            throw new SystemException("Invalid delivery mechanism.");
        }

        if (smsAuthenticator.getDestination() == null) {
            throw new SystemException("Invalid destination address.");
        }

        SMSDestinationData destData = smsAuthenticator.getDestination();
        Attribute smsDest = null;

        smsDest = SMSAttributeUtility.selectAttributeByName(destData.getAttributeName(), appLayerPrinc);
        // A modification is produced only when the attribute is absent, has a null value, or
        // differs by exact, case-sensitive equals.
        if (smsDest == null || smsDest.getValue() == null || !smsDest.getValue().equals(destData.getValue())) {
            // 1 adds a new attribute, 2 replaces the existing one
            int modType = smsDest == null ? 1 : 2;
            Modification modification = new Modification(modType, destData.getAttributeName(), destData.getValue());
            return modification;
        }
        return null;
    }

    protected boolean authenticatorExpired(SMSAuthenticator authenticator) {
        Date expiration = authenticator.getExpiration();
        // The authenticator must have a principal, even just for this log line.
        traceLogger.log(Level.VERBOSE, "SMS authenticator for principal: " + authenticator.getPrincipal().getUserID()
                + " expires on " + expiration);
        // A null expiration never expires. At the exact expiration instant, "now" is no longer
        // before it, so the authenticator counts as expired.
        if (expiration == null) {
            return false;
        } else if (new Date().before(expiration)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Setter to allow injection of a {@code PrincipalAuthenticatorHelper}
     * 
     * @param authenticatorHelper
     *            the instance of {@code PrincipalAuthenticatorHelper} to use
     */
    public void setAuthenticatorHelper(PrincipalAuthenticatorHelper authenticatorHelper) {
        this.authenticatorHelper = authenticatorHelper;
    }

    /**
     * Setter to allow injection of a {@code AMPrincipalCreationHelper}
     * 
     * @param amPrincipalHelper
     *            the instance of {@code AMPrincipalCreationHelper} to use
     */
    public void setAmPrincipalCreationHelper(AMPrincipalCreationHelper amPrincipalHelper) {
        this.amPrincipalHelper = amPrincipalHelper;
    }

    /**
     * Setter to allow injection of a {@code PrincipalAdministration}
     * 
     * @param principalAdministration
     *            the instance of {@code PrincipalAdministration} to use
     */
    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    /**
     * Setter to allow injection of a {@code SMSAuthenticatorAccess}.
     * 
     * @param smsAuthenticatorAccess
     *            the instance of {@code SMSAuthenticatorAccess} to use
     */
    public void setSmsAuthenticatorAccess(SMSAuthenticatorAccess smsAuthenticatorAccess) {
        this.smsAuthenticatorAccess = smsAuthenticatorAccess;
    }

    /**
     * Setter to allow injection of a {@code RuntimePolicyLocator}.
     * 
     * @param runtimePolicyLocator
     *            the instance of {@code RuntimePolicyLocator} to use
     */
    public void setRuntimePolicyLocator(RuntimePolicyLocator runtimePolicyLocator) {
        this.runtimePolicyLocator = runtimePolicyLocator;
    }

    /**
     * Setter to allow injection of a {@code AuthorizationSmsHelper}.
     * 
     * @param authzHelper
     *            the instance of {@code AuthorizationSmsHelper} to use
     */
    public void setAuthzHelper(AuthorizationSmsHelper authzHelper) {
        // authzHelper starts as null, so it must be injected before execute is called.
        this.authzHelper = authzHelper;
    }

    /**
     * Setter to allow injection of a {@code ProtectedSecretPolicyEvaluator}
     * 
     * @param pinPolicyEvaluator
     *            the instance of {@code ProtectedSecretPolicyEvaluator} to use
     */
    public void setPinPolicyEvaluator(ProtectedSecretPolicyEvaluator pinPolicyEvaluator) {
        this.pinPolicyEvaluator = pinPolicyEvaluator;
    }

    /**
     * Setter to allow injection of a {@code TokenPolicyHistory}
     * 
     * @param historyManager
     *            the instance of {@code TokenPolicyHistory} to use
     */
    public void setHistoryManager(TokenPolicyHistory historyManager) {
        this.historyManager = historyManager;
    }

    /**
     * Setter to allow injection of a {@code Map<String, DestinationAddressHandler>}
     * 
     * @param addressHandlers
     *            the instance of {@code Map<String, DestinationAddressHandler>} to use
     */
    public void setAddressHandlers(Map<String, DestinationAddressHandler> addressHandlers) {
        this.addressHandlers = addressHandlers;
    }

    /**
     * Setter to allow injection of a {@code SMSConfigurationManager}
     */
    public void setConfigManager(SMSConfigurationManager configManager) {
        this.configManager = configManager;
    }

    public void setLicenseEnforcer(LicenseEnforcer licenseEnforcer) {
        this.licenseEnforcer = licenseEnforcer;
    }

    /**
     * Setter to allow injection of a {@code SMSConfigurationLocator}.
     */
    public void setConfigurationLocator(SMSConfigurationLocator configLocator) {
        this.configLocator = configLocator;
    }

}

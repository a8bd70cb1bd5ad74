package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Principal;

import java.util.Date;
import java.util.Map;

/**
 * Business operations for SMS authenticators, obtained as a Spring bean under BEAN_NAME. The bulk
 * enableSMS and disableSMS overloads return a result listing the principals that were attempted
 * but failed. Callers must read that result, because per-principal failures appear there as
 * RejectedPrincipal entries.
 */
public interface SMSAuthenticatorAdministration {

    /**
     * Spring Bean name for the SMSAuthenticatorAdministration business object.
     */
    public static final String BEAN_NAME = "SMSAuthenticatorAdministration";

    /**
     * Edit an existing SMS authenticator.
     * 
     * @param authenticator
     *            The Authenticator with updated values.
     * @param pinMode
     *            The PIN indicator
     * @param pin
     *            The PIN value.
     * @throws com.rsa.common.InsufficientPrivilegeException
     *             If the caller has insufficient user privileges
     * @throws InvalidArgumentException
     *             If the serial number or PIN are not valid
     * @throws DataNotFoundException
     *             If Authenticator or one of its details cannot be found
     * @throws ConcurrentUpdateException
     *             If Authenticator cannot be updated
     */
    public void updateSMS(SMSAuthenticator authenticator, PinIndicator pinMode,
            String pin) throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException;

    /**
     * Enables an SMS authenticator.
     * @param authenticator
     *            The Authenticator information.
     * @param pinMode
     *            The PIN indicator
     * @param pin
     *            The new PIN value.
     * @throws com.rsa.common.InsufficientPrivilegeException
     *             If the caller has insufficient user privileges
     * @throws InvalidArgumentException
     *             If the principal id, PIN, or the SMS address are invalid.
     * @throws DataNotFoundException
     *             If the principal cannot be found, or the principal is external, or if an SMS token already exists for the principal.
     * @throws ConcurrentUpdateException
     *             If Authenticator cannot be updated
     */
    public void enableSMS(SMSAuthenticator authenticator, PinIndicator pinMode, String pin)
            throws InsufficientPrivilegeException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException;

    /**
     * Delete an SMS authenticator.
     * 
     * @param id
     *            The unique ID of the SMS authenticator to be removed
     * @throws DataNotFoundException
     *             If there is no such SMS authenticator.
     * @throws ConcurrentUpdateException
     *             If the SMS authenticator could not be deleted.
     * @throws InsufficientPrivilegeException
     *             If the caller does not have the MANAGE_AUTHENTICATOR_SMS privilege on all security domains.
     * @throws InvalidArgumentException
     *             If the GUID could not be deserialized.
     */
    public void disableSMS(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, InvalidArgumentException;

    /**
     * Fetch an SMS authenticator by ID.
     * 
     * @param id
     *            The authenticator's guid.
     * @return An authenticator.
     * @throws com.rsa.common.DataNotFoundException
     *             If the authenticator cannot be found.
     * @throws InsufficientPrivilegeException
     *             If the caller does not have the MANAGE_AUTHENTICATOR_SMS privilege on all security domains.
     * @throws InvalidArgumentException
     *             If the GUID could not be deserialized.
     */
    public SMSAuthenticator lookupSMSAuthenticator(GUID id)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Fetch an SMS authenticator by Principal.
     * 
     * @param principal
     *            The principal to which an authenticator is associated.
     * @return An authenticator.
     * @throws com.rsa.common.DataNotFoundException
     *             If the authenticator cannot be found.
     * @throws InsufficientPrivilegeException
     *             If the caller does not have the MANAGE_AUTHENTICATOR_SMS privilege on all security domains.
     */
    public SMSAuthenticator locateSMSAuthenticatorForPrincipal(
            Principal principal) throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * Fill in Auth data for SMS authenticator.
     * 
     * @throws InsufficientPrivilegeException
     *             If the caller does not have the MANAGE_AUTHENTICATOR_SMS privilege on all security domains.
     */
    public void initializeSMSAuthenticator(Principal principal, SMSAuthenticator sms)
            throws InsufficientPrivilegeException;

    /**
     * Sets the PIN of a principal's SMS authenticator.
     */
    public void setSMSPin(GUID principalId, String newPin)
            throws ConcurrentUpdateException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Looks up a principal's destination data by transmission mechanism.
     */
    public Map<TransmissionMechanism, SMSDestinationData> lookupDestinationData(
            GUID principalId) throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException;

    /**
     * Searches for principals and their current SMS destination information.
     * 
     * @param securityDomainGuid
     *            The security domain GUID to search within.
     * @param identitySourceGuid
     *            The identity source GUID to search within.
     * @param userId
     *            The user id to search for.
     * @param filter
     *            Filters matches on first name, last name, sms destination addr or smtp
     *            destination addr.
     * @param smsOnly
     *            Only users that have an SMS destination.
     * @param smtpOnly
     *            Only uses that have an SMTP destination.
     * @param maxResults
     *            The maximum number of matches desired.
     * @return An array of the matching identity source users, with their SMS
     *         destination.
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     */
    public ListSMSUserData[] search(GUID securityDomainGuid,
            GUID identitySourceGuid, String userId, Filter filter,
            boolean smsOnly, boolean smtpOnly, int maxResults)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Enables multiple principals for on-demand tokens.
     * 
     * @param principalIds
     * @param newSMSDestinationMechanism
     *            The new SMS destination mechanism to update.
     *            If set to to {@link TransmissionMechanism#NONE}, then the destination is not updated.
     * @param newPinMode
     *            The new PIN mode.
     *            If set to to {@link PinIndicator#NONE}, then the PIN is not updated.
     * @param expiration
     *            The expiration date.
     *            If <code>null</code>, then the expiration date is not changed for existing on-demand users.
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws ConcurrentUpdateException
     * @throws DuplicateDataException
     */
    public BulkEnableSMSResult enableSMS(GUID[] principalIds,
            TransmissionMechanism newSMSDestinationMechanism, PinIndicator newPinMode, Date expiration)
            throws InsufficientPrivilegeException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException;

    /**
     * Disables multiple principals for on-demand tokens.
     * 
     * @param principalIds
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws ConcurrentUpdateException
     */
    public BulkSMSResult disableSMS(GUID[] principalIds)
            throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException;

    /**
     * The immutable class to identify principals that were attempted but failed enabling or disabling by the bulk move methods.
     */
    public static class RejectedPrincipal {
        /**
         * All fields are set once in the constructor, and there are no setters.
         */
        private GUID guid;
        private String userID;
        private String identitySourceName;
        /**
         * The failure recorded for this principal.
         */
        private LocalizableException exception;


        /**
         * Values are stored as passed, and none is checked for null.
         */
        public RejectedPrincipal(GUID guid, String userID, String identitySourceName, LocalizableException exception) {
            this.guid = guid;
            this.userID = userID;
            this.identitySourceName = identitySourceName;
            this.exception = exception;

        }


        public GUID getGuid() {
            return guid;
        }


        public String getUserID() {
            return userID;
        }


        public String getIdentitySourceName() {
            return identitySourceName;
        }


        public LocalizableException getException() {
            return exception;
        }

    }

    /**
     * The immutable class that represents the return result for bulk disable of SMS tokens.
     *
     */
    public static class BulkSMSResult {
        /**
         * Holds one entry per principal that failed; principals that succeeded do not appear.
         */
        private RejectedPrincipal[] rejectedPrincipals;


        public BulkSMSResult(RejectedPrincipal[] rejectedPrincipals) {
            this.rejectedPrincipals = rejectedPrincipals;
        }


        public RejectedPrincipal[] getRejectedPrincipals() {
            return this.rejectedPrincipals;
        }
    }

    /**
     * The immutable class that represents the return result for bulk enable of SMS tokens.
     *
     */
    public static class BulkEnableSMSResult extends BulkSMSResult {
        /**
         * Only the bulk enable result carries this GUID; bulk disable returns the plain
         * BulkSMSResult.
         */
        private GUID fileID;


        /**
         * The rejected list is handled by the parent class exactly as for bulk disable.
         */
        public BulkEnableSMSResult(RejectedPrincipal[] rejectedPrincipals, GUID fileID) {
            super(rejectedPrincipals);
            this.fileID = fileID;
        }


        public GUID getFileID() {
            return fileID;
        }

    }
}

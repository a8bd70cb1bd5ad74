/*
 * Copies offline authentication policy fields between the command DTO and the business object, in
 * both directions. Identifiers change form on the way: the business object holds GUID objects,
 * which go out as typed GUID strings and come back through GUID.parse. Every other field is copied
 * as is. Both methods cover the same set of fields, so a field added to one must be added to the
 * other or it is lost on a round trip through an update.
 */
package com.rsa.authmgr.admin.offlinepolicy.converter;

import com.rsa.authmgr.admin.offlinepolicy.data.OfflineAuthnPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

/**
 * Converts offline authentication policies between command DTO objects and business objects.
 */
public final class Converter {
    /**
     * Private so the class is used only through its static methods.
     */
    private Converter() {

    }

    /**
     * Builds a fresh DTO from a stored policy. The policy's id and security domain id are
     * dereferenced, so both must be set.
     */
    public static OfflineAuthnPolicyDTO convertBizToCmdObject(
            OfflineAuthnPolicy policy) throws InvalidArgumentException,
            GUID.UnknownGUIDTypeException {
        OfflineAuthnPolicyDTO cmdObj = new OfflineAuthnPolicyDTO();

        cmdObj.setGuid(policy.getId().getTypedGuid());
        // The business object's lastUpdated fields map to the DTO's lastModified fields.
        cmdObj.setLastModifiedOn(policy.getLastUpdatedOn());
        cmdObj.setLastModifiedBy(policy.getLastUpdatedBy());
        cmdObj.setNotes(policy.getNotes());
        // The security domain id travels in the DTO as the realm GUID.
        cmdObj.setRealmGuid(policy.getSecurityDomainId().getTypedGuid());
        // The row version is copied unchanged, so the value read with the policy comes back with
        // it on update.
        cmdObj.setRowVersion(policy.getRowVersion());
        cmdObj.setName(policy.getName());
        cmdObj.setRealmDefault(policy.isRealmDefault());
        cmdObj.setOfflineAuthAllowed(policy.isOfflineAuthAllowed());
        cmdObj.setNumberOfOfflineAuthDays(policy.getNumberOfOfflineAuthDays());
        cmdObj.setLoginPasswordAllowed(policy.isLoginPasswordAllowed());
        cmdObj.setWarningDays(policy.getWarningDays());
        cmdObj.setEmergencyAccessTokenCodeAllowed(policy
                .isEmergencyAccessTokenCodeAllowed());
        cmdObj.setEmergencyAccessPasscodeAllowed(policy
                .isEmergencyAccessPasscodeAllowed());
        cmdObj.setEmergencyAccessCodeValidDays(policy
                .getEmergencyAccessCodeValidDays());
        cmdObj.setPinLessTokensAllowed(policy.isPinLessTokensAllowed());
        cmdObj.setStaticPasswordsAllowed(policy.isStaticPasswordsAllowed());
        cmdObj.setPinPadTokensAllowed(policy.isPinPadTokensAllowed());
        cmdObj.setMinPinAndPrnLength(policy.getMinPinAndPrnLength());
        cmdObj.setFailedAuthLimit(policy.getFailedAuthLimit());
        cmdObj.setUploadLogEntries(policy.isUploadLogEntries());

        return cmdObj;
    }

    /**
     * Builds a new business object from a DTO. Parsing the id or realm GUID string can throw
     * UnknownGUIDTypeException before the later fields are set, and in that case no object is
     * returned.
     */
    public static OfflineAuthnPolicy convertCmdToBizObject(OfflineAuthnPolicyDTO cmdObj) throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
        OfflineAuthnPolicy policy = new OfflineAuthnPolicy();
        policy.setId(GUID.parse(cmdObj.getGuid()));
        policy.setLastUpdatedOn(cmdObj.getLastModifiedOn());
        policy.setLastUpdatedBy(cmdObj.getLastModifiedBy());
        policy.setNotes(cmdObj.getNotes());
        policy.setSecurityDomainId(GUID.parse(cmdObj.getRealmGuid()));
        policy.setRowVersion(cmdObj.getRowVersion());
        policy.setName(cmdObj.getName());
        policy.setRealmDefault(cmdObj.isRealmDefault());
        policy.setOfflineAuthAllowed(cmdObj.isOfflineAuthAllowed());
        policy.setNumberOfOfflineAuthDays(cmdObj.getNumberOfOfflineAuthDays());
        policy.setLoginPasswordAllowed(cmdObj.isLoginPasswordAllowed());
        policy.setWarningDays(cmdObj.getWarningDays());
        policy.setEmergencyAccessTokenCodeAllowed(cmdObj.isEmergencyAccessTokenCodeAllowed());
        policy.setEmergencyAccessPasscodeAllowed(cmdObj.isEmergencyAccessPasscodeAllowed());
        policy.setEmergencyAccessCodeValidDays(cmdObj.getEmergencyAccessCodeValidDays());
        policy.setPinLessTokensAllowed(cmdObj.isPinLessTokensAllowed());
        policy.setStaticPasswordsAllowed(cmdObj.isStaticPasswordsAllowed());
        policy.setPinPadTokensAllowed(cmdObj.isPinPadTokensAllowed());
        policy.setMinPinAndPrnLength(cmdObj.getMinPinAndPrnLength());
        policy.setFailedAuthLimit(cmdObj.getFailedAuthLimit());
        policy.setUploadLogEntries(cmdObj.isUploadLogEntries());

        return policy;
    }

}

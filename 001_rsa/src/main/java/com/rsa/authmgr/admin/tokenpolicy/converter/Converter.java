/*
 * Copies token policy data between the TokenPolicy business object and two command-side DTOs: a
 * short ListTokenPolicyDTO for listings and a full TokenPolicyDTO for reads and updates. The
 * business-to-command methods read the PIN and fixed passcode sub-policies field by field and turn
 * GUIDs into typed GUID strings. convertCmdToBizObject parses those strings back and fills a new
 * TokenPolicy, which UpdateTokenPolicyCommand hands to the administration component. The reverse
 * conversion is not a plain mirror: two copy flags make the passcode sub-policy take its values
 * from the PIN fields, and the event window sizes are written only when the configured-size flag
 * is set.
 */
package com.rsa.authmgr.admin.tokenpolicy.converter;

import com.rsa.authmgr.admin.tokenpolicy.data.ListTokenPolicyDTO;
import com.rsa.authmgr.admin.tokenpolicy.data.TokenPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

/**
 * Holds static helpers only; the private constructor prevents instances.
 */
public final class Converter {

    private Converter() {
    }

    /**
     * Builds the summary view for listings: identity, name, notes, realm default flag, and the
     * length and lifetime bounds of both sub-policies. It leaves out the copy flags, reuse rules,
     * character rules and row version. The passcode bounds are read straight from the fixed
     * passcode policy, so they already reflect any copying done when the policy was saved.
     */
    public static ListTokenPolicyDTO convertBizToListCmdObject(final TokenPolicy bizTokenPolicy) throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
        final ListTokenPolicyDTO cmdTokenPolicy = new ListTokenPolicyDTO();
        // Both the policy id and the security domain id must be present, because getTypedGuid is
        // called on them with no null check; the security domain id is exposed as the realm GUID.
        cmdTokenPolicy.setGuid(bizTokenPolicy.getId().getTypedGuid());
        cmdTokenPolicy.setMaxPasscodeLength(bizTokenPolicy.getFixedPasscodePolicy().getMaxLength());
        cmdTokenPolicy.setMaxPasscodeLifetime(bizTokenPolicy.getFixedPasscodePolicy().getMaxLifetime());
        cmdTokenPolicy.setMaxPinLength(bizTokenPolicy.getPinPolicy().getMaxLength());
        cmdTokenPolicy.setMaxPinLifetime(bizTokenPolicy.getPinPolicy().getMaxLifetime());
        cmdTokenPolicy.setMinPasscodeLength(bizTokenPolicy.getFixedPasscodePolicy().getMinLength());
        cmdTokenPolicy.setMinPasscodeLifetime(bizTokenPolicy.getFixedPasscodePolicy().getMinLifetime());
        cmdTokenPolicy.setMinPinLength(bizTokenPolicy.getPinPolicy().getMinLength());
        cmdTokenPolicy.setMinPinLifetime(bizTokenPolicy.getPinPolicy().getMinLifetime());
        cmdTokenPolicy.setName(bizTokenPolicy.getName());
        cmdTokenPolicy.setNotes(bizTokenPolicy.getNotes());
        cmdTokenPolicy.setRealmDefault(bizTokenPolicy.isRealmDefault());
        cmdTokenPolicy.setRealmGuid(bizTokenPolicy.getSecurityDomainId().getTypedGuid());

        return cmdTokenPolicy;
    }

    /**
     * Builds the full DTO from the stored state. If the copy flags were set when the policy was
     * saved, the passcode fields come back holding the PIN values copied into them, not the
     * passcode values the caller originally sent.
     */
    public static TokenPolicyDTO convertBizToCmdObject(final TokenPolicy bizTokenPolicy) throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
        final TokenPolicyDTO cmdTokenPolicy = new TokenPolicyDTO();
        cmdTokenPolicy.setGuid(bizTokenPolicy.getId().getTypedGuid());
        cmdTokenPolicy.setRealmGuid(bizTokenPolicy.getSecurityDomainId().getTypedGuid());
        cmdTokenPolicy.setName(bizTokenPolicy.getName());
        cmdTokenPolicy.setRealmDefault(bizTokenPolicy.isRealmDefault());
        cmdTokenPolicy.setNotes(bizTokenPolicy.getNotes());
        cmdTokenPolicy.setCopyPinLifetime(bizTokenPolicy.isCopyPinLifetime());
        cmdTokenPolicy.setCopyPinFormat(bizTokenPolicy.isCopyPinFormat());

        cmdTokenPolicy.setNumericsAllowedInEaCode(bizTokenPolicy.isNumericsAllowedInEaCode());
        cmdTokenPolicy.setCharAllowedInEaCode(bizTokenPolicy.isCharAllowedInEaCode());
        cmdTokenPolicy.setPuncAllowedInEaCode(bizTokenPolicy.isPuncAllowedInEaCode());
        cmdTokenPolicy.setLastModifiedOn(bizTokenPolicy.getLastUpdatedOn());
        cmdTokenPolicy.setLastModifiedBy(bizTokenPolicy.getLastUpdatedBy());
        // Row version and last-modified data go into the DTO, so a later update built from it
        // carries them back through convertCmdToBizObject.
        cmdTokenPolicy.setRowVersion(bizTokenPolicy.getRowVersion());

        // pin policy
        cmdTokenPolicy.setMinPinLength(bizTokenPolicy.getPinPolicy().getMinLength());
        cmdTokenPolicy.setMaxPinLength(bizTokenPolicy.getPinPolicy().getMaxLength());
        cmdTokenPolicy.setMinPinLifetime(bizTokenPolicy.getPinPolicy().getMinLifetime());
        cmdTokenPolicy.setMaxPinLifetime(bizTokenPolicy.getPinPolicy().getMaxLifetime());
        cmdTokenPolicy.setPinPeriodicExpiration(bizTokenPolicy.getPinPolicy().isPeriodicExpiration());
        cmdTokenPolicy.setPinReusabilityRestriction(bizTokenPolicy.getPinPolicy().isRestrictReuse());
        cmdTokenPolicy.setPinReusabilityCount(bizTokenPolicy.getPinPolicy().getRequiredHistorySize());
        cmdTokenPolicy.setSystemGeneratedType(bizTokenPolicy.getPinPolicy().isSystemGenerateRequired());
        cmdTokenPolicy.setPinExcludedWords(bizTokenPolicy.getPinPolicy().isExcludedWords());
        cmdTokenPolicy.setPinAlphaNumRequirement(bizTokenPolicy.getPinPolicy().getAlphaNumRequirement());
        cmdTokenPolicy.setPinAlphabeticCharCount(bizTokenPolicy.getPinPolicy().getAlphaCharCount());
        cmdTokenPolicy.setPinNumericCharCount(bizTokenPolicy.getPinPolicy().getNumCharCount());
        // A policy with no dictionary has a null id, which maps to a null GUID string instead of a
        // call to getTypedGuid on null. The passcode dictionary below is handled the same way.
        final GUID dictionaryId = bizTokenPolicy.getPinPolicy().getDictionaryId();
        cmdTokenPolicy.setPinDictionaryGuid(dictionaryId == null ? null : dictionaryId.getTypedGuid());

        // passcode policy
        cmdTokenPolicy.setMinPasscodeLength(bizTokenPolicy.getFixedPasscodePolicy().getMinLength());
        cmdTokenPolicy.setMaxPasscodeLength(bizTokenPolicy.getFixedPasscodePolicy().getMaxLength());
        cmdTokenPolicy.setMinPasscodeLifetime(bizTokenPolicy.getFixedPasscodePolicy().getMinLifetime());
        cmdTokenPolicy.setMaxPasscodeLifetime(bizTokenPolicy.getFixedPasscodePolicy().getMaxLifetime());
        // The incorrect-passcode settings are read from the policy itself, not from the fixed
        // passcode sub-policy.
        cmdTokenPolicy.setUnlimitedIncorrectPasscodes(bizTokenPolicy.isUnlimitedIncorrectPasscodes());
        cmdTokenPolicy.setIncorrectPasscodeCount(bizTokenPolicy.getIncorrectPasscodeCount());
        cmdTokenPolicy.setPasscodePeriodicExpiration(bizTokenPolicy.getFixedPasscodePolicy().isPeriodicExpiration());
        cmdTokenPolicy.setPasscodeReusabilityCount(bizTokenPolicy.getFixedPasscodePolicy().getRequiredHistorySize());
        cmdTokenPolicy.setPasscodeReusabilityRestriction(bizTokenPolicy.getFixedPasscodePolicy().isRestrictReuse());
        cmdTokenPolicy.setPasscodeExcludedWords(bizTokenPolicy.getFixedPasscodePolicy().isExcludedWords());
        final GUID passcodeDictionaryId = bizTokenPolicy.getFixedPasscodePolicy().getDictionaryId();
        cmdTokenPolicy.setPasscodeDictionaryGuid(passcodeDictionaryId == null ? null : passcodeDictionaryId.getTypedGuid());
        cmdTokenPolicy.setPasscodeAlphaNumRequirement(bizTokenPolicy.getFixedPasscodePolicy().getAlphaNumRequirement());
        cmdTokenPolicy.setPasscodeAlphabeticCharCount(bizTokenPolicy.getFixedPasscodePolicy().getAlphaCharCount());
        cmdTokenPolicy.setPasscodeNumericCharCount(bizTokenPolicy.getFixedPasscodePolicy().getNumCharCount());

        // event config settings
        cmdTokenPolicy.setEventSmallWinSize(bizTokenPolicy.getEventSmallWinSize());
        cmdTokenPolicy.setEventMediumWinSize(bizTokenPolicy.getEventMediumWinSize());
        cmdTokenPolicy.setUseConfigEventWinSize(bizTokenPolicy.isUseConfigEventWinSize());

        return cmdTokenPolicy;
    }

    /**
     * Builds a fresh TokenPolicy from the DTO for an update. Any GUID string that GUID.parse
     * cannot read raises UnknownGUIDTypeException, which UpdateTokenPolicyCommand reports as a
     * bad-GUID argument error. The nested setters act on the objects returned by getPinPolicy and
     * getFixedPasscodePolicy, so a newly constructed TokenPolicy must already hold both
     * sub-policies.
     */
    public static TokenPolicy convertCmdToBizObject(final TokenPolicyDTO tokenPolicyDTO) throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
        final TokenPolicy tokenPolicy = new TokenPolicy();
        tokenPolicy.setId(GUID.parse(tokenPolicyDTO.getGuid()));
        tokenPolicy.setSecurityDomainId(GUID.parse(tokenPolicyDTO.getRealmGuid()));
        tokenPolicy.setName(tokenPolicyDTO.getName());
        tokenPolicy.setRealmDefault(tokenPolicyDTO.isRealmDefault());
        tokenPolicy.setNotes(tokenPolicyDTO.getNotes());
        tokenPolicy.setUnlimitedIncorrectPasscodes(tokenPolicyDTO.isUnlimitedIncorrectPasscodes());
        tokenPolicy.setIncorrectPasscodeCount(tokenPolicyDTO.getIncorrectPasscodeCount());
        tokenPolicy.setNumericsAllowedInEaCode(tokenPolicyDTO.isNumericsAllowedInEaCode());
        tokenPolicy.setCharAllowedInEaCode(tokenPolicyDTO.isCharAllowedInEaCode());
        tokenPolicy.setPuncAllowedInEaCode(tokenPolicyDTO.isPuncAllowedInEaCode());
        tokenPolicy.setLastUpdatedOn(tokenPolicyDTO.getLastModifiedOn());
        tokenPolicy.setLastUpdatedBy(tokenPolicyDTO.getLastModifiedBy());
        // Row version and last-updated values are copied from the DTO unchanged, not generated
        // here.
        tokenPolicy.setRowVersion(tokenPolicyDTO.getRowVersion());

        // pin policy
        tokenPolicy.getPinPolicy().setSystemGenerateRequired(tokenPolicyDTO.isSystemGeneratedType());
        tokenPolicy.setCopyPinLifetime(tokenPolicyDTO.isCopyPinLifetime());
        tokenPolicy.setCopyPinFormat(tokenPolicyDTO.isCopyPinFormat());
        tokenPolicy.getPinPolicy().setMinLength(tokenPolicyDTO.getMinPinLength());
        tokenPolicy.getPinPolicy().setMaxLength(tokenPolicyDTO.getMaxPinLength());
        tokenPolicy.getPinPolicy().setDictionaryId(GUID.parse(tokenPolicyDTO.getPinDictionaryGuid()));
        tokenPolicy.getPinPolicy().setAlphaNumRequirement(tokenPolicyDTO.getPinAlphaNumRequirement());
        tokenPolicy.getPinPolicy().setAlphaCharCount(tokenPolicyDTO.getPinAlphabeticCharCount());
        tokenPolicy.getPinPolicy().setNumCharCount(tokenPolicyDTO.getPinNumericCharCount());
        tokenPolicy.getPinPolicy().setPeriodicExpiration(tokenPolicyDTO.isPinPeriodicExpiration());
        tokenPolicy.getPinPolicy().setMaxLifetime(tokenPolicyDTO.getMaxPinLifetime());
        tokenPolicy.getPinPolicy().setMinLifetime(tokenPolicyDTO.getMinPinLifetime());
        tokenPolicy.getPinPolicy().setRestrictReuse(tokenPolicyDTO.isPinReusabilityRestriction());
        tokenPolicy.getPinPolicy().setRequiredHistorySize(tokenPolicyDTO.getPinReusabilityCount());

        // passcode policy
        if (tokenPolicyDTO.isCopyPinFormat()) {
            tokenPolicy.getFixedPasscodePolicy().setMinLength(tokenPolicyDTO.getMinPinLength());
            tokenPolicy.getFixedPasscodePolicy().setMaxLength(tokenPolicyDTO.getMaxPinLength());
            tokenPolicy.getFixedPasscodePolicy().setDictionaryId(GUID.parse(tokenPolicyDTO.getPinDictionaryGuid()));
            tokenPolicy.getFixedPasscodePolicy().setAlphaNumRequirement(tokenPolicyDTO.getPinAlphaNumRequirement());
            tokenPolicy.getFixedPasscodePolicy().setAlphaCharCount(tokenPolicyDTO.getPinAlphabeticCharCount());
            tokenPolicy.getFixedPasscodePolicy().setNumCharCount(tokenPolicyDTO.getPinNumericCharCount());
        } else {
            tokenPolicy.getFixedPasscodePolicy().setMinLength(tokenPolicyDTO.getMinPasscodeLength());
            tokenPolicy.getFixedPasscodePolicy().setMaxLength(tokenPolicyDTO.getMaxPasscodeLength());
            tokenPolicy.getFixedPasscodePolicy().setDictionaryId(GUID.parse(tokenPolicyDTO.getPasscodeDictionaryGuid()));
            tokenPolicy.getFixedPasscodePolicy().setAlphaNumRequirement(tokenPolicyDTO.getPasscodeAlphaNumRequirement());
            tokenPolicy.getFixedPasscodePolicy().setAlphaCharCount(tokenPolicyDTO.getPasscodeAlphabeticCharCount());
            tokenPolicy.getFixedPasscodePolicy().setNumCharCount(tokenPolicyDTO.getPasscodeNumericCharCount());
        }

        // copyPinLifetime is independent of copyPinFormat and covers lifetime, periodic expiration
        // and reuse history. A policy can therefore copy one group from the PIN settings and keep
        // its own passcode values for the other.
        if (tokenPolicyDTO.isCopyPinLifetime()) {
            tokenPolicy.getFixedPasscodePolicy().setPeriodicExpiration(tokenPolicyDTO.isPinPeriodicExpiration());
            tokenPolicy.getFixedPasscodePolicy().setMaxLifetime(tokenPolicyDTO.getMaxPinLifetime());
            tokenPolicy.getFixedPasscodePolicy().setMinLifetime(tokenPolicyDTO.getMinPinLifetime());
            tokenPolicy.getFixedPasscodePolicy().setRestrictReuse(tokenPolicyDTO.isPinReusabilityRestriction());
            tokenPolicy.getFixedPasscodePolicy().setRequiredHistorySize(tokenPolicyDTO.getPinReusabilityCount());
        } else {
            tokenPolicy.getFixedPasscodePolicy().setPeriodicExpiration(tokenPolicyDTO.isPasscodePeriodicExpiration());
            tokenPolicy.getFixedPasscodePolicy().setMaxLifetime(tokenPolicyDTO.getMaxPasscodeLifetime());
            tokenPolicy.getFixedPasscodePolicy().setMinLifetime(tokenPolicyDTO.getMinPasscodeLifetime());
            tokenPolicy.getFixedPasscodePolicy().setRestrictReuse(tokenPolicyDTO.isPasscodeReusabilityRestriction());
            tokenPolicy.getFixedPasscodePolicy().setRequiredHistorySize(tokenPolicyDTO.getPasscodeReusabilityCount());
        }

        // When the flag is off, the DTO's window sizes are not copied, and the new TokenPolicy
        // keeps whatever sizes it was constructed with.
        if (tokenPolicyDTO.isUseConfigEventWinSize()) {
            tokenPolicy.setEventSmallWinSize(tokenPolicyDTO.getEventSmallWinSize());
            tokenPolicy.setEventMediumWinSize(tokenPolicyDTO.getEventMediumWinSize());
        }

        // Event config setting
        tokenPolicy.setUseConfigEventWinSize(tokenPolicyDTO.isUseConfigEventWinSize());

        return tokenPolicy;
    }

}

/*
 * Carries a token policy as plain fields, with a getter and a setter for each and no logic. The
 * fields cover PIN and passcode length, lifetime, character and reuse rules, dictionary GUIDs,
 * emergency access code flags, event window sizes, and the realm, name and change bookkeeping. No
 * method reads any field but its own, so related values, such as a minimum and a maximum, or a
 * count and the flag that enables it, are kept in step by callers, not here. A new instance holds
 * 0, false or null in every field. ListTokenPolicyDTO extends this class without adding fields.
 */
package com.rsa.authmgr.admin.tokenpolicy.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Command-layer form of a token policy (PIN, fixed passcode, incorrect passcode, emergency
 * access and event window rules). The GUIDs are typed strings.
 */
public class TokenPolicyDTO implements Serializable {

    /**
     * Changing this value makes streams written with the old value fail to deserialize; the
     * subclass carries its own value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both window sizes are ints held as given, next to the separate useConfigEventWinSize flag; a
     * size stays stored whatever that flag says.
     */
    private int eventMediumWinSize;
    private int eventSmallWinSize;
    private String guid;
    /**
     * Kept as given even when unlimitedIncorrectPasscodes is true; the two fields do not change
     * each other.
     */
    private int incorrectPasscodeCount;
    private String lastModifiedBy;
    /**
     * The setter stores the caller's Date and the getter returns that same object, so changing the
     * returned Date changes this policy's value too.
     */
    private Date lastModifiedOn;
    /**
     * Lengths are ints and lifetimes are longs, and no unit is stated here. Nothing checks that
     * each minimum is at most its maximum, so minPinLength 8 with maxPinLength 4 is stored as
     * given.
     */
    private int maxPasscodeLength;
    private long maxPasscodeLifetime;
    private int maxPinLength;
    private long maxPinLifetime;
    private int minPasscodeLength;
    private long minPasscodeLifetime;
    private int minPinLength;
    private long minPinLifetime;
    private String name;
    private String notes;
    /**
     * An int code whose meaning this class does not define; the PIN has its own,
     * pinAlphaNumRequirement, and the two are set separately.
     */
    private int passcodeAlphaNumRequirement;
    /**
     * Alphabetic and numeric character counts are held apart for passcodes and for PINs; their sum
     * is not compared with any length here.
     */
    private int passcodeAlphabeticCharCount;
    /**
     * Null until set; pinDictionaryGuid is the PIN counterpart.
     */
    private String passcodeDictionaryGuid;
    private int passcodeNumericCharCount;
    /**
     * The count is kept whether or not passcodeReusabilityRestriction is true; the PIN pair,
     * pinReusabilityCount and pinReusabilityRestriction, is independent in the same way.
     */
    private int passcodeReusabilityCount;
    private int pinAlphaNumRequirement;
    private int pinAlphabeticCharCount;
    private String pinDictionaryGuid;
    private int pinNumericCharCount;
    private int pinReusabilityCount;
    /**
     * Null until set; realmDefault is a separate flag, and nothing here ties it to this GUID.
     */
    private String realmGuid;
    /**
     * Starts at 0 here, while AgentProtocolServerDTO starts its row version at -1, so the two
     * classes do not share an unset marker.
     */
    private long rowVersion;
    /**
     * The three EaCode flags are independent booleans, all false on a new instance; any
     * combination of them, including all false, is stored as given.
     */
    private boolean charAllowedInEaCode;
    /**
     * The copy flags are stored apart from the PIN fields they name; setting one copies nothing
     * inside this class.
     */
    private boolean copyPinFormat;
    private boolean copyPinLifetime;
    private boolean numericsAllowedInEaCode;
    /**
     * Each expiration flag is kept apart from the matching lifetime values, which stay stored when
     * the flag is false.
     */
    private boolean passcodePeriodicExpiration;
    private boolean passcodeReusabilityRestriction;
    private boolean pinPeriodicExpiration;
    private boolean pinReusabilityRestriction;
    private boolean puncAllowedInEaCode;
    private boolean realmDefault;
    /**
     * Held as given; no setter here refuses a change when this flag is true.
     */
    private boolean systemGeneratedType;
    private boolean unlimitedIncorrectPasscodes;
    private boolean useConfigEventWinSize;
    /**
     * The excluded-words flags sit beside the dictionary GUIDs but are set separately, so a flag
     * can be true while its GUID is null.
     */
    private boolean passcodeExcludedWords;
    private boolean pinExcludedWords;

    public int getEventMediumWinSize() {
        return eventMediumWinSize;
    }

    public void setEventMediumWinSize(int eventMediumWinSize) {
        this.eventMediumWinSize = eventMediumWinSize;
    }

    public int getEventSmallWinSize() {
        return eventSmallWinSize;
    }

    public void setEventSmallWinSize(int eventSmallWinSize) {
        this.eventSmallWinSize = eventSmallWinSize;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getIncorrectPasscodeCount() {
        return incorrectPasscodeCount;
    }

    public void setIncorrectPasscodeCount(int incorrectPasscodeCount) {
        this.incorrectPasscodeCount = incorrectPasscodeCount;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getLastModifiedOn() {
        return lastModifiedOn;
    }

    /**
     * Keeps the given reference; passing null clears the last change time.
     */
    public void setLastModifiedOn(Date lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public int getMaxPasscodeLength() {
        return maxPasscodeLength;
    }

    public void setMaxPasscodeLength(int maxPasscodeLength) {
        this.maxPasscodeLength = maxPasscodeLength;
    }

    public long getMaxPasscodeLifetime() {
        return maxPasscodeLifetime;
    }

    public void setMaxPasscodeLifetime(long maxPasscodeLifetime) {
        this.maxPasscodeLifetime = maxPasscodeLifetime;
    }

    public int getMaxPinLength() {
        return maxPinLength;
    }

    /**
     * Accepts any int, including 0 or a value below minPinLength.
     */
    public void setMaxPinLength(int maxPinLength) {
        this.maxPinLength = maxPinLength;
    }

    public long getMaxPinLifetime() {
        return maxPinLifetime;
    }

    public void setMaxPinLifetime(long maxPinLifetime) {
        this.maxPinLifetime = maxPinLifetime;
    }

    public int getMinPasscodeLength() {
        return minPasscodeLength;
    }

    public void setMinPasscodeLength(int minPasscodeLength) {
        this.minPasscodeLength = minPasscodeLength;
    }

    public long getMinPasscodeLifetime() {
        return minPasscodeLifetime;
    }

    public void setMinPasscodeLifetime(long minPasscodeLifetime) {
        this.minPasscodeLifetime = minPasscodeLifetime;
    }

    public int getMinPinLength() {
        return minPinLength;
    }

    public void setMinPinLength(int minPinLength) {
        this.minPinLength = minPinLength;
    }

    public long getMinPinLifetime() {
        return minPinLifetime;
    }

    public void setMinPinLifetime(long minPinLifetime) {
        this.minPinLifetime = minPinLifetime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getPasscodeAlphaNumRequirement() {
        return passcodeAlphaNumRequirement;
    }

    public void setPasscodeAlphaNumRequirement(int passcodeAlphaNumRequirement) {
        this.passcodeAlphaNumRequirement = passcodeAlphaNumRequirement;
    }

    public int getPasscodeAlphabeticCharCount() {
        return passcodeAlphabeticCharCount;
    }

    public void setPasscodeAlphabeticCharCount(int passcodeAlphabeticCharCount) {
        this.passcodeAlphabeticCharCount = passcodeAlphabeticCharCount;
    }

    public String getPasscodeDictionaryGuid() {
        return passcodeDictionaryGuid;
    }

    public void setPasscodeDictionaryGuid(String passcodeDictionaryGuid) {
        this.passcodeDictionaryGuid = passcodeDictionaryGuid;
    }

    public int getPasscodeNumericCharCount() {
        return passcodeNumericCharCount;
    }

    public void setPasscodeNumericCharCount(int passcodeNumericCharCount) {
        this.passcodeNumericCharCount = passcodeNumericCharCount;
    }

    public int getPasscodeReusabilityCount() {
        return passcodeReusabilityCount;
    }

    public void setPasscodeReusabilityCount(int passcodeReusabilityCount) {
        this.passcodeReusabilityCount = passcodeReusabilityCount;
    }

    public int getPinAlphaNumRequirement() {
        return pinAlphaNumRequirement;
    }

    public void setPinAlphaNumRequirement(int pinAlphaNumRequirement) {
        this.pinAlphaNumRequirement = pinAlphaNumRequirement;
    }

    public int getPinAlphabeticCharCount() {
        return pinAlphabeticCharCount;
    }

    public void setPinAlphabeticCharCount(int pinAlphabeticCharCount) {
        this.pinAlphabeticCharCount = pinAlphabeticCharCount;
    }

    public String getPinDictionaryGuid() {
        return pinDictionaryGuid;
    }

    public void setPinDictionaryGuid(String pinDictionaryGuid) {
        this.pinDictionaryGuid = pinDictionaryGuid;
    }

    public int getPinNumericCharCount() {
        return pinNumericCharCount;
    }

    public void setPinNumericCharCount(int pinNumericCharCount) {
        this.pinNumericCharCount = pinNumericCharCount;
    }

    public int getPinReusabilityCount() {
        return pinReusabilityCount;
    }

    public void setPinReusabilityCount(int pinReusabilityCount) {
        this.pinReusabilityCount = pinReusabilityCount;
    }

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    /**
     * Returned exactly as stored; this class never increments it.
     */
    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public boolean isCharAllowedInEaCode() {
        return charAllowedInEaCode;
    }

    public void setCharAllowedInEaCode(boolean charAllowedInEaCode) {
        this.charAllowedInEaCode = charAllowedInEaCode;
    }

    public boolean isCopyPinFormat() {
        return copyPinFormat;
    }

    public void setCopyPinFormat(boolean copyPinFormat) {
        this.copyPinFormat = copyPinFormat;
    }

    public boolean isCopyPinLifetime() {
        return copyPinLifetime;
    }

    public void setCopyPinLifetime(boolean copyPinLifetime) {
        this.copyPinLifetime = copyPinLifetime;
    }

    public boolean isNumericsAllowedInEaCode() {
        return numericsAllowedInEaCode;
    }

    public void setNumericsAllowedInEaCode(boolean numericsAllowedInEaCode) {
        this.numericsAllowedInEaCode = numericsAllowedInEaCode;
    }

    public boolean isPasscodePeriodicExpiration() {
        return passcodePeriodicExpiration;
    }

    /**
     * Turning this off leaves minPasscodeLifetime and maxPasscodeLifetime as they were.
     */
    public void setPasscodePeriodicExpiration(boolean passcodePeriodicExpiration) {
        this.passcodePeriodicExpiration = passcodePeriodicExpiration;
    }

    public boolean isPasscodeReusabilityRestriction() {
        return passcodeReusabilityRestriction;
    }

    public void setPasscodeReusabilityRestriction(boolean passcodeReusabilityRestriction) {
        this.passcodeReusabilityRestriction = passcodeReusabilityRestriction;
    }

    public boolean isPinPeriodicExpiration() {
        return pinPeriodicExpiration;
    }

    public void setPinPeriodicExpiration(boolean pinPeriodicExpiration) {
        this.pinPeriodicExpiration = pinPeriodicExpiration;
    }

    public boolean isPinReusabilityRestriction() {
        return pinReusabilityRestriction;
    }

    public void setPinReusabilityRestriction(boolean pinReusabilityRestriction) {
        this.pinReusabilityRestriction = pinReusabilityRestriction;
    }

    public boolean isPuncAllowedInEaCode() {
        return puncAllowedInEaCode;
    }

    public void setPuncAllowedInEaCode(boolean puncAllowedInEaCode) {
        this.puncAllowedInEaCode = puncAllowedInEaCode;
    }

    public boolean isRealmDefault() {
        return realmDefault;
    }

    public void setRealmDefault(boolean realmDefault) {
        this.realmDefault = realmDefault;
    }

    public boolean isSystemGeneratedType() {
        return systemGeneratedType;
    }

    public void setSystemGeneratedType(boolean systemGeneratedType) {
        this.systemGeneratedType = systemGeneratedType;
    }

    /**
     * A true value here does not clear incorrectPasscodeCount.
     */
    public boolean isUnlimitedIncorrectPasscodes() {
        return unlimitedIncorrectPasscodes;
    }

    public void setUnlimitedIncorrectPasscodes(boolean unlimitedIncorrectPasscodes) {
        this.unlimitedIncorrectPasscodes = unlimitedIncorrectPasscodes;
    }

    /**
     * Reading this flag does not change the window sizes, which keep whatever values were set.
     */
    public boolean isUseConfigEventWinSize() {
        return useConfigEventWinSize;
    }

    public void setUseConfigEventWinSize(boolean useConfigEventWinSize) {
        this.useConfigEventWinSize = useConfigEventWinSize;
    }

    public boolean isPasscodeExcludedWords() {
        return passcodeExcludedWords;
    }

    public void setPasscodeExcludedWords(boolean passcodeExcludedWords) {
        this.passcodeExcludedWords = passcodeExcludedWords;
    }

    public boolean isPinExcludedWords() {
        return pinExcludedWords;
    }

    public void setPinExcludedWords(boolean pinExcludedWords) {
        this.pinExcludedWords = pinExcludedWords;
    }
}

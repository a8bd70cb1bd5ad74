/*
 * A mutable, serializable bean that holds every setting of one offline authentication policy, each
 * as a private field with a plain getter and setter. Setters neither validate nor relate values,
 * and no field is derived from another. Unset fields keep Java defaults: null for the strings and
 * the Date, 0 for the numbers, false for the flags. So a freshly built instance reads as all flags
 * false and every count 0.
 */
package com.rsa.authmgr.admin.offlinepolicy.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Command-layer form of an offline authentication policy. The GUIDs are typed strings.
 */
public class OfflineAuthnPolicyDTO implements Serializable {

    /**
     * Java serialization checks this value when an instance is read back; a different stored value
     * makes the read fail.
     */
    private static final long serialVersionUID = 1L;

    private String guid;
    private Date lastModifiedOn;
    private String lastModifiedBy;
    private String notes;
    private String realmGuid;
    /**
     * Starts at 0 and changes only through setRowVersion.
     */
    private long rowVersion;
    private String name;
    /**
     * Whether this policy is the realm default is only a flag here; nothing stops two instances
     * with the same realmGuid from both holding true.
     */
    private boolean realmDefault;
    private boolean offlineAuthAllowed;
    /**
     * The int day and count fields accept any value, negative ones included; for example,
     * setNumberOfOfflineAuthDays(-1) simply stores -1.
     */
    private int numberOfOfflineAuthDays;
    private boolean loginPasswordAllowed;
    private int warningDays;
    /**
     * The two emergency access flags are separate booleans, and emergencyAccessCodeValidDays keeps
     * its value whatever either flag holds.
     */
    private boolean emergencyAccessTokenCodeAllowed;
    private boolean emergencyAccessPasscodeAllowed;
    private int emergencyAccessCodeValidDays;
    private boolean pinLessTokensAllowed;
    private boolean staticPasswordsAllowed;
    private boolean pinPadTokensAllowed;
    /**
     * One int, 0 until set; the setter stores any value, so a zero or negative length is kept as
     * given.
     */
    private int minPinAndPrnLength;
    /**
     * 0 until set; the bean itself never counts failures.
     */
    private int failedAuthLimit;
    private boolean uploadLogEntries;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Date getLastModifiedOn() {
        return lastModifiedOn;
    }

    /**
     * Keeps the caller's Date object, not a copy, so a later change to that Date shows here.
     */
    public void setLastModifiedOn(Date lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRealmDefault() {
        return realmDefault;
    }

    public void setRealmDefault(boolean realmDefault) {
        this.realmDefault = realmDefault;
    }

    public boolean isOfflineAuthAllowed() {
        return offlineAuthAllowed;
    }

    /**
     * Changes only this flag; numberOfOfflineAuthDays, warningDays and the rest stay as they were
     * set, so they must be cleared separately to reset them.
     */
    public void setOfflineAuthAllowed(boolean offlineAuthAllowed) {
        this.offlineAuthAllowed = offlineAuthAllowed;
    }

    public int getNumberOfOfflineAuthDays() {
        return numberOfOfflineAuthDays;
    }

    public void setNumberOfOfflineAuthDays(int numberOfOfflineAuthDays) {
        this.numberOfOfflineAuthDays = numberOfOfflineAuthDays;
    }

    public boolean isLoginPasswordAllowed() {
        return loginPasswordAllowed;
    }

    public void setLoginPasswordAllowed(boolean loginPasswordAllowed) {
        this.loginPasswordAllowed = loginPasswordAllowed;
    }

    public int getWarningDays() {
        return warningDays;
    }

    public void setWarningDays(int warningDays) {
        this.warningDays = warningDays;
    }

    public boolean isEmergencyAccessTokenCodeAllowed() {
        return emergencyAccessTokenCodeAllowed;
    }

    public void setEmergencyAccessTokenCodeAllowed(boolean emergencyAccessTokenCodeAllowed) {
        this.emergencyAccessTokenCodeAllowed = emergencyAccessTokenCodeAllowed;
    }

    public boolean isEmergencyAccessPasscodeAllowed() {
        return emergencyAccessPasscodeAllowed;
    }

    public void setEmergencyAccessPasscodeAllowed(boolean emergencyAccessPasscodeAllowed) {
        this.emergencyAccessPasscodeAllowed = emergencyAccessPasscodeAllowed;
    }

    public int getEmergencyAccessCodeValidDays() {
        return emergencyAccessCodeValidDays;
    }

    public void setEmergencyAccessCodeValidDays(int emergencyAccessCodeValidDays) {
        this.emergencyAccessCodeValidDays = emergencyAccessCodeValidDays;
    }

    public boolean isPinLessTokensAllowed() {
        return pinLessTokensAllowed;
    }

    public void setPinLessTokensAllowed(boolean pinLessTokensAllowed) {
        this.pinLessTokensAllowed = pinLessTokensAllowed;
    }

    public boolean isStaticPasswordsAllowed() {
        return staticPasswordsAllowed;
    }

    public void setStaticPasswordsAllowed(boolean staticPasswordsAllowed) {
        this.staticPasswordsAllowed = staticPasswordsAllowed;
    }

    public boolean isPinPadTokensAllowed() {
        return pinPadTokensAllowed;
    }

    public void setPinPadTokensAllowed(boolean pinPadTokensAllowed) {
        this.pinPadTokensAllowed = pinPadTokensAllowed;
    }

    public int getMinPinAndPrnLength() {
        return minPinAndPrnLength;
    }

    public void setMinPinAndPrnLength(int minPinAndPrnLength) {
        this.minPinAndPrnLength = minPinAndPrnLength;
    }

    public int getFailedAuthLimit() {
        return failedAuthLimit;
    }

    public void setFailedAuthLimit(int failedAuthLimit) {
        this.failedAuthLimit = failedAuthLimit;
    }

    public boolean isUploadLogEntries() {
        return uploadLogEntries;
    }

    public void setUploadLogEntries(boolean uploadLogEntries) {
        this.uploadLogEntries = uploadLogEntries;
    }
}

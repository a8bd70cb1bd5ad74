/*
 * Holds one user read from the source data: names, user id and number, shell, realm, location,
 * remote alias, profile and job numbers, several dates, a temporary-user flag, an access time
 * string and a SecurityBlock3. It extends UnsupportedCharacterRecord and identifies itself by the
 * user id. Every member is a plain field read or write with no checks or conversion, and some
 * setter and getter spellings share one field.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.SecurityBlock3;

import java.util.Date;

public class UserRecord extends UnsupportedCharacterRecord {
    private String firstName;
    /**
     * Written by both setuserNumber and setUserNumber; like the other int fields without an
     * initializer it reads 0 until set.
     */
    private int userNumber;
    private String userId;
    private String defaultShell;
    /**
     * The Date fields start null and keep the exact object passed in, so changing that Date
     * afterwards also changes what the matching getter returns.
     */
    private Date lastUpdatedOn;
    private Date eacExpiresOn;
    private int daDataVersion;
    private Date windowsPasswordModifiedDate;
    private Date userSecretUpdated;
    /**
     * Shared by setisTempUser, setTempUser, getisTempUser and isTempUser; false until set.
     */
    private boolean tempUser;
    private Date startDate;
    private Date expirationDate;
    private String lastName;
    /**
     * Null until setUserSecurityBlock runs, so getUserSecurityBlock can return null.
     */
    private SecurityBlock3 userSecurityBlock = null;
    /**
     * jobId and profileNumber read 0 until set, unlike realmNum and location, which start at -1.
     */
    private int jobId;
    /**
     * Kept as a String, as in GroupRecord; null until set.
     */
    private String accessTimeArray = null;
    private int profileNumber;

    /** The Realm this user belongs to */
    private int realmNum = -1;

    /**
     * Like realmNum above, starts at -1 rather than 0, so an unset location can be told apart from
     * location 0.
     */
    private int location = -1;

    private String remoteAlias = null;

    /**
     * @param remoteAlias The remoteAlias to set.
     */
    public void setRemoteAlias(String remoteAlias) {
        this.remoteAlias = remoteAlias;
    }

    /**
     * @return Returns the remoteAlias.
     */
    public String getRemoteAlias() {
        return remoteAlias;
    }

    /**
     * @param realmNum The realmNum to set.
     */
    public void setRealmNum(int realmNum) {
        this.realmNum = realmNum;
    }

    /**
     * @return Returns the realmNum.
     */
    public int getRealmNum() {
        return realmNum;
    }

    /**
     * @param location The location to set.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * @return Returns the location.
     */
    public int getLocation() {
        return location;
    }

    /**
     * @param accessTimeArray The accessTimeArray to set.
     */
    public void setAccessTimeArray(String accessTimeArray) {
        this.accessTimeArray = accessTimeArray;
    }

    /**
     * @return Returns the accessTimeArray.
     */
    public String getAccessTimeArray() {
        return accessTimeArray;
    }

    public int getProfileNumber() {
        return profileNumber;
    }

    public void setProfileNumber(int i) {
        profileNumber = i;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int i) {
        jobId = i;
    }

    public SecurityBlock3 getUserSecurityBlock() {
        return userSecurityBlock;
    }

    public void setUserSecurityBlock(SecurityBlock3 block) {
        userSecurityBlock = block;
    }

    /**
     * Same effect as setUserNumber; either spelling writes the one userNumber field.
     */
    public void setuserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setDefaultShell(String defaultShell) {
        this.defaultShell = defaultShell;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setEacExpiresOn(Date eacExpiresOn) {
        this.eacExpiresOn = eacExpiresOn;
    }

    public void setDaDataVersion(int daDataVersion) {
        this.daDataVersion = daDataVersion;
    }

    public void setWindowsPasswordModifiedDate(Date windowsPasswordModifiedDate) {
        this.windowsPasswordModifiedDate = windowsPasswordModifiedDate;
    }

    public void setUserSecretUpdated(Date userSecretUpdated) {
        this.userSecretUpdated = userSecretUpdated;
    }

    /**
     * Same field as setTempUser; getisTempUser and isTempUser both return this value.
     */
    public void setisTempUser(boolean tempUser) {
        this.tempUser = tempUser;
    }

    public boolean getisTempUser() {
        return this.tempUser;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return  Returns isTempUser.
     */
    public boolean isTempUser() {
        return this.tempUser;
    }

    /**
     * @param tempUser The isTempUser to set.
     */
    public void setTempUser(boolean tempUser) {
        this.tempUser = tempUser;
    }

    /**
     * @return Returns the userId.
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * @param userId The userId to set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return Returns the userNumber.
     */
    public int getUserNumber() {
        return this.userNumber;
    }

    /**
     * @param userNumber The userNumber to set.
     */
    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public int getDaDataVersion() {
        return daDataVersion;
    }

    public String getDefaultShell() {
        return defaultShell;
    }

    public Date getEacExpiresOn() {
        return eacExpiresOn;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getUserSecretUpdated() {
        return userSecretUpdated;
    }

    public Date getWindowsPasswordModifiedDate() {
        return windowsPasswordModifiedDate;
    }

    /**
     * Returns the user id, so a record with no id set is identified by null; userNumber plays no
     * part.
     */
    @Override
    public String getKeyValueForRecordIdentification() {
        return this.userId;
    }
}

package com.rsa.authmgr.internal.admin.acemigrate61.data;

import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.TokenRecordBlock;

import java.util.Date;

/**
 * Holds one token record read during migration. Every setter stores its argument as given, with no
 * range or null checks. Unset fields keep the Java defaults: 0 for numbers, false for flags, and
 * null for dates, the serial number and the security block.
 */
public class Token2 extends TypedRecord
{
    private String  serialNumber;

    /**
     * Defaults to 0 and is not checked against any user record here.
     */
    private int     userId;

    private int     tokenId;

    /**
     * This Date and every other Date field in the class are stored and returned as the same
     * mutable object. A caller that changes a returned Date changes this record too.
     */
    private Date    birthDate;

    private Date    deathDate;

    private Date    enabledDate;

    /**
     * Held by reference, so getTknSecurityBlk returns the same object that was passed to
     * setTknSecurityBlk.
     */
    private TokenRecordBlock tknSecurityBlk;

    private int     digits;

    private int     interval;

    private boolean enabled;

    private Date    lastLogin;

    private boolean hex;

    private boolean newPinMode;

    private boolean keyPad;

    private boolean tknLost;

    /**
     * Independent of tknLost. Setting one leaves the other as it was.
     */
    private Date    lostExpDate;

    private Date    assignDate;

    private int     tknType;

    private boolean nextTknCodeMode;

    /**
     * Plain counter with no bounds. A negative value is stored unchanged.
     */
    private int     badTknCodeCount;

    private Date    pinDate;

    private int     version;

    private int     softIdCount;

    private boolean softIdCopyProtected;

    private boolean softidDeployed;

    private int     softidDeviceType;

    /**
     * A long, unlike the other numeric fields, so values above Integer.MAX_VALUE survive the trip
     * through the setter and getter.
     */
    private long    formFactor;

    /**
     * replacingTokenNum and replacedByTokenNum are separate fields that both default to 0. Setting
     * one never updates the other.
     */
    private int     replacingTokenNum;

    private int     replacedByTokenNum;

    private int     pinType;

    private boolean localPin;

    private boolean firstLogin;

    private int     seedLength;

    private boolean enableLost;

    private Date    lastUpdatedOn;

    private Date    tokenTempStatusExpiryDate;

    private boolean daDataDownloaded;

    private Date    eacExpiresOn;

    private Date    lastDaCodeTime;

    /**
     * Defaults to 0 until setLostMode is called. Nothing in this class ties it to tknLost or
     * enableLost.
     */
    private int     lostMode;
    private Date    tempTokenCodeChangeDate;

    /**
     * @return the tempTokenCodeChangeDate
     */
    public Date getTempTokenCodeChangeDate()
    {
        return tempTokenCodeChangeDate;
    }

    /**
     * @param tempTokenCodeChangeDate the tempTokenCodeChangeDate to set
     */
    public void setTempTokenCodeChangeDate(Date tempTokenCodeChangeDate)
    {
        this.tempTokenCodeChangeDate = tempTokenCodeChangeDate;
    }

    /**
     * @return the assignDate
     */
    public Date getAssignDate()
    {
        return assignDate;
    }

    /**
     * @param assignDate the assignDate to set
     */
    public void setAssignDate(Date assignDate)
    {
        this.assignDate = assignDate;
    }

    /**
     * @return the badTknCodeCount
     */
    public int getBadTknCodeCount()
    {
        return badTknCodeCount;
    }

    /**
     * @param badTknCodeCount
     *        the badTknCodeCount to set
     */
    public void setBadTknCodeCount(int badTknCodeCount)
    {
        this.badTknCodeCount = badTknCodeCount;
    }

    /**
     * @return the birthDate
     */
    public Date getBirthDate()
    {
        return birthDate;
    }

    /**
     * @param birthDate the birthDate to set
     */
    public void setBirthDate(Date birthDate)
    {
        this.birthDate = birthDate;
    }

    /**
     * @return the daDataDownloaded
     */
    public boolean isDADataDownloaded()
    {
        return daDataDownloaded;
    }

    /**
     * @param daDataDownloaded
     *        the daDataDownloaded to set
     */
    public void setDADataDownloaded(boolean daDataDownloaded)
    {
        this.daDataDownloaded = daDataDownloaded;
    }

    /**
     * @return the deathDate
     */
    public Date getDeathDate()
    {
        return deathDate;
    }

    /**
     * @param deathDate the deathDate to set
     */
    public void setDeathDate(Date deathDate)
    {
        this.deathDate = deathDate;
    }

    /**
     * @return the digits
     */
    public int getDigits()
    {
        return digits;
    }

    /**
     * @param digits
     *        the digits to set
     */
    public void setDigits(int digits)
    {
        this.digits = digits;
    }

    /**
     * @return the eacExpiresOn
     */
    public Date getEacExpiresOn()
    {
        return eacExpiresOn;
    }

    /**
     * @param eacExpiresOn
     *        the eacExpiresOn to set
     */
    public void setEacExpiresOn(Date eacExpiresOn)
    {
        this.eacExpiresOn = eacExpiresOn;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * @param enabled
     *        the enabled to set
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return the enabledDate
     */
    public Date getEnabledDate()
    {
        return enabledDate;
    }

    /**
     * @param enabledDate the enabledDate to set
     */
    public void setEnabledDate(Date enabledDate)
    {
        this.enabledDate = enabledDate;
    }

    /**
     * @return the enableLost
     */
    public boolean isEnableLost()
    {
        return enableLost;
    }

    /**
     * @param enableLost
     *        the enableLost to set
     */
    public void setEnableLost(boolean enableLost)
    {
        this.enableLost = enableLost;
    }

    /**
     * @return the firstLogin
     */
    public boolean isFirstLogin()
    {
        return firstLogin;
    }

    /**
     * @param firstLogin
     *        the firstLogin to set
     */
    public void setFirstLogin(boolean firstLogin)
    {
        this.firstLogin = firstLogin;
    }

    /**
     * @return the formFactor
     */
    public long getFormFactor()
    {
        return formFactor;
    }

    /**
     * @param formFactor
     *        the formFactor to set
     */
    public void setFormFactor(long formFactor)
    {
        this.formFactor = formFactor;
    }

    /**
     * @return the hex
     */
    public boolean isHex()
    {
        return hex;
    }

    /**
     * @param hex
     *        the hex to set
     */
    public void setHex(boolean hex)
    {
        this.hex = hex;
    }

    /**
     * @return the interval
     */
    public int getInterval()
    {
        return interval;
    }

    /**
     * @param interval
     *        the interval to set
     */
    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    /**
     * @return the keyPad
     */
    public boolean isKeyPad()
    {
        return keyPad;
    }

    /**
     * @param keyPad
     *        the keyPad to set
     */
    public void setKeyPad(boolean keyPad)
    {
        this.keyPad = keyPad;
    }

    /**
     * @return the lastDaCodeTime
     */
    public Date getLastDaCodeTime()
    {
        return lastDaCodeTime;
    }

    /**
     * @param lastDaCodeTime
     *        the lastDaCodeTime to set
     */
    public void setLastDaCodeTime(Date lastDaCodeTime)
    {
        this.lastDaCodeTime = lastDaCodeTime;
    }

    /**
     * @return the lastLogin
     */
    public Date getLastLogin()
    {
        return lastLogin;
    }

    /**
     * @param lastLogin the lastLogin to set
     */
    public void setLastLogin(Date lastLogin)
    {
        this.lastLogin = lastLogin;
    }

    /**
     * @return the lastUpdatedOn
     */
    public Date getLastUpdatedOn()
    {
        return lastUpdatedOn;
    }

    /**
     * @param lastUpdatedOn
     *        the lastUpdatedOn to set
     */
    public void setLastUpdatedOn(Date lastUpdatedOn)
    {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * @return the localPin
     */
    public boolean isLocalPin()
    {
        return localPin;
    }

    /**
     * @param localPin
     *        the localPin to set
     */
    public void setLocalPin(boolean localPin)
    {
        this.localPin = localPin;
    }

    /**
     * @return the lostExpDate
     */
    public Date getLostExpDate()
    {
        return lostExpDate;
    }

    /**
     * @param lostExpDate the lostExpDate to set
     */
    public void setLostExpDate(Date lostExpDate)
    {
        this.lostExpDate = lostExpDate;
    }

    /**
     * @return the newPinMode
     */
    public boolean isNewPinMode()
    {
        return newPinMode;
    }

    /**
     * @param newPinMode
     *        the newPinMode to set
     */
    public void setNewPinMode(boolean newPinMode)
    {
        this.newPinMode = newPinMode;
    }

    /**
     * @return the nextTknCodeMode
     */
    public boolean getNextTknCodeMode()
    {
        return nextTknCodeMode;
    }

    /**
     * @param nextTknCodeMode
     *        the nextTknCodeMode to set
     */
    public void setNextTknCodeMode(boolean nextTknCodeMode)
    {
        this.nextTknCodeMode = nextTknCodeMode;
    }

    /**
     * @return the pinDate
     */
    public Date getPinDate()
    {
        return pinDate;
    }

    /**
     * @param pinDate the pinDate to set
     */
    public void setPinDate(Date pinDate)
    {
        this.pinDate = pinDate;
    }

    /**
     * @return the pinType
     */
    public int getPinType()
    {
        return pinType;
    }

    /**
     * @param pinType
     *        the pinType to set
     */
    public void setPinType(int pinType)
    {
        this.pinType = pinType;
    }

    /**
     * @return the replacedByTokenNum
     */
    public int getReplacedByTokenNum()
    {
        return replacedByTokenNum;
    }

    /**
     * @param replacedByTokenNum
     *        the replacedByTokenNum to set
     */
    public void setReplacedByTokenNum(int replacedByTokenNum)
    {
        this.replacedByTokenNum = replacedByTokenNum;
    }

    /**
     * @return the replacingTokenNum
     */
    public int getReplacingTokenNum()
    {
        return replacingTokenNum;
    }

    /**
     * @param replacingTokenNum
     *        the replacingTokenNum to set
     */
    public void setReplacingTokenNum(int replacingTokenNum)
    {
        this.replacingTokenNum = replacingTokenNum;
    }

    /**
     * @return the seedLength
     */
    public int getSeedLength()
    {
        return seedLength;
    }

    /**
     * @param seedLength
     *        the seedLength to set
     */
    public void setSeedLength(int seedLength)
    {
        this.seedLength = seedLength;
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber()
    {
        return serialNumber;
    }

    /**
     * @param serialNumber
     *        the serialNumber to set
     */
    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    /**
     * @return the softIdCopyProtected
     */
    public boolean isSoftIdCopyProtected()
    {
        return softIdCopyProtected;
    }

    /**
     * @param softIdCopyProtected
     *        the softIdCopyProtected to set
     */
    public void setSoftIdCopyProtected(boolean softIdCopyProtected)
    {
        this.softIdCopyProtected = softIdCopyProtected;
    }

    /**
     * @return the softIdCount
     */
    public int getSoftIdCount()
    {
        return softIdCount;
    }

    /**
     * @param softIdCount
     *        the softIdCount to set
     */
    public void setSoftIdCount(int softIdCount)
    {
        this.softIdCount = softIdCount;
    }

    /**
     * @return the softidDeployed
     */
    public boolean isSoftidDeployed()
    {
        return softidDeployed;
    }

    /**
     * @param softidDeployed
     *        the softidDeployed to set
     */
    public void setSoftidDeployed(boolean softidDeployed)
    {
        this.softidDeployed = softidDeployed;
    }

    /**
     * @return the softidDeviceType
     */
    public int getSoftidDeviceType()
    {
        return softidDeviceType;
    }

    /**
     * @param softidDeviceType
     *        the softidDeviceType to set
     */
    public void setSoftidDeviceType(int softidDeviceType)
    {
        this.softidDeviceType = softidDeviceType;
    }

    /**
     * @return the tknLost
     */
    public boolean isTknLost()
    {
        return tknLost;
    }

    /**
     * @param tknLost
     *        the tknLost to set
     */
    public void setTknLost(boolean tknLost)
    {
        this.tknLost = tknLost;
    }

    /**
     * @return the tknSecurityBlk
     */
    public TokenRecordBlock getTknSecurityBlk()
    {
        return tknSecurityBlk;
    }

    /**
     * @return the tknType
     */
    public int getTknType()
    {
        return tknType;
    }

    /**
     * @param tknType
     *        the tknType to set
     */
    public void setTknType(int tknType)
    {
        this.tknType = tknType;
    }

    /**
     * @return the tokenId
     */
    public int getTokenId()
    {
        return tokenId;
    }

    /**
     * @param tokenId
     *        the tokenId to set
     */
    public void setTokenId(int tokenId)
    {
        this.tokenId = tokenId;
    }

    /**
     * @return the tokenTempStatusExpiryDate
     */
    public Date getTokenTempStatusExpiryDate()
    {
        return tokenTempStatusExpiryDate;
    }

    /**
     * @param tokenTempStatusExpiryDate
     *        the tokenTempStatusExpiryDate to set
     */
    public void setTokenTempStatusExpiryDate(Date tokenTempStatusExpiryDate)
    {
        this.tokenTempStatusExpiryDate = tokenTempStatusExpiryDate;
    }

    /**
     * @return the userId
     */
    public int getUserId()
    {
        return userId;
    }

    /**
     * @param userId
     *        the userId to set
     */
    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    /**
     * @return the version
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * @param version
     *        the version to set
     */
    public void setVersion(int version)
    {
        this.version = version;
    }

    /**
     * The argument is discarded because this record has no guid field, so the value cannot be read
     * back.
     */
    public void setGuid(String guid)
    {
        // do nothing
    }

    public String getGuid()
    {
        // Always null, whatever was passed to setGuid.
        return null;
    }

    public void setLostMode(int lostMode)
    {
        this.lostMode = lostMode;
    }

    public int getLostMode()
    {
        return lostMode;
    }

    /**
     * Replaces the block reference. Passing null clears it, and getTknSecurityBlk then returns
     * null.
     */
    public void setTknSecurityBlk(TokenRecordBlock tknSecurityBlk)
    {
        this.tknSecurityBlk = tknSecurityBlk;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord#getKeyValueForRecordIdentification()
     */
    public String getKeyValueForRecordIdentification()
    {
        // Tokens are identified by serial number. The key is null until setSerialNumber is called,
        // and two tokens with the same serial number yield the same key.
        return serialNumber;
    }
}

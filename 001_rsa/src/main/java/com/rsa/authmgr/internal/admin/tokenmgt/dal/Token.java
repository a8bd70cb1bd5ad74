/*
 * Persists one authentication token as a JPA/Hibernate entity whose plain fields map one-to-one
 * onto AM_TOKEN columns. Sensitive values live in five security-block objects, each stored in its
 * own column. Per-login values such as the offset, last login date, first-login flag and event
 * counters live in a separate TokenRuntime entity joined one-to-one. Almost every setter of a
 * column or block value also raises isNonRuntimeModified, while the setters that only touch
 * tokenRuntime leave it alone, so callers can tell whether anything outside the runtime part
 * changed. Runtime getters throw TokenOutofBandReplicationException when tokenRuntime is null.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.policymgt.PinPolicyTarget;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.authmethod.RuntimeAuditableSecurIDAuthenticator;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Type;

/**
 * Persistent token entity (table AM_TOKEN). Contains both Token and
 * PinPolicyTarget properties.
 * <p/>
 * Security attributes are not mapped as separate properties; they are kept in
 * security block objects (TokenSecurityBlock, TokenPinSecurityBlock, ...) that
 * are each stored in a single column through a custom Hibernate type. The
 * transient getters and setters of this class delegate to those blocks.
 */

@SuppressWarnings({ "deprecation" })
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate=true,
        selectBeforeUpdate = true)
@Table(name = "AM_TOKEN")
@NamedQueries({
        // Because SERIAL_NUMBER is declared unique, get.by.serialNumber matches at most one row,
        // while search.by.principalId can return every token that carries the same principal GUID.
        // Both queries bind a named parameter whose name matches the SERIAL_NO and PRINCIPAL_ID
        // constants below.
        @NamedQuery(name = "get.by.serialNumber",
                query = "from Token as token where token.serialNumber= :serialNumber"),
        @NamedQuery(name = "search.by.principalId",
                query = "from Token as token where token.principalId = :principalId") })
public class Token extends DataObjectWithGeneratedGuid implements Versioned,
        PinPolicyTarget, RuntimeAuditableSecurIDAuthenticator {

    // Seed sizes in bytes, 16 and 8, exposed as public constants for callers; validateValue below
    // uses its own larger limit, MAX_SEED_FIELD_LEN, instead of these.
    public static final int AES_SEED_LEN_BYTES = 16;
    public static final int PRNG_SEED_LEN_BYTES = 8;

    // search field names used by JPQL
    public static final String PRINCIPAL_ID = "principalId";
    // Each constant holds an entity property path, not a column name, so JPQL built from it must
    // use the property spelling, for example serialNumber rather than SERIAL_NUMBER.
    public static final String SERIAL_NO = "serialNumber";
    public static final String TOKEN_TYPE = "tokenType";
    public static final String EXPIRES_ON = "tokenShutdownDate";
    public static final String ASSIGNED_ON = "tokenAssignedDate";
    // The dotted path reaches into the joined TokenRuntime entity, because the last login date is
    // stored there and not in an AM_TOKEN column; queries using it must join or navigate through
    // tokenRuntime.
    public static final String LAST_LOGIN_ON = "tokenRuntime.lastLoginDate";
    public static final String LAST_MODIFIED_ON = "lastUpdatedOn";
    public static final String LAST_MODIFIED_BY = "lastUpdatedBy";
    public static final String ASSIGNED_BY = "assignedBy";
    public static final String LAST_EXPORTED_ON = "lastExportedOn";
    public static final String LAST_EXPORTED_BY = "lastExportedBy";
    public static final String IMPORTED_ON = "importedOn";
    public static final String IMPORTED_BY = "importedBy";
    public static final String ENABLED_TOKEN = "enabled";
    public static final String LOST_TOKEN = "tokenLost";
    public static final String REPLACED_TOKEN = "replacedByToken";
    public static final String SOFTWARE_TOKEN = "softidDeployed";
    // The constant's name refers to requiring a PIN, but the path it holds is the numeric pinType
    // property, so filters built from it compare pinType values; isPinless treats the value 1 as
    // the pinless case.
    public static final String REQUIRE_PIN = "pinType";
    public static final String ASSIGNED_TOKEN = "assignedToken";
    public static final String SEED_LENGTH = "seedLength";

    // Property path for the replacementMode integer, stored in the REPLACEMENT_MODE column.
    public static final String REPLACEMENT_MODE = "replacementMode";

    // Paths for the two properties kept under the DA heading further down, both stored as AM_TOKEN
    // columns.
    public static final String LAST_DA_CODE_TIME = "lastDaCodeTime";
    public static final String DA_DATA_DOWNLOADED = "daDataDownloaded";

    // maximum lengths for various strings
    private static final int MAX_SEED_FIELD_LEN = 64;
    // These limits are checked by validateValue; the seed limit counts bytes of the seed array,
    // while the other three count characters. The pin-entry-format and challenge limits also set
    // their column lengths.
    private static final int MAX_PIN_ENTRY_FORMAT_FIELD_LEN = 64;
    private static final int MAX_PIN_FIELD_LEN = 64;
    private static final int MAX_CHALLENGE_FIELD_LEN = 64;

    // Paths for the CTKIP flag and the date and user of the last key download; all three map to
    // plain columns with the same property names.
    public static final String CTKIP_CAPABLE = "ctkipCapable";
    public static final String CTKIPKEY_LAST_DOWNLOADED_ON = "lastCtkipKeyDownloadedDate";
    public static final String CTKIPKEY_LAST_DOWNLOADED_BY = "lastCtkipKeyDownloadedBy";

    // Like LAST_LOGIN_ON, this path goes through tokenRuntime, because the remaining event counter
    // is read from the runtime entity, not from this table.
    public static final String EVENT_REMAINING_COUNTER = "tokenRuntime.eventTokenRemainingCounter";

    // Path for the GUID property stored in SW_TOKEN_DEVICE_TYPE_ID; setSoftTokenDeviceTypeId
    // changes it and raises the non-runtime flag.
    public static final String SW_TOKEN_DEVICE_TYPE_ID = "softTokenDeviceTypeId";

    // GUID of the owning principal, stored as a 32-character column through the IMS GUID Hibernate
    // type and used as the parameter of the search.by.principalId named query.
    private GUID principalId;

    private int tokenType;

    private GUID softTokenDeviceTypeId;

    private String tokenSubtype;

    private int seedLength;

    // Natural key of the token and the value passed into every security-block getter; it must be
    // changed only through setSerialNumber so that all five blocks receive the same serial.
    private String serialNumber;

    private int tokenCodeLength;

    private int tokenCodeInterval;

    private boolean pinAdded;

    private String pinEntryFormat;

    private String challenge;

    private boolean appDefinedSeed;

    private boolean enabled;

    private boolean hexDisplay;

    private boolean ctkipCapable;

    private Date lastCtkipKeyDownloadedDate;

    private String lastCtkipKeyDownloadedBy;

    private Date tokenStartDate;

    private Date tokenShutdownDate;

    private boolean nextTokenCodeMode;

    private boolean newPinMode;

    private int badTokenCodeCount;

    private Date pinModifiedDate;

    private Date lastPolicyPinCheckDate;

    // Neither this field nor lastPolicyPinCheckDate is read by equals, hashCode or toString, so
    // two tokens differing only in the last policy PIN check compare equal.
    private GUID lastPolicyPinCheckId;

    private Date enabledDate;

    private boolean tokenLost;

    private Date tokenTempStatusExpiryDate;

    // TOKEN REPLACE ATTRIBUTES
    private String replaceTknSN;

    // Integer mode stored in REPLACEMENT_MODE; compared in equals and included in hashCode like
    // the other plain columns.
    private int replacementMode;

    // ONLINE/OFFLINE EA ATTRIBUTES
    private Date lastEaAuth;

    private int lostMode;

    private boolean softidCopyProtected;

    private boolean softidDeployed;

    private int softidCount;

    private int softidProtectMethod;

    private String softidDeviceType;

    private boolean keypad;

    private boolean localPin;

    private long formFactor;

    private int tokenVersion;

    private int pinType;

    private Date tokenAssignedDate;

    // The five blocks are created empty by the constructor and are replaced only through their
    // private setters, which the persistence layer reaches through the annotated private getters.
    // Each is written to its own column: SECURITY_BLOCK, SB_1, SB_5, SB_3 and SB_4.
    private TokenSecurityBlock securityBlock;

    private TokenPinSecurityBlock pinSecurityBlock;

    private TokenEATCSecurityBlock eatcSecurityBlock;

    private TokenSeedSecurityBlock seedSecurityBlock;

    private TokenTempTokenCodeSecurityBlock tempTCSecurityBlock;

    private String assignedBy;

    private Date tempTokenCodeChangeDate;

    private Date offlineEATCChangeDate;

    private Date tokenReplaceStatusUpdatedOn;

    private Date failedAuthStatusUpdatedDate;

    private Date lastExportedOn;

    private String lastExportedBy;

    private Date importedOn;

    private String importedBy;

    // Starts at -1 for a newly built token. The value is compared in equals and appended to
    // hashCode, so a token's equality and hash change whenever the version changes.
    private long rowVersion = -1;

    /* DA related attributes */

    private boolean daDataDownloaded;

    private Date lastDaCodeTime;

    private Date eacExpiresOn;

    private boolean downloadNewEaTokenCode;

    // deprecated, kept for backward compatibility
    private Set<TokenAttribute> attributes;

    // One-time token codes in a one-to-many collection joined on TOKEN_ID. No fetch type is given,
    // so JPA's default lazy loading applies, unlike the two eagerly fetched attribute sets. equals
    // and hashCode ignore this collection.
    private Collection<TokenOtt> otts;

    // Current attribute values joined on TOKEN_ID, fetched eagerly and removed with the token
    // through DELETE_ORPHAN. equals compares this set, but hashCode does not include it.
    private Set<TokenAttributeValue> tokenAttrsValues;

    // Separate entity holding the per-login values. The constructor always creates one, but it can
    // still be null when the row has not reached this instance; the runtime getters check for
    // that, while the runtime setters, setId, equals and hashCode dereference it directly.
    private TokenRuntime tokenRuntime;

    private int eaMode;
    
    // Set to true by every setter that writes a plain column or a security block, and left
    // unchanged by the setters that only write into tokenRuntime. It can be cleared only through
    // setNonRuntimeModified.
    private boolean isNonRuntimeModified;

    // Builds all five security blocks and the runtime object up front, so a new token's delegating
    // getters and setters can be called right away. The change flag starts false; the field
    // initialisers leave rowVersion at -1.
    public Token() {
        securityBlock = new TokenSecurityBlock();
        pinSecurityBlock = new TokenPinSecurityBlock();
        eatcSecurityBlock = new TokenEATCSecurityBlock();
        seedSecurityBlock = new TokenSeedSecurityBlock();
        tempTCSecurityBlock = new TokenTempTokenCodeSecurityBlock();
        tokenRuntime = new TokenRuntime();
        isNonRuntimeModified = false;
    }

    // Mapped through the IMS GUID type so the GUID object is read from and written to a
    // 32-character column.
    @DbReader
    @Basic
    @Column(name = "PRINCIPAL_ID", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getPrincipalId() {
        return principalId;
    }

    // Same pattern as every plain-column setter in this class: store the value, then mark the
    // token as changed outside the runtime part.
    public void setPrincipalId(GUID principalId) {
        this.principalId = principalId;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "SW_TOKEN_DEVICE_TYPE_ID", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getSoftTokenDeviceTypeId() {
        return softTokenDeviceTypeId;
    }

    public void setSoftTokenDeviceTypeId(GUID softTokenDeviceTypeId) {
        this.softTokenDeviceTypeId = softTokenDeviceTypeId;
        isNonRuntimeModified = true;
    }

    // No column of its own: the value is read out of securityBlock, passing the current serial
    // number, and is persisted only as part of the SECURITY_BLOCK column.
    @DbReader(isSecurityBlock = true)
    @Transient
    public int getClockPrecision() {
        return this.securityBlock.getClockPrecision(serialNumber);
    }

    // Setter placed before its getter; like other plain setters it raises the non-runtime flag.
    public void setReplacementMode(int replacementMode) {
        this.replacementMode = replacementMode;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "REPLACEMENT_MODE", length = 8)
    public int getReplacementMode() {
        return replacementMode;
    }

    // Writes into the shared securityBlock object rather than into a field, so the new precision
    // reaches the database only when the whole SECURITY_BLOCK column is written.
    public void setClockPrecision(int clockPrecision) {
        this.securityBlock.setClockPrecision(clockPrecision);
        isNonRuntimeModified = true;
    }

    // The large window is held in the block as its big window; setLargeWindow writes the same
    // slot, so the two names refer to a single stored value.
    @DbReader(isSecurityBlock = true)
    @Transient
    public int getLargeWindow() {
        return this.securityBlock.getBigWindow(serialNumber);
    }

    public void setLargeWindow(int largeWindow) {
        this.securityBlock.setBigWindow(largeWindow);
        isNonRuntimeModified = true;
    }

    @DbReader(isSecurityBlock = true)
    @Transient
    public int getMediumWindow() {
        return this.securityBlock.getMediumWindow(serialNumber);
    }

    public void setMediumWindow(int mediumWindow) {
        this.securityBlock.setMediumWindow(mediumWindow);
        isNonRuntimeModified = true;
    }

    @DbReader(isSecurityBlock = true)
    @Transient
    public int getSmallWindow() {
        return this.securityBlock.getSmallWindow(serialNumber);
    }

    public void setSmallWindow(int smallWindow) {
        this.securityBlock.setSmallWindow(smallWindow);
        isNonRuntimeModified = true;
    }

    @DbReader(isSecurityBlock = true)
    @Transient
    public int getSeedProtection() {
        return this.securityBlock.getSeedProtection(serialNumber);
    }

    public void setSeedProtection(int seedProtection) {
        this.securityBlock.setSeedProtection(seedProtection);
        isNonRuntimeModified = true;
    }

    @DbReader(isSecurityBlock = true)
    @Transient
    public boolean isTimeDerivedSeed() {
        return this.securityBlock.isTimeDerivedSeed(serialNumber);
    }

    public void setTimeDerivedSeed(boolean timeDerivedSeed) {
        this.securityBlock.setTimeDerivedSeed(timeDerivedSeed);
        isNonRuntimeModified = true;
    }

    @DbReader(isSecurityBlock = true)
    @Transient
    public int getAlgorithm() {
        return this.securityBlock.getAlgorithm(serialNumber);
    }

    public void setAlgorithm(int algorithm) {
        this.securityBlock.setAlgorithm(algorithm);
        isNonRuntimeModified = true;
    }

    @DbReader(isSecurityBlock = true)
    @Transient
    public boolean isSiteDerivedSeed() {
        return this.securityBlock.isSiteDerivedSeed(serialNumber);
    }

    public void setSiteDerivedSeed(boolean siteDerivedSeed) {
        this.securityBlock.setSiteDerivedSeed(siteDerivedSeed);
        isNonRuntimeModified = true;
    }

    // Read from the temporary-token-code block, which is persisted in SB_4, not from the main
    // security block.
    @DbReader(isSecurityBlock = true)
    @Transient
    public String getTemporaryTokenCode() {
        return this.tempTCSecurityBlock.getTemporaryTokenCode(serialNumber);
    }

    public void setTemporaryTokenCode(String temporaryTokenCode) {
        this.tempTCSecurityBlock.setTemporaryTokenCode(temporaryTokenCode);
        isNonRuntimeModified = true;
    }

    // Stored inside the main securityBlock together with the window and seed settings, so it
    // travels in the SECURITY_BLOCK column.
    @DbReader(isSecurityBlock = true)
    @Transient
    public String getSoftidPassword() {
        return this.securityBlock.getSoftidPassword(serialNumber);
    }

    public void setSoftidPassword(String softidPassword) {
        this.securityBlock.setSoftidPassword(softidPassword);
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "TOKEN_TYPE", length = 8)
    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "TOKEN_SUBTYPE", length = 64)
    public String getTokenSubtype() {
        return tokenSubtype;
    }

    public void setTokenSubtype(String tokenSubtype) {
        this.tokenSubtype = tokenSubtype;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "SEED_LENGTH", length = 8)
    public int getSeedLength() {
        return seedLength;
    }

    public void setSeedLength(int seedLength) {
        this.seedLength = seedLength;
        isNonRuntimeModified = true;
    }

    // Required, unique and at most 12 characters wide; the same value is returned by getNaturalKey
    // and getRuntimeAuditableName.
    @DbReader
    @Basic
    @Column(name = "SERIAL_NUMBER", length = 12, nullable = false, unique = true)
    public String getSerialNumber() {
        return serialNumber;
    }

    // Transient, so it adds no column; audit code identifies the token by its serial number.
    @Transient
    public String getRuntimeAuditableName(){
        return serialNumber;
    }
    
    // Copies the serial into all five security blocks before raising the change flag, so each
    // block holds the same serial as this entity. Setting the field directly would leave the
    // blocks holding the old one.
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        this.eatcSecurityBlock.setSerialNumber(this.serialNumber);
        this.pinSecurityBlock.setSerialNumber(this.serialNumber);
        this.tempTCSecurityBlock.setSerialNumber(this.serialNumber);
        this.securityBlock.setSerialNumber(this.serialNumber);
        this.seedSecurityBlock.setSerialNumber(this.serialNumber);
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "TOKEN_CODE_LENGTH")
    public int getTokenCodeLength() {
        return tokenCodeLength;
    }

    public void setTokenCodeLength(int tokenCodeLength) {
        this.tokenCodeLength = tokenCodeLength;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "TOKEN_CODE_INTERVAL", length = 5)
    public int getTokenCodeInterval() {
        return tokenCodeInterval;
    }

    public void setTokenCodeInterval(int tokenCodeInterval) {
        this.tokenCodeInterval = tokenCodeInterval;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_PIN_ADDED", length = 1)
    public boolean isPinAdded() {
        return pinAdded;
    }

    public void setPinAdded(boolean pinAdded) {
        this.pinAdded = pinAdded;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "PIN_ENTRY_FORMAT", length = MAX_PIN_ENTRY_FORMAT_FIELD_LEN)
    public String getPinEntryFormat() {
        return pinEntryFormat;
    }

    public void setPinEntryFormat(String pinEntryFormat) {
        this.pinEntryFormat = pinEntryFormat;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "CHALLENGE", length = MAX_CHALLENGE_FIELD_LEN)
    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_APP_DEFINED_SEED", length = 1)
    public boolean isAppDefinedSeed() {
        return appDefinedSeed;
    }

    public void setAppDefinedSeed(boolean appDefinedSeed) {
        this.appDefinedSeed = appDefinedSeed;
        isNonRuntimeModified = true;
    }

    // Mode value kept in securityBlock and read with the current serial number; it has no column
    // of its own.
    @DbReader(isSecurityBlock = true)
    @Transient
    public int getMode() {
        return this.securityBlock.getMode(serialNumber);
    }

    public void setMode(int mode) {
        this.securityBlock.setMode(mode);
        isNonRuntimeModified = true;
    }

    // Transient, delegated to tokenRuntime. When the runtime row is absent the call throws
    // TokenOutofBandReplicationException with code DATA_NOT_REPLICATED instead of returning a
    // default offset.
    @Transient
    public int getOffset() throws TokenOutofBandReplicationException {
        if (this.tokenRuntime == null) {
            throw new TokenOutofBandReplicationException(
                    "Token data has not been replicated to the replica instance, try again later",
                    "DATA_NOT_REPLICATED", (Object) null);
        }
        return this.tokenRuntime.getOffset();
    }

    // Writes only into tokenRuntime and leaves isNonRuntimeModified unchanged; it has no null
    // check, so tokenRuntime must be present.
    public void setOffset(int offset) {
        this.tokenRuntime.setOffset(offset);
    }

    @DbReader
    @Basic
    @Column(name = "IS_ENABLED", length = 1)
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_CTKIP_CAPABLE", length = 1)
    public boolean isCtkipCapable() {
        return ctkipCapable;
    }

    public void setCtkipCapable(boolean ctkipCapable) {
        this.ctkipCapable = ctkipCapable;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "CTKIPKEY_LAST_DOWNLOADED_ON")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastCtkipKeyDownloadedDate() {
        return lastCtkipKeyDownloadedDate;
    }

    public void setLastCtkipKeyDownloadedDate(Date lastCtkipKeyDownloadedDate) {
        this.lastCtkipKeyDownloadedDate = lastCtkipKeyDownloadedDate;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "CTKIPKEY_LAST_DOWNLOADED_BY", length = 255)
    public String getLastCtkipKeyDownloadedBy() {
        return lastCtkipKeyDownloadedBy;
    }

    public void setLastCtkipKeyDownloadedBy(String lastCtkipKeyDownloadedBy) {
        this.lastCtkipKeyDownloadedBy = lastCtkipKeyDownloadedBy;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_HEX_DISPLAY", length = 1)
    public boolean isHexDisplay() {
        return hexDisplay;
    }

    public void setHexDisplay(boolean hexDisplay) {
        this.hexDisplay = hexDisplay;
        isNonRuntimeModified = true;
    }

    // Shares the ID column with this token: setId copies the token id into the runtime object.
    // CascadeType.ALL plus DELETE_ORPHAN means saving or deleting the token also saves or deletes
    // its runtime row, and replacing the runtime object removes the old one.
    @OneToOne(cascade = { CascadeType.ALL })
    @JoinColumn(name = "ID", nullable = true)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    public TokenRuntime getTokenRuntime() {
        return tokenRuntime;
    }

    // Replacing the runtime object does not raise isNonRuntimeModified; passing null makes the
    // runtime getters throw TokenOutofBandReplicationException.
    public void setTokenRuntime(TokenRuntime tokenRuntime) {
        this.tokenRuntime = tokenRuntime;
    }

    // Returns the last login date from tokenRuntime, or throws TokenOutofBandReplicationException
    // with code DATA_NOT_REPLICATED when the runtime object is null.
    @Transient
    public Date getLastLoginDate() throws TokenOutofBandReplicationException {
        if (this.tokenRuntime == null) {
            throw new TokenOutofBandReplicationException(
                    "Token data has not been replicated to the replica instance, try again later",
                    "DATA_NOT_REPLICATED", (Object) null);
        }
        return this.tokenRuntime.getLastLoginDate();
    }

    // Runtime-only write: the change flag stays as it was, and tokenRuntime must be non-null.
    public void setLastLoginDate(Date lastLoginDate) {
        this.tokenRuntime.setLastLoginDate(lastLoginDate);
    }

    @DbReader
    @Basic
    @Column(name = "TOKEN_SHUTDOWN_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getTokenShutdownDate() {
        return tokenShutdownDate;
    }

    // Always updates the TOKEN_SHUTDOWN_DATE field. Only when updateSecurityBlock is true is the
    // date also written into securityBlock. Example: (d, true) changes both copies, while
    // setTokenShutdownDate(d) calls this with false and leaves the block's date untouched.
    public void setTokenShutdownDateAndSB(Date tokenShutdownDate, boolean updateSecurityBlock) {
        this.tokenShutdownDate = tokenShutdownDate;
        if(updateSecurityBlock){
            securityBlock.setTokenShutdownDate(tokenShutdownDate);
        }
        isNonRuntimeModified = true;
    }

    // Plain setter used for the column mapping; delegates with false so the security block keeps
    // its own shutdown date.
    public void setTokenShutdownDate(Date tokenShutdownDate) {
        this.setTokenShutdownDateAndSB(tokenShutdownDate, false);
    }

    @DbReader
    @Basic
    @Column(name = "TOKEN_START_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getTokenStartDate() {
        return tokenStartDate;
    }

    public void setTokenStartDate(Date tokenStartDate) {
        this.tokenStartDate = tokenStartDate;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_NEXT_TOKEN_CODE_MODE", length = 1)
    public boolean isNextTokenCodeMode() {
        return nextTokenCodeMode;
    }

    public void setNextTokenCodeMode(boolean nextTokenCodeMode) {
        this.nextTokenCodeMode = nextTokenCodeMode;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_NEW_PIN_MODE", length = 1)
    public boolean isNewPinMode() {
        return newPinMode;
    }

    public void setNewPinMode(boolean newPinMode) {
        this.newPinMode = newPinMode;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "BAD_TOKEN_CODE_COUNT", length = 9)
    public int getBadTokenCodeCount() {
        return badTokenCodeCount;
    }

    public void setBadTokenCodeCount(int badTokenCodeCount) {
        this.badTokenCodeCount = badTokenCodeCount;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "PIN_MODIFIED_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getPinModifiedDate() {
        return pinModifiedDate;
    }

    public void setPinModifiedDate(Date pinModifiedDate) {
        this.pinModifiedDate = pinModifiedDate;
        isNonRuntimeModified = true;
    }

    // Unlike most mapped getters this one carries no @DbReader marker, and the same holds for
    // getLastPolicyPinCheckId.
    @Basic
    @Column(name = "POLICY_EVAL_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastPolicyPinCheckDate() {
        return lastPolicyPinCheckDate;
    }

    public void setLastPolicyPinCheckDate(Date lastPolicyPinCheckDate) {
        this.lastPolicyPinCheckDate = lastPolicyPinCheckDate;
        isNonRuntimeModified = true;
    }

    @Basic
    @Column(name = "POLICY_EVAL_GUID", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getLastPolicyPinCheckId() {
        return lastPolicyPinCheckId;
    }

    public void setLastPolicyPinCheckId(GUID lastPolicyPinCheckId) {
        this.lastPolicyPinCheckId = lastPolicyPinCheckId;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "ENABLE_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getEnabledDate() {
        return enabledDate;
    }

    public void setEnabledDate(Date enabledDate) {
        this.enabledDate = enabledDate;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_TOKEN_LOST", length = 1)
    public boolean isTokenLost() {
        return tokenLost;
    }

    public void setTokenLost(boolean tokenLost) {
        this.tokenLost = tokenLost;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "TOKEN_TEMP_STATUS_EXPIRY_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getTokenTempStatusExpiryDate() {
        return tokenTempStatusExpiryDate;
    }

    public void setTokenTempStatusExpiryDate(Date tokenTempStatusExpiryDate) {
        this.tokenTempStatusExpiryDate = tokenTempStatusExpiryDate;
        isNonRuntimeModified = true;
    }

    // TOKEN REPLACE ATTRIBUTES
    @DbReader
    @Basic
    @Column(name = "REPLACE_TOKEN_SN", length = 12)
    public String getReplaceTknSN() {
        return replaceTknSN;
    }

    public void setReplaceTknSN(String replaceTknSN) {
        this.replaceTknSN = replaceTknSN;
        isNonRuntimeModified = true;
    }

    // ONLINE/OFFLINE EA ATTRIBUTES
    @DbReader
    @Basic
    @Column(name = "LAST_ONLINE_EA_AUTH")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastEaAuth() {
        return lastEaAuth;
    }

    public void setLastEaAuth(Date lastEaAuth) {
        this.lastEaAuth = lastEaAuth;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "LOST_MODE", length = 8)
    public int getLostMode() {
        return lostMode;
    }

    public void setLostMode(int lostMode) {
        this.lostMode = lostMode;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_SOFTID_COPY_PROTECTED", length = 1)
    public boolean isSoftidCopyProtected() {
        return softidCopyProtected;
    }

    public void setSoftidCopyProtected(boolean softidCopyProtected) {
        this.softidCopyProtected = softidCopyProtected;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_SOFTID_DEPLOYED", length = 1)
    public boolean isSoftidDeployed() {
        return softidDeployed;
    }

    public void setSoftidDeployed(boolean softidDeployed) {
        this.softidDeployed = softidDeployed;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "SOFTID_COUNT", length = 9)
    public int getSoftidCount() {
        return softidCount;
    }

    public void setSoftidCount(int softidCount) {
        this.softidCount = softidCount;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_KEYPAD", length = 1)
    public boolean isKeypad() {
        return keypad;
    }

    public void setKeypad(boolean keypad) {
        this.keypad = keypad;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_LOCAL_PIN", length = 1)
    public boolean isLocalPin() {
        return localPin;
    }

    public void setLocalPin(boolean localPin) {
        this.localPin = localPin;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "FORM_FACTOR")
    public long getFormFactor() {
        return formFactor;
    }

    public void setFormFactor(long formFactor) {
        this.formFactor = formFactor;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "TOKEN_VERSION", length = 9)
    public int getTokenVersion() {
        return tokenVersion;
    }

    public void setTokenVersion(int tokenVersion) {
        this.tokenVersion = tokenVersion;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "PIN_TYPE")
    public int getPinType() {
        return pinType;
    }

    public void setPinType(int pinType) {
        this.pinType = pinType;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "TOKEN_ASSIGNED_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getTokenAssignedDate() {
        return tokenAssignedDate;
    }

    public void setTokenAssignedDate(Date tokenAssignedDate) {
        this.tokenAssignedDate = tokenAssignedDate;
        isNonRuntimeModified = true;
    }

    // The seed bytes come from the seed block persisted in SB_3; validateValue rejects a seed
    // longer than 64 bytes.
    @DbReader(isSecurityBlock = true)
    @Transient
    public byte[] getSeed() {
        return this.seedSecurityBlock.getSeed(serialNumber);
    }

    public void setSeed(byte[] seed) {
        this.seedSecurityBlock.setSeed(seed);
        isNonRuntimeModified = true;
    }

    // The PIN is held in the PIN block persisted in SB_1 and read with the current serial number.
    @DbReader(isSecurityBlock = true)
    @Transient
    public String getPin() {
        return this.pinSecurityBlock.getPin(serialNumber);
    }

    public void setPin(String pin) {
        this.pinSecurityBlock.setPin(pin);
        isNonRuntimeModified = true;
    }

    // Goes through getPin, so both a null PIN and an empty string count as not set.
    @Transient
    public boolean isPinSet() {
        return !StringUtils.isEmpty(getPin());
    }

    // Delegates to tokenRuntime and throws TokenOutofBandReplicationException with code
    // DATA_NOT_REPLICATED when the runtime object is null.
    @DbReader
    @Transient
    public boolean isFirstLogin() throws TokenOutofBandReplicationException {
        if (this.tokenRuntime == null) {
            throw new TokenOutofBandReplicationException(
                    "Token data has not been replicated to the replica instance, try again later",
                    "DATA_NOT_REPLICATED", (Object) null);
        }
        return this.tokenRuntime.isFirstLogin();
    }

    // Runtime-only write with no null check and no change to isNonRuntimeModified.
    public void setFirstLogin(boolean firstLogin) {
        this.tokenRuntime.setFirstLogin(firstLogin);
    }

    // Private accessor pair used only for persistence: the whole block is written to one
    // SECURITY_BLOCK column of up to 3000 characters through TokenSecurityBlockType. Public code
    // reaches its contents through the transient delegating getters and setters.
    @Basic
    @Column(name = "SECURITY_BLOCK", length = 3000, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenSecurityBlockType")
    private TokenSecurityBlock getSecurityBlock() {
        return securityBlock;
    }

    private void setSecurityBlock(TokenSecurityBlock securityBlock) {
        this.securityBlock = securityBlock;
        isNonRuntimeModified = true;
    }

    // PIN block written to SB_1, a 200-character non-null column, through its own custom type.
    @Basic
    @Column(name = "SB_1", length = 200, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenPinSecurityBlockType")
    private TokenPinSecurityBlock getPinSecurityBlock() {
        return pinSecurityBlock;
    }

    private void setPinSecurityBlock(TokenPinSecurityBlock pinSecurityBlock) {
        this.pinSecurityBlock = pinSecurityBlock;
        isNonRuntimeModified = true;
    }

    // Seed block written to SB_3, an 800-character non-null column.
    @Basic
    @Column(name = "SB_3", length = 800, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenSeedSecurityBlockType")
    private TokenSeedSecurityBlock getSeedSecurityBlock() {
        return this.seedSecurityBlock;
    }

    private void setSeedSecurityBlock(TokenSeedSecurityBlock seedSecurityBlock) {
        this.seedSecurityBlock = seedSecurityBlock;
        isNonRuntimeModified = true;
    }

    // Temporary token code block written to SB_4, a 400-character non-null column.
    @Basic
    @Column(name = "SB_4", length = 400, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenTempTokenCodeSecurityBlockType")
    private TokenTempTokenCodeSecurityBlock getTempTCSecurityBlock() {
        return this.tempTCSecurityBlock;
    }

    private void setTempTCSecurityBlock(
            TokenTempTokenCodeSecurityBlock tempTCSecurityBlock) {
        this.tempTCSecurityBlock = tempTCSecurityBlock;
        isNonRuntimeModified = true;
    }

    // Emergency access token code block written to SB_5, a 400-character non-null column.
    @Basic
    @Column(name = "SB_5", length = 400, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenEATCSecurityBlockType")
    private TokenEATCSecurityBlock getEATCSecurityBlock() {
        return this.eatcSecurityBlock;
    }

    private void setEATCSecurityBlock(TokenEATCSecurityBlock eatcSecurityBlock) {
        this.eatcSecurityBlock = eatcSecurityBlock;
        isNonRuntimeModified = true;
    }

    // The serial number serves as the natural key, matching the unique constraint on
    // SERIAL_NUMBER.
    @Override
    @Transient
    public String getNaturalKey() {
        return this.getSerialNumber();
    }

    // Second, transient reader of nextTokenCodeMode; because it is transient it does not create a
    // second mapped property.
    @Transient
    public boolean getNextTokenCodeMode() {
        return nextTokenCodeMode;
    }

    // Constant type tag for this data object; it is the same for every token.
    @Override
    @Transient
    public String getDataObjectType() {
        return "TOKEN";
    }

    // Runs the inherited checks first, then checks the fields as one if/else-if chain, so only the
    // first oversized field is reported. Example: with a 70-byte seed and a 65-character PIN, only
    // throwException("seed", 64) is reached.
    @Override
    protected void validateValue() throws InvalidArgumentException {
        super.validateValue();

        // Seed length is measured in bytes of the array returned by the seed block; a null block
        // or null seed skips this check.
        if (this.seedSecurityBlock != null
                && seedSecurityBlock.getSeed(serialNumber) != null
                && seedSecurityBlock.getSeed(serialNumber).length > MAX_SEED_FIELD_LEN) {
            throwException("seed", MAX_SEED_FIELD_LEN);
        } else if (!StringUtils.isEmpty(pinEntryFormat)
                && pinEntryFormat.length() > MAX_PIN_ENTRY_FORMAT_FIELD_LEN) {
            throwException("pinEntryFormat", MAX_PIN_ENTRY_FORMAT_FIELD_LEN);
        } else if (this.pinSecurityBlock != null
                && this.pinSecurityBlock.getPin(serialNumber) != null
                && !StringUtils.isEmpty(pinSecurityBlock.getPin(serialNumber))
                && pinSecurityBlock.getPin(serialNumber).length() > MAX_PIN_FIELD_LEN) {
            // PIN length is counted in characters of the string held by the PIN block; a null or
            // empty PIN is skipped.
            throwException("pin", MAX_PIN_FIELD_LEN);
        } else if (!StringUtils.isEmpty(challenge)
                && challenge.length() > MAX_CHALLENGE_FIELD_LEN) {
            throwException("challenge", MAX_CHALLENGE_FIELD_LEN);
        }
    }

    @DbReader
    @Basic
    @Column(name = "ASSIGNED_BY", length = 255)
    public String getAssignedBy() {
        return assignedBy;
    }

    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IMPORTED_BY", length = 255)
    public String getImportedBy() {
        return importedBy;
    }

    public void setImportedBy(String importedBy) {
        this.importedBy = importedBy;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IMPORTED_ON")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getImportedOn() {
        return importedOn;
    }

    public void setImportedOn(Date importedOn) {
        this.importedOn = importedOn;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "LAST_EXPORTED_BY", length = 255)
    public String getLastExportedBy() {
        return lastExportedBy;
    }

    public void setLastExportedBy(String lastExportedBy) {
        this.lastExportedBy = lastExportedBy;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "LAST_EXPORTED_ON")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastExportedOn() {
        return lastExportedOn;
    }

    public void setLastExportedOn(Date lastExportedOn) {
        this.lastExportedOn = lastExportedOn;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "ONLINE_EA_CHG_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getTempTokenCodeChangeDate() {
        return tempTokenCodeChangeDate;
    }

    public void setTempTokenCodeChangeDate(Date tempTokenCodeChangeDate) {
        this.tempTokenCodeChangeDate = tempTokenCodeChangeDate;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "OFFLINE_EA_CHG_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getOfflineEATCChangeDate() {
        return offlineEATCChangeDate;
    }

    public void setOfflineEATCChangeDate(Date offlineEATCChangeDate) {
        this.offlineEATCChangeDate = offlineEATCChangeDate;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "TOKENREPLACE_UPDATED_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getTokenReplaceStatusUpdatedOn() {
        return tokenReplaceStatusUpdatedOn;
    }

    // This setter sits between the getter of the replace-status date and the getter of its own
    // date; the pairs still match by name.
    public void setFailedAuthStatusUpdatedDate(Date failedAuthStatusUpdatedDate) {
        this.failedAuthStatusUpdatedDate = failedAuthStatusUpdatedDate;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "FAILED_AUTHSTATUS_UPDATEON")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getFailedAuthStatusUpdatedDate() {
        return failedAuthStatusUpdatedDate;
    }

    public void setTokenReplaceStatusUpdatedOn(Date tokenReplaceStatusUpdatedOn) {
        this.tokenReplaceStatusUpdatedOn = tokenReplaceStatusUpdatedOn;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "SOFTID_DEVICE_TYPE", length = 64)
    public String getSoftidDeviceType() {
        return softidDeviceType;
    }

    public void setSoftidDeviceType(String softidDeviceType) {
        this.softidDeviceType = softidDeviceType;
        isNonRuntimeModified = true;
    }

    // Carries @Version, so this long value is the optimistic-lock version column.
    @DbReader
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    // Unlike the other version handling, setting the row version also raises isNonRuntimeModified.
    public void setRowVersion(long version) {
        this.rowVersion = version;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "SOFTID_PROTECT_METHOD", length = 8)
    public int getSoftidProtectMethod() {
        return softidProtectMethod;
    }

    public void setSoftidProtectMethod(int softidProtectMethod) {
        this.softidProtectMethod = softidProtectMethod;
        isNonRuntimeModified = true;
    }

    // Read from the EATC block, which is persisted in SB_5, using the current serial number.
    @DbReader(isSecurityBlock = true)
    @Transient
    public String getEmergencyAccessTokenCode() {
        return this.eatcSecurityBlock.getEmergencyAccessTokenCode(serialNumber);
    }

    public void setEmergencyAccessTokenCode(String emergencyAccessTokenCode) {
        this.eatcSecurityBlock.setEmergencyAccessTokenCode(emergencyAccessTokenCode);
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "IS_DA_DATA_DOWNLOADED", length = 1)
    public boolean isDaDataDownloaded() {
        return daDataDownloaded;
    }

    public void setDaDataDownloaded(boolean daDataDownloaded) {
        this.daDataDownloaded = daDataDownloaded;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "LAST_DA_CODE_TIME")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastDaCodeTime() {
        return lastDaCodeTime;
    }

    public void setLastDaCodeTime(Date lastDaCodeTime) {
        this.lastDaCodeTime = lastDaCodeTime;
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "EAC_EXPIRES_ON")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getEacExpiresOn() {
        return eacExpiresOn;
    }

    public void setEacExpiresOn(Date eacExpiresOn) {
        this.eacExpiresOn = eacExpiresOn;
        isNonRuntimeModified = true;
    }

    // pin type 1 marks a pinless token
    @Transient
    public boolean isPinless() {
        return (this.getPinType() == 1);
    }

    @DbReader
    @Basic
    @Column(name = "DOWNLOAD_NEW_EA_TOKENCODE", length = 1)
    public boolean isDownloadNewEaTokenCode() {
        return downloadNewEaTokenCode;
    }

    public void setDownloadNewEaTokenCode(boolean downloadNewEaTokenCode) {
        this.downloadNewEaTokenCode = downloadNewEaTokenCode;
        isNonRuntimeModified = true;
    }

    // Legacy attribute set fetched eagerly and ordered by the sequence property. The accessor pair
    // is spelled getAttribtues/setAttribtues, so a rename must change both together.
    @Deprecated
    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JoinColumn(name = "TOKEN_ID")
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    @OrderBy(value = "sequence")
    public Set<TokenAttribute> getAttribtues() {
        return this.attributes;
    }

    @Deprecated
    public void setAttribtues(Set<TokenAttribute> attributes) {
        this.attributes = attributes;
        isNonRuntimeModified = true;
    }

    // Delegates to tokenRuntime, which is why EVENT_REMAINING_COUNTER uses a tokenRuntime path; it
    // throws TokenOutofBandReplicationException with code DATA_NOT_REPLICATED when the runtime
    // object is null.
    @DbReader
    @Transient
    public int getEventTokenRemainingCounter() throws TokenOutofBandReplicationException {
        if (this.tokenRuntime == null) {
            throw new TokenOutofBandReplicationException(
                    "Token data has not been replicated to the replica instance, try again later",
                    "DATA_NOT_REPLICATED", (Object) null);
        }
        return this.tokenRuntime.getEventTokenRemainingCounter();
    }

    public void setEventTokenRemainingCounter(int eventTokenRemainingCounter) {
        this.tokenRuntime.setEventTokenRemainingCounter(eventTokenRemainingCounter);
    }

    // Also comes from tokenRuntime, not from a security block, and fails the same way when the
    // runtime object is null.
    @DbReader(isSecurityBlock = true)
    @Transient
    public int getEventTokenCurrentCounter() throws TokenOutofBandReplicationException {
        if (this.tokenRuntime == null) {
            throw new TokenOutofBandReplicationException(
                    "Token data has not been replicated to the replica instance, try again later",
                    "DATA_NOT_REPLICATED", (Object) null);
        }
        return this.tokenRuntime.getEventTokenCurrentCounter();
    }

    public void setEventTokenCurrentCounter(int eventTokenCurrentCounter) {
        this.tokenRuntime.setEventTokenCurrentCounter(eventTokenCurrentCounter);
    }

    // Unlike the remaining and current counters, the maximum counter is stored in securityBlock,
    // so changing it raises isNonRuntimeModified.
    @DbReader(isSecurityBlock = true)
    @Transient
    public int getEventTokenMaximumCounter() {
        return this.securityBlock.getMaximumCounter(serialNumber);
    }

    public void setEventTokenMaximumCounter(int eventTokenMaximumCounter) {
        this.securityBlock.setMaximumCounter(eventTokenMaximumCounter);
        isNonRuntimeModified = true;
    }

    @DbReader
    @Basic
    @Column(name = "EMERGENCY_ACCESS_MODE", length = 8)
    public int getEaMode() {
        return eaMode;
    }

    public void setEaMode(int eaMode) {
        this.eaMode = eaMode;
        isNonRuntimeModified = true;
    }

    // Collection of TokenOtt rows joined on TOKEN_ID; replacing it raises isNonRuntimeModified,
    // and orphans are deleted.
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "TOKEN_ID")
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    public Collection<TokenOtt> getOneTimeTokencodeSet() {
        return otts;
    }

    public void setOneTimeTokencodeSet(Collection<TokenOtt> otts) {
        this.otts = otts;
        isNonRuntimeModified = true;
    }

    // Eagerly fetched attribute values; removing an element from the set deletes its row through
    // DELETE_ORPHAN.
    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JoinColumn(name = "TOKEN_ID")
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    public Set<TokenAttributeValue> getTokenAttrsValues() {
        return tokenAttrsValues;
    }

    public void setTokenAttrsValues(Set<TokenAttributeValue> tokenAttrsValues) {
        this.tokenAttrsValues = tokenAttrsValues;
        isNonRuntimeModified = true;
    }

    // Field-by-field equality: same class, equal superclass state, then every column field, all
    // five security blocks, both attribute sets and tokenRuntime. softTokenDeviceTypeId,
    // tokenSubtype, the two policy-check fields, the one-time code collection and the change flag
    // are not compared.
    @Override
    public boolean equals(Object version) {
        if (this == version)
            return true;
        if (version == null)
            return false;
        if (getClass() != version.getClass())
            return false;
        Token other = (Token) version;
        // The inherited comparison runs before any Token field is looked at, so a difference in
        // superclass state returns false early.
        if (!super.equals(other))
            return false;
        if (tokenType != other.tokenType)
            return false;
        if (seedLength != other.seedLength)
            return false;
        if (principalId == null) {
            if (other.principalId != null)
                return false;
        } else if (!principalId.equals(other.principalId))
            return false;
        if (serialNumber == null) {
            if (other.serialNumber != null)
                return false;
        } else if (!serialNumber.equals(other.serialNumber))
            return false;
        if (tokenCodeLength != other.tokenCodeLength)
            return false;
        if (tokenCodeInterval != other.tokenCodeInterval)
            return false;
        if (pinAdded != other.pinAdded)
            return false;
        if (pinEntryFormat == null) {
            if (other.pinEntryFormat != null)
                return false;
        } else if (!pinEntryFormat.equals(other.pinEntryFormat))
            return false;
        if (challenge == null) {
            if (other.challenge != null)
                return false;
        } else if (!challenge.equals(other.challenge))
            return false;
        if (appDefinedSeed != other.appDefinedSeed)
            return false;
        if (enabled != other.enabled)
            return false;
        if (hexDisplay != other.hexDisplay)
            return false;
        if (ctkipCapable != other.ctkipCapable)
            return false;
        if (lastCtkipKeyDownloadedDate == null) {
            if (other.lastCtkipKeyDownloadedDate != null)
                return false;
        } else if (!lastCtkipKeyDownloadedDate.equals(other.lastCtkipKeyDownloadedDate))
            return false;
        if (lastCtkipKeyDownloadedBy == null) {
            if (other.lastCtkipKeyDownloadedBy != null)
                return false;
        } else if (!lastCtkipKeyDownloadedBy.equals(other.lastCtkipKeyDownloadedBy))
            return false;
        if (tokenStartDate == null) {
            if (other.tokenStartDate != null)
                return false;
        } else if (!tokenStartDate.equals(other.tokenStartDate))
            return false;
        if (tokenShutdownDate == null) {
            if (other.tokenShutdownDate != null)
                return false;
        } else if (!tokenShutdownDate.equals(other.tokenShutdownDate))
            return false;
        if (nextTokenCodeMode != other.nextTokenCodeMode)
            return false;
        if (newPinMode != other.newPinMode)
            return false;
        if (badTokenCodeCount != other.badTokenCodeCount)
            return false;
        if (pinModifiedDate == null) {
            if (other.pinModifiedDate != null)
                return false;
        } else if (!pinModifiedDate.equals(other.pinModifiedDate))
            return false;
        if (enabledDate == null) {
            if (other.enabledDate != null)
                return false;
        } else if (!enabledDate.equals(other.enabledDate))
            return false;
        if (tokenLost != other.tokenLost)
            return false;
        if (tokenTempStatusExpiryDate == null) {
            if (other.tokenTempStatusExpiryDate != null)
                return false;
        } else if (!tokenTempStatusExpiryDate.equals(other.tokenTempStatusExpiryDate))
            return false;
        if (replaceTknSN == null) {
            if (other.replaceTknSN != null)
                return false;
        } else if (!replaceTknSN.equals(other.replaceTknSN))
            return false;
        if (replacementMode != other.replacementMode)
            return false;
        if (lastEaAuth == null) {
            if (other.lastEaAuth != null)
                return false;
        } else if (!lastEaAuth.equals(other.lastEaAuth))
            return false;
        if (lostMode != other.lostMode)
            return false;
        if (softidCopyProtected != other.softidCopyProtected)
            return false;
        if (softidDeployed != other.softidDeployed)
            return false;
        if (softidCount != other.softidCount)
            return false;
        if (softidProtectMethod != other.softidProtectMethod)
            return false;
        if (softidDeviceType == null) {
            if (other.softidDeviceType != null)
                return false;
        } else if (!softidDeviceType.equals(other.softidDeviceType))
            return false;
        if (keypad != other.keypad)
            return false;
        if (localPin != other.localPin)
            return false;
        if (formFactor != other.formFactor)
            return false;
        if (tokenVersion != other.tokenVersion)
            return false;
        if (pinType != other.pinType)
            return false;
        if (tokenAssignedDate == null) {
            if (other.tokenAssignedDate != null)
                return false;
        } else if (!tokenAssignedDate.equals(other.tokenAssignedDate))
            return false;
        if (securityBlock == null) {
            if (other.securityBlock != null)
                return false;
        } else if (!securityBlock.equals(other.securityBlock))
            return false;
        if (assignedBy == null) {
            if (other.assignedBy != null)
                return false;
        } else if (!assignedBy.equals(other.assignedBy))
            return false;
        if (lastExportedOn == null) {
            if (other.lastExportedOn != null)
                return false;
        } else if (!lastExportedOn.equals(other.lastExportedOn))
            return false;
        if (lastExportedBy == null) {
            if (other.lastExportedBy != null)
                return false;
        } else if (!lastExportedBy.equals(other.lastExportedBy))
            return false;
        if (importedOn == null) {
            if (other.importedOn != null)
                return false;
        } else if (!importedOn.equals(other.importedOn))
            return false;
        if (importedBy == null) {
            if (other.importedBy != null)
                return false;
        } else if (!importedBy.equals(other.importedBy))
            return false;
        if (rowVersion != other.rowVersion)
            return false;
        if (daDataDownloaded != other.daDataDownloaded)
            return false;
        if (lastDaCodeTime == null) {
            if (other.lastDaCodeTime != null)
                return false;
        } else if (!lastDaCodeTime.equals(other.lastDaCodeTime))
            return false;
        if (eacExpiresOn == null) {
            if (other.eacExpiresOn != null)
                return false;
        } else if (!eacExpiresOn.equals(other.eacExpiresOn))
            return false;
        if (downloadNewEaTokenCode != other.downloadNewEaTokenCode)
            return false;
        if (pinSecurityBlock == null) {
            if (other.pinSecurityBlock != null)
                return false;
        } else if (!pinSecurityBlock.equals(other.pinSecurityBlock))
            return false;
        if (eatcSecurityBlock == null) {
            if (other.eatcSecurityBlock != null)
                return false;
        } else if (!eatcSecurityBlock.equals(other.eatcSecurityBlock))
            return false;
        if (seedSecurityBlock == null) {
            if (other.seedSecurityBlock != null)
                return false;
        } else if (!seedSecurityBlock.equals(other.seedSecurityBlock))
            return false;
        if (tempTCSecurityBlock == null) {
            if (other.tempTCSecurityBlock != null)
                return false;
        } else if (!tempTCSecurityBlock.equals(other.tempTCSecurityBlock))
            return false;
        // ObjectUtils.equals treats two nulls as equal and otherwise calls equals, which gives the
        // same result as the explicit null checks above.
        if (!ObjectUtils.equals(offlineEATCChangeDate, other.offlineEATCChangeDate))
            return false;
        if (!ObjectUtils.equals(tempTokenCodeChangeDate, other.tempTokenCodeChangeDate))
            return false;
        if (!ObjectUtils.equals(tokenReplaceStatusUpdatedOn, other.tokenReplaceStatusUpdatedOn))
            return false;
        if (!ObjectUtils.equals(failedAuthStatusUpdatedDate, other.failedAuthStatusUpdatedDate))
            return false;
        // Both attribute sets take part in equality even though hashCode leaves them out; equal
        // tokens still hash equally because the hash uses only fields compared here.
        if (!ObjectUtils.equals(attributes, other.attributes))
            return false;
        if (!ObjectUtils.equals(tokenAttrsValues, other.tokenAttrsValues))
            return false;
        if (eaMode != other.eaMode)
            return false;
        // Compared last, after all cheaper field checks have passed.
        if (!tokenRuntime.equals(other.tokenRuntime))
            return false;
        return true;
    }

    // Builds the hash from the superclass hash plus a subset of the fields that equals compares,
    // so equal tokens get equal hashes. HashCodeBuilder requires odd constants, and 427 and 37 are
    // both odd. Because rowVersion and other mutable fields are included, the hash changes
    // whenever the token is modified.
    @Override
    public int hashCode() {
        return new HashCodeBuilder(427, 37).appendSuper(super.hashCode()).append(
                this.principalId).append(tokenType).append(this.seedLength).append(
                this.serialNumber).append(this.tokenCodeLength).append(
                this.tokenCodeInterval).append(this.pinAdded).append(this.pinEntryFormat)
                .append(this.challenge).append(this.appDefinedSeed).append(this.enabled)
                .append(this.hexDisplay).append(this.ctkipCapable).append(
                        this.lastCtkipKeyDownloadedDate).append(
                        this.lastCtkipKeyDownloadedBy).append(this.tokenStartDate).append(
                        this.tokenShutdownDate).append(this.nextTokenCodeMode).append(
                        this.newPinMode).append(this.badTokenCodeCount).append(
                        this.pinModifiedDate).append(this.enabledDate).append(tokenLost)
                .append(this.tokenTempStatusExpiryDate).append(this.replaceTknSN).append(
                        this.replacementMode).append(this.lastEaAuth).append(lostMode)
                .append(eaMode).append(softidCopyProtected).append(softidDeployed)
                .append(softidCount).append(softidProtectMethod).append(softidDeviceType)
                .append(keypad).append(localPin).append(formFactor)
                .append(tokenVersion).append(pinType).append(tokenAssignedDate).append(
                        this.securityBlock).append(this.assignedBy).append(
                        this.lastExportedOn).append(this.lastExportedBy).append(
                        this.importedOn).append(this.importedBy).append(rowVersion).append(
                        this.daDataDownloaded).append(this.lastDaCodeTime).append(
                        this.eacExpiresOn).append(this.downloadNewEaTokenCode).append(
                        this.eatcSecurityBlock).append(seedSecurityBlock).append(
                        this.tempTCSecurityBlock).append(this.pinSecurityBlock).append(
                        this.offlineEATCChangeDate).append(this.tempTokenCodeChangeDate)
                .append(this.tokenReplaceStatusUpdatedOn).append(
                        this.failedAuthStatusUpdatedDate).append(
                        this.tokenRuntime.hashCode()).toHashCode();
    }

    // Lists the superclass output, then the plain fields, the collections and tokenRuntime. The
    // five block entries near the end print only "<null>" or "<masked>" to show whether the block
    // is present. The replace-status date is printed under the label tokenReplaceCompletedDate.
    @Override
    public String toString() {
        return new ToStringBuilder(this).appendSuper(super.toString()).append(
                "principalId", principalId).append("tokenType", tokenType).append(
                "seedLength", this.seedLength).append("serialNumber", serialNumber)
                .append("tokenCodeLength", this.tokenCodeLength).append(
                        "tokenCodeInterval", this.tokenCodeInterval).append("pinAdded",
                        pinAdded).append("pinEntryFormat", this.pinEntryFormat).append(
                        "challenge", this.challenge).append("appDefinedSeed",
                        appDefinedSeed).append("enabled", this.enabled).append(
                        "hexDisplay", this.hexDisplay).append("ctkipCapable",
                        ctkipCapable).append("lastCtkipKeyDownloadedDate",
                        lastCtkipKeyDownloadedDate).append("lastCtkipKeyDownloadedBy",
                        lastCtkipKeyDownloadedBy).append("tokenStartDate", tokenStartDate)
                .append("tokenShutdownDate", this.tokenShutdownDate).append(
                        "nextTokenCodeMode", this.nextTokenCodeMode).append("newPinMode",
                        newPinMode).append("badTokenCodeCount", this.badTokenCodeCount)
                .append("pinModifiedDate", pinModifiedDate).append("enabledDate",
                        enabledDate).append("tokenLost", this.tokenLost).append(
                        "tokenTempStatusExpiryDate", tokenTempStatusExpiryDate).append(
                        "replaceTknSN", replaceTknSN).append("replacementMode",
                        replacementMode).append("lastEaAuth", lastEaAuth).append(
                        "lostMode", lostMode).append("eaMode", eaMode).append(
                        "softidCopyProtected", this.softidCopyProtected).append(
                        "softidDeployed", this.softidDeployed).append("softidCount",
                        this.softidCount).append("softidProtectMethod",
                        this.softidProtectMethod).append("softidDeviceType",
                        this.softidDeviceType).append("keypad", this.keypad).append(
                        "localPin", this.localPin).append("formFactor", formFactor).append(
                        "tokenVersion", tokenVersion).append("pinType", this.pinType)
                .append("tokenAssignedDate", this.tokenAssignedDate).append(
                        "securityBlock", this.securityBlock).append("assignedBy",
                        this.assignedBy).append("lastExportedOn", this.lastExportedOn)
                .append("lastExportedBy", this.lastExportedBy).append("importedOn",
                        this.importedOn).append("importedBy", this.importedBy).append(
                        "rowVersion", this.rowVersion).append("daDataDownloaded",
                        this.daDataDownloaded).append("lastDaCodeTime", this.lastDaCodeTime)
                .append("eacExpiresOn", this.eacExpiresOn).append(
                        "downloadNewEaTokenCode", this.downloadNewEaTokenCode).append(
                        "securityBlock", (securityBlock == null) ? "<null>" : "<masked>")
                .append("eatcSecurityBlock",
                        (eatcSecurityBlock == null) ? "<null>" : "<masked>").append(
                        "seedSecurityBlock",
                        (seedSecurityBlock == null) ? "<null>" : "<masked>").append(
                        "tempTCSecurityBlock",
                        (tempTCSecurityBlock == null) ? "<null>" : "<masked>").append(
                        "pinSecurityBlock",
                        (pinSecurityBlock == null) ? "<null>" : "<masked>").append(
                        "offlineEATCChangeDate", this.offlineEATCChangeDate).append(
                        "tempTokenCodeChangeDate", this.tempTokenCodeChangeDate).append(
                        "tokenReplaceCompletedDate", this.tokenReplaceStatusUpdatedOn)
                .append("failedAuthStatusUpdatedDate", this.failedAuthStatusUpdatedDate)
                .append("attributes", attributes)
                .append("tokenAttrsValues", tokenAttrsValues).append("tokenRuntime",
                        tokenRuntime).toString();
    }

    // The same text as the literal message thrown by the runtime getters above.
    public static final String error = "Token data has not been replicated to the replica instance, try again later";

    // Audit details name the token by its serial number, with the AM_TOKEN domain type, the token
    // id and the security domain id taken from the superclass.
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_TOKEN,
                this.getSerialNumber(), this.getId(), this.getSecurityDomainId());
    }
    
    // Copies the id into tokenRuntime before the token's own id is set, so the runtime row shares
    // the token's id, matching the join on ID; tokenRuntime must be non-null at this point.
    @Override
    public void setId(GUID dalid) {
        this.tokenRuntime.setId(dalid);
        super.setId(dalid);
    }
    
    // Transient, so the flag is never stored; it reflects only the setter calls made on this
    // instance since construction or the last reset.
    @Transient
    public boolean isNonRuntimeModified() {
        return isNonRuntimeModified;
    }
    
    // The only way to clear the flag; it does not touch any mapped field.
    public void setNonRuntimeModified(boolean isNonRuntimeModified) {
        this.isNonRuntimeModified = isNonRuntimeModified;
       
    }
}

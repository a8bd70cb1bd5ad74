/*
 * A persistent record of one principal's SMS or SMTP authenticator, mapped to
 * AM_SMS_AUTHENTICATORS. For token-record features it lacks, it answers the token-record and audit
 * interfaces with fixed values. Persisted columns come from the annotated getters, while the
 * principal and both destinations are transient and must be supplied by callers. The seed and PIN
 * live in two security-block objects, stored in columns SB_2 and SB_1, and each read of them
 * passes the typed form of principalId, so setPrincipalId must run before getSeed, getPin or
 * isPinSet. getDestination picks a destination from deliveryMechanism, and the audit name is
 * derived from that choice. Hibernate selects the row before an update and writes only the changed
 * columns.
 */
package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.policymgt.PinPolicyTarget;
import com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorPinSecurityBlock;
import com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorSeedSecurityBlock;
import com.rsa.authmgr.internal.authmethod.RuntimeAuditableSecurIDAuthenticator;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.tcgen.RSATokenRecordInterface;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Type;

/**
 * The SecurID SMS Authenticator persistence DO.
 * 
 * Note: By no means should this be returned directly by any API. Only small copies should be returned (the non-security block fields) by an API.
 */
@Entity
@org.hibernate.annotations.Entity(selectBeforeUpdate = true, dynamicUpdate = true)
@Table(name = "AM_SMS_AUTHENTICATORS")
@NamedQueries( {
        // The first query fetches the record for one principal; because PRINCIPAL_ID is unique, it
        // matches at most one row. The second finds records whose SMS_EXPIRES_ON column is earlier
        // than the given date, naming the column directly rather than the expiration property.
        @NamedQuery(name = "lookup.by.principalId", query = "from SMSAuthenticator as smsAuthenticator where smsAuthenticator.principalId = :principalId"),
        @NamedQuery(name = "search.by.smsExpiresOn", query = "from SMSAuthenticator as smsAuthenticator where SMS_EXPIRES_ON < :smsExpiresOn")
})
public class SMSAuthenticator extends DataObjectWithGeneratedGuidBase implements
        Versioned, PinPolicyTarget, RSATokenRecordInterface, RuntimeAuditableSecurIDAuthenticator {

    // These strings equal the bean property names derived from isNewPinMode, getDeliveryMechanism
    // and getPrincipalId. Renaming one of those accessors means changing the matching constant.
    public static final String SMS_NEW_PIN_MODE = "newPinMode";
    public static final String SMS_TRANSMISSION_MECHANISM = "deliveryMechanism";
    public static final String SMS_PRINCIPAL_ID = "principalId";

    // This is not persisted because getPrincipal is transient, so after a load it stays null until
    // setPrincipal is called. getSimpleDomainObjectDetails dereferences it.
    private Principal principal;
    private GUID principalId;
    private Date lastLoginDate;
    private Date smsEnabledOn;
    private Date smsExpiresOn;
    private boolean newPinMode;
    private Date pinModifiedDate;
    private Date lastPolicyPinCheckDate;
    private GUID lastPolicyPinCheckId;
    private String assignedBy;
    private Date lastUpdatedOn;
    private String lastUpdatedBy;
    private long rowVersion = -1;
    private TransmissionMechanism deliveryMechanism;
    private SMSAuthenticatorSeedSecurityBlock seedSecurityBlock;
    private SMSAuthenticatorPinSecurityBlock pinSecurityBlock;

    // Both destinations are transient and start as empty objects. The getters and getDestination
    // therefore return non-null values unless a setter stores null.
    private SMSDestinationData smsDestination = new SMSDestinationData();
    private SMSDestinationData smtpDestination = new SMSDestinationData();


    /**
     * Constructor.
     */
    public SMSAuthenticator() {
        // The blocks exist from construction so that setPrincipalId can hand them the principal
        // id, and setSeed or setPin have somewhere to write.
        this.seedSecurityBlock = new SMSAuthenticatorSeedSecurityBlock();
        this.pinSecurityBlock = new SMSAuthenticatorPinSecurityBlock();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @Transient
    public String getDataObjectType() {
        return "SMS_AUTHENTICATOR";
    }


    // This getter is package-private and maps the whole PIN block to the non-null SB_1 column
    // through a custom Hibernate type.
    @Basic
    @Column(name = "SB_1", length = 3000, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorPinSecurityBlockType")
    SMSAuthenticatorPinSecurityBlock getPinSecurityBlock() {
        return pinSecurityBlock;
    }


    // This setter is private, so through this class's public methods the PIN can only change via
    // setPin on the existing block.
    private void setPinSecurityBlock(SMSAuthenticatorPinSecurityBlock pinSecurityBlock) {
        this.pinSecurityBlock = pinSecurityBlock;
    }


    // The seed block follows the same arrangement as the PIN block, in column SB_2.
    @Basic
    @Column(name = "SB_2", length = 3000, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorSeedSecurityBlockType")
    SMSAuthenticatorSeedSecurityBlock getSeedSecurityBlock() {
        return seedSecurityBlock;
    }


    private void setSeedSecurityBlock(SMSAuthenticatorSeedSecurityBlock seedSecurityBlock) {
        this.seedSecurityBlock = seedSecurityBlock;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @Transient
    public String getNaturalKey() {
        // The natural key is the typed form of the id, whereas getSerialNumber returns the plain
        // id.
        return this.getId().getTypedGuid();
    }


    @Transient
    public String getSMTPAddr() {
        // This returns null rather than the stored value whenever the SMTP destination reports
        // itself invalid; getSMSAddr applies the same rule to the SMS destination.
        if (!smtpDestination.isValid()) {
            return null;
        }

        return this.smtpDestination.getValue();
    }


    @Transient
    public String getSMSAddr() {
        if (!smsDestination.isValid()) {
            return null;
        }

        return this.smsDestination.getValue();
    }


    @DbReader(isSecurityBlock = true)
    @Transient
    public byte[] getSeed() {
        // The block is read with principalId's typed GUID. A null principalId raises
        // NullPointerException here, so setPrincipalId must come first.
        return this.seedSecurityBlock.getSeed(principalId.getTypedGuid());
    }


    public void setSeed(byte[] seed) {
        // Unlike getSeed, no principal id is passed here, because the block already received it
        // from setPrincipalId.
        seedSecurityBlock.setSeed(seed);
    }


    @Transient
    public String getPin() {
        return pinSecurityBlock.getPin(principalId.getTypedGuid());
    }


    public void setPin(String pin) {
        // Surrounding whitespace is trimmed before storing, so " 1234 " is stored as "1234"; null
        // is passed through as null.
        pinSecurityBlock.setPin(pin == null ? pin : pin.trim());
    }


    @Transient
    public boolean isPinSet() {
        // A PIN counts as set when the block returns a non-null value for this principal's typed
        // GUID.
        if (pinSecurityBlock.getPin(principalId.getTypedGuid()) != null) {
            return true;
        }
        return false;
    }


    @DbReader
    @Basic
    @Column(name = "SMS_EXPIRES_ON")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getExpiration() {
        return this.smsExpiresOn;
    }


    public void setExpiration(Date smsExpiresOn) {
        this.smsExpiresOn = smsExpiresOn;
    }


    @Transient
    public Principal getPrincipal() {
        return this.principal;
    }


    // This does not touch principalId or the security blocks; those change only through
    // setPrincipalId.
    public void setPrincipal(Principal principal) {
        this.principal = principal;
    }


    // The mechanism is stored by enum ordinal, so reordering or inserting constants in
    // TransmissionMechanism would change the meaning of existing rows.
    @Basic
    @Column(name = "DELIVERY_MECHANISM", nullable = false)
    @Enumerated(EnumType.ORDINAL)
    public TransmissionMechanism getDeliveryMechanism() {
        return deliveryMechanism;
    }


    public void setDeliveryMechanism(TransmissionMechanism deliveryMechanism) {
        this.deliveryMechanism = deliveryMechanism;
    }


    @DbReader
    @Basic
    @Column(name = "LAST_LOGIN_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastLogin() {
        return this.lastLoginDate;
    }


    public void setLastLogin(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }


    @Transient
    public SMSDestinationData getSMSDestination() {
        return smsDestination;
    }


    public void setSMSDestination(SMSDestinationData smsDestination) {
        this.smsDestination = smsDestination;
    }


    @Transient
    public SMSDestinationData getSMTPDestination() {
        return smtpDestination;
    }


    public void setSMTPDestination(SMSDestinationData smtpDestination) {
        this.smtpDestination = smtpDestination;
    }


    @DbReader
    @Basic
    @Column(name = "ENABLED_BY", length = 255, nullable = false)
    public String getAssignedBy() {
        return assignedBy;
    }


    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
    }


    @Basic
    @Column(name = "POLICY_EVAL_DATE")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastPolicyPinCheckDate() {
        return lastPolicyPinCheckDate;
    }


    public void setLastPolicyPinCheckDate(Date lastPolicyPinCheckDate) {
        this.lastPolicyPinCheckDate = lastPolicyPinCheckDate;
    }


    @Basic
    @Column(name = "POLICY_EVAL_GUID", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getLastPolicyPinCheckId() {
        return lastPolicyPinCheckId;
    }


    public void setLastPolicyPinCheckId(GUID lastPolicyPinCheckId) {
        this.lastPolicyPinCheckId = lastPolicyPinCheckId;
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
    }


    // PRINCIPAL_ID is unique and non-null, so each principal has at most one record.
    @DbReader
    @Basic
    @Column(name = "PRINCIPAL_ID", length = 32, nullable = false, unique = true)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getPrincipalId() {
        return principalId;
    }


    public void setPrincipalId(GUID principalId) {
        this.principalId = principalId;
        // Besides storing the id, this pushes its typed form into both security blocks, which
        // getSeed, getPin and isPinSet read against. Passing null throws NullPointerException.
        this.seedSecurityBlock.setPrincipalId(principalId.getTypedGuid());
        this.pinSecurityBlock.setPrincipalId(principalId.getTypedGuid());
    }


    // This is the JPA version column, starting at -1 in a new instance; the persistence layer
    // compares and advances it on update to detect concurrent changes.
    @DbReader
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }


    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }


    // The value is kept in a one-character, non-null column.
    @DbReader
    @Basic
    @Column(name = "NEW_PIN_MODE", length = 1, nullable = false)
    public boolean isNewPinMode() {
        return newPinMode;
    }


    public void setNewPinMode(boolean newPinMode) {
        this.newPinMode = newPinMode;
    }


    @DbReader
    @Basic
    @Column(name = "LAST_UPDATED_ON")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }


    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }


    @DbReader
    @Basic
    @Column(name = "LAST_UPDATED_BY", length = 255)
    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }


    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }


    @DbReader
    @Basic
    @Column(name = "SMS_ENABLED_ON", nullable = false)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getSmsEnabledDate() {
        return smsEnabledOn;
    }


    public void setSmsEnabledDate(Date smsEnabledDate) {
        this.smsEnabledOn = smsEnabledDate;
    }


    @Transient
    public SMSDestinationData getDestination() {
        // The choice follows deliveryMechanism: SMS yields the SMS destination and SMTP yields the
        // SMTP destination.
        if (getDeliveryMechanism() == TransmissionMechanism.SMS) {
            return getSMSDestination();
        } else if (getDeliveryMechanism() == TransmissionMechanism.SMTP) {
            return getSMTPDestination();
        }

        // Any other value, including null or NONE, throws SystemException.
        throw new SystemException("Unsupported TransmissionMechanism: " + getDeliveryMechanism());
    }


    /**
     * {@inheritDoc}
     */
    @Transient
    public String getRuntimeAuditableName() {
        // This returns "<unknown>" when the chosen destination is null or reports itself invalid.
        // An unsupported mechanism propagates SystemException instead of producing "<unknown>".
        if (getDestination() == null || !getDestination().isValid()) {
            return "<unknown>";
        }
        return getDestination().getValue();
    }


    /**
     * Not supported by SMS authenticators.
     */
    @Transient
    public boolean isPinAdded() {
        return false;
    }


    @Transient
    public boolean getAddPIN() {
        // This is always false because it delegates to isPinAdded.
        return this.isPinAdded();
    }


    /**
     * The algorithm used by SMS authenticators.
     */
    @Transient
    public int getAlgorithm() {
        return 1;
    }


    @Transient
    public boolean getAppDerivedSeeds() {
        return false;
    }


    /**
     * Not used by SMS authenticators.
     */
    @Transient
    public String getAppID() {
        // Every call throws, so token-record callers must not ask this type for an application ID.
        throw new UnsupportedOperationException("Application ID not used for SMS tokens.");
    }


    @Transient
    public int getDigits() {
        // This delegates to getTokenCodeLength, so the digit count and code length always agree,
        // both coming from SMSConstants.OTT_LEN.
        return this.getTokenCodeLength();
    }


    /**
     * Not used by SMS authenticators.
     */
    @Transient
    public void setDoPinlessValidation(boolean pinless) {
        // Passing false is accepted and does nothing, matching getDoPinlessValidation and
        // isPinless, which always return false. Passing true throws IllegalArgumentException.
        if (pinless) {
            throw new IllegalArgumentException("SMS Tokens do not support PINless validation.");
        }
    }


    /**
     * Not used by SMS authenticators.
     */
    @Transient
    public boolean getDoPinlessValidation() {
        return false;
    }


    /**
     * SMS authenticators do not support PINless validation.
     */
    @Transient
    public boolean isPinless() {
        return false;
    }


    /**
     * Returns the interval to be used by SMS authenticators.
     */
    @Transient
    public int getInterval() {
        return SMSConstants.INTERVAL_SEC;
    }


    @Transient
    public int getTokenCodeLength() {
        return SMSConstants.OTT_LEN;
    }


    /**
     * SMS tokens do not support modes.
     * 
     * @return False.
     */
    @Transient
    public boolean isModeChallenge() {
        return false;
    }


    /**
     * The serial number for SMS authenticators is the ID field.
     */
    @Transient
    public String getSerialNumber() {
        // This uses the plain id string, while getNaturalKey uses its typed form.
        return this.getId().getId();
    }


    /**
     * SMS tokens are time derived.
     * 
     * @return True.
     */
    @Transient
    public boolean isTimeDerivedSeeds() {
        return true;
    }


    @Override
    public int hashCode() {
        // Only principal and the two destinations are hashed, and equals compares all three, so
        // equal objects hash alike; HashCodeBuilder needs odd seeds such as 223 and 47. Changing
        // any of these fields changes the hash of an instance already held in a hash-based
        // collection.
        return new HashCodeBuilder(223, 47).append(this.principal).append(this.smsDestination).append(this.smtpDestination).toHashCode();
    }


    @Override
    public String toString() {
        // The text lists only principal and the destinations, leaving the seed and PIN blocks out.
        return new ToStringBuilder(this).append("principal", this.principal).append("smsDestination", this.smsDestination)
                .append("smtpDestination", this.smtpDestination).toString();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // The user ID and security domain come from the transient principal, so setPrincipal must
        // have been called first; the id comes from the base class.
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_SMS_AUTHENTICATOR, principal
                .getUserID(), getId(), principal.getSecurityDomain());
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference short-circuits to true before any field is compared.
        if (this == obj) {
            return true;
        }

        // This uses getClass rather than instanceof, so a subclass instance never equals an
        // SMSAuthenticator.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final SMSAuthenticator other = (SMSAuthenticator) obj;
        // Base-class equality must hold before any field of this class is compared.
        if (!super.equals(other)) {
            return false;
        }

        if (super.equals(other)) {
            // Object fields, including both security blocks, are compared null-safely, while
            // newPinMode and rowVersion are compared by value. Two copies of one row loaded at
            // different versions are therefore unequal.
            return (this.id == null ? other.id == null : this.id.equals(other.id))
                    && (this.principal == null ? other.principal == null : this.principal.equals(other.principal))
                    && (this.principalId == null ? other.principalId == null : this.principalId.equals(other.principalId))
                    && (this.lastLoginDate == null ? other.lastLoginDate == null : this.lastLoginDate.equals(other.lastLoginDate))
                    && (this.lastUpdatedOn == null ? other.lastUpdatedOn == null : this.lastUpdatedOn.equals(other.lastUpdatedOn))
                    && (this.lastUpdatedBy == null ? other.lastUpdatedBy == null : this.lastUpdatedBy.equals(other.lastUpdatedBy))
                    && (this.smsEnabledOn == null ? other.smsEnabledOn == null : this.smsEnabledOn.equals(other.smsEnabledOn))
                    && (this.smsExpiresOn == null ? other.smsExpiresOn == null : this.smsExpiresOn.equals(other.smsExpiresOn))
                    && (this.lastPolicyPinCheckDate == null ? other.lastPolicyPinCheckDate == null : this.lastPolicyPinCheckDate.equals(other.lastPolicyPinCheckDate))
                    && (this.lastPolicyPinCheckId == null ? other.lastPolicyPinCheckId == null : this.lastPolicyPinCheckId.equals(other.lastPolicyPinCheckId))
                    && this.newPinMode == other.newPinMode
                    && (this.pinModifiedDate == null ? other.pinModifiedDate == null : this.pinModifiedDate.equals(other.pinModifiedDate))
                    && (this.assignedBy == null ? other.assignedBy == null : this.assignedBy.equals(other.assignedBy))
                    && (this.deliveryMechanism == null ? other.deliveryMechanism == null : this.deliveryMechanism.equals(other.deliveryMechanism))
                    && this.rowVersion == other.rowVersion
                    && (this.pinSecurityBlock == null ? other.pinSecurityBlock == null : this.pinSecurityBlock.equals(other.pinSecurityBlock))
                    && (this.seedSecurityBlock == null ? other.seedSecurityBlock == null : this.seedSecurityBlock.equals(other.seedSecurityBlock))
                    && (this.smsDestination == null ? other.smsDestination == null : this.smsDestination.equals(other.smsDestination))
                    && (this.smtpDestination == null ? other.smtpDestination == null : this.smtpDestination.equals(other.smtpDestination));
        } // end super.equals(other)
        return false;
    }
}

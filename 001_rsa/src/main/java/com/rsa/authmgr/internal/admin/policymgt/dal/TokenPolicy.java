/*
 * Maps one row of AM_TOKEN_POLICY, which the named query finds by security domain, onto a token
 * policy. The row holds two ProtectedSecretPolicy objects, one for the PIN and one for the fixed
 * passcode, each embedded with its own column prefix, plus counters, event window sizes and EA
 * code character flags. Each secret policy sits in two fields: a public transient pair used by
 * callers and a private pair that Hibernate maps, and every setter keeps both pointing at one
 * object. Error converters are static and are attached when an instance is built or loaded, so
 * setErrorConverters has to run first for those instances to get them.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.TokenPolicyErrorConverter;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Persistent backing object for {@link RuntimeTokenPolicy}. Holds the PIN policy and the fixed passcode policy
 * of a token policy, together with the event window settings.
 */
//@formatter:off

@Entity
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Table(name = "AM_TOKEN_POLICY")
@NamedQuery(name = "get.by.securityDomainId",
            query = "from TokenPolicy as tokenPolicy where "
                    + "tokenPolicy.securityDomainId = :securityDomainId")
//@formatter:on
public class TokenPolicy extends PolicyDataObject implements RuntimeTokenPolicy {
    /**
     * Returned by getDataObjectType; it matches the table name.
     */
    public static final String DATA_OBJECT_TYPE = "AM_TOKEN_POLICY";

    /**
     * Shared by all instances and read only at construction and in setPin/setFixedPcode, so a
     * policy keeps whatever converter these held at that moment; before setErrorConverters runs
     * they are null.
     */
    protected static TokenPolicyErrorConverter pinPolicyErrConverter;
    protected static TokenPolicyErrorConverter fixedPcodePolicyErrConverter;

    private boolean copyPinLifetime;

    private boolean copyPinFormat;

    private boolean unlimitedIncorrectPasscodes;

    private int incorrectPasscodeCount;

    /**
     * tokenPinPolicy and pin, like tokenFixedPasscodePolicy and fixedPcode, always hold the same
     * object after any setter; the short-named field is the one Hibernate maps as an embedded
     * value, and the other is what the public accessors return.
     */
    private ProtectedSecretPolicy tokenPinPolicy;
    private ProtectedSecretPolicy pin;
    /**
     * Stays null until initializeForRuntimeUse runs, and it is never persisted.
     */
    private AddedPinPolicy addedPinPolicy; // used at runtime only
    private ProtectedSecretPolicy tokenFixedPasscodePolicy;
    private ProtectedSecretPolicy fixedPcode;

    private boolean numericsAllowedInEaCode;
    private boolean charAllowedInEaCode;
    private boolean puncAllowedInEaCode;

    private int eventSmallWinSize;
    private int eventMediumWinSize;

    /**
     * Defaults to false, so the stored window sizes apply unless this flag is set.
     */
    private boolean useConfigEventWinSize = false;

    public TokenPolicy() {

        // setPinPolicy and setFixedPasscodePolicy fill both fields of each pair, so the back
        // reference and the converter set below reach the same object that Hibernate will persist.
        setPinPolicy(new ProtectedSecretPolicy());
        setFixedPasscodePolicy(new ProtectedSecretPolicy());
        // Gives each secret policy a reference to this owning token policy.
        tokenPinPolicy.setTokenPolicy(this);
        tokenFixedPasscodePolicy.setTokenPolicy(this);

        // Converters come from the static fields; if setErrorConverters has not yet run, both are
        // null here.
        tokenPinPolicy.setErrorConverter(pinPolicyErrConverter);
        tokenFixedPasscodePolicy.setErrorConverter(fixedPcodePolicyErrConverter);

    } // TokenPolicy()


    /**
     * Creates the PIN policy for PIN-added tokens as a copy of the token PIN policy, for use at runtime.
     */
    public void initializeForRuntimeUse() {
        // A new object on each call, which replaces any earlier one.
        addedPinPolicy = new AddedPinPolicy();

        // The copy is taken before initialize so that initialize works on the token PIN policy's
        // settings rather than on defaults.
        ProtectedSecretPolicy.shallowCopy(addedPinPolicy, tokenPinPolicy);

        addedPinPolicy.initialize();
    }



    @Override
    public PolicyDataObject shallowCopy() {
        // The constructor gives the replica its own fresh secret policies and converters.
        // copyProperties then copies every property that has a public getter here and a public
        // setter on the replica. Because pinPolicy and fixedPasscodePolicy qualify, the replica
        // ends up sharing this instance's ProtectedSecretPolicy objects. addedPinPolicy has no
        // setter and is not copied.
        TokenPolicy replica = new TokenPolicy();

        try {
            // Any reflection failure from PropertyUtils is wrapped in an unchecked
            // SystemException.
            PropertyUtils.copyProperties(replica, this);
        } catch (Exception e) {
            throw new SystemException("Could not create a copy of Token Policy.", e);
        }

        return replica;

    } // shallowCopy()


    /**
     * @param incorrectPasscodeCount the incorrectPasscodeCount to set
     */
    public void setIncorrectPasscodeCount(int incorrectPasscodeCount) {
        this.incorrectPasscodeCount = incorrectPasscodeCount;
    }


    /**
     * @return Returns the incorrectPasscodeCount.
     */
    @Basic
    @Column(name = "INCORRECT_PASSCODE_COUNT", nullable = false)
    public int getIncorrectPasscodeCount() {
        return incorrectPasscodeCount;
    }


    /**
     * @param unlimitedIncorrectPasscodes the unlimitedIncorrectPasscodes to set
     */
    public void setUnlimitedIncorrectPasscodes(boolean unlimitedIncorrectPasscodes) {
        this.unlimitedIncorrectPasscodes = unlimitedIncorrectPasscodes;
    }


    /**
     * @return the unlimitedIncorrectPasscodes
     */

    @Basic
    @Column(name = "IS_UNLIMITED_WRONG_PASSCODES", length = 1)
    public boolean isUnlimitedIncorrectPasscodes() {
        return unlimitedIncorrectPasscodes;
    }


    /**
     * @param charAllowedInEaCode the charAllowedInEaCode to set
     */
    public void setCharAllowedInEaCode(boolean charAllowedInEaCode) {
        this.charAllowedInEaCode = charAllowedInEaCode;
    }


    /**
     * @return the charAllowedInEaCode
     */
    @Basic
    @Column(name = "IS_CHAR_ALLOWED_IN_EA_CODE", length = 1)
    public boolean isCharAllowedInEaCode() {
        return charAllowedInEaCode;
    }


    /**
     * @param numericsAllowedInEaCode the numericsAllowedInEaCode to set
     */
    public void setNumericsAllowedInEaCode(boolean numericsAllowedInEaCode) {
        this.numericsAllowedInEaCode = numericsAllowedInEaCode;
    }


    /**
     * @return the numericsAllowedInEaCode
     */
    @Basic
    @Column(name = "NUMERICS_ALLOWED_IN_EA_CODE", length = 1)
    public boolean isNumericsAllowedInEaCode() {
        return numericsAllowedInEaCode;
    }


    /**
     * @param puncAllowedInEaCode the puncAllowedInEaCode to set
     */
    public void setPuncAllowedInEaCode(boolean puncAllowedInEaCode) {
        this.puncAllowedInEaCode = puncAllowedInEaCode;
    }


    /**
     * @return the puncAllowedInEaCode
     */
    @Basic
    @Column(name = "PUNC_ALLOWED_IN_EA_CODE", length = 1)
    public boolean isPuncAllowedInEaCode() {
        return puncAllowedInEaCode;
    }


    /**
     * Unlike setPin, this attaches no error converter; the constructor attaches one itself right
     * after calling it.
     */
    public void setPinPolicy(ProtectedSecretPolicy pinPolicy) {
        tokenPinPolicy = pinPolicy;
        pin = tokenPinPolicy;
    } // setPinPolicy()


    /**
     * Marked transient so Hibernate does not map the PIN policy a second time; it is persisted
     * through getPin.
     */
    @Transient
    public ProtectedSecretPolicy getPinPolicy() {
        return tokenPinPolicy;
    } // getPinPolicy()


    public void setFixedPasscodePolicy(ProtectedSecretPolicy fixedPasscodePolicy) {
        tokenFixedPasscodePolicy = fixedPasscodePolicy;
        fixedPcode = tokenFixedPasscodePolicy;
    } // setFixedPasscodePolicy()


    @Transient
    public ProtectedSecretPolicy getFixedPasscodePolicy() {
        return tokenFixedPasscodePolicy;
    } // getFixedPasscodePolicy()


    /**
     * Embeds the PIN policy in the same table row. The overrides give its five fields PIN_ columns
     * so they do not clash with the fixed passcode policy, which is of the same class. Being
     * private, it is reached only by Hibernate through reflection.
     */
    @Embedded
    @AttributeOverrides(
                        {
                                @AttributeOverride(
                                                   name = "periodicExpiration",
                                                   column = @Column(name = "PIN_IS_EXPIRY", nullable = false)),
                                @AttributeOverride(
                                                   name = "restrictReuse",
                                                   column = @Column(name = "PIN_IS_RESTRICT_REUSE", nullable = false)),
                                @AttributeOverride(
                                                   name = "requiredHistorySize",
                                                   column = @Column(name = "PIN_REUSE_COUNT")),
                                @AttributeOverride(
                                                   name = "alphaNumRequirement",
                                                   column = @Column(name = "PIN_ALPHA_NUM_REQ")),
                                @AttributeOverride(
                                                   name = "systemGenerateRequired",
                                                   column = @Column(name = "PIN_IS_SYSGEN")) })
    private ProtectedSecretPolicy getPin() {
        return pin;
    } // getPin()


    private void setPin(ProtectedSecretPolicy pin) {
        // Hibernate calls this when it loads the row. Attaching the current converter here gives
        // loaded policies the same converter as newly built ones. Updating tokenPinPolicy lets the
        // public accessors and validateData see the loaded object.
        pin.setErrorConverter(pinPolicyErrConverter);
        this.pin = pin;
        tokenPinPolicy = pin;

    } // setPin()


    /**
     * Same embedding as getPin, with FIXED_PCODE_ column prefixes for the fixed passcode policy.
     */
    @Embedded
    @AttributeOverrides(
                        {
                                @AttributeOverride(
                                                   name = "periodicExpiration",
                                                   column = @Column(name = "FIXED_PCODE_IS_EXPIRY", nullable = false)),
                                @AttributeOverride(
                                                   name = "restrictReuse",
                                                   column = @Column(name = "FIXED_PCODE_IS_RESTRICT_REUSE", nullable = false)),
                                @AttributeOverride(
                                                   name = "requiredHistorySize",
                                                   column = @Column(name = "FIXED_PCODE_REUSE_COUNT")),
                                @AttributeOverride(
                                                   name = "alphaNumRequirement",
                                                   column = @Column(name = "FIXED_PCODE_ALPHA_NUM_REQ")),
                                @AttributeOverride(
                                                   name = "systemGenerateRequired",
                                                   column = @Column(name = "FIXED_PCODE_IS_SYSGEN")) })
    private ProtectedSecretPolicy getFixedPcode() {
        return fixedPcode;
    } // getFixedPcode()


    /**
     * The loading counterpart of setPin for the fixed passcode policy; it keeps both fields in
     * step and attaches the fixed passcode converter.
     */
    private void setFixedPcode(ProtectedSecretPolicy fixedPcode) {
        this.fixedPcode = fixedPcode;
        tokenFixedPasscodePolicy = fixedPcode;
        fixedPcode.setErrorConverter(fixedPcodePolicyErrConverter);
    } // setFixedPcode()


    /**
     * Returns null until initializeForRuntimeUse has been called on this instance.
     */
    @Transient
    public RuntimeProtectedSecretPolicy getRuntimePinPolicyForPinAddedTokens() {
        return addedPinPolicy;
    } // getRuntimePinPolicyForPinAddedTokens()


    @Transient
    public RuntimeProtectedSecretPolicy getRuntimePinPolicy() {
        // Returns the same object as getPinPolicy, exposed through the runtime interface.
        return tokenPinPolicy;
    } // getRuntimePinPolicy()


    @Transient
    public RuntimeProtectedSecretPolicy getRuntimeFixedPasscodePolicy() {
        // Returns the same object as getFixedPasscodePolicy, exposed through the runtime
        // interface.
        return tokenFixedPasscodePolicy;
    } // getRuntimeFixedPasscodePolicy()


    @Override
    @Transient
    public String getDataObjectType() {

        return DATA_OBJECT_TYPE;
    }


    /**
     * @param copyPinLifetime the copyPinLifetime to set
     */
    public void setCopyPinLifetime(boolean copyPinLifetime) {
        this.copyPinLifetime = copyPinLifetime;
    }


    /**
     * @return the copyPinLifetime
     */
    @Basic
    @Column(name = "IS_COPY_PIN_LIFETIME_DATA", length = 1)
    public boolean isCopyPinLifetime() {
        return copyPinLifetime;
    }


    /**
     * @param copyPinFormat the copyPinFormat to set
     */
    public void setCopyPinFormat(boolean copyPinFormat) {
        this.copyPinFormat = copyPinFormat;
    }


    /**
     * @return the copyPinFormat
     */
    @Basic
    @Column(name = "IS_COPY_PIN_FORMAT_DATA", length = 1)
    public boolean isCopyPinFormat() {
        return copyPinFormat;
    }


    /**
     * @param eventSmallWinSize the small event window size to set
     */
    public void setEventSmallWinSize(int eventSmallWinSize) {
        this.eventSmallWinSize = eventSmallWinSize;
    }


    /**
     * Stored in a column of length 9, as is the medium window size.
     */
    @Basic
    @Column(name = "EVENT_SM_WINDOW_SIZE", length = 9)
    public int getEventSmallWinSize() {
        return eventSmallWinSize;
    }


    @Basic
    @Column(name = "EVENT_MED_WINDOW_SIZE", length = 9)
    public int getEventMediumWinSize() {
        return eventMediumWinSize;
    }


    /**
     * @param eventMediumWinSize the medium event window size to set
     */
    public void setEventMediumWinSize(int eventMediumWinSize) {
        this.eventMediumWinSize = eventMediumWinSize;
    }


    @Basic
    @Column(name = "EVENT_USE_CONFIG_WIN_SIZE", length = 1)
    public boolean isUseConfigEventWinSize() {
        return useConfigEventWinSize;
    }


    public void setUseConfigEventWinSize(boolean useConfigEventWinSize) {
        this.useConfigEventWinSize = useConfigEventWinSize;
    }


    /**
     * Checks whether the data specified for the token policy is correct. this methods calls the
     * {@link ProtectedSecretPolicy#validate()} method for each of the policies
     * attached with this Token policy.
     * 
     * @throws InvalidRuntimePolicyException error occurred while validating the policy
     */
    public void validateData() throws InvalidRuntimePolicyException {

        // The PIN policy is checked first; if it throws, the fixed passcode policy is not checked
        // at all.
        tokenPinPolicy.validate();
        tokenFixedPasscodePolicy.validate();
    } // validateData()

    // ------------------------- Simple Domain Object methods -------------------------------------------

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Builds the audit details from the name, id and security domain that this object
        // inherits.
        return
                new SimpleDomainObjectDetails(AMDomainObjectType.TOKEN_POLICY, getName(), getId(), getSecurityDomainId());
    } // getSimpleDomainObjectDetails()


    @Override
    @Transient
    public AdminActionKey getAssociationKey() {
        // The association and disassociation keys identify the audit actions for linking this
        // policy to a security domain and for removing that link.
        return AMAdminActionKey.SD_TKNPOL_ASSOC;
    } // getAssociationKey()


    @Override
    @Transient
    public AdminActionKey getDisassociationKey() {
        return AMAdminActionKey.SD_TKNPOL_DISASSOC;
    } // getDisassociationKey()

    /**
     * Only instances constructed or loaded after this call get the new converters; existing
     * policies keep the ones they already hold.
     */
    @Transient
    public static void setErrorConverters(TokenPolicyErrorConverter pinPolicyErrConverter,
                                          TokenPolicyErrorConverter fixedPcodePolicyErrConverter) {
        TokenPolicy.pinPolicyErrConverter = pinPolicyErrConverter;
        TokenPolicy.fixedPcodePolicyErrConverter = fixedPcodePolicyErrConverter;

    }


} // class TokenPolicy

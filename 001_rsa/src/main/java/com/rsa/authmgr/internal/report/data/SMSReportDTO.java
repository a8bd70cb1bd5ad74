/*
 * Carries one principal's report values as a Serializable bean, mostly strings plus a single
 * TransmissionMechanism field. Setters store what they are given and getters return it unchanged;
 * nothing converts dates or flags or checks that the mechanism and its attribute agree.
 */
package com.rsa.authmgr.internal.report.data;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;

import java.io.Serializable;

public class SMSReportDTO implements Serializable {

    /**
     * Changing this value makes instances serialized before the change unreadable with
     * InvalidClassException; keeping it lets added fields deserialize as null.
     */
    static final long serialVersionUID = 7192604087091922609L;

    /**
     * Explicit null initializers match the Java default, so unset fields read and serialize as
     * null.
     */
    private String principalLoginId = null;

    private String principalFirstName = null;

    private String principalLastName = null;
    
    /**
     * The only field not typed String; default serialization writes it too, so a non-null value
     * must be of a serializable class or writing this object throws NotSerializableException.
     */
    private TransmissionMechanism transmissionMechanism = null;

    /**
     * Held apart from transmissionMechanism with no link between them, so setting one leaves the
     * other as it was.
     */
    private String transmissionAttribute = null;

    private String principalAdminStatus = null;

    private String principalEnabledStatus = null;

    private String principalLockoutStatus = null;

    private String principalIdentitySource = null;

    private String principalSecurityDomain = null;
    
    /**
     * Enable and expiry dates are text in whatever format the caller chose; nothing here checks
     * that expiry follows enable.
     */
    private String authenticatorEnableDate = null;
    
    private String authenticatorExpiryDate = null;

    /**
     * Kept as a string, so its allowed values are fixed by the code that sets it, not by this
     * class.
     */
    private String newPinMode = null;
    
    private String pinModifiedDate = null;

    private String principalLastAuthnDate = null;

    /**
     * Every field is already null from its initializer when this runs; the return adds nothing.
     */
    public SMSReportDTO() {
        return;
    }

    public void setPrincipalLoginId(String principalLoginId) {
        this.principalLoginId = principalLoginId;
    }

    public String getPrincipalLoginId() {
        return (this.principalLoginId);
    }

    public void setPrincipalFirstName(String principalFirstName) {
        this.principalFirstName = principalFirstName;
    }

    public String getPrincipalFirstName() {
        return (this.principalFirstName);
    }

    public void setPrincipalLastName(String principalLastName) {
        this.principalLastName = principalLastName;
    }

    public String getPrincipalLastName() {
        return (this.principalLastName);
    }

    public void setPrincipalLastAuthnDate(String principalLastAuthnDate) {
        this.principalLastAuthnDate = principalLastAuthnDate;
    }

    public String getPrincipalLastAuthnDate() {
        return (this.principalLastAuthnDate);
    }

    public void setPrincipalIdentitySource(String principalIdentitySource) {
        this.principalIdentitySource = principalIdentitySource;
    }

    public String getPrincipalIdentitySource() {
        return (this.principalIdentitySource);
    }

    public void setPrincipalSecurityDomain(String principalSecurityDomain) {
        this.principalSecurityDomain = principalSecurityDomain;
    }

    public String getPrincipalSecurityDomain() {
        return (this.principalSecurityDomain);
    }

    public void setPrincipalLockoutStatus(String principalLockoutStatus) {
        this.principalLockoutStatus = principalLockoutStatus;
    }

    public String getPrincipalLockoutStatus() {
        return (this.principalLockoutStatus);
    }

    public void setPrincipalEnabledStatus(String principalEnabledStatus) {
        this.principalEnabledStatus = principalEnabledStatus;
    }

    public String getPrincipalEnabledStatus() {
        return (this.principalEnabledStatus);
    }

    public String getAuthenticatorEnableDate()
    {
        return authenticatorEnableDate;
    }

    /**
     * Stores the reference as given, null included, without trimming or parsing.
     */
    public void setAuthenticatorEnableDate(
            String authenticatorEnableDate)
    {
        this.authenticatorEnableDate = authenticatorEnableDate;
    }

    public String getAuthenticatorExpiryDate()
    {
        return authenticatorExpiryDate;
    }

    public void setAuthenticatorExpiryDate(
            String authenticatorExpiryDate)
    {
        this.authenticatorExpiryDate = authenticatorExpiryDate;
    }

    public String getNewPinMode()
    {
        return newPinMode;
    }

    public void setNewPinMode(String newPinMode)
    {
        this.newPinMode = newPinMode;
    }

    public String getPinModifiedDate()
    {
        return pinModifiedDate;
    }

    public void setPinModifiedDate(String pinModifiedDate)
    {
        this.pinModifiedDate = pinModifiedDate;
    }
    
    /**
     * Sits beside the enabled and lockout statuses but is set independently; no combination of the
     * three is rejected.
     */
    public String getPrincipalAdminStatus() {
        return principalAdminStatus;
    }

    public void setPrincipalAdminStatus(String principalAdminStatus) {
        this.principalAdminStatus = principalAdminStatus;
    }

    public String getTransmissionAttribute() {
        return transmissionAttribute;
    }

    public void setTransmissionAttribute(String transmissionAttribute) {
        this.transmissionAttribute = transmissionAttribute;
    }
    
    public TransmissionMechanism getTransmissionMechanism()
    {
        return transmissionMechanism;
    }

    /**
     * Accepts null, which clears the mechanism; serialization then writes null for it with no
     * class requirement.
     */
    public void setTransmissionMechanism(
            TransmissionMechanism transmissionMechanism)
    {
        this.transmissionMechanism = transmissionMechanism;
    }

} // end class SMSReportDTO

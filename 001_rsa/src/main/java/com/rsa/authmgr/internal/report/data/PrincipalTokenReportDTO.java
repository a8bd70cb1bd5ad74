/*
 * Carries one principal's and one token's report values as a Serializable bean of strings, each
 * field written by its setter and read by its getter with no conversion or validation. Fields
 * prefixed principal and those prefixed token are independent; nothing links them or checks that
 * they agree. Because every field is a String, default Java serialization covers the whole object
 * without custom readObject or writeObject code.
 */
package com.rsa.authmgr.internal.report.data;

import java.io.Serializable;

public class PrincipalTokenReportDTO implements Serializable {

    /**
     * Serialization compares this value with the one in a stream; changing it makes instances
     * serialized before the change fail to deserialize with InvalidClassException, while keeping
     * it lets added fields deserialize as null.
     */
    static final long serialVersionUID = 7382604087691947609L;

    /**
     * The explicit null initializers match the Java default, so an unset field reads as null and
     * also serializes as null.
     */
    private String principalLoginId = null;

    private String principalFirstName = null;

    private String principalLastName = null;

    private String principalEmailAddress = null;

    private String principalLockoutStatus = null;

    private String principalEnabledStatus = null;

    /**
     * Dates here and below are plain strings in whatever format the caller supplied; comparing
     * them as strings orders them correctly only if that format sorts that way.
     */
    private String principalLastAuthnDate = null;

    private String principalIdentitySource = null;

    private String principalLastUpdatedDate = null;

    /**
     * Separate from tokenSecurityDomain, so one instance may name different domains for the
     * principal and the token.
     */
    private String principalSecurityDomain = null;

    private String tokenSerialNumber = null;

    private String tokenType = null;

    private String tokenLostStatus = null;

    private String tokenImportDate = null;

    private String tokenShutdownDate = null;

    private String tokenAlgorithm = null;

    private String tokenPinType = null;

    /**
     * A length held as text; code needing a number must parse it and handle null or non-numeric
     * values itself.
     */
    private String tokenCodeLength = null;

    private String tokenEnabledStatus = null;

    private String tokenTftLastAuthnDate = null;

    private String tokenSecurityDomain = null;

    private String tokenReplacementStatus = null;

    /**
     * Also text rather than a count, so "0", an empty string and null are distinct values the
     * caller must tell apart.
     */
    private String tokenRemainingEvents = null;

    /**
     * The explicit return does nothing; the field initializers have already set every field to
     * null.
     */
    public PrincipalTokenReportDTO () {
        return;
    }

    /**
     * Stores the reference as given, null included; setters in this class never trim, check or
     * convert.
     */
    public void setPrincipalLoginId (String principalLoginId) {
        this.principalLoginId = principalLoginId;
    }

    public String getPrincipalLoginId () {
        return (this.principalLoginId);
    }

    public void setPrincipalFirstName (String principalFirstName) {
        this.principalFirstName = principalFirstName;
    }

    public String getPrincipalFirstName () {
        return (this.principalFirstName);
    }

    public void setPrincipalLastName (String principalLastName) {
        this.principalLastName = principalLastName;
    }

    public String getPrincipalLastName () {
        return (this.principalLastName);
    }

    public void setPrincipalEmailAddress (String principalEmailAddress) {
        this.principalEmailAddress = principalEmailAddress;
    }

    public String getPrincipalEmailAddress () {
        return (this.principalEmailAddress);
    }

    public void setPrincipalLastAuthnDate (String principalLastAuthnDate) {
        this.principalLastAuthnDate = principalLastAuthnDate;
    }

    public String getPrincipalLastAuthnDate () {
        return (this.principalLastAuthnDate);
    }

    public void setPrincipalIdentitySource (String principalIdentitySource) {
        this.principalIdentitySource = principalIdentitySource;
    }

    public String getPrincipalIdentitySource () {
        return (this.principalIdentitySource);
    }

    public void setPrincipalLastUpdatedDate (String principalLastUpdatedDate) {
        this.principalLastUpdatedDate = principalLastUpdatedDate;
    }

    public String getPrincipalLastUpdatedDate () {
        return (this.principalLastUpdatedDate);
    }

    public void setPrincipalSecurityDomain (String principalSecurityDomain) {
        this.principalSecurityDomain = principalSecurityDomain;
    }

    public String getPrincipalSecurityDomain () {
        return (this.principalSecurityDomain);
    }

    /**
     * The order of accessor methods has no effect; default serialization identifies fields by
     * name, not by where they are declared.
     */
    public void setPrincipalLockoutStatus (String principalLockoutStatus) {
        this.principalLockoutStatus = principalLockoutStatus;
    }

    public String getPrincipalLockoutStatus () {
        return (this.principalLockoutStatus);
    }

    public void setPrincipalEnabledStatus (String principalEnabledStatus) {
        this.principalEnabledStatus = principalEnabledStatus;
    }

    public String getPrincipalEnabledStatus () {
        return (this.principalEnabledStatus);
    }

    /**
     * Nothing enforces the format or uniqueness of the serial number; two instances may hold the
     * same one.
     */
    public void setTokenSerialNumber (String tokenSerialNumber) {
        this.tokenSerialNumber = tokenSerialNumber;
    }

    public String getTokenSerialNumber () {
        return (this.tokenSerialNumber);
    }

    public void setTokenType (String tokenType) {
        this.tokenType = tokenType;
    }

    public String getTokenType () {
        return (this.tokenType);
    }

    public void setTokenLostStatus (String tokenLostStatus) {
        this.tokenLostStatus = tokenLostStatus;
    }

    public String getTokenLostStatus () {
        return (this.tokenLostStatus);
    }

    public void setTokenImportDate (String tokenImportDate) {
        this.tokenImportDate = tokenImportDate;
    }

    public String getTokenImportDate () {
        return (this.tokenImportDate);
    }

    public void setTokenShutdownDate (String tokenShutdownDate) {
        this.tokenShutdownDate = tokenShutdownDate;
    }

    public String getTokenShutdownDate () {
        return (this.tokenShutdownDate);
    }

    public void setTokenAlgorithm (String tokenAlgorithm) {
        this.tokenAlgorithm = tokenAlgorithm;
    }

    public String getTokenAlgorithm () {
        return (this.tokenAlgorithm);
    }

    public void setTokenPinType (String tokenPinType) {
        this.tokenPinType = tokenPinType;
    }

    public String getTokenPinType () {
        return (this.tokenPinType);
    }

    public void setTokenCodeLength (String tokenCodeLength) {
        this.tokenCodeLength = tokenCodeLength;
    }

    public String getTokenCodeLength () {
        return (this.tokenCodeLength);
    }

    /**
     * Like the principal enabled status, stored as free text, so callers must agree on the values
     * used for enabled and disabled.
     */
    public void setTokenEnabledStatus (String tokenEnabledStatus) {
        this.tokenEnabledStatus = tokenEnabledStatus;
    }

    public String getTokenEnabledStatus () {
        return (this.tokenEnabledStatus);
    }

    public void setTokenTftLastAuthnDate (String tokenTftLastAuthnDate) {
        this.tokenTftLastAuthnDate = tokenTftLastAuthnDate;
    }

    public String getTokenTftLastAuthnDate () {
        return (this.tokenTftLastAuthnDate);
    }

    public void setTokenSecurityDomain (String tokenSecurityDomain) {
        this.tokenSecurityDomain = tokenSecurityDomain;
    }

    public String getTokenSecurityDomain () {
        return (this.tokenSecurityDomain);
    }

    public void setTokenReplacementStatus (String tokenReplacementStatus) {
        this.tokenReplacementStatus = tokenReplacementStatus;
    }

    public String getTokenReplacementStatus () {
        return (this.tokenReplacementStatus);
    }

    public void setTokenRemainingEvents (String tokenRemainingEvents) {
        this.tokenRemainingEvents = tokenRemainingEvents;
    }

    /**
     * Returns null when setTokenRemainingEvents was never called, not a zero count.
     */
    public String getTokenRemainingEvents () {
        return (this.tokenRemainingEvents);
    }

} // end class PrincipalTokenReportDTO

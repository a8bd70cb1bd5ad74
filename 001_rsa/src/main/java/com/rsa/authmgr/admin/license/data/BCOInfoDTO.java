/*
 * Serializable value holder for one licensed BCO as reported to command callers: its license UID,
 * two expiration dates, activation counts and an active flag. Converter fills it from the
 * data-access object.
 */
package com.rsa.authmgr.admin.license.data;

import java.io.Serializable;

public class BCOInfoDTO implements Serializable {

    private static final long serialVersionUID = -914131927127359007L;

    private String licenseUID;

    private java.util.Date featureExpiration;

    private java.util.Date activationExpiration;

    /**
     * Counts are plain ints with no range check; Converter copies them as given.
     */
    private int numUnusedActivations;

    private int activationDays;

    private int numAdditionalUsers;

    private boolean isActive;

    /**
     * Sets the same values Java would default to, so a new DTO has a null UID and dates, zero
     * counts and is inactive.
     */
    public BCOInfoDTO() {
        this.licenseUID          = null;
        this.featureExpiration   = null;
        this.activationExpiration= null;
        this.numUnusedActivations= 0;
        this.activationDays      = 0;
        this.numAdditionalUsers  = 0;
        this.isActive            = false;
    }

    /**
     * The Date getters and setters pass the stored reference, so changing a returned Date changes
     * this DTO.
     */
    public java.util.Date getActivationExpiration() {
        return activationExpiration;
    }

    public void setActivationExpiration(java.util.Date activationExpiration) {
        this.activationExpiration = activationExpiration;
    }

    public java.util.Date getFeatureExpiration() {
        return featureExpiration;
    }

    public void setFeatureExpiration(java.util.Date featureExpiration) {
        this.featureExpiration = featureExpiration;
    }

    public String getLicenseUID() {
        return licenseUID;
    }

    public void setLicenseUID(String licenseUID) {
        this.licenseUID = licenseUID;
    }

    public int getNumUnusedActivations() {
        return numUnusedActivations;
    }

    public void setNumUnusedActivations(int numUnusedActivations) {
        this.numUnusedActivations = numUnusedActivations;
    }
    public int getActivationDays() {
        return activationDays;
    }

    public void setActivationDays(int activationDays) {
        this.activationDays = activationDays;
    }
    public int getNumAdditionalUsers() {
        return numAdditionalUsers;
    }

    public void setNumAdditionalUsers(int numAdditionalUsers) {
        this.numAdditionalUsers = numAdditionalUsers;
    }


    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
}

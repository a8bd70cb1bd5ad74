/*
 * Holds the principal fields that Converter.convert copies from an identity-store Principal; its
 * three GUID fields receive typed strings, or null when the principal has none.
 */
package com.rsa.admin.data;

import java.io.Serializable;

/**
 * A principal of the identity store as the command layer carries it; GUIDs in their typed string form.
 */
public class PrincipalDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;
    private String userID;
    private String firstName;
    private String lastName;
    /**
     * Both scope GUIDs pass through Converter.typed, so a missing security domain or identity
     * source leaves null here.
     */
    private String securityDomainGuid;
    private String identitySourceGuid;
    /**
     * False until set, so a DTO not built by Converter reads as disabled.
     */
    private boolean enabled;

    /**
     * Returns the typed GUID string, or null if none was set.
     */
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getIdentitySourceGuid() {
        return identitySourceGuid;
    }

    public void setIdentitySourceGuid(String identitySourceGuid) {
        this.identitySourceGuid = identitySourceGuid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Converter sets this from Principal.isEnabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

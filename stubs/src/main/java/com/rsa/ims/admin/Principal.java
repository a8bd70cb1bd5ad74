// Stands in for the identity store's Principal: a user of a security domain and identity
// source, with its core attributes and its other attributes, as PrincipalAdministration stores it.
package com.rsa.ims.admin;

import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.common.GUID;
import com.rsa.ims.common.AuthenticatorBitSet;
import java.util.Date;

/**
 * A plain serializable bean whose setters store values as given, with no checks; of its reference
 * fields only the attribute array and the authenticator set start non-null, and the two methods at
 * the end build new objects from the current field values on each call.
 */
public class Principal implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;
    private String userID;
    private String firstName;
    private String lastName;
    private String email;
    private String description;
    private String password;
    private GUID securityDomain;
    private GUID identitySource;
    private boolean enabled;
    private boolean lockoutFlag;
    private boolean registrationFlag;
    private boolean administrator;
    private Date startDate;
    private Date expirationDate;
    private Date lastLogin;
    private Date lastUpdatedOn;
    private String lastUpdatedBy;
    private long rowVersion;
    private Attribute[] attributes = new Attribute[0];
    private AuthenticatorBitSet authenticators = new AuthenticatorBitSet();

    public Principal() {
    }

    public Principal(String userID) {
        this.userID = userID;
    }

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public GUID getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(GUID securityDomain) {
        this.securityDomain = securityDomain;
    }

    public GUID getIdentitySource() {
        return identitySource;
    }

    public void setIdentitySource(GUID identitySource) {
        this.identitySource = identitySource;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLockoutFlag() {
        return lockoutFlag;
    }

    public void setLockoutFlag(boolean lockoutFlag) {
        this.lockoutFlag = lockoutFlag;
    }

    public boolean isRegistrationFlag() {
        return registrationFlag;
    }

    public void setRegistrationFlag(boolean registrationFlag) {
        this.registrationFlag = registrationFlag;
    }

    public boolean isAdministrator() {
        return administrator;
    }

    public void setAdministrator(boolean administrator) {
        this.administrator = administrator;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Date getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public Attribute[] getAttributes() {
        return attributes;
    }

    public void setAttributes(Attribute[] attributes) {
        this.attributes = attributes;
    }

    public AuthenticatorBitSet getAuthenticators() {
        return authenticators;
    }

    public void setAuthenticators(AuthenticatorBitSet authenticators) {
        this.authenticators = authenticators;
    }

    /** The core attributes (user id, names, e-mail, description) as attributes, by those names. */
    public Attribute[] retrieveCoreAttributes() {
        return new Attribute[] {new Attribute("userID", userID), new Attribute("firstName", firstName),
            new Attribute("lastName", lastName), new Attribute("email", email), new Attribute("description", description)};
    }

    /** How audit records name this principal. */
    public DomainObjectDetails getDomainObjectDetails() {
        return new SimpleDomainObjectDetails(DomainObjectType.PRINCIPAL, userID, guid, securityDomain, identitySource);
    }
}

/*
 * Presents a PrincipalDTO as one row of a profile-assignment list and pairs it with a security
 * domain name. Each principal accessor reads and writes through the wrapped principal, so setters
 * change that shared object and getters show changes made to it elsewhere. Only securityDomainName
 * is held in this object. getGuid and setGuid are the identity accessors that
 * AliasProfileAssignListDTO overrides to make the alias the row's identity.
 */
package com.rsa.authmgr.admin.radius.data;

import com.rsa.admin.data.PrincipalDTO;
import com.rsa.common.dto.IdentifiableDTO;

import java.io.Serializable;

public class PrincipalProfileAssignListDTO implements Serializable, IdentifiableDTO {
    private static final long serialVersionUID = 3675397335478522972L;

    private PrincipalDTO principal;

    private String securityDomainName;

    /**
     * Leaves principal null, so every delegating accessor throws NullPointerException until
     * setPrincipal is called.
     */
    public PrincipalProfileAssignListDTO() {}

    public PrincipalProfileAssignListDTO(PrincipalDTO principal) {
        this.principal = principal;
    }

    /**
     * Chains to the one-argument constructor so that principal is assigned in a single place.
     */
    public PrincipalProfileAssignListDTO(PrincipalDTO principal, String securityDomainName) {
        this(principal);
        this.securityDomainName = securityDomainName;
    }

    public String getGuid() {
        return principal.getGuid();
    }

    public void setGuid(String guid) {
        principal.setGuid(guid);
    }

    public String getUserID() {
        return principal.getUserID();
    }

    public void setUserID(String userID) {
        principal.setUserID(userID);
    }

    public String getFirstName() {
        return principal.getFirstName();
    }

    public void setFirstName(String firstName) {
        principal.setFirstName(firstName);
    }

    public String getLastName() {
        return principal.getLastName();
    }

    public void setLastName(String lastName) {
        principal.setLastName(lastName);
    }

    public boolean isEnabled() {
        return principal.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        principal.setEnabled(enabled);
    }

    public String getSecurityDomainGuid() {
        return principal.getSecurityDomainGuid();
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        principal.setSecurityDomainGuid(securityDomainGuid);
    }

    public String getIdentitySourceGuid() {
        return principal.getIdentitySourceGuid();
    }

    public void setIdentitySourceGuid(String identitySourceGuid) {
        principal.setIdentitySourceGuid(identitySourceGuid);
    }

    public String getSecurityDomainName() {
        return securityDomainName;
    }

    public void setSecurityDomainName(String securityDomainName) {
        this.securityDomainName = securityDomainName;
    }

    /**
     * Returns the wrapped object itself, so edits made through it appear in this row's accessors.
     */
    public PrincipalDTO getPrincipal() {
        return principal;
    }

    public void setPrincipal(PrincipalDTO principal) {
        this.principal = principal;
    }

}

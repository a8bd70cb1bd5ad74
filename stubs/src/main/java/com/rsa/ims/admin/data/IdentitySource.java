// Stands in for the identity store's IdentitySource: where principals and groups come from
// (the internal database or a directory), linked to a security domain.
package com.rsa.ims.admin.data;

import com.rsa.common.GUID;
import java.util.HashMap;
import java.util.Map;

public class IdentitySource implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;
    private String name;
    private String type;
    private GUID securityDomainGuid;
    private String securityDomainName;
    private String userPoolName;
    private GUID runtimeSource;
    private boolean readOnly;
    private boolean principalPasswordDisabled;
    private Map principalMappings = new HashMap();

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GUID getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(GUID securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getSecurityDomainName() {
        return securityDomainName;
    }

    public void setSecurityDomainName(String securityDomainName) {
        this.securityDomainName = securityDomainName;
    }

    public String getUserPoolName() {
        return userPoolName;
    }

    public void setUserPoolName(String userPoolName) {
        this.userPoolName = userPoolName;
    }

    public GUID getRuntimeSource() {
        return runtimeSource;
    }

    public void setRuntimeSource(GUID runtimeSource) {
        this.runtimeSource = runtimeSource;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isPrincipalPasswordDisabled() {
        return principalPasswordDisabled;
    }

    public void setPrincipalPasswordDisabled(boolean principalPasswordDisabled) {
        this.principalPasswordDisabled = principalPasswordDisabled;
    }

    public Map getPrincipalMappings() {
        return principalMappings;
    }

    public void setPrincipalMappings(Map principalMappings) {
        this.principalMappings = principalMappings;
    }

    /** Types of identity source. */
    public static final String INTERNAL = "INTERNAL", LDAP = "LDAP", AD = "AD";

    public boolean isInternal() {
        return INTERNAL.equals(type);
    }

    public boolean isLDAP() {
        return LDAP.equals(type) || AD.equals(type);
    }

    public boolean isAD() {
        return AD.equals(type);
    }
}

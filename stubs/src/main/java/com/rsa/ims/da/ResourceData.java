// Stands in for the platform authorization's ResourceData: the resource an administrative action
// is aimed at (its kind, and the security domain and identity source it belongs to).
package com.rsa.ims.da;

import com.rsa.common.GUID;

import java.io.Serializable;

public class ResourceData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String adminResource;
    private GUID securityDomain;
    private GUID identitySource;

    public ResourceData() {
    }

    public ResourceData(String adminResource, GUID securityDomain) {
        this.adminResource = adminResource;
        this.securityDomain = securityDomain;
    }

    public String getAdminResource() {
        return adminResource;
    }

    public void setAdminResource(String adminResource) {
        this.adminResource = adminResource;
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
}

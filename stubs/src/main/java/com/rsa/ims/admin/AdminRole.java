// Stands in for the identity store's AdminRole: an administrative role with its permissions and
// the security domains and identity sources it reaches.
package com.rsa.ims.admin;

import com.rsa.common.GUID;

public class AdminRole extends AdminRoleBase {

    private static final long serialVersionUID = 1L;

    private GUID securityDomain;
    private GUID[] securityDomainScope = new GUID[0];
    private GUID[] identitySourceScope = new GUID[0];
    private Permission[] permissions = new Permission[0];
    private boolean delegable;
    private long rowVersion;

    public GUID getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(GUID securityDomain) {
        this.securityDomain = securityDomain;
    }

    public GUID[] getSecurityDomainScope() {
        return securityDomainScope;
    }

    public void setSecurityDomainScope(GUID[] securityDomainScope) {
        this.securityDomainScope = securityDomainScope;
    }

    public GUID[] getIdentitySourceScope() {
        return identitySourceScope;
    }

    public void setIdentitySourceScope(GUID[] identitySourceScope) {
        this.identitySourceScope = identitySourceScope;
    }

    public Permission[] getPermissions() {
        return permissions;
    }

    public void setPermissions(Permission[] permissions) {
        this.permissions = permissions;
    }

    public boolean isDelegable() {
        return delegable;
    }

    public void setDelegable(boolean delegable) {
        this.delegable = delegable;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}

// Stands in for the platform authorization: decides what the principal the code runs as may do.
// The system subject and holders of a super-admin role may do everything; another principal may
// do an action on a resource when one of its administrative roles has a permission of that name
// and the resource's security domain lies within the role's scope (a scope domain or one below
// it). Roles come from the "adminRoleAdministration" property, domains from
// "securityDomainAdministration".
package com.rsa.ims.da;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Permission;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.Principal;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class Authorization {

    private AdminRoleAdministration adminRoleAdministration;
    private SecurityDomainAdministration securityDomainAdministration;

    public void setAdminRoleAdministration(AdminRoleAdministration adminRoleAdministration) {
        this.adminRoleAdministration = adminRoleAdministration;
    }

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    private static boolean isSystem() {
        Principal current = SecurityContext.getCurrentPrincipal();
        return current != null && SecurityContext.getSystemSubject().getPrincipals().contains(current);
    }

    private AdminRole[] roles() {
        Principal current = SecurityContext.getCurrentPrincipal();
        if (!(current instanceof RSAPrincipal) || ((RSAPrincipal) current).getGuid() == null) {
            return new AdminRole[0];
        }
        try {
            return adminRoleAdministration.getAdminRolesForPrincipal(((RSAPrincipal) current).getGuid());
        } catch (DataNotFoundException e) {
            return new AdminRole[0];
        }
    }

    public boolean isSystemOrSuperAdmin() {
        if (isSystem()) {
            return true;
        }
        for (AdminRole role : roles()) {
            if (role.isSuperAdminRole()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdmin() {
        return isSystem() || roles().length > 0;
    }

    public boolean checkAccess(String action, ResourceData resource) {
        if (isSystemOrSuperAdmin()) {
            return true;
        }
        for (AdminRole role : roles()) {
            if (grants(role, action) && inScope(role, resource.getSecurityDomain())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the action is allowed on the resource's attributes; roles here grant actions on
     * whole resources, so this is the action's access to the resource. */
    public boolean checkAccess(String action, ResourceData resource, GUID[] attributes) {
        return checkAccess(action, resource);
    }

    /** Whether the action is allowed on every one of the resources. */
    public boolean checkAccess(String action, ResourceData[] resources) {
        for (ResourceData resource : resources) {
            if (!checkAccess(action, resource)) {
                return false;
            }
        }
        return true;
    }

    /** The security domains within the scope of the principal's roles. */
    public Collection<GUID> getVisibleDomains() throws DataNotFoundException {
        Set<GUID> domains = new LinkedHashSet<GUID>();
        for (AdminRole role : roles()) {
            for (GUID scope : role.getSecurityDomainScope()) {
                domains.addAll(securityDomainAdministration.getRelations(scope));
            }
        }
        return domains;
    }

    private static boolean grants(AdminRole role, String action) {
        for (Permission permission : role.getPermissions()) {
            if (permission.getPermissionType().getName().equals(action)) {
                return true;
            }
        }
        return false;
    }

    private boolean inScope(AdminRole role, GUID domain) {
        if (domain == null) {
            return true;
        }
        for (GUID scope : role.getSecurityDomainScope()) {
            if (securityDomainAdministration.getRelations(scope).contains(domain)) {
                return true;
            }
        }
        return false;
    }
}

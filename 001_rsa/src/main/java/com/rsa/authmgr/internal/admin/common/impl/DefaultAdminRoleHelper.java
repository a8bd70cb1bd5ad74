/*
 * Decides whether the current principal holds every named permission within a realm. System and
 * super admins pass at once, and principals that are not admins fail. For other admins it loads
 * the principal's admin roles and maps the realm argument to its security domain root. It keeps
 * only the roles whose first scoped domain has that same root. A permission counts as held when
 * any kept role has a permission type with the same name. Failures to load roles, find the
 * principal or resolve the realm's root are raised as unchecked SystemException.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.common.AdminRoleHelper;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.PermissionType;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Permission;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.util.Arrays;

/**
 * Use {@link AdminRoleHelper#doesPrincipalHavePermissionsInRealm(GUID, String...)} to
 * determine if the current principal has all of the given permissions in the realm
 * defined by the first argument.
 */
public class DefaultAdminRoleHelper implements AdminRoleHelper {
    /**
     * The logger and the messages array are static and filled once in the static initializer. The
     * three administration fields come from setters and must be set before the first check.
     */
    private static TraceLog log;
    private Authorization authorization;
    private AdminRoleAdministration roleAdministration;
    private SecurityDomainAdministration securityDomainAdministration;
    private static String[] messages;

    static {
        String[] messageValues = new String[4];
        messageValues[0] = xorDecode(toXorChars(""));
        messageValues[1] = xorDecode(toXorChars(""));
        messageValues[2] = xorDecode(toXorChars(""));
        messageValues[3] = xorDecode(toXorChars(""));
        messages = messageValues;
        log = TraceLog.getTraceLogger(DefaultAdminRoleHelper.class);
    }

    /**
     * {@inheritDoc}
     */
    public boolean doesPrincipalHavePermissionsInRealm(GUID realmId, String...permissions) {
        //superadmins and system accounts always pass
        if(authorization.isSystemOrSuperAdmin()) return true;

        //principals that are not admins never pass
        if(!authorization.isAdmin()) return false;

        //use adminRole admin class to get the roles for the principal
        AdminRole [] roles = getRolesForCurrentPrincipal();
        //test to see if the required permissions exist within the given realm
        return hasAllPermissions(roles, getRootDomainId(realmId),permissions);
    }

    /**
     * DataNotFoundException from the role lookup is logged at ERROR with the principal id and then
     * turned into an unchecked SystemException, so callers of the boolean check never see a
     * checked exception.
     */
    private AdminRole [] getRolesForCurrentPrincipal() {
        GUID principalId = getCurrentPrincipalGuid();
        AdminRole[] roles = null;
        try {
            roles = roleAdministration.getAdminRolesForPrincipal(principalId);
        } catch (DataNotFoundException e) {
            if(log.isEnabled(Level.ERROR)) {
                log.log(Level.ERROR, messages[3] + principalId, e);
            }
            throw new SystemException(messages[2] + principalId);
        }
        return roles;
    }

    /**
     * Protected, so subclasses can supply the principal id another way. A missing principal raises
     * SystemException, and a principal that is not an RSAPrincipal fails the cast.
     */
    protected GUID getCurrentPrincipalGuid() {
        RSAPrincipal rsaPrincipal = (RSAPrincipal) SecurityContext.getCurrentPrincipal();
        if(rsaPrincipal == null) {
            throw new SystemException(messages[1]);
        }
        return rsaPrincipal.getGuid();
    }

    /**
     * Keeps one flag per requested name and only ever sets flags to true, so the order of roles
     * and permissions does not matter. Example: if {"A","B"} is requested, a role in the realm
     * grants A and a role in another realm grants B, the flags end as {true,false} and the result
     * is false. With no names requested the result is true.
     */
    private boolean hasAllPermissions(AdminRole[] roles, GUID realmId,String...permissions) {
        boolean[] pass = new boolean[permissions.length];
        Arrays.fill(pass, false);
        for(AdminRole role : roles) {
            //if the admin role applies to a realm other than the target realm, skip
            if(!isRoleInDomain(role,realmId)) {
                continue;
            }
            //get permissions from the admin role and run through them to mark passes or failures
            for(Permission permission : role.getPermissions()) {
                PermissionType permissionType = permission.getPermissionType();
                //check the passed in permissions down through each run of the outer loop
                for(int i = 0; i < permissions.length; i++) {
                    // The names are compared with case-sensitive equals. A name listed twice is
                    // matched for each copy.
                    if(permissions[i].equals(permissionType.getName())) {
                        pass[i] = true;
                    }
                }
            }
        }

        // Any requested name that no in-realm role granted makes the whole check fail.
        for(boolean thisPass : pass) {
            if(!thisPass) return false;
        }

        return true;
    }

    /**
     * Only the first entry of the role's domain scope is looked at. A role with an empty scope, or
     * whose domain root cannot be found, is treated as out of realm rather than raising an error.
     */
    private boolean isRoleInDomain(AdminRole role, GUID realmId) {
        GUID domainId = null;
        GUID realmDomainId = null;
        try {
            if(role.getSecurityDomainScope().length == 0) return false;
            domainId = role.getSecurityDomainScope()[0];
            realmDomainId = securityDomainAdministration.getSecurityDomainRootId(domainId);
        } catch (DataNotFoundException e) {
            return false;
        }

        // realmId is the root already resolved by getRootDomainId, so the root of the role's
        // domain is compared with another root.
        if(!realmId.equals(realmDomainId)) return false;

        return true;
    }

    /**
     * An unknown realm is logged at ERROR and raised as SystemException, with the realm id
     * appended to the message and the original exception kept as the cause.
     */
    private GUID getRootDomainId(GUID realmId) {
        try {
            return securityDomainAdministration.getSecurityDomainRootId(realmId);
        } catch (DataNotFoundException e) {
            if(log.isEnabled(Level.ERROR)) {
                log.log(Level.ERROR, messages[0] + realmId, e);
            }
            throw new SystemException(messages[0] + realmId, e);
        }
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setRoleAdmin(AdminRoleAdministration roleAdministration) {
        this.roleAdministration = roleAdministration;
    }

    public void setSecurityDomainAdmin(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }
    
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
          chars[0] = (char) (chars[0] ^ 87);
        }
        return chars;
    }
    
    /**
     * XORs the array in place by position modulo 5 using this class's pad values, and returns the
     * interned result.
     */
    private static String xorDecode( char[] chars ) {
        char[] xorChars = chars;
        int xorPad = 87;
        for (int i = 0, size = xorChars.length; i < size; i++) {
          switch(i % 5) {
          case 0:
            xorPad = 126;
            break;
          case 1:
            xorPad = 36;
            break;
          case 2:
            xorPad = 20;
            break;
          case 3:
            xorPad = 58;
            break;
          default:
            xorPad = 87;
            break;
          }
          xorChars[i] = (char) (xorChars[i] ^ xorPad);
        }
        return new String( xorChars ).intern();
    }
}

/*
 * Wraps one save of an already-modified admin role as a privileged action;
 * IdentitySourceScopeAdvice passes it to SecurityContext.doAs with the system subject, and run
 * returns the role's key once the update has completed.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;

import java.security.PrivilegedExceptionAction;

/**
 * This class is used to update the admin role with system subject.
 */
class UpdateAdminRoleAction implements PrivilegedExceptionAction {
    final AdminRoleAdministration roleAdmin;
    final AdminRole updatedAdminRole;
    final IdentitySourceScopeAdvice identitySourceScopeAdvice;
    /**
     * The constructor only stores references, so the role must already hold its final values;
     * whatever that object contains when run executes is what gets saved.
     */
    UpdateAdminRoleAction(IdentitySourceScopeAdvice identitySourceScopeAdvice, AdminRoleAdministration roleAdmin, AdminRole updatedAdminRole) throws InvalidArgumentException,
    InsufficientPrivilegeException, DuplicateDataException,
    DataNotFoundException, ConcurrentUpdateException {
        this.identitySourceScopeAdvice = identitySourceScopeAdvice;
        this.roleAdmin = roleAdmin;
        this.updatedAdminRole = updatedAdminRole;
    }

    public Object run() throws Exception {
        // update runs first, so a key is returned only after the save succeeds; if update throws,
        // no key is returned and the exception goes back to the doAs caller.
        roleAdmin.update(updatedAdminRole);
        return updatedAdminRole.getKey();
    }
}

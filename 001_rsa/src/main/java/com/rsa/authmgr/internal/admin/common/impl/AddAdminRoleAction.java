/*
 * Wraps one add of an admin role as a privileged action, so a caller can hand it to a security
 * context and have AdminRoleAdministration.add run under that context's subject; run returns
 * whatever add returns.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;

import java.security.PrivilegedExceptionAction;

/**
 * This class is used to add admin role with system subject.
 */
class AddAdminRoleAction implements PrivilegedExceptionAction {
    final AdminRole adminRole;
    final AdminRoleSeeder adminRoleSeeder;
    final AdminRoleAdministration roleAdmin;
    
    /**
     * The constructor only stores its three references and checks nothing, so any problem with the
     * role or the administration object surfaces only when run is executed.
     */
    AddAdminRoleAction(AdminRoleSeeder adminRoleSeeder, AdminRoleAdministration roleAdmin, AdminRole adminRole) throws InvalidArgumentException,
    InsufficientPrivilegeException, DuplicateDataException {
        this.adminRoleSeeder = adminRoleSeeder;
        this.roleAdmin = roleAdmin;
        this.adminRole = adminRole;
    }

    @Override
    public Object run() throws Exception {
        return roleAdmin.add(adminRole);
    }
}

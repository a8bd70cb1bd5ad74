/*
 * Deferred call that fetches the configuration from the owning PrincipalAdminImpl's
 * configurationService using its configurationBuilder, packaged as a PrivilegedExceptionAction so
 * it can be passed to AccessController.doPrivileged.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class GetConfigurationAction implements PrivilegedExceptionAction
{
    public Object run() throws Exception
    {
        // Both fields are read from outer when run executes, not when the action is built.
        return outer.configurationService.getConfiguration(outer.configurationBuilder);
    }

    final PrincipalAdminImpl outer;

    GetConfigurationAction(PrincipalAdminImpl adminImpl)
    {
        outer = adminImpl;
    }
}

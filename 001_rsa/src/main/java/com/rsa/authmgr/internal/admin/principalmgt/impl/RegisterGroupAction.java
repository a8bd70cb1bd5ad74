/*
 * Registers a group through the owning PrincipalAdminImpl's groupAdministration, packaged as a
 * PrivilegedExceptionAction so the call can be passed to AccessController.doPrivileged. The
 * constructor only stores the admin object and the group. run reads the group's security domain,
 * identity source GUID and own GUID, and returns whatever register returns.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Group;

import java.security.PrivilegedExceptionAction;

class RegisterGroupAction implements PrivilegedExceptionAction
{
    public Object run()
        throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException
    {
        return outer.groupAdministration.register(unregGroup.getSecurityDomain(), unregGroup.getIdentitySourceGuid(), unregGroup.getGuid());
    }

    final Group unregGroup;
    final PrincipalAdminImpl outer;

    RegisterGroupAction(PrincipalAdminImpl adminImpl, Group group)
        throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException
    {
        outer = adminImpl;
        unregGroup = group;
    }
}

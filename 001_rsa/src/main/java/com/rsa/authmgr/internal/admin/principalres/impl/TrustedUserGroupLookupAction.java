package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class TrustedUserGroupLookupAction implements PrivilegedExceptionAction {
    final TrustedUserGroup trustedUserGroup;
    final DefaultPrincipalResolution outer;

    TrustedUserGroupLookupAction(DefaultPrincipalResolution _outer, TrustedUserGroup value) throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException {
        outer = _outer;
        trustedUserGroup = value;
    }

    @Override
    public Object run() throws Exception {
        return outer.trustedUserGroupAdministration.exists(trustedUserGroup.getId());
    }
}

/*
 * Wraps a user lookup by id as a PrivilegedExceptionAction. The object that runs it gets the
 * lookup's result or its exception.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class UserLookupAction implements PrivilegedExceptionAction {

    final GUID userId;
    final SoftTokenIssuanceAdministration outer;

    UserLookupAction(SoftTokenIssuanceAdministration outer, GUID pUserId) throws DataNotFoundException, InsufficientPrivilegeException  {
        this.outer = outer;
        this.userId = pUserId;
    }

    public Object run() throws Exception {
        // Runs the lookup through the outer object's principalAdministration with the stored id.
        return outer.principalAdministration.lookup(userId);
    }
}

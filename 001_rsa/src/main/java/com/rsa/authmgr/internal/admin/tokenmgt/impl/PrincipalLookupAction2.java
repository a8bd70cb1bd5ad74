/*
 * Packages a principal lookup as a privileged action: the constructor only stores the
 * administration and GUID, and run() later passes that GUID to the administration's
 * amPrincipalAdmin lookup and returns its result unchanged.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class PrincipalLookupAction2 implements PrivilegedExceptionAction {

    final GUID principalId;
    final TokenAdministrationImpl administration;

    PrincipalLookupAction2(TokenAdministrationImpl administration, GUID principalId) throws DataNotFoundException, InsufficientPrivilegeException {
        this.administration = administration;
        this.principalId = principalId;
    }

    public Object run() throws DataNotFoundException, InsufficientPrivilegeException {
        // Lookup exceptions are not caught here; they pass straight out of run() to its caller.
        return this.administration.amPrincipalAdmin.lookup(this.principalId);
    }
}

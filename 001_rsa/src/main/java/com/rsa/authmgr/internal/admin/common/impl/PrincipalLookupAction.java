/*
 * Privileged action that looks up a principal by GUID through the principalAdministration field of
 * the AdministrationBase it was built with. The lookup therefore runs under whichever subject
 * SecurityContext.doAs is given, which in getPrincipalFromContext is the system subject.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Principal;

import java.security.PrivilegedExceptionAction;

class PrincipalLookupAction implements PrivilegedExceptionAction<Principal> {

    final GUID principalId;
    final AdministrationBase administration;
    
    PrincipalLookupAction(AdministrationBase administration, GUID principalId) throws DataNotFoundException, InsufficientPrivilegeException {
        this.administration = administration;
        this.principalId = principalId;
    }

    public Principal run() throws Exception {
        return administration.principalAdministration.lookup(principalId);
    }

}

/*
 * Looks up a principal by ID through the outer task's remote principal administration, in the
 * PrivilegedExceptionAction form that Java's doPrivileged accepts.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.common.GUID;

import java.security.PrivilegedExceptionAction;

class PrincipalLookupAction implements PrivilegedExceptionAction {

    final GUID principalId;
    final TrustedUserGroupMigrationTask2 outer;
    PrincipalLookupAction(TrustedUserGroupMigrationTask2 outer,    GUID principalId) {
        this.outer = outer;
        this.principalId = principalId;

    }

    public Object run() throws Exception {
        Object principal = null;
        // Exceptions from the lookup propagate to the caller of run.
        principal = outer.getRemotePrincipalAdministration().lookup(principalId);

        return principal;
    }
}

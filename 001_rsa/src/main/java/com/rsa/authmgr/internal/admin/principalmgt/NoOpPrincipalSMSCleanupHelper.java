/*
 * Implements PrincipalSMSCleanupHelper with a principal-deletion hook whose body is empty, so the
 * given GUID is ignored.
 */
package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.common.GUID;

public class NoOpPrincipalSMSCleanupHelper implements PrincipalSMSCleanupHelper {
    public void handlePrincipalDeletion (final GUID imsPrincipalId) {
        // no-op
    }
}

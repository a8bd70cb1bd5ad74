/*
 * Declares one deletion hook that takes an IMS principal GUID; HELPER_NAME is its string key.
 */
package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.common.GUID;

public interface PrincipalSMSCleanupHelper {

    public static final String HELPER_NAME = "PrincipalSMSCleanupHelper";

    public void handlePrincipalDeletion(final GUID imsPrincipalId);

}

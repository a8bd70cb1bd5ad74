package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.common.GUID;

/**
 * Declares no checked exceptions, so any failure must be unchecked or handled inside.
 */
public interface AMPrincipalCreationHelper {
    /**
     * Ensure an AMPrincipal exists for the given principalId.
     *
     * @param principalId the principal id to add to AMPrincipal
     */
    void ensureAssociatedAMPrincipalExists(final GUID principalId);
}

package com.rsa.authmgr.internal.admin.smsmgt;

/**
 * Removes on-demand authenticators that have expired (bean "CleanupSMSAuthenticators").
 */
public interface CleanupSMSAuthenticators {

    void deleteExpiredAuthenticators();
}

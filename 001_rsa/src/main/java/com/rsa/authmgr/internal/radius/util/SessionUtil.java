package com.rsa.authmgr.internal.radius.util;

import com.rsa.security.SecurityContext;

import java.security.Principal;

/**
 * The administrator the current call runs as, for the last-updated-by columns and for logs.
 */
public final class SessionUtil {

    private SessionUtil() {
    }

    /**
     * The name of the principal in the current security context, or null when the call runs
     * without one.
     */
    public static String getPrincipalInSession() {
        Principal principal = SecurityContext.getCurrentPrincipal();
        return principal == null ? null : principal.getName();
    }
}

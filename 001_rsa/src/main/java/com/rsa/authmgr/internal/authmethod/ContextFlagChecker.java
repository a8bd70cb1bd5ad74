package com.rsa.authmgr.internal.authmethod;

import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;

/**
 * A Specification pattern interface for checking context flags.
 */
public interface ContextFlagChecker {
    /**
     * mask selects which flag bits of the context to test.
     */
    boolean isFlagSet(AuthnRequestContext context, int mask);
    /**
     * Counterpart of isFlagSet, for bits that are clear.
     */
    boolean isFlagCleared(AuthnRequestContext context, int mask);
}

package com.rsa.authmgr.internal.authmethod;

import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;

/**
 * An interface for setting context flags.
 */
public interface ContextFlagSetter {
    /**
     * Records on the context whether authentication succeeded.
     */
    void setAuthnSuccess(AuthnRequestContext context, boolean isAuthn);
}

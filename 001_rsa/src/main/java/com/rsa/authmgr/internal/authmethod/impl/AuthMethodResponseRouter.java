/*
 * Chooses which response builder handles an authentication result: requests flagged as ACE
 * protocol go to the protocol builder, and all others go to the direct builder. Both builders are
 * injected through setters and must be set before recordAuthnResult runs on a request of that
 * kind, or the call fails with a NullPointerException.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.authmethod.AuthnFailureRecorder;
import com.rsa.authmgr.internal.authmethod.ContextFlagSetter;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.ims.logging.auditsys.ReasonKey;

public class AuthMethodResponseRouter implements AuthnFailureRecorder {

    private ContextFlagSetter directResponseBuilder = null;
    private ContextFlagSetter protocolResponseBuilder = null;

    /**
     * @param directResponseBuilder
     *            the directResponseBuilder to set
     */
    public void setDirectResponseBuilder(ContextFlagSetter directResponseBuilder) {
        this.directResponseBuilder = directResponseBuilder;
    }

    /**
     * @param protocolResponseBuilder
     *            the protocolResponseBuilder to set
     */
    public void setProtocolResponseBuilder(ContextFlagSetter protocolResponseBuilder) {
        this.protocolResponseBuilder = protocolResponseBuilder;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.authmethod.AuthnFailureRecorder#recordAuthnResult(com.rsa.authmgr.internal.
     * com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext, boolean, com.rsa.ims.logging.auditsys.ReasonKey)
     */
    public void recordAuthnResult(AuthnRequestContext methodContext, boolean authenticated, ReasonKey reasonKeyOverride) {
        // isAceProtocolRequest is the only routing test; setAuthnSuccess on the chosen builder
        // sets the context state and writes the audit details.
        if (methodContext.isAceProtocolRequest()) {
            protocolResponseBuilder.setAuthnSuccess(methodContext, authenticated);
        } else {
            directResponseBuilder.setAuthnSuccess(methodContext, authenticated);
        }
    }
}

package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.authmethod.context.TokenMatchFailureInfo;
import com.rsa.authmgr.internal.authmethod.context.TokenMatchFailureInfo.Reason;

import org.apache.commons.collections.Predicate;

/**
 * Predicate for testing {@link TokenMatchFailureInfo} objects
 */
class ReasonMatchPredicate
implements Predicate
{
    /** The value to match on */
    final Reason reason;

    /** Reference to the enclosing instance */
    final SecurIDAuthenticationMethod method;

    /**
     * Construct an instance that matches based on {@link Reason} attribute of the objects being
     * tested
     */
    ReasonMatchPredicate(SecurIDAuthenticationMethod method, Reason reason)
    {
        this.method = method;
        this.reason = reason;
    }

    public boolean evaluate(Object obj)
    {
        TokenMatchFailureInfo tmfi = (TokenMatchFailureInfo) obj;
        
        return tmfi.getReason().equals(reason);
    }
}

package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationException;

/**
 * Gives a SecurID-based request a chance to be handled elsewhere after the
 * On-Demand tokencode check failed.
 * Returns true if the request was handled.
 */
public interface SidRequestDispatcher
{
    public boolean dispatchSidRequest(AuthenticationContext context)
        throws AuthenticationException;
}

/*
 * Authentication state for this packet version: construction sets the protocol version to 6, and
 * createPin supplies a PinPolicy built with 32.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.authmgr.internal.protocol.ace.PinPolicy;

public class V5AuthContext extends AuthState
{
    public V5AuthContext()
    {
        /*
         * Set the protocol version
         */
        setProtocolVer(6);
    }

    @Override
    protected PinPolicy createPin()
    {
        return new PinPolicy(32);
    }
}

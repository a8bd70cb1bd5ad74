/*
 * New-PIN handler that overrides getNewPinContext to return a fresh V5PinContext on every call, so
 * each one carries protocol version 6.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.NewPinHandler;
import com.rsa.authmgr.internal.protocol.ace.PinChangeRequest;

/**
 * Inbound PIN change handler for v5.0 messages
 */
public class V5PinHandler extends NewPinHandler
{
    @Override
    protected PinChangeRequest getNewPinContext()
    {
        V5PinContext context = new V5PinContext();

        return context;
    }
}

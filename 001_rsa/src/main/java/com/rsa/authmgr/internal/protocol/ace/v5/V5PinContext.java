/*
 * PIN change request whose constructor sets the protocol version to 6.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.PinChangeRequest;

public class V5PinContext extends PinChangeRequest
{
    public V5PinContext()
    {
        /*
         * Set the protocol version
         */
        setProtocolVer(6);
    }
}

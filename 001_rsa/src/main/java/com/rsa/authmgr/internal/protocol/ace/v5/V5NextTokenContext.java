/*
 * Next-code request whose constructor sets the protocol version to 6.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.NextCodeRequest;

public class V5NextTokenContext extends NextCodeRequest
{
    public V5NextTokenContext()
    {
        //
        //	Set the protocol version
        //
        setProtocolVer(6);
    }
}

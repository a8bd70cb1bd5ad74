/*
 * Next-token handler whose getNextTokenContext hook returns a new V5NextTokenContext on each call,
 * carrying protocol version 6.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.NextCodeRequest;
import com.rsa.authmgr.internal.protocol.ace.NextTokenHandler;

/**
 * Inbound next token handler for v5 messages
 */
public class V5NextTokenHandler extends NextTokenHandler
{
    @Override
    protected NextCodeRequest getNextTokenContext()
    {
        V5NextTokenContext nc = new V5NextTokenContext();

        return nc;
    }
}

/*
 * Response whose payload is 124 random bytes sent unencrypted, because encryptPayload is
 * overridden to do nothing. getPayload therefore needs no cipher here.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;

import java.nio.ByteBuffer;

public class SecureRandomResponse extends AuthResponsePacket
{

    public SecureRandomResponse()
    {
        setResponseStatus(1);
    }

    public SecureRandomResponse(int responseStatus)
    {
        setResponseStatus(responseStatus);
    }

    @Override
    protected byte getResponseMsgType()
    {
        return 108;
    }

    @Override
    protected void fillPayload(ByteBuffer buffer)
        throws PacketException
    {
        // Writes straight into the payload array, so the buffer's position is ignored and all 124
        // bytes are replaced.
        Datagrams.getSecureRandom().nextBytes(payload);
    }

    @Override
    protected void encryptPayload(ByteBuffer buffer)
        throws PacketException
    {
    }
}

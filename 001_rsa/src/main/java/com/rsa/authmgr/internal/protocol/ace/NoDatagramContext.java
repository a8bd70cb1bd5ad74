package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.udp.DatagramException;

/**
 * A {@link ProtocolContext} used when there is no datagram representation
 * of the protocol; no response datagram is prepared.
 * 
 *
 */
public class NoDatagramContext extends ProtocolContext
{

    /**
     * @see ProtocolContext#preparePacket
     */
    @Override
    protected void preparePacket() throws DatagramException
    {
        // no response datagram to prepare
    }
}

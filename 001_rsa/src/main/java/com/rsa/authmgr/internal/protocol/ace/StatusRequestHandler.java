/*
 * Prepares the reply to a status request. It builds a response datagram from the request, fixed
 * protocol values and the current time in whole seconds since the epoch. It differs from
 * TimeRequestHandler only in passing 27 where that handler passes 1.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;

public class StatusRequestHandler extends ProtocolContext
{
    @Override
    protected void preparePacket()
        throws DatagramException
    {
        long currentTime = System.currentTimeMillis();
        // Integer division drops the milliseconds, so 1500 ms becomes 1 second.
        int currentTimeSeconds = (int)(currentTime / 1000);

        setResponseDatagram(Datagrams.buildResponse(getRequestDatagram(), 508,
                                                    (byte)108,
                                                    (byte)5,
                                                    27, currentTimeSeconds,
                                                    2));
    }
}

package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.udp.Datagram;

/**
 * <code>RequestFactory</code> defines the interface for class implementations
 * that transfer Datagrams into AceMessages for further processing.
 */

public interface RequestFactory {

    /**
     * The name for this handler in the MessageHandler registry.
     */
    static final String factoryName = "AceRequestFactory";

    /**
     * Create a packet based on the datagram data read
     * @param request The incoming request datagram
     * @return An AceMessage that is ready to be processed
     * @throws PacketException On protocol parse error
     */
    AceMessage createPacket(Datagram request) throws PacketException;
}

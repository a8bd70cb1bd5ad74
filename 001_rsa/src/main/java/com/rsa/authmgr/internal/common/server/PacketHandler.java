package com.rsa.authmgr.internal.common.server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 *
 * Provides the ability to handle each packet.  References the socket
 * the packet comes from as well as performs any needed termination
 * actions.
 *
 */
public interface PacketHandler {

    /**
     * Handles the receipt of a packet.
     * @param p DatagramPacket Packet received
     * @param receiveTime long systemtime packet was received
     */
    public void handlePacket(DatagramPacket p, long receiveTime);

    /**
     * Receives the Datagram socket the server operates.
     * @param socket DatagramSocket
     */
    public void initSocket(DatagramSocket socket);

    /**
     * Cleanup any resources needed by handler.
     */
    public void terminate();

}

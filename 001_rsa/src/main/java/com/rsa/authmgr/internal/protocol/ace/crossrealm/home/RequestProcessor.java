/*
 * Contract for the handlers that HomeRequestDispatcher selects by message type: each turns the raw
 * datagram and its trust request into an auth response or throws DatagramException.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;

public interface RequestProcessor {

    public AuthResponsePacket processRequest(Datagram packet, HomeRealmTrustPacket request) throws DatagramException;
}

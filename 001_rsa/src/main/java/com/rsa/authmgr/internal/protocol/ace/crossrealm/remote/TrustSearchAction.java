/*
 * Looks up the trust for a sender's primary address, so that CrossRealmPacket.findTrust can run
 * the search under SecurityContext.doAsSystem using the packet's trustAdmin.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import java.security.PrivilegedExceptionAction;

class TrustSearchAction implements PrivilegedExceptionAction {
    final String senderPrimaryAddress;
    final CrossRealmPacket packet;

    TrustSearchAction(CrossRealmPacket packet, String senderPrimaryAddress) {
        this.packet = packet;
        this.senderPrimaryAddress = senderPrimaryAddress;
    }

    public Object run() throws Exception {
        // Returns the first entry of the search result; anything thrown here ends up as a
        // PacketException in findTrust.
        return this.packet.trustAdmin
            .searchLegacyTrustsByIP(senderPrimaryAddress, 3, 1).remove(0);
    }
}

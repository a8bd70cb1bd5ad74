package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.ace.crossrealm.home.HomeRealmTrustPacket;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.home.RealmInfoRequest;
import com.rsa.authmgr.internal.protocol.ace.v5.CredentialRequest;
import com.rsa.authmgr.internal.protocol.ace.v5.EapCredentialRequest;
import com.rsa.authmgr.internal.protocol.ace.v5.V5Packet;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

/**
 * <code>DefaultRequestFactory</code> currently selects an appropriate
 * <code>AceMessage</code> subclass which is ready for further processing.
 */

public final class DefaultRequestFactory implements RequestFactory {
    /**
     * Creates the packet corresponding to the identifier in the datagram.
     * @param request The incoming datagram
     * @return The created AceMessage (RequestPacket)
     * @throws PacketException on various parsing errors
     */
    public AceMessage createPacket(
            final Datagram request) throws PacketException {

        AceMessage packet = null;

        // Retrieve the request type and version from the datagram.

        byte[] data = request.getData();
        byte reqType = data[0];
        byte version = data[1];

        // Switch based on the current request type.

        final int VERSIONED_REQ = 0x67;

        switch (reqType) {
        // Versioned request ..

        case (byte) VERSIONED_REQ:
            packet = new VersionedAceRequest(request);
            break;

            // 2nd Step ...

        case 0x62:
            packet = new AceAuthPacket(request);
            break;

            // Secondary request ..

        case 0x61:
            packet = new AceSecondaryRequest(request);
            break;

            // Node-Secret ...

        case 0x5b:
            packet = new NodeSecretPacket(request);
            break;

            // Log code packet.

        case 0x69:
            packet = new LogCodePacket(request);
            break;

            // Client logging.

        case 0x7b:
            packet = new ClientLogRequest(request);
            break;

            // Realm trust packet (xrealm).

        case 0x7c:
            packet = new HomeRealmTrustPacket(request);
            break;

            // Realm info packet (xrealm).

        case 0x7e:
            packet = new RealmInfoRequest(request);
            break;

            // User Info packet

        case 0x7a:
            packet = new UserInfoPacket(request);
            break;

            // Basic ...
        case 0x5c:
            packet = new AceRequest(request);
            break;

            // The message types resembling v5 credential
            // request.
        case 0x59:
            ;
        case 0x5a:
            packet = new V5Packet(request);
            break;

            // CredentialRequest
        case 0x57:
            packet = new CredentialRequest(request);
            break;

        case 0x5d:
            packet = new VerifiedAceRequest(request);
            break;

        // v5 credential request / eap
        case 0x58:
            packet = new EapCredentialRequest(request);
            break;

            // Unrecognized / unsupported requests.

        case 0x5e:
        case 0x5f:
        case 0x60:
        case 0x63:
        case 0x64:
        case 0x65:
        case 0x66:
        case 0x68:
        case 0x6a:
        case 0x6b:
        case 0x6c:
        case 0x6d:
        case 0x6e:
        case 0x6f:
        case 0x70:
        case 0x71:
        case 0x72:
        case 0x73:
        case 0x75:
        case 0x76:
        case 0x77:
        case 0x78:
        case 0x79:

            // Return an unsupported packet.

            packet = new UnsupportedMessageRequest(request);
            break;

            // Default ...
        default:
            throw new PacketException(reqType, version);
        }

        // Return the packet.

        return packet;
    }

}

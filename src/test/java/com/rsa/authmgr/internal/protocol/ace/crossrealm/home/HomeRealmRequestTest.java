/*
 * Builds a 0x60 request by hand, lets HomeRequestFactory parse it into a HomeRealmRequest, and
 * asks that one request for a response twice with the same CrossRealmRequest context. The only
 * change between the two calls is setUserIsAuthenticated(true). It switches the response from a
 * SecureRandomResponse with status 1 to a CrossRealmResponse with status 0.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.ims.admin.Principal;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * A remote realm's authentication request (0x60), read by the home side's request factory, is
 * answered with a failure until the user is authenticated, then accepted.
 */
public class HomeRealmRequestTest {

    @Test
    public void unauthenticatedUserFailsAndAuthenticatedUserIsAccepted() throws Exception {
        // Set before any request is built; each supplier call gives a new 1024-byte packet.
        Datagrams.setPool(() -> new DatagramPacket(new byte[1024], 1024));
        ByteBuffer buf = ByteBuffer.allocate(508);
        new AceHeader2((byte) 0x60, (byte) 5, (short) 1, (byte) 0, (byte) 0, (byte) 9).writeTo(buf);
        // The user name field is 64 bytes, zero after the five letters, which is why the name read
        // back is trimmed.
        byte[] user = new byte[64];
        System.arraycopy("alice".getBytes(), 0, user, 0, 5);
        // After the name come an int 0, 16 zero bytes, the ints 1 and 2 and four address bytes;
        // the rest of the 508 bytes stays zero.
        buf.put(user).putInt(0).put(new byte[16]).putInt(1).putInt(2).put(new byte[] {127, 0, 0, 1});
        HomeRealmRequest request = (HomeRealmRequest) new HomeRequestFactory().createPacket(
            Datagrams.createFromBytesAt(buf.array(), 508, InetAddress.getByName("127.0.0.1"), 5500, null, 0));
        request.applyNodeSecret(null);
        assertEquals("alice", new String(request.getUserNameBytes()).trim());

        CrossRealmRequest context = new CrossRealmRequest();
        context.setRequestObject(request);
        context.setNodeSecret(new byte[16]);
        context.setMACAddress(new byte[4]);
        context.setMACUserName("alice".getBytes());
        Principal alice = new Principal("alice");
        alice.setLastName("Smith");
        context.setPrincipal(alice);
        // All five slots are filled, each with a 16-byte buffer.
        FixedByteBuffer[] codes = new FixedByteBuffer[5];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = new FixedByteBuffer(new byte[16]);
        }
        context.setWpCodeArray(codes);

        AuthResponsePacket failure = request.createResponse(context);
        assertTrue(failure instanceof SecureRandomResponse);
        assertEquals(1, failure.getResponseStatus());

        request.setUserIsAuthenticated(true);
        AuthResponsePacket accept = request.createResponse(context);
        assertTrue(accept instanceof CrossRealmResponse);
        assertEquals(0, accept.getResponseStatus());
    }
}

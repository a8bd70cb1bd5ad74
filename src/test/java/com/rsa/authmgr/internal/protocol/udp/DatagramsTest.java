/*
 * Checks Datagrams.buildResponse against a request whose header has application ID 7 and circuit
 * 9. It also checks that two datagrams made from equal bytes, length and session count as one
 * HashSet entry.
 */
package com.rsa.authmgr.internal.protocol.udp;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.internal.protocol.ace.AceHeader2;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The plain replies (time and status) built from a request datagram. */
public class DatagramsTest {

    @Test
    public void replyGoesBackOnTheRequestCircuitWithTheGivenValues() throws Exception {
        Datagrams.setPool(() -> new DatagramPacket(new byte[1024], 1024));
        ByteBuffer buf = ByteBuffer.allocate(508);
        new AceHeader2((byte) 0x69, (byte) 5, (short) 7, (byte) 0, (byte) 0, (byte) 9).writeTo(buf);
        Datagram request = Datagrams.createFromBytesAt(buf.array(), 508, InetAddress.getByName("127.0.0.1"), 5500, null, 0);

        // As the asserts show, 1 and 1234 come back as the first two body ints, 2 as the response
        // code and 108 as the header type.
        Datagram reply = Datagrams.buildResponse(request, 508, (byte) 108, (byte) 5, 1, 1234, 2);

        ByteBuffer data = ByteBuffer.wrap(reply.getData());
        AceHeader2 header = new AceHeader2(data);
        assertEquals(108, header.getMessageType());
        assertEquals(7, header.getApplicationID());
        assertEquals(9, header.getCircuitID());
        assertEquals(1, data.getInt());
        assertEquals(1234, data.getInt());
        // The reply is addressed to the request's port, 5500.
        assertEquals(5500, reply.getPort());
        assertEquals(2, reply.getResponseCode());
    }

    @Test
    public void equalDatagramsAreOneHashSetEntry() throws Exception {
        Set<Datagram> seen = new HashSet<Datagram>();
        seen.add(Datagrams.createDatagram(new byte[] { 0x69, 5 }, 2, "s1"));
        seen.add(Datagrams.createDatagram(new byte[] { 0x69, 5 }, 2, "s1"));
        // Adding the second, equal datagram leaves one entry, so equals and hashCode agree for
        // these two.
        assertEquals(1, seen.size());
    }
}

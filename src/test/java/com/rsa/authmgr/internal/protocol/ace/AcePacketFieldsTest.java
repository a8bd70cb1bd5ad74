/*
 * Builds requests through DefaultRequestFactory from a header followed by big-endian ints, and
 * checks some packet pieces on their own: the nonce checksum, padding skips and the packing of an
 * Eap32Response into a SecondaryPayload.
 */
package com.rsa.authmgr.internal.protocol.ace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.internal.protocol.ace.util.GrowableByteBuffer;
import com.rsa.authmgr.internal.protocol.ace.v5.Eap32Response;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** Fields of ACE requests and responses as the request factory and the response classes read and write them. */
public class AcePacketFieldsTest {

    /**
     * The 100-byte buffer is zero after the ints written. createPacket picks the request class
     * from the type byte, and each test casts the packet to the class it expects.
     */
    private static AceMessage request(byte type, int... ints) throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(100);
        new AceHeader2(type, (byte) 2, (short) 1, (byte) 0, (byte) 0, (byte) 3).writeTo(buf);
        for (int i : ints) {
            buf.putInt(i);
        }
        return new DefaultRequestFactory().createPacket(Datagrams.createDatagram(buf.array(), 100, null));
    }

    @Test
    public void clientLogRequestCarriesTheSentLogCodeAddressAndUniqueValue() throws Exception {
        // A 0x7b request carries three ints, read back in order as log code 7, address 0x7f000001
        // and unique value 42.
        ClientLogRequest req = (ClientLogRequest) request((byte) 0x7b, 7, 0x7f000001, 42);
        req.parseBody();
        assertEquals(7, req.getClientLogCode());
        assertEquals(0x7f000001, req.getClientAddress());
        assertEquals(42, req.getUniqueValue());
    }

    @Test
    public void unsupportedRequestKeepsItsMessageType() throws Exception {
        UnsupportedMessageRequest req = (UnsupportedMessageRequest) request((byte) 0x6a);
        req.processBody();
        assertEquals(0x6a, req.getUnsupportedExistingMsgType());
    }

    @Test
    public void trailerChecksumIsTheCrc32OfTheBytes() throws Exception {
        // computeCrc is given bytes 0 to 9 of the nine ASCII digits, and its result is held to the
        // fixed value.
        assertEquals(0xfc891918, new AceNonce(new byte[8]).computeCrc("123456789".getBytes("US-ASCII"), 0, 9));
    }

    @Test
    public void skipPaddingMovesToTheNextFourByteBoundary() {
        GrowableByteBuffer buf = GrowableByteBuffer.wrap(new byte[8]);
        buf.get();
        // After one get the position is 1, and skipPadding moves it to 4, the next multiple of
        // four.
        assertEquals(4, buf.skipPadding().position());
    }

    @Test
    public void eap32ResponseIsPackedWithItsOwnLength() throws Exception {
        Eap32Response profile = new Eap32Response((byte) 11, null) {
            {
                setResponseString("gold");
            }
        };
        SecondaryPayload payload = new SecondaryPayload();
        payload.setSecondaryResponses(new Vector<Object>(Arrays.asList(profile)));
        assertEquals(1, payload.getResponseCount());
        // The profile's response data is 12 bytes, and the payload's bytes must begin with exactly
        // those 12.
        assertArrayEquals(profile.getResponseData(), Arrays.copyOf(payload.getSecResponse(), 12));
    }
}

package com.rsa.authmgr.internal.protocol.ace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.internal.protocol.ace.util.GrowableByteBuffer;
import com.rsa.authmgr.internal.protocol.ace.v5.Eap32Response;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** Fields of ACE requests and responses as the request factory and the response classes read and write them. */
public class AcePacketFieldsTest {

    @Test
    public void trailerChecksumIsTheCrc32OfTheBytes() throws Exception {
        assertEquals(0xfc891918, new AceNonce(new byte[8]).computeCrc("123456789".getBytes("US-ASCII"), 0, 9));
    }

    @Test
    public void skipPaddingMovesToTheNextFourByteBoundary() {
        GrowableByteBuffer buf = GrowableByteBuffer.wrap(new byte[8]);
        buf.get();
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
        assertArrayEquals(profile.getResponseData(), Arrays.copyOf(payload.getSecResponse(), 12));
    }
}

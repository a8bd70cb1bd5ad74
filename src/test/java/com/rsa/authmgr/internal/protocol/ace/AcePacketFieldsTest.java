package com.rsa.authmgr.internal.protocol.ace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Fields of ACE requests and responses as the request factory and the response classes read and write them. */
public class AcePacketFieldsTest {

    @Test
    public void trailerChecksumIsTheCrc32OfTheBytes() throws Exception {
        assertEquals(0xfc891918, new AceNonce(new byte[8]).computeCrc("123456789".getBytes("US-ASCII"), 0, 9));
    }
}

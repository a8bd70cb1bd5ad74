/*
 * Adds one entry with two addresses and reads back the packed bytes. The 240 bytes are the 8 + 8 +
 * 4 = 20 bytes in front of eleven 20-byte entries (220).
 */
package com.rsa.authmgr.internal.protocol.ace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The server list sent to agents: eleven 20-byte entries after the header, prefix and time. */
public class ServerConfigResponseTest {

    @Test
    public void entryCarriesFlagTypeAndFirstAddress() throws Exception {
        ServerConfigResponse response = new ServerConfigResponse();
        response.addEntry(true, false, new Vector<String>(Arrays.asList("127.0.0.1", "127.0.0.2")));
        ByteBuffer data = ByteBuffer.wrap(response.getResponseData());
        assertEquals(240, data.capacity());
        // The first entry starts at offset 20. It holds 0x40 from the flags given, then 2, then
        // one skipped byte, then the four bytes of the first address; the second address is not
        // checked.
        data.position(8 + 8 + 4);
        assertEquals(0x40, data.get());
        assertEquals(2, data.get());
        data.get();
        byte[] first = new byte[4];
        data.get(first);
        assertArrayEquals(new byte[] { 127, 0, 0, 1 }, first);
    }
}

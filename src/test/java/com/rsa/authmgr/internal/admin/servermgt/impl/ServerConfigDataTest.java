package com.rsa.authmgr.internal.admin.servermgt.impl;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The packed server configuration: 932 bytes of fields in a 1024-byte block. */
public class ServerConfigDataTest {

    /** With no replica list the 64 replica slots take default addresses and the fields after them follow. */
    @Test
    public void noReplicaListPacksDefaultSlots() throws Exception {
        ServerConfigData data = new ServerConfigData("svc", 5500, "osvc", 5581);
        ByteBuffer packed = ByteBuffer.wrap(data.toBytes(false));
        assertEquals(1024, packed.capacity());
        // offline authentication service port, after the 64 four-byte replica addresses
        assertEquals(5581, packed.getInt(620 + 64 * 4));
    }
}

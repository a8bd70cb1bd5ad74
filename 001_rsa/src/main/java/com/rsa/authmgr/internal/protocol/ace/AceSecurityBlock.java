/*
 * A fixed-layout block tied to a ServerConfigResponse. Every field starts at zero, and write emits
 * 20 bytes in order: prefix, version, counter, 4 reserved bytes, status and three 4-byte blocks.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

class AceSecurityBlock {

    private final ServerConfigResponse owner;
    byte prefix;
    byte version;
    private byte counter;
    byte[] reserved; // 4 bytes
    private byte status;
    /**
     * Three rows of 4 bytes; write puts each row in sequence, so the row lengths set the output
     * size.
     */
    byte[][] blocks; // blocks[3][4]

    public AceSecurityBlock(ServerConfigResponse resp) {
        this.owner = resp;
        prefix = 0x00;
        version = 0x00;
        counter = 0x00;
        reserved = new byte[4];
        status = 0x00;
        blocks = new byte[3][4];
        for (int i = 0; i < reserved.length; ++i) {
            reserved[i] = 0x00;
        }
        for (int i = 0; i < blocks.length; ++i) {
            for (int j = 0; j < 4; ++j) {
                blocks[i][j] = 0x00;
            }
        }
    }

    public void write(ByteBuffer buffer) {
        buffer.put(prefix);
        buffer.put(version);
        buffer.put(counter);
        buffer.put(reserved);
        buffer.put(status);
        for (int i = 0; i < blocks.length; ++i) {
            buffer.put(blocks[i]);
        }
    }
}

package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

class AceSecurityBlock {

    private final ServerConfigResponse owner;
    private byte[] prefix; // 4 bytes
    private byte version;
    private byte counter;
    private byte reserved;
    private byte status;
    private byte[][] blocks; // blocks[3][4]

    public AceSecurityBlock(ServerConfigResponse resp) {
        this.owner = resp;
        prefix = new byte[4];
        version = 0x00;
        counter = 0x00;
        reserved = 0x00;
        status = 0x00;
        blocks = new byte[3][4];
        for (int i = 0; i < prefix.length; ++i) {
            prefix[i] = 0x00;
        }
        for (int i = 0; i < blocks.length; ++i) {
            for (int j = 0; j < 4; ++j) {
                blocks[i][j] = 0x00;
            }
        }
    }

    public void serialize(ByteBuffer buffer) {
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

/*
 * Acknowledgement segment of the ACE packet format. Parsing it from a buffer reads only the
 * segment header, and it reports fixed type and modification values.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class AckSegment extends PacketBase {
    private static final byte typeId = 9;
    private static final byte highModification = 1;
    private static final byte lowModification = 1;

    public AckSegment() {}

    public AckSegment(ByteBuffer buffer) throws PacketException {
        this.header = new AceHeader(buffer);
    }

    public byte getId() {
        return 9;
    }

    public byte getLowModification() {
        return 1;
    }

    public byte getHighModification() {
        return 1;
    }
}

/*
 * Passcode-information segment of the ACE packet format: after its header come four fixed 4-byte
 * fields, read in order and exposed as raw byte arrays.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class PasscodeInfoSegment extends PacketBase {
    private static final byte typeId = 8;
    private static final byte highModification = 1;
    private static final byte lowModification = 1;
    private byte[] timeLastPasscode = new byte[4];
    private byte[] daDataVersion = new byte[4];
    private byte[] highWaterMark = new byte[4];
    private byte[] lastSyncTime = new byte[4];

    public PasscodeInfoSegment() {}

    /**
     * Reads the header and then exactly 16 bytes in field order; ByteBuffer.get throws
     * BufferUnderflowException if fewer bytes remain. The no-argument constructor leaves all four
     * arrays zero-filled.
     */
    public PasscodeInfoSegment(ByteBuffer buffer) throws PacketException {
        this.header = new AceHeader(buffer);
        buffer.get(this.timeLastPasscode);
        buffer.get(this.daDataVersion);
        buffer.get(this.highWaterMark);
        buffer.get(this.lastSyncTime);
    }

    public byte getId() {
        return 8;
    }

    public byte getLowModification() {
        return 1;
    }

    public byte getHighModification() {
        return 1;
    }

    /**
     * Returns the internal array itself, so changes made by a caller alter the segment.
     */
    public byte[] getTimeLastPasscode() {
        return this.timeLastPasscode;
    }

    public byte[] getDaDataVersion() {
        return this.daDataVersion;
    }

    public byte[] getHighWaterMark() {
        return this.highWaterMark;
    }
}

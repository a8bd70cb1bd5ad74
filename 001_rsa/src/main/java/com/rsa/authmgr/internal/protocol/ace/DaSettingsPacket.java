/*
 * Parses a settings message from a ByteBuffer: an AceHeader, then two day bytes and two flag
 * bytes. It also reports fixed type and modification values for this message kind.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class DaSettingsPacket extends PacketBase
{

    /**
     * 0x000A is 10, which fits in a byte.
     */
    private static final byte TYPE_ID = 0x000A;

    private static final byte LOW_MODIFICATION = 0x0001;

    private static final byte HIGH_MODIFICATION = 0x0001;

    private byte[] daDays = new byte[2];

    private byte userDaEnabled = 0;

    private byte userLpiEnabled = 0;

    /**
     * Leaves every field at its zero default.
     */
    public DaSettingsPacket()
    {
    }

    /**
     * Reads in wire order from the buffer's current position and uses up the header plus 4 bytes.
     * A buffer holding too few bytes makes ByteBuffer.get throw BufferUnderflowException.
     */
    public DaSettingsPacket(ByteBuffer byteBuffer)
        throws PacketException
    {
        this.header = new AceHeader(byteBuffer);

        byteBuffer.get(this.daDays);
        this.userDaEnabled = byteBuffer.get();
        this.userLpiEnabled = byteBuffer.get();
    }

    public byte getId()
    {
        return TYPE_ID;
    }

    public byte getLowModification()
    {
        return LOW_MODIFICATION;
    }

    public byte getHighModification()
    {
        return HIGH_MODIFICATION;
    }

    public byte[] getDaDays()
    {
        return daDays;
    }

    public byte getEnableUserDA()
    {
        return userDaEnabled;
    }

    public byte getEnableUserLPI()
    {
        return userLpiEnabled;
    }

}

package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class VersionPacket extends AceResponse
{
    /**
     * Identifies the type of message.
     * 
     */
    private static final byte TYPE_CODE = 4;

    private static final int LENGTH = 128;

    private byte flags = 0;

    /**
     * Padding.
     */
    private byte[] reserved = new byte[3];

    /**
     * This represents the major rev of our agent
     */
    private byte major = 0;

    /**
     * This represents the minor rev of our agent
     */
    private byte minor = 0;

    /**
     * This represents the patch of our agent
     */
    private byte patch = 0;

    /**
     * Padding.
     */
    private byte extra = 0;

    private VersionRecord[] entries = new VersionRecord[30];

    private int entryCount = 0;

    public VersionPacket()
        throws PacketException
    {
        for (int i = 0; i < entries.length; i++)
        {
            entries[i] = new VersionRecord(this);
        }

        this.header = new AceHeader();
        this.header.setType(TYPE_CODE);
        this.header.setLength(LENGTH);

    }

    public void addEntry(byte id, byte lowModification, byte highModification)
    {
        if (entryCount < entries.length)
        {
            entries[entryCount].setId(id);
            entries[entryCount].setLowModification(lowModification);
            entries[entryCount].setHighModification(highModification);
            entryCount++;
        }

    }

    /**
     * @return Returns the major.
     */
    public byte getMajor()
    {
        return this.major;
    }

    /**
     * @param major The major to set.
     */
    public void setMajor(byte major)
    {
        this.major = major;
    }

    /**
     * @return Returns the minor.
     */
    public byte getMinor()
    {
        return this.minor;
    }

    /**
     * @param minor The minor to set.
     */
    public void setMinor(byte minor)
    {
        this.minor = minor;
    }

    public byte getPatch()
    {
        return this.patch;
    }

    /**
     * @param patch The patch to set.
     */
    public void setPatch(byte patch)
    {
        this.patch = patch;
    }

    @Override
    public int getResponseDataLen()
    {
        return LENGTH + 8;
    }

    @Override
    public byte[] getResponseData()
    {
        ByteBuffer byteBuffer = null;
        byte[] agentInfo = new byte[LENGTH + 8];
        byteBuffer = ByteBuffer.wrap(agentInfo);
        this.header.write(byteBuffer);
        writeFields(byteBuffer);
        return agentInfo;
    }

    public void writeFields(ByteBuffer byteBuffer)
    {
        byteBuffer.put(this.flags);
        byteBuffer.put(this.reserved);
        byteBuffer.put(this.major);
        byteBuffer.put(this.minor);
        byteBuffer.put(this.patch);
        byteBuffer.put(this.extra);

        for (int i = 0; i < entries.length; i++)
        {
            entries[i].write(byteBuffer);
        }
    }
}

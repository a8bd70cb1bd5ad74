/*
 * Builds an outgoing password message: an AceHeader of type 9 carrying body length LENGTH, then a
 * 4-byte status, a 4-byte length and a 128-byte password area. getResponseData serializes all of
 * it into one array.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class PasswordPacket extends AceResponse
{
    /**
     * Identifies the type of message.
     * 
     */
    private static final byte TYPE_CODE = 9;

    /**
     * The body length put in the header, matching the 4 + 4 + 128 = 136 bytes that writeFields
     * writes.
     */
    private static final int LENGTH = 8 + 128;

    private byte[] status = new byte[4];

    private byte[] pwLength = new byte[4];

    private byte[] passwordBytes = new byte[128];

    public PasswordPacket()
        throws PacketException
    {
        this.header = new AceHeader();
        this.header.setType(TYPE_CODE);
        this.header.setLength(LENGTH);
    }

    @Override
    public int getResponseDataLen()
    {
        // The 136 body bytes plus 8, the room left for the header.
        return LENGTH + 8;
    }

    @Override
    public byte[] getResponseData()
    {
        // The buffer is exactly 144 bytes. The setters store arrays by reference without checking
        // their length, so a longer array overflows it with BufferOverflowException and a shorter
        // one leaves zero bytes at the end.
        ByteBuffer byteBuffer = null;
        byte[] agentInfo = new byte[LENGTH + 8];
        byteBuffer = ByteBuffer.wrap(agentInfo);
        this.header.write(byteBuffer);
        writeFields(byteBuffer);
        return agentInfo;
    }

    /**
     * Writes the body in wire order after the header, so this order must match the layout the
     * receiver expects.
     */
    public void writeFields(ByteBuffer byteBuffer)
    {

        byteBuffer.put(this.status);
        byteBuffer.put(this.pwLength);
        byteBuffer.put(this.passwordBytes);
    }

    /**
     * @return Returns the status.
     */
    public byte[] getStatus()
    {
        return this.status;
    }

    /**
     * @param status The status to set.
     */
    public void setStatus(byte[] status)
    {
        this.status = status;
    }

    /**
     * @return Returns the pwLength.
     */
    public byte[] getPwLength()
    {
        return this.pwLength;
    }

    /**
     * @param pwLength The pwLength to set.
     */
    public void setPwLength(byte[] pwLength)
    {
        this.pwLength = pwLength;
    }

    /**
     * @return Returns the password.
     */
    public byte[] getPassword()
    {
        return this.passwordBytes;
    }

    /**
     * @param password The password to set.
     */
    public void setPassword(byte[] password)
    {
        this.passwordBytes = password;
    }
}

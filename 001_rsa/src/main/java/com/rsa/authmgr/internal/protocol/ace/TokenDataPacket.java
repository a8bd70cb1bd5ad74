package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TokenDataPacket extends AceResponse
{
    /**
     * Identifies the type of message.
     * 
     */
    private static final byte TYPE_CODE = 8;

    private static final int LENGTH = 4 + 2 + 24 + 13 + 1 + 4 + 4;

    private byte[] address = new byte[4];

    private byte[] port = new byte[2];

    private byte[] ticket = new byte[24];

    private byte[] tokenSerialNum = new byte[13];

    /**
     * This represents the pinLength field.
     */
    private byte pinLength = 0;

    /**
     * This represents the token Interval field.
     */
    private byte[] tokenInterval = new byte[4];

    private byte[] status = new byte[4];

    public TokenDataPacket()
        throws PacketException
    {
        this.header = new AceHeader();
        this.header.setType(TYPE_CODE);
        this.header.setLength(LENGTH);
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
        byte[] tokenData = new byte[LENGTH + 8];
        byteBuffer = ByteBuffer.wrap(tokenData);
        this.header.write(byteBuffer);
        writeFields(byteBuffer);
        return tokenData;
    }

    public void writeFields(ByteBuffer byteBuffer)
    {

        byteBuffer.put(this.address);
        byteBuffer.put(this.port);
        byteBuffer.put(this.ticket);
        byteBuffer.put(this.tokenSerialNum);
        byteBuffer.put(this.pinLength);
        byteBuffer.put(this.tokenInterval);
        byteBuffer.put(this.status);
    }

    /**
     * @return Returns the address.
     */
    public byte[] getAddress()
    {
        return this.address;
    }

    /**
     * @param address The address to set.
     */
    public void setAddress(byte[] address)
    {
        this.address = address;
    }

    /**
     * @return Returns the pinLength.
     */
    public byte getPinLength()
    {
        return this.pinLength;
    }

    /**
     * @param pinLength The pinLength to set.
     */
    public void setPinLength(byte pinLength)
    {
        this.pinLength = pinLength;
    }

    /**
     * @return Returns the port.
     */
    public byte[] getPort()
    {
        return this.port;
    }

    /**
     * @param port The port to set.
     */
    public void setPort(byte[] port)
    {
        this.port = port;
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
     * @return Returns the ticket.
     */
    public byte[] getTicket()
    {
        return this.ticket;
    }

    /**
     * @param ticket The ticket to set.
     */
    public void setTicket(byte[] ticket)
    {
        this.ticket = ticket;
    }

    /**
     * @return Returns the tokenInterval.
     */
    public byte[] getTokenInterval()
    {
        return this.tokenInterval;
    }

    /**
     * @param tokenInterval The tokenInterval to set.
     */
    public void setTokenInterval(byte[] tokenInterval)
    {
        this.tokenInterval = tokenInterval;
    }

    /**
     * @return Returns the tokenSerialNum.
     */
    public byte[] getTokenSerialNum()
    {
        return this.tokenSerialNum;
    }

    /**
     * @param tokenSerialNum The tokenSerialNum to set.
     */
    public void setTokenSerialNum(byte[] tokenSerialNum)
    {
        Arrays.fill(this.tokenSerialNum, (byte)0x0);
        System.arraycopy(tokenSerialNum, 0, this.tokenSerialNum, 0,
                         tokenSerialNum.length);
    }
}

/*
 * Response that gives the server's current time. The constructor captures the time in seconds, and
 * writeHeaderAndStatus appends it with a flag byte and three reserved bytes after the superclass
 * part. The message type and status getters are overridden with fixed values, and the send size is
 * fixed at 124 bytes. toString joins literal texts from the string helpers with the superclass
 * text, the time and the flags.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class TimeResponsePacket extends ResponsePacket
{

    private static final int RESPONSE_DATA_SIZE = 16;

    /**
     * Number of bytes to send, returned by getResponseSizeToSend and separate from the response
     * data size of 16.
     */
    private static final int SEND_SIZE = 124;

    private int time = 0;

    private byte flags = 0;

    private byte[] reserved = new byte[3];

    private static String[] STRINGS =
            new String[] { decryptString(prepareChars("")),
                    decryptString(prepareChars("")),
                    decryptString(prepareChars("")),
                    decryptString(prepareChars("")) };

    public TimeResponsePacket(AceMessage requests)
        throws PacketException
    {
        super(requests);
        // The time is taken once, at construction, so any delay before the packet is written does
        // not show in it.
        this.time = (int)(System.currentTimeMillis() / 1000);
    }

    @Override
    public void writeHeaderAndStatus(ByteBuffer targetBuffer)
        throws PacketException
    {

        super.writeHeaderAndStatus(targetBuffer);
        try
        {

            // Writes 4 + 1 + 3 = 8 bytes after the superclass part.
            targetBuffer.putInt(this.time);
            targetBuffer.put(this.flags);
            targetBuffer.put(this.reserved);
        }
        catch (Exception e)
        {
            throw new PacketException(STRINGS[3], e);
        }

    }

    @Override
    public int getResponseDataSize()
    {
        return RESPONSE_DATA_SIZE;
    }

    @Override
    public int getResponseSizeToSend()
    {
        return SEND_SIZE;
    }

    @Override
    public byte getResponseMsgType()
    {
        // 100 < 5 is always false, so this always returns 103.
        return (byte)(100 < 5 ? 105 : 103);
    }

    @Override
    public int getResponseStatus()
    {
        // The same constant test means this always returns 10, whatever status the superclass
        // holds.
        return (byte)(100 < 5 ? 12 : 10);
    }

    public int getTimeResponse()
    {
        return this.time;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(2048);
        buffer.append(STRINGS[1]);
        buffer.append(super.toString());
        buffer.append(STRINGS[2]);
        buffer.append(this.time);
        buffer.append(STRINGS[0]);
        buffer.append(this.flags);
        buffer.append("");
        return buffer.toString();
    }


    /**
     * A one-character input has that character XORed with 91; other input is returned unchanged.
     */
    private static char[] prepareChars(String x)
    {
        char[] chars = x.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 91;
        }
        else
        {
            return chars;
        }
        return chars;
    }


    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result.
     */
    private static String decryptString(char[] x)
    {
        for (int i = 0, len = x.length; i < len; )
        {
            int m = 0;
            switch (i % 5)
            {
            case 0:
                m = 6;
                break;
            case 1:
                m = 112;
                break;
            case 2:
                m = 12;
                break;
            case 3:
                m = 42;
                break;
            default:
                m = 91;
            }
            char c = x[i];
            x[i] = (char)(c ^ m);

            i++;
        }
        return new String(x).intern();
    }
}

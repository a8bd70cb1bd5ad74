/*
 * Response that tells an agent its timeout together with the node secret. The constructor fixes
 * status 2 and assigns a circuit ID. writeHeaderAndStatus appends the timeout as an int, then the
 * secret or a 16-byte zero pad. Write failures are rethrown as PacketException, and toString shows
 * only its literal prefix and the superclass text, not the settings.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class TimeoutPacket extends ResponsePacket
{

    private static final int RESPONSE_DATA_SIZE = 32;

    /**
     * Supplies the timeout and the secret; it must be non-null when the packet is written.
     */
    private NodeSecretTimeout settings;

    private static String[] STRINGS =
            new String[] {
                decryptString(prepareChars("")),
                    decryptString(prepareChars("")) };

    public TimeoutPacket(AceMessage requests, NodeSecretTimeout settings)
        throws PacketException
    {
        super(requests);
        this.settings = settings;
        this.setResponseStatus(2);
        assignCircuitID();
    }

    @Override
    public void writeHeaderAndStatus(ByteBuffer targetBuffer)
        throws PacketException
    {

        super.writeHeaderAndStatus(targetBuffer);
        try
        {
            // A 4-byte timeout, then 16 bytes of secret or zero padding: 20 bytes after the
            // superclass part when the secret is 16 bytes long.
            targetBuffer.putInt(this.settings.getTimeout());
            if (this.settings.getNodeSecret() == null)
            {
                padZeros(16);
            }
            else
            {
                targetBuffer.put(this.settings.getNodeSecret());
            }
        }
        catch (Exception e)
        {
            // Wraps any failure, such as a null settings object or a full buffer, with the cause
            // kept.
            throw new PacketException(STRINGS[1], e);
        }

    }

    @Override
    public int getResponseDataSize()
    {
        return RESPONSE_DATA_SIZE;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(2048);
        buffer.append(STRINGS[0]);
        buffer.append(super.toString());
        buffer.append("");
        return buffer.toString();
    }


    /**
     * A one-character input has that character XORed with 74; other input is returned unchanged.
     */
    private static char[] prepareChars(String x)
    {
        char[] chars = x.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 74;
        }
        else
        {
            return chars;
        }
        return chars;
    }


    /**
     * XORs each character in place with a key picked by its index modulo 5, then returns the
     * interned string.
     */
    private static String decryptString(char[] x)
    {
        for (int i = 0, len = x.length; i < len; )
        {
            int m = 0;
            switch (i % 5)
            {
            case 0:
                m = 44;
                break;
            case 1:
                m = 37;
                break;
            case 2:
                m = 52;
                break;
            case 3:
                m = 11;
                break;
            default:
                m = 74;
            }
            char c = x[i];
            x[i] = (char)(c ^ m);

            i++;
        }
        return new String(x).intern();
    }
}

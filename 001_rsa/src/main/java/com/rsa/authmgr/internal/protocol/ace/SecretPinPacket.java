/*
 * Response that sends a PIN policy and a node secret to an agent. The constructor fixes status 5
 * and assigns a circuit ID. writeHeaderAndStatus appends the PIN data, then either the secret or a
 * 16-byte zero pad, after the superclass's header and status. Any failure while writing is
 * rethrown as PacketException, and the message texts are built at class load through prepareChars
 * and decryptString.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class SecretPinPacket extends ResponsePacket
{

    private static final int RESPONSE_DATA_SIZE = 48;

    /**
     * Supplies both the PIN policy and the node secret, and must be non-null whenever the packet
     * is written or printed.
     */
    private NodeSecretPin settings;

    private static String[] STRINGS =
            new String[] {
                decryptString(prepareChars("")),
                    decryptString(prepareChars("")) };

    public SecretPinPacket(AceMessage requests, NodeSecretPin settings)
        throws PacketException
    {
        super(requests);
        this.settings = settings;
        this.setResponseStatus(5);
        assignCircuitID();
    }

    @Override
    public void writeHeaderAndStatus(ByteBuffer targetBuffer)
        throws PacketException
    {

        // The superclass part goes first, so the PIN data follows the header and status.
        super.writeHeaderAndStatus(targetBuffer);
        try
        {
            this.settings.getPin().writeTo(targetBuffer);
            // With no secret, padZeros(16) is called in its place, so what follows keeps the same
            // offsets as with a 16-byte secret.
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
            // Any failure, including a null PIN or a full buffer, becomes the checked
            // PacketException with the cause kept.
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
        buffer.append(settings.toString());
        buffer.append("");
        return buffer.toString();
    }


    /**
     * A one-character input has that character XORed with 79; any other input is returned
     * unchanged.
     */
    private static char[] prepareChars(String x)
    {
        char[] chars = x.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 79;
        }
        else
        {
            return chars;
        }
        return chars;
    }


    /**
     * XORs each character in place with a key picked by its index modulo 5, then returns the
     * interned result.
     */
    private static String decryptString(char[] x)
    {
        for (int i = 0, len = x.length; i < len; )
        {
            int m = 0;
            switch (i % 5)
            {
            case 0:
                m = 59;
                break;
            case 1:
                m = 32;
                break;
            case 2:
                m = 84;
                break;
            case 3:
                m = 111;
                break;
            default:
                m = 79;
            }
            char c = x[i];
            x[i] = (char)(c ^ m);

            i++;
        }
        return new String(x).intern();
    }
}

/*
 * Response carrying an agent's shell setting, node secret, replication timings and optional
 * secondary segments, with its status fixed at 25 by the constructor. writeHeaderAndStatus appends
 * these fields after the superclass's header and status. Any failure is traced at verbose level
 * and rethrown as PacketException. Unlike the PIN and timeout packets, it assigns no circuit ID,
 * and a missing secret is filled with random bytes rather than zeros.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.nio.ByteBuffer;

public class ShellReplicationPacket extends ResponsePacket
{

    /**
     * Size reported through getResponseDataSize.
     */
    private static final int RESPONSE_DATA_SIZE = 436;

    private static final int ENTRY_SIZE = 4;

    private static final TraceLog log =
            TraceLog.getTraceLogger(decryptString(prepareChars("")));

    /**
     * Supplies the shell, secret, timings and segments; it must be non-null when the packet is
     * written or printed.
     */
    private ResponseContext settings;

    /**
     * Four zero bytes written after the three timing ints.
     */
    private byte[] reserved = new byte[4];

    private static String[] STRINGS =
            new String[] {
                decryptString(prepareChars("")),
                    decryptString(prepareChars("")),
                    decryptString(prepareChars("")) };

    public ShellReplicationPacket(AceMessage requests,
                                  ResponseContext settings)
        throws PacketException
    {
        super(requests);
        this.setResponseStatus(25);
        this.settings = settings;
    }

    @Override
    public void writeHeaderAndStatus(ByteBuffer targetBuffer)
        throws PacketException
    {
        super.writeHeaderAndStatus(targetBuffer);
        try
        {
            // The shell goes into a fixed 64-byte field, so later offsets do not depend on its
            // length.
            putPaddedString(this.settings.getShell(), 64);
            // With no secret, 16 random bytes fill the field, so the layout keeps its size.
            if (this.settings.getNodeSecret() == null)
            {
                putRandomBytes(16);
            }
            else
            {
                targetBuffer.put(this.settings.getNodeSecret());
            }
            // Three ints in the buffer's byte order. With a 16-byte secret, the fixed fields come
            // to 64 + 16 + 12 + 4 = 96 bytes.
            targetBuffer.putInt(this.settings.getReplicationTime());
            targetBuffer.putInt(this.settings.getServerDelay());
            targetBuffer.putInt(this.settings.getServerClientRespDelay());
            targetBuffer.put(this.reserved);
            // Segments are optional; without them nothing follows the reserved bytes.
            if (this.settings.getSecondarySegments() != null)
            {
                this.settings.getSecondarySegments().writePayload(targetBuffer);
            }
        }
        catch (Exception e)
        {
            // The original stack is traced only at verbose level; the thrown PacketException keeps
            // it as its cause either way.
            if (log.isEnabled(Level.VERBOSE))
            {
                log.log(Level.VERBOSE, STRINGS[1], e);
            }

            throw new PacketException(STRINGS[2], e);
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
     * A one-character input has that character XORed with 123; other input is returned unchanged.
     */
    private static char[] prepareChars(String x)
    {
        char[] chars = x.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 123;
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
                m = 11;
                break;
            case 1:
                m = 28;
                break;
            case 2:
                m = 103;
                break;
            case 3:
                m = 21;
                break;
            default:
                m = 123;
            }
            char c = x[i];
            x[i] = (char)(c ^ m);

            i++;
        }
        return new String(x).intern();
    }
}

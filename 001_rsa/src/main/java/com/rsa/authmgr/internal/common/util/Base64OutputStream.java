package com.rsa.authmgr.internal.common.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64OutputStream will write data to another output stream, given in the
 * constructor, and base64 encode or decode it.
 */
public class Base64OutputStream extends FilterOutputStream
{

    private boolean encoding;
    private int bufPos;
    private int bufSize;
    private int lineCount;
    private boolean breakLines;
    private byte buffer[];
    private static String[] strings = {
        decrypt(toXorChars("")), decrypt(toXorChars("")) 
    };

    /**
     * Construct a Base64OutputStream from an OutputStream.
     *
     * @param out the output stream to write data to.
     */
    public Base64OutputStream(OutputStream out)
    {
        this(out, true);
    }

    /**
     * Construct a Base64OutputStream from an OutputStream.
     *
     * @param out     the output stream to write data to.
     * @param encode  raw data is written to it and base64 encoded data is
     *                written to the origin stream -- otherwise, base64 encoded
     *                data is written to it and raw data is written to the
     *                origin stream.
     */
    public Base64OutputStream(OutputStream out, boolean encode)
    {
        this(out, encode, true);
    }

    /**
     * Construct a Base64OutputStream from an OutputStream.
     *
     * @param out     the output stream to write data to.
     * @param encode  raw data is written to it and base64 encoded data is
     *                written to the origin stream -- otherwise, base64 encoded
     *                data is written to it and raw data is written to the
     *                origin stream.
     * @param breakLines use 76 character line breaks on encoded data.
     */
    public Base64OutputStream(OutputStream out, boolean encode, boolean breakLines)
    {
        super(out);
        this.breakLines = breakLines;
        this.encoding = encode;
        bufSize = encode ? 3 : 4;
        buffer = new byte[bufSize];
        bufPos = 0;
        lineCount = 0;
    }

    /**
     * Write the given byte of data to this output stream.
     * When encoding, a line break is written after every 76 encoded
     * characters if line breaks are enabled. When decoding, whitespace is
     * skipped and other invalid characters cause an IOException.
     *
     * @param b the byte to write to the stream.
     */
    @Override
    public void write(int b)
        throws IOException
    {
        if (encoding)
        {
            buffer[bufPos++] = (byte) b;
            if (bufPos >= bufSize)
            {
                out.write(ByteArrayFormatter.access$300(buffer, bufSize));
                lineCount += 4;
                if (breakLines && lineCount >= 76)
                {
                    out.write(10);
                    lineCount = 0;
                }
                bufPos = 0;
            }
        }
        else
        if (ByteArrayFormatter.decodeTable[b & 0x7f] > -5)
        {
            buffer[bufPos++] = (byte) b;
            if (bufPos >= bufSize)
            {
                out.write(ByteArrayFormatter.access$400(buffer));
                bufPos = 0;
            }
        }
        else
        if (ByteArrayFormatter.decodeTable[b & 0x7f] != -5)
            throw new IOException(strings[1]);
    }

    /**
     * Write up to len bytes of data to this output stream, one byte at a
     * time through write(int).
     *
     * @param buffer   the buffer to read data from.
     * @param offset   the offset in the buffer from which to read data.
     * @param len      the maximum number of bytes to write.
     */
    @Override
    public void write(byte buffer[], int offset, int len)
        throws IOException
    {
        for (int i = 0; i < len; i++)
            write(buffer[offset + i]);

    }

    /**
     * Flushes the stream to the underlying target.
     * When encoding, an incomplete group of buffered bytes is encoded and
     * written. When decoding, an incomplete group of buffered characters
     * causes an IOException.
     *
     * @throws IOException  if the stream has unbalanced data.
     */
    @Override
    public void flush()
        throws IOException
    {
        super.flush();
        if (bufPos > 0)
            if (encoding)
            {
                out.write(ByteArrayFormatter.access$300(buffer, bufPos));
                bufPos = 0;
            }
            else
            {
                throw new IOException(strings[0]);
            }
        out.flush();
    }

    /**
     * Closes the stream and ensures that any remaining buffered data is
     * properly encoded/decoded.
     *
     * @throws IOException  if the stream has unbalanced data.
     */
    @Override
    public void close()
        throws IOException
    {
        if (out == null)
            return;
        super.close();
        out.close();
        buffer = null;
        out = null;
    }

    private static char[] toXorChars(String o)
    {
        char[] xorChars = o.toCharArray();

        if (xorChars.length == 1)
        {
            xorChars[0] ^= 0x6e;
        }

        return xorChars;
    }

    private static String decrypt(char[] xorChars)
    {
        for (int i = 0, mask = 0, n = xorChars.length; i < n; ++i)
        {
            switch (i % 5)
            {
                default:
                    mask = 0x6e;
                    break;
                case 0:
                    mask = 0x25;
                    break;
                case 1:
                    mask = 0x1f;
                    break;
                case 2:
                    mask = 0x0c;
                    break;
                case 3:
                    mask = 0x08;
                    break;
            }
            xorChars[i] ^= mask;
        }
        return new String(xorChars).intern();
    }

}

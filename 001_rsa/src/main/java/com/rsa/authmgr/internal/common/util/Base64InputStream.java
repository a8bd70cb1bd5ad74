package com.rsa.authmgr.internal.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64InputStream will read data from another input stream, given in the
 * constructor, and base64 encode or decode it.
 */
public class Base64InputStream extends FilterInputStream
{

    private boolean encoding;
    private int bufPos;
    private int bufSize;
    private int validLength;
    private int lineCount;
    private boolean breakLines;
    private byte buffer[];
    private static String[] strings = {
        decrypt(toXorChars("")), decrypt(toXorChars(""))};

    /**
     * Construct a Base64InputStream from an InputStream.
     *
     * @param in the input stream to read data from.
     */
    public Base64InputStream(InputStream in)
    {
        this(in, false);
    }

    /**
     * Construct a Base64InputStream from an InputStream.
     *
     * @param in the input stream to read data from.
     * @param encode read the origin stream as raw data and base64 encode
     *               it -- otherwise read the origin stream as base64 encoded
     *               data and decode to raw data.
     */
    public Base64InputStream(InputStream in, boolean encode)
    {
        this(in, encode, true);
    }

    /**
     * Construct a Base64InputStream from an InputStream.
     *
     * @param in the input stream to read data from.
     * @param encode read the origin stream as raw data and base64 encode
     *               it -- otherwise read the origin stream as base64 encoded
     *               data and decode to raw data.
     * @param breakLines use 76 character line breaks on encoded data.
     */
    public Base64InputStream(InputStream in, boolean encode, boolean breakLines)
    {
        super(in);
        this.breakLines = breakLines;
        encoding = encode;
        bufSize = encode ? 4 : 3;
        buffer = new byte[bufSize];
        bufPos = -1;
        lineCount = 0;
    }

    /**
     * Read the next byte of data from this input stream.
     * When decoding, this method skips line breaks and other invalid
     * characters in the origin stream.
     *
     * @return the next byte of data, or -1 if the end of the stream is reached.
     */
    @Override
    public int read()
        throws IOException
    {
        if (bufPos < 0)
        {
            if (!encoding)
            {
                byte b4[] = new byte[4];
                int i = 0;
                for (i = 0; i < 4; i++)
                {
                    int b = 0;
                    for (; (b = in.read()) >= 0 && ByteArrayFormatter.decodeTable[b & 0x7f] <= -5;);
                    if (b < 0)
                        break;
                    b4[i] = (byte) b;
                }

                if (i == 4)
                {
                    validLength = ByteArrayFormatter.access$200(b4, 0, buffer, 0);
                    bufPos = 0;
                }
                else
                if (i == 0)
                    return -1;
                else
                    throw new IOException(strings[0]);
            }
            else
            {
                byte b3[] = new byte[3];
                int numBytes = 0;
                for (int i = 0; i < 3; i++)
                    try
                    {
                        int b = in.read();
                        if (b >= 0)
                        {
                            b3[i] = (byte) b;
                            numBytes++;
                        }
                    }
                    catch (IOException eio)
                    {
                        if (i == 0)
                            throw eio;
                    }

                if (numBytes > 0)
                {
                    ByteArrayFormatter.access$000(b3, 0, numBytes, buffer, 0);
                    bufPos = 0;
                    validLength = 4;
                }
                else
                {
                    return -1;
                }
            }
        }

        if (bufPos < 0)
            throw new IOException(strings[1]);
        
        if (bufPos >= validLength)
            return -1;

        if (encoding && breakLines && lineCount >= 76)
        {
            lineCount = 0;
            return 10;
        }
        else
        {
            lineCount++;
            byte b = buffer[bufPos++];
            if (bufPos >= bufSize)
                bufPos = -1;
            return b & 0xff;
        }
    }

    /**
     * Read up to len bytes of data from this input stream.
     * When decoding, this method skips line breaks and other invalid
     * characters in the origin stream.
     *
     * @param buffer   the buffer to read data into.
     * @param offset   the offset in the buffer at which to write data.
     * @param len      the maximum number of bytes to read.
     * @return the number of bytes actually read into the buffer, or -1 if
     *         the end of the stream is reached with no data read.
     */
    @Override
    public int read(byte buffer[], int offset, int len)
        throws IOException
    {
        int bytesRead;
        for (bytesRead = 0; bytesRead < len; bytesRead++)
        {
            int b = read();
            if (b >= 0)
            {
                buffer[offset + bytesRead] = (byte) b;
            }
            else
            {
                if (bytesRead == 0)
                    return -1;
                break;
            }
        }

        return bytesRead;
    }

    private static char[] toXorChars(String o)
    {
        char[] xorChars = o.toCharArray();

        if (xorChars.length == 1)
        {
            xorChars[0] ^= 0x08;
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
                    mask = 0x08;
                    break;
                case 0:
                    mask = 0x41;
                    break;
                case 1:
                    mask = 0x07;
                    break;
                case 2:
                    mask = 0x77;
                    break;
                case 3:
                    mask = 0x4d;
                    break;
            }
            xorChars[i] ^= mask;
        }
        return new String(xorChars).intern();
    }

}

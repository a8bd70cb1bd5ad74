package com.rsa.authmgr.internal.util.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NewLineConverterOutputStream extends FilterOutputStream {
    /** newlineBytes */
    private byte[]                newlineBytes;

    /** lastByte */
    private int                   lastByte = -1;
    private static final String lineFeed = "\n";
    private static String       strings = decode(toChars(""));

    /**
     * NewLineConverterOutputStream public constructor.
     * 
     * @param os OutputStream
     */
    public NewLineConverterOutputStream(OutputStream os)
    {
        super(os);

        if (newlineBytes == null)
        {
            String name = System.getProperty(strings);

            if ((name == null) || (name.length() <= 0))
            {
                name = lineFeed;
            }

            newlineBytes = name.getBytes();
        }
    }

    /**
     * write
     * 
     * @param b int
     * 
     * @throws IOException of the output stream.
     * 
     */
    @Override
    public void write(int b) throws IOException
    {
        if (b == '\r')
        {
            out.write(newlineBytes);
        }
        else if (b == '\n')
        {
            if (lastByte != '\r')
            {
                out.write(newlineBytes);
            }
        }
        else
        {
            out.write(b);
        }

        lastByte = b;
    }

    /**
     * write
     * 
     * @param b byte[]
     * 
     * @throws IOException of the output stream.
     * 
     */
    @Override
    public void write(byte[] b) throws IOException
    {
        write(b, 0, b.length);
    }

    /**
     * write
     * 
     * @param b byte[]
     * 
     * @param off int
     * 
     * @param len int
     * 
     * @throws IOException of the output stream.
     * 
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        for (int i = 0; i < len; i++)
        {
            write(b[off + i]);
        }
    }

    /**
     * @return the newlineBytes
     */
    public byte[] getNewlineTobeUsed()
    {
        return newlineBytes;
    }

    /**
     * @param newlineBytes
     *                the newlineBytes to set
     */
    public void setNewlineTobeUsed(byte[] newlineBytes)
    {
        this.newlineBytes = newlineBytes;
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) chars[0] ^= 27;
        return chars;
    }
    
    private static String decode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] ^= i % 5 == 0 ? 19 :
                        i % 5 == 1 ? 32 :
                        i % 5 == 2 ? 39 :
                        i % 5 == 3 ? 22 :
                        27;
        }
        return new String(chars).intern();
    }

}

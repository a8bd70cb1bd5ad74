/*
 * Base for ACE response packets: by default it reports a data length of zero and null data, and
 * subclasses override both. parseAddress turns a host name or a dotted address into raw address
 * bytes.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AceResponse
{

    private static final int DEFAULT_CODE = 0;


    protected AceHeader header = null;


    public int getResponseDataLen()
    {
        return DEFAULT_CODE;
    }

    public byte[] getResponseData()
    {
        return null;
    }

    /**
     * Tries InetAddress resolution first, which can return 16 bytes for an IPv6 address. If that
     * fails, the text is split on '.' or ':' and each field is parsed as a decimal integer keeping
     * its low 8 bits, so 300 becomes 44. Fewer than four fields leave the remaining bytes zero, a
     * non-numeric field throws NumberFormatException, and more than four fields throw
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] parseAddress(String addr)
    {
        byte[] arr = new byte[4];
        for (int i = 0; i < arr.length; i++)
        {
            arr[i] = 0;
        }

        try
        {
            InetAddress a = InetAddress.getByName(addr);
            arr = a.getAddress();
        }
        catch (UnknownHostException ude)
        {
            String[] fields = addr.replace('.', ':').split(":");
            for (int i = 0; i < fields.length; i++)
            {
                int n = Integer.parseInt(fields[i]);
                arr[i] = (byte)(n & 0xff);
            }
        }
        return arr;
    }
}

package com.rsa.authmgr.internal.common.util;

import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

/**
 * Formats byte arrays as text (hex, dotted addresses) and holds the Base64
 * coding steps that {@link Base64InputStream} and {@link Base64OutputStream}
 * call, under the names they call them by.
 */
public final class ByteArrayFormatter
{
    private static final String ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /** Per 7-bit character: its Base64 value, -1 for '=', -5 for white space, -9 otherwise. */
    static final byte[] decodeTable = new byte[128];

    static
    {
        Arrays.fill(decodeTable, (byte) -9);
        for (int i = 0; i < ALPHABET.length(); i++)
        {
            decodeTable[ALPHABET.charAt(i)] = (byte) i;
        }
        decodeTable['='] = -1;
        decodeTable[' '] = decodeTable['\t'] = decodeTable['\r'] = decodeTable['\n'] = -5;
    }

    private ByteArrayFormatter()
    {
    }

    /** @return the bytes as two lower-case hex digits each. */
    public static String toHexString(byte[] data)
    {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data)
        {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** @return the bytes as unsigned decimals joined by dots, as an IPv4 address is written. */
    public static String format(byte[] data)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++)
        {
            sb.append(i == 0 ? "" : ".").append(data[i] & 0xFF);
        }
        return sb.toString();
    }

    /** @return the UUID in its standard text form. */
    public static String format(UUID uuid)
    {
        return uuid.toString();
    }

    /** Encodes numBytes (1 to 3) bytes of source at srcOffset into four characters at destOffset. */
    static byte[] access$000(byte[] source, int srcOffset, int numBytes, byte[] dest, int destOffset)
    {
        byte[] encoded = Base64.getEncoder().encode(Arrays.copyOfRange(source, srcOffset, srcOffset + numBytes));
        System.arraycopy(encoded, 0, dest, destOffset, 4);
        return dest;
    }

    /** Decodes four characters of source at srcOffset into dest; @return the number of bytes written. */
    static int access$200(byte[] source, int srcOffset, byte[] dest, int destOffset)
    {
        byte[] decoded = Base64.getDecoder().decode(Arrays.copyOfRange(source, srcOffset, srcOffset + 4));
        System.arraycopy(decoded, 0, dest, destOffset, decoded.length);
        return decoded.length;
    }

    /** @return the four characters that encode the first numBytes bytes of source. */
    static byte[] access$300(byte[] source, int numBytes)
    {
        return access$000(source, 0, numBytes, new byte[4], 0);
    }

    /** @return the bytes that the four characters of source decode to. */
    static byte[] access$400(byte[] source)
    {
        byte[] dest = new byte[3];
        return Arrays.copyOf(dest, access$200(source, 0, dest, 0));
    }
}

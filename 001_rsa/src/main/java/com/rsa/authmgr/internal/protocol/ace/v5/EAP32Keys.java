/*
 * Splits one key block into five byte arrays. load wraps the block in a ByteBuffer and fills the
 * MAC, encryption, ms, ems and sr arrays in that order, each taking as many bytes as its current
 * array length. Setters replace the arrays, which changes what a later load reads. A static label
 * table, built once at class load by two XOR helpers, feeds toString.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.ToStringBuilder;

public class EAP32Keys implements Serializable
{
    public static final long serialVersionUID = 9083339395366490423L;
    /**
     * the key used for data verification integrity.
     */
    public static final int MAC_KEY_LEN = 16;

    /**
     * The key used for data transfer encryption.
     */
    public static final int ENC_KEY_LEN = 16;

    public static final int MS_KEY_LEN = 8 * 8;

    public static final int EMS_KEY_BITS = 224;

    public static final int SR_KEY_BITS = 160;

    /**
     * 1792 bits is 224 bytes, which equals the 16 + 16 + 64 + 64 + 64 bytes that load consumes
     * with the default array sizes.
     */
    public static final int KEY_BLOCK_BITS = 1792;

    private byte[] m_macKey = new byte[MAC_KEY_LEN]; // 16
    private byte[] m_enckey = new byte[ENC_KEY_LEN]; // 16
    private byte[] m_msKey = new byte[MS_KEY_LEN]; // 64
    private byte[] m_emsKey = new byte[64]; // 64
    private byte[] m_srKey = new byte[64]; // 64

    public EAP32Keys()
    {
    }

    public EAP32Keys(byte[] keyBlock)
    {
        load(keyBlock);
    }

    /**
     * Reads from position 0 onward. With default sizes the block needs at least 224 bytes;
     * otherwise ByteBuffer.get throws BufferUnderflowException after the earlier arrays have
     * already been overwritten. Bytes past the total are ignored.
     */
    void load(byte[] keyBlock)
    {
        ByteBuffer buffer = ByteBuffer.wrap(keyBlock);
        buffer.get(m_macKey);
        buffer.get(m_enckey);
        buffer.get(m_msKey);

        buffer.get(m_emsKey);
        buffer.get(m_srKey);

    }

    /**
     * @return Returns the emsKey.
     */
    public byte[] getEmsKey()
    {
        // The getters return the internal array itself, so a caller that writes into it changes
        // this object's key.
        return m_emsKey;
    }

    /**
     * @param emsKey
     *                The emsKey to set.
     */
    public void setEmsKey(byte[] emsKey)
    {
        m_emsKey = emsKey;
    }

    /**
     * @return Returns the enckey.
     */
    public byte[] getEnckey()
    {
        return m_enckey;
    }

    /**
     * @param enckey
     *                The enckey to set.
     */
    public void setEnckey(byte[] enckey)
    {
        m_enckey = enckey;
    }

    /**
     * @return Returns the macKey.
     */
    public byte[] getMacKey()
    {
        return m_macKey;
    }

    /**
     * @param macKey
     *                The macKey to set.
     */
    public void setMacKey(byte[] macKey)
    {
        m_macKey = macKey;
    }

    /**
     * @return Returns the msKey.
     */
    public byte[] getMsKey()
    {
        return m_msKey;
    }

    /**
     * @param msKey
     *                The msKey to set.
     */
    public void setMsKey(byte[] msKey)
    {
        m_msKey = msKey;
    }

    public byte[] getSrKey()
    {
        return m_srKey;
    }

    public void setSrKey(byte[] m_srKey)
    {
        this.m_srKey = m_srKey;
    }

    @Override
    public String toString()
    {
        // Labels come from the static table, indexes 2, 4, 3, 1 and 0, for the MAC, encryption,
        // ms, ems and sr arrays in that order.
        return new ToStringBuilder(this.getClass().getName()).append(
                obfuscatedStrings[2], m_macKey).append(obfuscatedStrings[4],
                m_enckey).append(obfuscatedStrings[3], m_msKey).append(
                obfuscatedStrings[1], m_emsKey).append(obfuscatedStrings[0],
                m_srKey).toString();
    }

    private static String[] obfuscatedStrings;

    static
    {
        String[] strings =
        { "", "", "", "", "" };
        obfuscatedStrings = new String[strings.length];
        // Runs once at class load; each literal goes through toXorChars and then xorDecode, and
        // the result keeps the literal's index.
        for (int i = 0; i < strings.length; i++)
            obfuscatedStrings[i] = xorDecode(toXorChars(strings[i]));
    }

    static private char[] toXorChars(final String s)
    {
        final char[] result = s.toCharArray();
        // Only a one-character string gets this extra XOR with 107; empty and longer strings pass
        // through unchanged.
        if (result.length == 1)
        {
            result[0] ^= 107;
        }
        return result;
    }

    static private String xorDecode(final char[] chars)
    {
        for (int i = 0, len = chars.length; i < len; ++i)
        {
            final char c;
            // The key character cycles with the position; for example, index 7 gives 7 % 5 = 2, so
            // that character is XORed with 5.
            switch (i % 5)
            {
            case 0:
                c = 'g';
                break;
            case 1:
                c = 'e';
                break;
            case 2:
                c = 5;
                break;
            case 3:
                c = 46;
                break;
            default:
                c = 'k';
                break;
            }
            chars[i] = (char) (chars[i] ^ c);
        }
        // The array is changed in place and the result is interned, so equal decoded strings share
        // one instance.
        return new String(chars).intern();
    }
}

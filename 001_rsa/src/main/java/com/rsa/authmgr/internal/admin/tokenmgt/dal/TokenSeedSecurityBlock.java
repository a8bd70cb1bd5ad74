/*
 * Keeps a token's seed bytes together with the token's serial number. It packs them into a
 * ByteBuffer as an int length followed by the seed bytes, then an int length followed by the
 * serial number bytes. Accessors call the inherited readBlock() first, and getSeed throws
 * IllegalStateException unless the caller's serial number matches the stored one. Unlike
 * TokenSecurityBlock, setSerialNumber here reports a change to setModified. Only version 1 data
 * can be unpacked.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The security block holding the seed of a token. Only version 1 of the data format exists.
 */
public class TokenSeedSecurityBlock extends SecurityBlock
{

    private static final long serialVersionUID = -807608767632840315L;

    public static final int VERSION_1 = 1;

    /**
     * The seed.
     */
    private byte[] seed;

    /**
     * Identifies this security block with the serial number of the token.
     */
    private String serialNumber;

    /**
     * messages[0] holds the unsupported-version text and messages[1] the serial mismatch text, the
     * reverse of TokenSecurityBlock's order. The later declaration of messages must keep no
     * initializer, or it would overwrite this array.
     */
    static
    {
        messages = new String[] {
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
        };
    }

    /**
     * Public constructor
     */
    public TokenSeedSecurityBlock()
    {
        super(VERSION_1);
    }

    public TokenSeedSecurityBlock(String userID)
    {
        super(userID);
    }

    /**
     * @param other the block to copy
     */
    public TokenSeedSecurityBlock(TokenSeedSecurityBlock other)
    {
        super(other);
        // The seed array reference is shared with other, not its contents copied.
        seed = other.seed;
        serialNumber = other.serialNumber;
    }

    public void setSeed(byte[] seed)
    {
        readBlock();
        setModified(!areEqual(this.seed, seed));
        this.seed = seed;
    }

    /**
     * After the serial number check, returns the held array itself rather than a copy.
     */
    public byte[] getSeed(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[1]);
        }

        return seed;
    }

    public void setSerialNumber(String serialNumber)
    {
        readBlock();
        setModified(!areEqual(this.serialNumber, serialNumber));
        this.serialNumber = serialNumber;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof TokenSeedSecurityBlock))
        {
            return false;
        }

        if (super.assumeEquals(obj))
        {
            return true;
        }

        TokenSeedSecurityBlock other = (TokenSeedSecurityBlock) obj;

        return super.equals(other) && areEqual(seed, other.seed)
                && areEqual(serialNumber, other.serialNumber);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Both constructor arguments are odd, as HashCodeBuilder requires, and append(byte[])
        // hashes the array contents element by element.
        return new HashCodeBuilder(90557, 78335).appendSuper(super.hashCode()).append(serialNumber)
                .append(seed).toHashCode();
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#dataLength()
     */
    @Override
    protected int dataLength()
    {
        // 4 bytes for the seed length plus the seed, then the serial number characters plus 4
        // bytes for its length. For example, a 20-byte seed and a 12-character serial give 4 + 20
        // + 12 + 4 = 40. serialNumber must be non-null or this throws NullPointerException.
        int len = 4;
        if (seed != null)
        {
            len += seed.length;
        }

        len += serialNumber.length();
        len += 4;

        return len;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#packData(java.nio.ByteBuffer)
     */
    @Override
    protected ByteBuffer packData(ByteBuffer data)
    {
        // A null seed is written as length 0. Since unpackData maps any length below 1 to null, an
        // empty seed array also reads back as null.
        if (seed == null)
        {
            data.putInt(0);
        }
        else
        {
            data.putInt(seed.length);
            data.put(seed);
        }

        data.putInt(serialNumber.length());
        data.put(serialNumber.getBytes());

        return data;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#unpackData(int,
     * java.nio.ByteBuffer)
     */
    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer data) throws IOException
    {
        // Any version other than VERSION_1 fails with messages[0] before any field changes.
        switch (version)
        {
            case VERSION_1:
                int len = data.getInt();
                if (len < 1)
                {
                    seed = null;
                }
                else
                {
                    seed = new byte[len];
                    data.get(seed, 0, len);
                }
                len = data.getInt();
                if (len < 1)
                {
                    serialNumber = null;
                }
                else
                {
                    // Serial number bytes are decoded with the platform default charset, as
                    // getBytes() in packData encodes them.
                    byte[] tmp = new byte[len];
                    data.get(tmp, 0, len);
                    serialNumber = new String(tmp);
                }
                break;
            default:
                throw new IOException(messages[0]);
        }
        return data;
    }

    private static String[] messages;

    /**
     * For a single-character input only, XORs that character with 50 before decodeString applies
     * its own key.
     */
    private static char[] toXorChars(String clearText)
    {
        final char chars[] = clearText.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 50;
        }
        return chars;
    }

    /**
     * XORs each character with 53, 52, 13, 118 or 50, chosen by index modulo 5, and interns the
     * result. For example, index 9 gives 9 % 5 = 4 and key 50.
     */
    private static String decodeString(char[] chars)
    {
        char key;
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            key = 0;

            switch (i % 5)
            {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}

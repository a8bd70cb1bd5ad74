/*
 * Holds a temporary token code for one token, tagged with the token's serial number, and packs
 * both into a ByteBuffer, each as an int length followed by its bytes. Accessors call the
 * inherited readBlock() first, and setters report to setModified whether the value changed.
 * getTemporaryTokenCode throws IllegalStateException unless the caller's serial number matches the
 * stored one, so the serial number must be set or unpacked first. Only version 1 data can be
 * unpacked.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/*
 * The security block used for temporary token codes.
 */
public class TokenTempTokenCodeSecurityBlock extends SecurityBlock
{
    /**
     * generated serial version...
     * 
     */
    private static final long serialVersionUID = -62337534586585783L;

    /**
     * Version of the packed data format.
     */
    public static final int VERSION_1 = 1;

    /**
     * May be null.
     */
    private String temporaryTokenCode;

    /**
     * Identifies this security block with the serial number of the token.
     */
    private String serialNumber;

    /**
     * messages[0] is used for an unsupported version and messages[1] for a serial number mismatch.
     * The later declaration of messages must stay without an initializer, which would otherwise
     * run after this block and overwrite it.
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
    public TokenTempTokenCodeSecurityBlock()
    {
        super(VERSION_1);
    }

    public TokenTempTokenCodeSecurityBlock(String userID)
    {
        super(userID);
    }

    /**
     * @param other the block to copy
     */
    public TokenTempTokenCodeSecurityBlock(TokenTempTokenCodeSecurityBlock other)
    {
        // Copies the two String references from other after the base state.
        super(other);
        temporaryTokenCode = other.temporaryTokenCode;
        serialNumber = other.serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        readBlock();
        // A change of serial number marks the block modified, as in the seed block but not in
        // TokenSecurityBlock.
        setModified(!areEqual(this.serialNumber, serialNumber));
        this.serialNumber = serialNumber;
    }

    public void setTemporaryTokenCode(String temporaryTokenCode)
    {
        readBlock();
        setModified(!areEqual(this.temporaryTokenCode, temporaryTokenCode));
        this.temporaryTokenCode = temporaryTokenCode;
    }

    public String getTemporaryTokenCode(String serialNumber)
    {
        readBlock();
        // On a mismatch between the stored and given serial numbers the code is never returned.
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[1]);
        }

        return temporaryTokenCode;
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

        if (!(obj instanceof TokenTempTokenCodeSecurityBlock))
        {
            return false;
        }

        if (super.assumeEquals(obj))
        {
            return true;
        }

        TokenTempTokenCodeSecurityBlock other = (TokenTempTokenCodeSecurityBlock) obj;

        return super.equals(other) && areEqual(serialNumber, other.serialNumber)
                && areEqual(temporaryTokenCode, other.temporaryTokenCode);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // HashCodeBuilder requires both constructor arguments to be odd, and the appended fields
        // match those compared in equals.
        return new HashCodeBuilder(745571, 134551).appendSuper(super.hashCode()).append(
                serialNumber).append(temporaryTokenCode).toHashCode();
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#dataLength()
     */
    @Override
    protected int dataLength()
    {
        // Example: an 8-character code and a 12-character serial number give 4 + 8 + 4 + 12 = 28.
        // serialNumber must be non-null, or length() throws NullPointerException.
        int len = 4; // (length)int temporaryTokenCode
        if (temporaryTokenCode != null)
        {
            len += temporaryTokenCode.length();
        }

        len += 4; // (length)int serialNumber
        len += serialNumber.length();

        return len;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#packData(java.nio.ByteBuffer)
     */
    @Override
    protected ByteBuffer packData(ByteBuffer data)
    {
        // A null code is written as length 0. unpackData reads any length below 1 as null, so an
        // empty code also reads back as null.
        if (temporaryTokenCode == null)
        {
            data.putInt(0);
        }
        else
        {
            data.putInt(temporaryTokenCode.length());
            data.put(temporaryTokenCode.getBytes());
        }

        // The serial number follows the code, the order in which unpackData reads them.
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
        // Versions other than VERSION_1 fail with messages[0] before any field changes.
        switch (version)
        {
            case VERSION_1:
                int len = data.getInt();
                if (len < 1)
                {
                    temporaryTokenCode = null;
                }
                else
                {
                    byte[] tmp = new byte[len];
                    data.get(tmp, 0, len);
                    // Decodes with the platform default charset, as getBytes() encodes in
                    // packData.
                    temporaryTokenCode = new String(tmp);
                }

                len = data.getInt();
                if (len < 1)
                {
                    serialNumber = null;
                }
                else
                {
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
     * Only a single-character input is XORed with 48 here, before decodeString applies its own
     * key.
     */
    private static char[] toXorChars(String clearText)
    {
        final char chars[] = clearText.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 48;
        }
        return chars;
    }

    /**
     * XORs each character with 121, 82, 20, 84 or 48, chosen by index modulo 5, and interns the
     * resulting String. For example, index 3 uses key 84.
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
                    key = 121;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}

/*
 * Stores a token's offset as a one-int security block. packData writes the int as four bytes,
 * unpackData reads it back for format version 1, and dataLength reports those four bytes to the
 * base. getOffset and setOffset call readBlock before using the field, and the setter flags the
 * block modified only when the new offset differs. The copy constructor, equals and hashCode carry
 * the offset together with the base state.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Security block holding a token's offset.
 *
 */

public class TokenOffsetSecurityBlock extends SecurityBlock {

    private static final long serialVersionUID = -2500331625659370282L;

    public static final int formatVersion = 1;

    private int offset;

    private static String unpackErrorMessage = TokenOffsetSecurityBlock.decodeString(TokenOffsetSecurityBlock.toXorChars(""));

    @Override
    protected int dataLength() {
        // 32 / 8 = 4 bytes, matching the single putInt in packData.
        return Integer.SIZE / Byte.SIZE;
    }

    public TokenOffsetSecurityBlock() {
        // The offset stays at its default of 0 until set or unpacked.
        super(formatVersion);
    }

    public TokenOffsetSecurityBlock(String keyfile) {
        super(keyfile);
    }

    /**
     * Copy constructor.
     *
     * @param object
     */
    public TokenOffsetSecurityBlock(TokenOffsetSecurityBlock object) {
        super(object);

        this.offset = object.offset;
    }

    public void setOffset(int at) {
        readBlock();
        // Setting 30 over 30 passes false, and setting 30 over 0 passes true. The comparison must
        // happen before the assignment.
        setModified(offset != at);
        offset = at;
    }

    public int getOffset() {
        readBlock();
        return offset;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof TokenOffsetSecurityBlock))
            return false;

        // The base's assumeEquals can return true before the offsets are compared.
        if (assumeEquals(obj))
            return true;

        TokenOffsetSecurityBlock other = (TokenOffsetSecurityBlock) obj;
        return (super.equals(other) && (offset == other.offset));

    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(767335, 678343).appendSuper(
                super.hashCode()).append(offset).toHashCode();
    }

    @Override
    protected ByteBuffer packData(ByteBuffer buf) {
        buf.putInt(offset);
        return buf;
    }

    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buf)
            throws IOException {

        // Only the version 1 layout is read. Other versions raise IOException rather than
        // consuming bytes in an unknown layout.
        switch (version) {
        case 1:
            offset = buf.getInt();
            break;
        default:
            throw new IOException(unpackErrorMessage);
        }

        return buf;
    }

    // XOR obfuscation of embedded strings

    private static char[] toXorChars(final String cleartext) {
        // Only a one-character input is altered, by one XOR. Input of any other length is returned
        // as its plain char array.
        char[] chars = cleartext.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }

        return chars;
    }

    private static String decodeString(final char[] obfus) {
        // Each char is XORed with a key chosen by its index modulo 5, changing the passed array in
        // place before the result is interned.
        for (int i = 0, len = obfus.length; i < len; ++i) {
            int key;
            switch (i % 5) {
            case 0:
                key = 68;
                break;
            case 1:
                key = 115;
                break;
            case 2:
                key = 79;
                break;
            case 3:
                key = 84;
                break;
            default:
                key = 56;
                break;
            }
            obfus[i] = (char) (obfus[i] ^ key);
        }

        return new String(obfus).intern();
    }
}

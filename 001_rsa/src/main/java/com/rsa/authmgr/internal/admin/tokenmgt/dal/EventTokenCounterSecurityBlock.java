/*
 * Stores one event-token counter as a security block whose payload is a single four-byte int. The
 * SecurityBlock base asks dataLength for the payload size, calls packData to write it and calls
 * unpackData to read it back, passing the format version that picks the layout. The accessors call
 * readBlock before touching the field, and the setter marks the block modified only when the value
 * really changes. The copy constructor, equals and hashCode all carry the counter together with
 * the base state.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Security block holding the current counter of an event-based token.
 *
 */

public class EventTokenCounterSecurityBlock extends SecurityBlock {

    private static final long serialVersionUID = 982591765891850276L;

    private static final int formatVersion = 1;

    public static final int defaultVersion = formatVersion;

    private int currentCounter;

    private static String unpackErrorMessage = EventTokenCounterSecurityBlock
            .decodeString(toXorChars(""));

    @Override
    protected int dataLength() {
        // Integer.SIZE / Byte.SIZE is 32 / 8 = 4, the width of the single putInt in packData; the
        // two must stay in step or the base's buffer size will not match the bytes written.
        return Integer.SIZE / Byte.SIZE;
    }

    public EventTokenCounterSecurityBlock() {
        super(formatVersion);
        currentCounter = 0;
    }

    /**
     * Unlike the no-argument constructor, this one hands the key file to the base instead of a
     * format version and leaves the counter at its field default of zero.
     */
    public EventTokenCounterSecurityBlock(String keyfile) {
        super(keyfile);
    }

    /**
     * Copy constructor.
     *
     * @param object
     */
    public EventTokenCounterSecurityBlock(
            EventTokenCounterSecurityBlock object) {
        super(object);

        this.currentCounter = object.currentCounter;
    }

    public void setCurrentCounter(int cc) {
        readBlock();
        // The comparison runs before the assignment. Writing 5 over 5 therefore passes false,
        // while writing 6 over 5 passes true.
        setModified(currentCounter != cc);
        currentCounter = cc;
    }

    public int getCurrentCounter() {
        readBlock();
        return currentCounter;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof EventTokenCounterSecurityBlock)) {
            return false;
        }
        // The base's assumeEquals can return true before the counters are compared.
        if (assumeEquals(obj)) {
            return true;
        }

        EventTokenCounterSecurityBlock other = (EventTokenCounterSecurityBlock) obj;
        return (super.equals(other) && (currentCounter == other.currentCounter));
    }

    @Override
    public int hashCode() {
        // The counter is appended after the base hash, so two blocks that equals treats as equal
        // by base state and counter produce the same hash.
        return new HashCodeBuilder(767335, 678343).appendSuper(
                super.hashCode()).append(currentCounter).toHashCode();
    }

    @Override
    protected ByteBuffer packData(ByteBuffer buf) {
        buf.putInt(currentCounter);
        return buf;
    }

    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buf)
            throws IOException {

        // Only the version 1 layout, one int, is understood. Any other stored version raises
        // IOException instead of reading bytes in an unknown layout.
        switch (version) {
        case 1:
            currentCounter = buf.getInt();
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
            chars[0] ^= 0x44;
        }

        return chars;
    }

    private static String decodeString(final char[] obfus) {
        // Each char is XORed with a key chosen by its index modulo 5, so index 0 and index 5 share
        // a key. The passed array is changed in place, and the result is interned.
        for (int i = 0, len = obfus.length; i < len; ++i) {
            int key;
            switch (i % 5) {
            case 0:
                key = 60;
                break;
            case 1:
                key = 94;
                break;
            case 2:
                key = 73;
                break;
            case 3:
                key = 104;
                break;
            default:
                key = 68;
                break;
            }
            obfus[i] = (char) (obfus[i] ^ key);
        }

        return new String(obfus).intern();
    }
}

/*
 * Holds a token PIN together with the serial number it belongs to, as a SecurityBlock subtype
 * whose binary form is sized by dataLength, written by packData and read back by unpackData. Every
 * accessor calls readBlock before touching fields, and the setters report changes through
 * setModified by comparing old and new values. The PIN is returned only when the caller names the
 * matching serial number; otherwise an IllegalStateException is raised. The binary layout is two
 * length-prefixed strings, PIN first and serial second.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A TokenPinSecurityBlock records a PIN associated with a token's serial number.
 */
public class TokenPinSecurityBlock extends SecurityBlock {

    private static final long serialVersionUID = 4068870623759079259L;
    /**
     * Same value as the literal passed by the no-argument constructor, and the same as
     * TokenOttSecurityBlock uses.
     */
    public static final int BLOCK_TYPE = 1;

    private String pin;
	private String serialNumber;

    public TokenPinSecurityBlock() {
        super(1);
    }


    public TokenPinSecurityBlock(String encodedBytes) {
        super(encodedBytes);
    }

    public TokenPinSecurityBlock(TokenPinSecurityBlock other) {
        super(other);
        this.pin = other.pin;
        this.serialNumber = other.serialNumber;
    }

    public void setPin(String value) {
        readBlock();
    	// Passes false when the value is unchanged, so repeating the current PIN is not reported
    	// as a change.
    	setModified(!areEqual(this.pin, value));
        this.pin = value;
    }

    public String getPin(String tokenSerialNumber) {
    	readBlock();
        // Example: a block stored for serial "A1" returns its PIN for "A1" and throws for "B2".
        if (areEqual(serialNumber, tokenSerialNumber)) {
        	return this.pin;
        }
        // Index 0 is used for a serial mismatch here, while index 1 is used for an unknown layout
        // version.
        throw new IllegalStateException(messages[0]);
    }

    public void setSerialNumber(String value) {
    	readBlock();
    	setModified(!areEqual(this.serialNumber, value));
    	this.serialNumber = value;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof TokenPinSecurityBlock)) {
            return false;
        }

        if (assumeEquals(o)) {
            return true;
        }

        TokenPinSecurityBlock that = (TokenPinSecurityBlock) o;
        // Unless assumeEquals short-circuits above, both the PIN and the serial must match along
        // with the superclass state.
        return super.equals(that) && areEqual(pin, that.pin) && areEqual(serialNumber, that.serialNumber);
    }


    @Override
    public int hashCode() {
        return new HashCodeBuilder(11997, 69901).appendSuper(super.hashCode()).append(serialNumber).append(pin).toHashCode();
    }


    @Override
    protected int dataLength() {
        // Each string costs a 4-byte prefix plus its char count. Example: PIN "4321" with a
        // 10-char serial gives 4+4+4+10 = 22, and a null PIN gives 4+4+10 = 18. This matches
        // packData only while each char encodes to one byte.
        int length = 0;
        if (pin != null) {
            length += Integer.SIZE/8 + pin.length();
        }
        else {
            length += (Integer.SIZE)/8;
        }
        // serialNumber must be non-null here and in packData, or packing throws.
        length += Integer.SIZE/8 + serialNumber.length();
        return length;
    }

    @Override
    protected ByteBuffer packData(ByteBuffer buffer) {
        if (pin != null) {
            buffer.putInt(pin.length());
            buffer.put(pin.getBytes());
        }
        else {
            // A null PIN is written as length 0, and unpackData turns any length below 1 back into
            // null.
            buffer.putInt(0);
        }
        buffer.putInt(serialNumber.length());
        buffer.put(serialNumber.getBytes());
        return buffer;

    }


    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
        // Only version 1 is read; any other version raises an IOException.
        switch (version) {
            case 1:
                int length = buffer.getInt();
                if (length < 1) {
                    pin = null;
                }
                else {
                    byte[] bytes = new byte[length];
                    buffer.get(bytes, 0, length);
                    pin = new String(bytes);
                }

                length = buffer.getInt();
                if (length < 1) {
                    serialNumber = null;
                }
                else {
                    byte[] bytes = new byte[length];
                    buffer.get(bytes, 0, length);
                    serialNumber = new String(bytes);
                }

                return buffer;
            default:
                throw new IOException(messages[1]);
        }
    }
    
    private static char[] toXorChars(String s) {
        char[] x = s.toCharArray();
        if (x.length == 1)
            x[0] = (char) ((int) x[0] ^ 89);
        return x;
    }

    private static String decodeString(char[] x) {
        for (int i = 0, s = x.length; i < s; i++)
            x[i] = (char) (x[i] ^ (i % 5 == 0 ? 28 : i % 5 == 1 ? 123 : i % 5 == 2 ? 36 : i % 5 == 3 ? 98 : 89));
        return new String(x).intern();
    }

    private static String[] messages =
    {
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

}

/*
 * Holds a one-time token code together with the serial number it belongs to, as a SecurityBlock
 * subtype whose binary form is sized by dataLength, written by packData and read back by
 * unpackData. The setters and the guarded getter call readBlock before touching fields, and the
 * setters report changes through setModified by comparing old and new values. The code is handed
 * out only to a caller that names the matching serial number; any other serial raises an
 * IllegalStateException. The binary layout is two length-prefixed strings, code first and serial
 * second.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A TokenOttSecurityBlock records a one-time token code associated with a token's serial number.
 */
public class TokenOttSecurityBlock extends SecurityBlock {

    private static final long serialVersionUID = -62097534546515783L;

    public  static final int BLOCK_TYPE = 1;

    private String oneTimeTokenCode;


    public TokenOttSecurityBlock() {
        // Passes 1, the same value as BLOCK_TYPE; both fields stay null until set.
        super(1);
    }


    public TokenOttSecurityBlock(String encodedBytes) {
        // Only hands the encoded text to the superclass; the fields of this class are filled
        // solely by unpackData, the setters or the copy constructor.
        super(encodedBytes);
    }


    public TokenOttSecurityBlock(TokenOttSecurityBlock other) {
        super(other);
        this.oneTimeTokenCode = other.oneTimeTokenCode;
        this.serialNumber = other.serialNumber;
    }

    private String serialNumber;



    public void setSerialNumber(String value) {
    	readBlock();
    	// Passes false when the new value equals the current one, so storing an unchanged value is
    	// not reported as a change.
    	setModified(!areEqual(serialNumber, value));
    	serialNumber = value;
    }

    public void setOneTimeTokenCode(String value) {
        readBlock();
        setModified(!areEqual(this.oneTimeTokenCode, value));
        this.oneTimeTokenCode = value;
    }

    public String getOneTimeTokenCode(String tokenSerialNumber) {
    	readBlock();
        // Example: a stored serial "A1" with argument "A1" returns the code, while argument "B2"
        // throws, so a code is never returned for a different token.
        if (areEqual(serialNumber, tokenSerialNumber)) {
			return this.oneTimeTokenCode;
		}
        throw new IllegalStateException(messages[1]);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof TokenOttSecurityBlock)) {
            return false;
        }

        // When assumeEquals accepts the object, the field-by-field comparison below is skipped.
        if (assumeEquals(o)) {
            return true;
        }

        TokenOttSecurityBlock that = (TokenOttSecurityBlock) o;
        return super.equals(that)
            && areEqual(this.serialNumber, that.serialNumber)
            && areEqual(oneTimeTokenCode, that.oneTimeTokenCode);
    }


    @Override
    public int hashCode() {
        return new HashCodeBuilder(913722, 77291)
            .appendSuper(super.hashCode())
            .append(serialNumber)
            .append(oneTimeTokenCode)
            .toHashCode();
    }


    @Override
    protected int dataLength() {
    	// Each string costs a 4-byte length prefix plus its char count, and a null code costs only
    	// the prefix. Example: code "123456" with a 12-char serial gives 4+6+4+12 = 26. The total
    	// equals what packData writes only while each char encodes to one byte.
    	int length = 0;
        if (oneTimeTokenCode != null) {
            length += Integer.SIZE/8 + oneTimeTokenCode.length();
        }
        else {
        	length += (Integer.SIZE)/8;
        }
        // serialNumber must be set before the block is sized or packed; a null serial throws here
        // and in packData.
        length += Integer.SIZE/8 + serialNumber.length();
        return length;

    }


    @Override
    protected ByteBuffer packData(ByteBuffer buffer) {
        if (oneTimeTokenCode != null) {
            buffer.putInt(oneTimeTokenCode.length());
            buffer.put(oneTimeTokenCode.getBytes());
        }
        else {
            // A null code is written as length 0, which unpackData reads back as null, so an empty
            // code also comes back as null.
            buffer.putInt(0);
        }
        buffer.putInt(serialNumber.length());
        buffer.put(serialNumber.getBytes());
        return buffer;

    }


    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
        // Only layout version 1 is understood; the fields must be read in the same order packData
        // wrote them, and any other version raises an IOException.
        switch (version) {
            case 1:
                int length = buffer.getInt();
                if (length < 1) {
                    oneTimeTokenCode = null;
                }
                else {
                    byte[] bytes = new byte[length];
                    buffer.get(bytes, 0, length);
                    oneTimeTokenCode = new String(bytes);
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
                throw new IOException(messages[0]);
        }
    }
    
    private static char[] toXorChars(String s) {
        char[] x = s.toCharArray();
        if (x.length == 1)
            x[0] = (char) ((int) x[0] ^ 116);
        return x;
    }

    private static String decodeString(char[] x) {
        for (int i = 0, s = x.length; i < s; i++)
            x[i] = (char) (x[i] ^ (i % 5 == 0 ? 61 : i % 5 == 1 ? 53 : i % 5 == 2 ? 72 : i % 5 == 3 ? 5 : 116));
        return new String(x).intern();
    }

    private static String[] messages =
    {
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

}

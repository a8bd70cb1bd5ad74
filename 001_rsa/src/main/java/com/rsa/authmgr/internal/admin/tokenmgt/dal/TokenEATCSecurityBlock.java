/*
 * Keeps an emergency access token code together with the serial number of its token, as a security
 * block whose payload is two length-prefixed strings. The getter for the code takes a serial
 * number and returns the code only when that number matches the stored one, throwing
 * IllegalStateException otherwise. Setters and the getter call readBlock first, and setters mark
 * the block modified only when areEqual reports a change. dataLength must count exactly what
 * packData writes, and unpackData must read the same layout back.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class TokenEATCSecurityBlock extends SecurityBlock implements Serializable {

    private static final long serialVersionUID = -7713563886806216507L;

    public static final int formatVersion = 1;

    private String emergencyAccessTokenCode;
    private String serialNumber;

    /**
     * Index 0 is the message for a serial-number mismatch in the getter, and index 1 is the
     * message for an unknown format version in unpackData.
     */
    private static String[] messages = new String[] {
            TokenEATCSecurityBlock.decodeString(TokenEATCSecurityBlock
                    .toXorChars("")),
            TokenEATCSecurityBlock.decodeString(TokenEATCSecurityBlock
                    .toXorChars("")) };

    public TokenEATCSecurityBlock() {
        super(formatVersion);
    }

    public TokenEATCSecurityBlock(String keyfile) {
        super(keyfile);
    }

    /**
     * Copy constructor.
     *
     * @param object
     */
    public TokenEATCSecurityBlock(TokenEATCSecurityBlock object) {
        super(object);

        this.emergencyAccessTokenCode = object.emergencyAccessTokenCode;
        this.serialNumber = object.serialNumber;
    }

    /**
     * @param emergencyAccessTokenCode
     */
    public void setEmergencyAccessTokenCode(String emergencyAccessTokenCode) {
        readBlock();
        setModified(!areEqual(this.emergencyAccessTokenCode,
                emergencyAccessTokenCode));
        this.emergencyAccessTokenCode = emergencyAccessTokenCode;
    }

    /**
     * @return emergencyAccessTokenCode
     */
    public String getEmergencyAccessTokenCode(String serialNumber) {
        readBlock();

        // The caller's serial number must match the one stored with setSerialNumber, or nothing is
        // returned.
        if (!areEqual(this.serialNumber, serialNumber))
            throw new IllegalStateException(messages[0]);

        return emergencyAccessTokenCode;
    }

    /**
     * @param serialNumber
     */
    public void setSerialNumber(String serialNumber) {
        readBlock();
        setModified(!areEqual(this.serialNumber, serialNumber));
        this.serialNumber = serialNumber;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof TokenEATCSecurityBlock))
            return false;

        if (assumeEquals(obj))
            return true;

        TokenEATCSecurityBlock other = (TokenEATCSecurityBlock) obj;
        return (super.equals(other))
                && areEqual(emergencyAccessTokenCode,
                        other.emergencyAccessTokenCode)
                && areEqual(serialNumber, other.serialNumber);

    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(656443, 133477).appendSuper(
                super.hashCode()).append(serialNumber).append(emergencyAccessTokenCode).toHashCode();
    }

    @Override
    protected int dataLength() {
        int dataLength = 0;

        // Each string costs a 4-byte length plus its chars. For example, code "12345678" and
        // serial "000123456789" give 4 + 8 + 4 + 12 = 28. The count uses length() while packData
        // writes getBytes() in the platform charset, so they agree only when each char encodes as
        // one byte.
        dataLength += Integer.SIZE / Byte.SIZE; // for length
        if (emergencyAccessTokenCode != null)
            dataLength += this.emergencyAccessTokenCode.length();

        dataLength += Integer.SIZE / Byte.SIZE; // for length
        dataLength += this.serialNumber.length();

        return dataLength;
    }

    @Override
    protected ByteBuffer packData(ByteBuffer buf) {
        if (emergencyAccessTokenCode == null) {
            // A null code is written as length 0 with no bytes, which unpackData turns back into
            // null. An empty code is written the same way, so it also reads back as null.
            buf.putInt(0);
        } else {
            buf.putInt(emergencyAccessTokenCode.length());
            buf.put(emergencyAccessTokenCode.getBytes());
        }

        // Unlike the code, the serial number has no null branch, so it must be set before the
        // block is packed.
        buf.putInt(serialNumber.length());
        buf.put(serialNumber.getBytes());

        return buf;
    }

    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buf)
            throws IOException {

        switch (version) {
        case 1:
            int len = buf.getInt();
            // len < 1 catches the 0 written for a null or empty code, so no zero-length array is
            // allocated.
            if (len < 1) {
                this.emergencyAccessTokenCode = null;
            } else {
                byte[] barray = new byte[len];
                buf.get(barray, 0, len);
                this.emergencyAccessTokenCode = new String(barray);
            }

            len = buf.getInt();
            // A zero serial-number length reads back as null, and any later getter call then
            // matches only a caller's number that areEqual treats as equal to null.
            if (len < 1) {
                this.serialNumber = null;
            } else {
                byte[] barray = new byte[len];
                buf.get(barray, 0, len);
                this.serialNumber = new String(barray);
            }
            break;
        default:
            // Any stored version other than 1 is rejected with messages[1] instead of being read
            // in an unknown layout.
            throw new IOException(messages[1]);
        }

        return buf;
    }

    // XOR obfuscation of embedded strings

    private static char[] toXorChars(final String cleartext) {
        // Only a one-character input is altered, by one XOR. Input of any other length is returned
        // as its plain char array.
        char[] chars = cleartext.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x3c;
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
                key = 1;
                break;
            case 1:
                key = 74;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 103;
                break;
            default:
                key = 60;
                break;
            }
            obfus[i] = (char) (obfus[i] ^ key);
        }

        return new String(obfus).intern();
    }

}

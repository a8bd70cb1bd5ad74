/*
 * Models the fixed 8-byte header at the start of each packet, in wire order: message type,
 * protocol version, 2-byte application ID, encode byte, high protocol version, options and circuit
 * ID. A header is either read from a ByteBuffer or built from values, including as a copy of
 * another header with a new message type. serialize writes the same fields back in the same order,
 * and both writeTo and fillPayload delegate to it. Read and write failures surface as
 * PacketException.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

public class AceHeader2 {
    /**
     * Equals the bytes serialize writes: 1+1+2+1+1+1+1 = 8.
     */
    public static final int HEADER_SIZE = 8;
    private byte messageType;
    private byte protocolVersion;
    private short applicationID;
    private byte encode;
    /**
     * Headers built from values keep 0x06; only the ByteBuffer constructor or
     * setHighProtocolVersion replaces it.
     */
    private byte highProtocolVersion = 0x06;
    private byte options;
    private byte circuitID;

    /**
     * Texts for the toString labels and the two failure messages (index 12 for reading, 13 for
     * writing), decoded once at class load through toCharArrayXor and xorDecode.
     */
    private static String[] strings = {
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor(""))};

    /**
     * Copies version, application ID, encode and circuit ID but not options or high version, so
     * the copy always has options 0 and high version 0x06, whatever the source held.
     */
    public AceHeader2(AceHeader2 h, byte mt) {
        messageType = mt;
        protocolVersion = h.getProtocolVersion();
        applicationID = h.getApplicationID();
        encode = h.getEncode();
        circuitID = h.getCircuitID();
    }
    
    public AceHeader2(byte protocolVersion, short appID, byte encrypt, byte circuitID, byte mt) {
        messageType = mt;
        this.protocolVersion = protocolVersion;
        applicationID = appID;
        encode = encrypt;
        this.circuitID = circuitID;
    }
    
    /**
     * Consumes exactly 8 bytes from the current position; if fewer remain, the underflow becomes a
     * PacketException. applicationID follows the buffer's byte order, so bytes 0x01 0x02 give 258
     * under the default big-endian order.
     */
    public AceHeader2(ByteBuffer buffer) throws PacketException {
        try {
            messageType = buffer.get();
            protocolVersion = buffer.get();
            applicationID = buffer.getShort();
            encode = buffer.get();
            highProtocolVersion = buffer.get();
            options = buffer.get();
            circuitID = buffer.get();
        } catch (Exception e) {
            throw new PacketException(strings[12]);
        }
    }

    public AceHeader2(byte messageType, byte protocolVersion, short applicationID, byte encode, byte options, byte circuitID) {
        this.messageType = messageType;
        this.protocolVersion = protocolVersion;
        this.applicationID = applicationID;
        this.encode = encode;
        this.options = options;
        this.circuitID = circuitID;
    }

    public byte getMessageType() {
        return messageType;
    }
    public short getApplicationID() {
        return applicationID;
    }
    public byte getOptions() {
        return options;
    }
    public byte getCircuitID() {
        return circuitID;
    }
    public void setCircuitID(byte circuitID) {
        this.circuitID = circuitID;
    }
    public byte getEncode() {
        return encode;
    }
    public void setEncode(byte encode) {
        this.encode = encode;
    }
    public byte getProtocolVersion() {
        return protocolVersion;
    }
    public void setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Writes 8 bytes at the current position; if the buffer has too little room, the exception is
     * wrapped with its cause in a PacketException.
     */
    public void serialize(ByteBuffer buffer) throws PacketException {
        try {
            buffer.put(messageType);
            buffer.put(protocolVersion);
            buffer.putShort(applicationID);
            buffer.put(encode);
            buffer.put(highProtocolVersion);
            buffer.put(options);
            buffer.put(circuitID);
        } catch (Exception e) {
            throw new PacketException(strings[13],e);
        }
    }

    /** Writes the header into the buffer; the name the response classes use. */
    public void writeTo(ByteBuffer buffer) throws PacketException {
        serialize(buffer);
    }

    /** Writes the header into the buffer; the name the cross-realm responses use. */
    public void fillPayload(ByteBuffer buffer) throws PacketException {
        serialize(buffer);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(2048);
        buffer.append(strings[0]).append(messageType).append(strings[6]).append(protocolVersion).append(strings[5]).append(applicationID);
        buffer.append(strings[3]);
        // Encode values 0 to 3 get fixed labels; any other value gets a generic label followed by
        // its number, so 7 prints that label then 7.
        switch (encode) {
            case 0:
                buffer.append(strings[9]);
                break;
            case 1:
                buffer.append(strings[2]);
                break;
            case 2:
                buffer.append(strings[1]);
                break;
            case 3:
                buffer.append(strings[11]);
                break;
            default:
                buffer.append(strings[4]+encode);
                break;
        }

        buffer.append(strings[10]).append(highProtocolVersion);
        buffer.append(strings[8]).append(options);
        buffer.append(strings[7]).append(circuitID);
        buffer.append("");
        return buffer.toString();
    }
    
    public void setHighProtocolVersion(byte highProtocolVersion) {
        this.highProtocolVersion = highProtocolVersion;
    }
    
    public byte getHighProtocolVersion() {
        return highProtocolVersion;
    }
    /**
     * Only a one-character string is changed, XORed with a fixed key; any other length passes
     * through as is.
     */
    private static char[] toCharArrayXor(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ '\154');
        return chars;
    }

    /**
     * Each character is XORed in place with one of five keys picked by index mod 5, and the
     * interned result lets equal texts share one instance.
     */
    private static String xorDecode(char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {
            if ((i % 5) == 0) {
                value[i] = (char) (value[i] ^ '\064');
            }
            else if ((i % 5) == 1) {
                value[i] = (char) (value[i] ^ '\172');
            }
            else if ((i % 5) == 2) {
                value[i] = (char) (value[i] ^ '\022');
            }
            else if ((i % 5) == 3) {
                value[i] = (char) (value[i] ^ '\141');
            }
            else {
                value[i] = (char) (value[i] ^ '\154');
            }
        }
        return new String(value).intern();
    }
}

/*
 * Decodes a fixed binary credential layout into separate fields and exposes them through getters
 * and setters. parse reads the layout in sequence with a big-endian ByteBuffer, filling arrays
 * that the no-argument constructor sizes. Because of that, the constructor must run before parse;
 * the byte-array constructor does both. hasFlag and isPepperIdEmpty test parsed values. toString
 * lists every field under labels built at class initialization by toKeyedChars and then
 * decodeString.
 */
package com.rsa.tcgen.eap32.cred;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.ToStringBuilder;

public class EAP32Credential implements Serializable {

    private static final long serialVersionUID = -2606160301405978513L;
    public static final int MAC_LENGTH = 16;
    public static final int SALT_LENGTH = 16;
    public static final int ADDR_LENGTH = 32;
    public static final int PEPPER_ID_LENGTH = 4;
    public static final int HASH_LENGTH = 32;
    public static final int TOKEN_SERIAL_LENGTH = 12;
    public static final int SESSION_ID_LENGTH = 8;
    /**
     * Size of the buffer the no-argument constructor gives m_eapCred until parse or setEapCred
     * replaces it. With the default array sizes, parse reads only 164 bytes.
     */
    public static final int EAP_CRED_LENGTH = 256;
    /**
     * Single-bit masks for hasFlag, from 0x40 down to 0x01; bit 0x80 has no constant.
     */
    public static final byte FLAG_64 = (byte) 0x40;
    public static final byte FLAG_32 = (byte) 0x20;
    public static final byte FLAG_16 = (byte) 0x10;
    public static final byte FLAG_8 = (byte) 0x8;
    public static final byte FLAG_4 = (byte) 0x4;
    public static final byte FLAG_2 = (byte) 0x2;
    public static final byte FLAG_1 = (byte) 0x1;

    private byte m_flags;

    private byte m_eapProtover;
    private byte m_peperLen;
    private int m_iterationCount;
    private byte[] m_authMac;
    private byte[] m_salt;
    private byte m_authAddrlen;
    private byte[] m_authAddr;
    private int m_pepperId;
    private byte[] m_messageHash;
    private byte[] m_messageHash2;
    private byte[] m_szTokenserial;
    private byte[] m_sessionId;
    private byte[] m_eapCred;

    /**
     * Each array's length tells parse how many bytes to read for that field. Replacing one through
     * a setter with a different length changes what a later parse consumes and shifts every field
     * after it.
     */
    public EAP32Credential() {
        this.m_authMac = new byte[MAC_LENGTH];
        this.m_salt = new byte[SALT_LENGTH];
        this.m_authAddr = new byte[ADDR_LENGTH];
        this.m_messageHash = new byte[HASH_LENGTH];
        this.m_messageHash2 = new byte[HASH_LENGTH];
        // One byte more than TOKEN_SERIAL_LENGTH, so parse reads 13 bytes for it.
        this.m_szTokenserial = new byte[TOKEN_SERIAL_LENGTH + 1];
        this.m_sessionId = new byte[SESSION_ID_LENGTH];
        this.m_eapCred = new byte[EAP_CRED_LENGTH];
    }

    public EAP32Credential(byte[] eapCred) {
        this();
        this.parse(eapCred);
    }

    public byte[] getEapCred() {
        return m_eapCred;
    }

    public void setEapCred(byte[] eapCred) {
        this.m_eapCred = eapCred;
    }

    /**
     * Offsets with the default sizes are: protover 1, flags 2, pepper length 3, iteration count
     * 4-7, MAC 8-23, salt 24-39, address length 40, address 41-72, pepper id 73-76, hashes 77-108
     * and 109-140, token serial 141-153, two reserved bytes 154-155, and session id 156-163. Bytes
     * after 163 are ignored. A shorter array throws BufferUnderflowException partway through,
     * leaving the earlier fields already overwritten.
     */
    public void parse(byte[] eapCred) {
        // Keeps a reference to the caller's array, replacing the 256-byte buffer from the
        // constructor, so later changes to that array show through getEapCred.
        this.m_eapCred = eapCred;
        ByteBuffer credLookBackBuffer = ByteBuffer.wrap(eapCred);

        // skip the reserved leading byte
        credLookBackBuffer.get();
        this.m_eapProtover = credLookBackBuffer.get();
        this.m_flags = credLookBackBuffer.get();
        this.m_peperLen = credLookBackBuffer.get();
        // ByteBuffer defaults to big-endian, so the bytes 00 00 03 E8 give 1000; the pepper id
        // below is read the same way.
        this.m_iterationCount = credLookBackBuffer.getInt();
        credLookBackBuffer.get(this.m_authMac);
        credLookBackBuffer.get(this.m_salt);
        this.m_authAddrlen = credLookBackBuffer.get();

        credLookBackBuffer.get(this.m_authAddr);
        this.m_pepperId = credLookBackBuffer.getInt();
        credLookBackBuffer.get(this.m_messageHash);
        credLookBackBuffer.get(this.m_messageHash2);
        credLookBackBuffer.get(this.m_szTokenserial);
        // These two bytes are read only to move the position to the session id.
        byte[] reservedBytes = new byte[2];
        credLookBackBuffer.get(reservedBytes);
        credLookBackBuffer.get(this.m_sessionId);
    }

    public byte[] getAuthAddr() {
        return m_authAddr;
    }

    public void setAuthAddr(byte[] authAddr) {
        this.m_authAddr = authAddr;
    }

    public byte getAuthAddrlen() {
        return m_authAddrlen;
    }

    public void setAuthAddrlen(byte authAddrlen) {
        this.m_authAddrlen = authAddrlen;
    }

    public byte[] getAuthMac() {
        return m_authMac;
    }

    public void setAuthMac(byte[] authMac) {
        this.m_authMac = authMac;
    }

    public byte getEapProtover() {
        return m_eapProtover;
    }

    public void setEapProtover(byte eapProtover) {
        this.m_eapProtover = eapProtover;
    }

    public byte getFlags() {
        return m_flags;
    }

    public void setFlags(byte flags) {
        this.m_flags = flags;
    }

    public int getIterationCount() {
        return m_iterationCount;
    }

    public void setIterationCount(int m_iterationCount) {
        this.m_iterationCount = m_iterationCount;
    }

    public byte[] getMessageHash() {
        return m_messageHash;
    }

    public void setMessageHash(byte[] messageHash) {
        this.m_messageHash = messageHash;
    }

    public byte[] getMessageHash2() {
        return m_messageHash2;
    }

    public void setMessageHash2(byte[] messageHash2) {
        this.m_messageHash2 = messageHash2;
    }

    public byte getPeperLen() {
        return m_peperLen;
    }

    public void setPeperLen(byte peperLen) {
        this.m_peperLen = peperLen;
    }

    public int getPepperid() {
        return m_pepperId;
    }

    public void setPepperid(int pepperid) {
        this.m_pepperId = pepperid;
    }

    /**
     * A pepper id of 0 counts as absent.
     */
    public boolean isPepperIdEmpty() {
        return m_pepperId == 0;
    }

    public byte[] getSalt() {
        return m_salt;
    }

    public void setSalt(byte[] salt) {
        this.m_salt = salt;
    }

    public byte[] getSessionId() {
        return m_sessionId;
    }

    public void setSessionId(byte[] sessionId) {
        this.m_sessionId = sessionId;
    }

    public byte[] getSzTokenserial() {
        return m_szTokenserial;
    }

    public void setSzTokenserial(byte[] szTokenserial) {
        this.m_szTokenserial = szTokenserial;
    }

    /**
     * True only if every bit of flag is set in m_flags. With flags 0x60, hasFlag(FLAG_32) is true,
     * while hasFlag(FLAG_32 | FLAG_16) is false because 0x60 & 0x30 is 0x20.
     */
    public boolean hasFlag(int flag) {
        return (m_flags & flag) == flag;
    }

    @Override
    public String toString() {
        // Each field is appended under one label from strings, in a fixed non-sequential index
        // order. ToStringBuilder formats the byte arrays element by element.
        return new ToStringBuilder(this.getClass().getName())
                .append(strings[1], m_flags)
                .append(strings[11], m_eapProtover)
                .append(strings[9], m_peperLen)
                .append(strings[7], m_iterationCount)
                .append(strings[4], m_authMac)
                .append(strings[0], m_salt)
                .append(strings[13], m_authAddrlen)
                .append(strings[12], m_authAddr)
                .append(strings[10], m_pepperId)
                .append(strings[8], m_messageHash)
                .append(strings[6], m_messageHash2)
                .append(strings[5], m_szTokenserial)
                .append(strings[3], m_sessionId)
                .append(strings[2], m_eapCred)
                .toString();
    }

    private static String decodeString(char[] encstr) {
        char[] str = encstr;
        for (int i = 0, len = str.length; i < len; i++) {

            // The key is chosen by index mod 5: 0x02, 0x58, 0x57, 0x74, 0x68, so index 5 uses 0x02
            // again. The array is overwritten in place.
            str[i] = (char) (str[i] ^ ((i % 5) == 0 ? 0x2
                            : ((i % 5) == 1 ? 0x58
                                    : ((i % 5) == 2 ? 0x57
                                            : ((i % 5) == 3 ? 0x74 : 0x68)))));
        }
        return new String(str).intern();
    }
    /**
     * Holds fourteen labels, one for each field toString prints, built in order at class
     * initialization.
     */
    private static String[] strings = {
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars(""))
    };

    /**
     * A one-character input is XORed with 0x68 before decodeString runs on it; inputs of any other
     * length pass through unchanged.
     */
    private static char[] toKeyedChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x68);
        }

        return chars;

    }
}

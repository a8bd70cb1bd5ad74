package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherFactory;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

/**
 * Base class for packets carrying a next code and a wpcode.
 */

public abstract class AcePacketBase extends AceResponse2 {

    /**
     * Nextcode.
     */
    protected byte[] nextCode;

    /**
     * Wpcode.
     */
    protected byte[] wpCode2;

    /**
     * Hash Type
     */
    protected int hashType = 0;

    /**
     * Nextcode Valid?
     */
    protected boolean nextCodeValid = false;

    /**
     * A protected response packet for use in inheriting classes.
     */
    protected ResponsePacket response = null;

    /**
     * Constructor takes a datagram.
     * @param datagram a request from a native UDP client
     */
    public AcePacketBase(Datagram datagram) {
        super(datagram);
        nextCode = new byte[16];
        wpCode2 = new byte[16];
    }

    /**
     * Constructs a packet from a copy of the observed byte stream.
     * @param data The data incoming from the wire
     */
    public AcePacketBase(byte[] data) {
        super(data);
        nextCode = new byte[16];
        wpCode2 = new byte[16];
    }

    /**
     * Process a datagram.
     * @param key  An membership LN's node secret
     * @param wpCode  An wpcode.
     * @throws NodeVerificationException on failure to decrypt or read payload.
     * @throws PacketException on failure to decrypt or read payload.
     */

    public void verify(byte[] key, byte[] wpCode)
            throws NodeVerificationException, PacketException {

        // Parse the datagram.
        parse();

        // If the key is not valid...
        if (key == null) {
            throw new NodeVerificationException(

                AcePacketBase.strings[0],
                    NodeVerificationException.Reason.NS_MISSING
            );
        }

        // Decrypt the payload.
        decryptPayload(key);

        // Read the body fields.
        readFields();

        // Verify that the wpcode in the request matches the given one.
        verifyWpCode(wpCode);
    }

    private void verifyWpCode(byte[] wpCode) throws PacketException {

        // Compare packet wpCode with agent's copy of the last wpCode.
        if (!prefixMatches(wpCode2, wpCode, wpCode.length)) {
            throw new PacketException(
                AcePacketBase.strings[3]);
        }
    }

    /**
     * Decrypt a datagram packet received from the Agent.
     * @param key  secret key for the datagram.
     * @throws NodeVerificationException on security errors with decryption.
     * @throws PacketException on header errors with decryption.
     */

    protected void decryptPayload(byte[] key)
            throws PacketException, NodeVerificationException {
        try {
            // The Header is interrogated to determine the encode
            // algorithm used.

            byte encode = getHeader().getEncode();

            // The index where encrypting/decrypting starts.

            final int index = 8;

            if (encode != 0) {
                if (encode != 2) {
                    cipherProvider =
                            AgentCipherFactory.createCipherAt(buffer.array(), index, key);

                    final byte[] temp = new byte[2048];
                    int len;

                    try {
                        len = cipherProvider.decrypt(buffer.array(), index, temp);
                    } catch (AgentCipherException ex) {
                        throw new NodeVerificationException(

                            AcePacketBase.strings[2],
                                NodeVerificationException.Reason.NS_MISMATCH, ex
                        );
                    }

                    buffer.clear();

                    // put the decrypted payload.
                    buffer.put(temp, 0, len);
                }
            }

            buffer.position(index);

        } catch (NodeVerificationException ex) {
            throw ex;
        } catch (Exception ex) {
            // wrap exception
            throw new PacketException(AcePacketBase.strings[1], ex);
        }
    }

    /**
     * Read body fields from buffer.
     * @throws PacketException if failure occurs.
     */

    protected void readFields() throws PacketException {
        buffer.get(nextCode);
        buffer.get(wpCode2);
        secRespMAC = buffer.getInt();
        msecRespMAC = buffer.getInt();
        hashType = buffer.get();

        final int skipBytes = 3;
        skipBytes(skipBytes);

        parseTrailer(buffer);
    }

    /**
     * Checks that two byte arrays are equal, subject to a given length.
     * @param array1  the first array
     * @param array2  the second array
     * @param length  the number of bytes to compare
     * @return <code>true</code> if array2 is the same as array1
     */

    private boolean prefixMatches(final byte[] array1, final byte[] array2,
            final int length) {

        for (int i = 0; i < length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }

        // If all the items matched,
        return true;
    }

    /**
     * Return the Nextcode.
     * @return the next code
     */

    public byte[] getNextCode() {
        return nextCode;
    }

    /**
     * Return the WPcode2.
     * @return the wpcode
     */

    public byte[] getWpCode2() {
        return wpCode2;
    }

    /**
     * Return the nextCodeValid attribute.
     * @return whether the next code is valid
     */

    public boolean getNextCodeValid() {
        return nextCodeValid;
    }

    /**
     * Set the nextCodeValid attribute.
     * @param codeValid  A boolean value.
     */

    public void setNextCodeValid(final boolean codeValid) {
        nextCodeValid = codeValid;
    }

    /**
     * Return the ResponsePacket.
     * @return the response packet
     */

    public abstract ResponsePacket getResponse()
    throws PacketException;

    /**
     * Return the Hashtype
     * @return the hash type
     */

    public int getHashType() {
        return hashType;
    }

    /**
     * Set the hashtype.
     * @param hashType  The hash type.
     */

    public void setHashType(final int hashType) {
        this.hashType = hashType;
    }

    private static String[] strings = {
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars(""))
    };

    private static char[] xorChars(final String string) {

        final char[] str = string.toCharArray();

        if (str.length == 1) {
            final int tweak = 0x7e;
            str[0] = (char) (str[0] ^ tweak);
        }

        return str;
    }

    private static String decrypt(final char[] ca) {

        final int num = 5;

        int length = ca.length;
        char[] temp = ca;

        for (int i = 0; i < length; i++) {
            char c = temp[i];

            switch (i % num) {
            case 0:
                c = (char) (c ^ 0x35);
                break;
            case 1:
                c = (char) (c ^ 0x37);
                break;
            case 2:
                c = (char) (c ^ 0x31);
                break;
            case 3:
                c = (char) (c ^ 0x2f);
                break;
            default:
                c = (char) (c ^ 0x7e);
                break;
            }

            temp[i] = c;
        }

        return new String(temp).intern();
    }
}

/*
 * Wraps the home realm's AuthResponsePacket into the fixed 756-byte reply to a realm trust
 * request. The constructor keys the cipher with the trust's realm secret. initFields then copies
 * the request ID, the local host address and the auth response's payload, mode, names, serial and
 * circuit ID, and zeroes every other field. writeHeaderAndStatus emits all fields in one fixed
 * order, and encryptPayload always encrypts 68 bytes. mapAuthMode must run before copyNames,
 * because names are copied only for a mapped mode.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ResponsePacket;
import com.rsa.ims.admin.Trust;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public class RealmTrustResponse extends ResponsePacket {

    /**
     * Messages for the two construction failures: element 1 for the cipher setup and element 0 for
     * the local host lookup.
     */
    private static String[] strings = {decryptString(prepareChars("")), decryptString(prepareChars(""))};
    /**
     * Written as the packet length field and reported as both the data size and the send size.
     */
    private static final int PACKET_LENGTH = 756;

    private int packetLength = 0;

    private int requestID = 0;

    /**
     * Width of the field holding the local host's textual IP address; a 9-character address leaves
     * 43 trailing zero bytes.
     */
    private static final int HOST_ADDR_LENGTH = 52;

    private byte[] hostAddress = null;
    private byte[] payload = null;
    /**
     * Starts at 1, the same value mapAuthMode uses for unrecognised modes, which makes copyNames
     * skip the names.
     */
    private int authModeCode = 1;
    private int flags = 0;
    private int status = 0;
    private int sequence = 0;
    private int reserved = 0;
    private int errorCode = 0;

    private static final int DATA_LENGTH = 64;

    private byte[] encryptedData = null;
    private int attempts = 0;
    private int responseFlags = 0;
    private int tokenCounter = 0;

    private int tokenOffset = 0;
    private static final int NONCE_LENGTH = 12;
    private byte[] nonce = null;
    private static final int SEALED_LENGTH = 260;

    private byte[] sealedBlock = null;
    private static final int FIRST_NAME_LENGTH = 32;
    private byte[] firstName = null;
    private static final int LAST_NAME_LENGTH = 32;
    private byte[] lastName = null;
    private static final int SERIAL_LENGTH = 16;
    private byte[] tokenSerial = null;
    private static final int SIGNATURE_LENGTH = 104;

    private byte[] signature = null;
    private byte circuitId = 0;
    private byte padding = 0;

    public RealmTrustResponse(HomeRealmTrustPacket realmTrustRequest,
            AuthResponsePacket authResponse) throws PacketException {

        super(realmTrustRequest);
        Trust trust = realmTrustRequest.getRealm();
        try {
            // Assigns the inherited cipher field directly; a realm secret the cipher rejects
            // becomes a PacketException.
            cipher = new PaddedAgentCipher(trust.getRealmSecret());
        } catch (AgentCipherException ex) {
            throw new PacketException(strings[1], ex);
        }
        initFields(realmTrustRequest, authResponse);

        // Runs after initFields because circuitId is copied from the auth response only there.
        getHeader().setCircuitID(circuitId);
    }

    private void initFields(HomeRealmTrustPacket realmTrustRequest,
            AuthResponsePacket authResponse) throws PacketException {
        packetLength = PACKET_LENGTH;

        requestID = realmTrustRequest.getRequestID();

        hostAddress = new byte[HOST_ADDR_LENGTH];
        String hostName = null;
        try {
            hostName = InetAddress.getLocalHost().getHostAddress();
            // Copies the address text, encoded in the platform charset, into the zero-filled
            // 52-byte field; text longer than 52 bytes makes arraycopy throw.
            System.arraycopy(hostName.getBytes(), 0, hostAddress, 0, hostName.getBytes().length);
        } catch (UnknownHostException ex) {
            throw new PacketException(strings[0], ex);
        }

        // The payload array is written verbatim, so its length shifts every later field.
        payload = authResponse.getPayload();
        mapAuthMode(authResponse.getAuthMode());

        flags = 0;
        status = 0;
        sequence = 0;
        reserved = 0;
        errorCode = 0;
        encryptedData = new byte[DATA_LENGTH];
        attempts = 0;
        responseFlags = 0;
        tokenCounter = 0;
        tokenOffset = 0;
        nonce = new byte[NONCE_LENGTH];
        sealedBlock = new byte[SEALED_LENGTH];
        firstName = new byte[FIRST_NAME_LENGTH];
        lastName = new byte[LAST_NAME_LENGTH];
        tokenSerial = new byte[SERIAL_LENGTH];
        copyNames(authResponse);
        signature = new byte[SIGNATURE_LENGTH];
        circuitId = authResponse.getCircuitID();
        padding = 0;
    }

    /**
     * Copies the first and last name and, when present, the token serial into zero-filled fixed
     * fields; a source longer than its field (32, 32 or 16 bytes) makes arraycopy throw
     * IndexOutOfBoundsException.
     */
    private void copyNames(AuthResponsePacket authResponse) {
        if (authModeCode != 1) {
            System.arraycopy(authResponse.getFirstName(), 0, firstName, 0,
                    authResponse.getFirstName().length);
            System.arraycopy(authResponse.getLastName(), 0, lastName, 0,
                    authResponse.getLastName().length);
            if (authResponse.getTokenSerialNum() != null) {
                byte[] username = authResponse.getTokenSerialNum().getBytes();
                System.arraycopy(username, 0, tokenSerial, 0, username.length);
            }
        }
    }

    @Override
    protected void encryptPayload(int reqDataSize, int additionalDataSize) throws PacketException {
        // Ignores the requested size and always encrypts 68 bytes.
        super.encryptPayload(68, additionalDataSize);
    }

    @Override
    protected void writeHeaderAndStatus(ByteBuffer byteBuff)
            throws PacketException {
        // The field order here is the wire layout: responseFlags is written before attempts, and
        // two zero bytes close the body.
        getHeader().writeTo(byteBuff);
        byteBuff.putInt(packetLength);
        byteBuff.putInt(requestID);
        byteBuff.put(hostAddress);
        byteBuff.put(payload);
        byteBuff.putInt(authModeCode);
        byteBuff.putInt(flags);
        byteBuff.putInt(status);
        byteBuff.putInt(sequence);
        byteBuff.putInt(reserved);
        byteBuff.putInt(errorCode);
        byteBuff.put(encryptedData);
        byteBuff.putInt(responseFlags);
        byteBuff.putInt(attempts);
        byteBuff.putInt(tokenCounter);
        byteBuff.putInt(tokenOffset);
        byteBuff.put(nonce);
        byteBuff.put(sealedBlock);
        byteBuff.put(firstName);
        byteBuff.put(lastName);
        byteBuff.put(tokenSerial);
        byteBuff.put(signature);
        byteBuff.put(circuitId);
        byteBuff.put(padding);
        byte fillData[] = new byte[] {0, 0};
        byteBuff.put(fillData);
    }

    /**
     * Translates the auth mode: 101, 102 and 103 map to 10012, 10013 and 10101, 100 maps to 0, and
     * anything else maps to 1.
     */
    private void mapAuthMode(int authmode) {
        switch (authmode) {
            case 101: {
                authModeCode = 10012;
                break;
            }
            case 102: {
                authModeCode = 10013;
                break;
            }
            case 103: {
                authModeCode = 10101;
                break;
            }
            case 100: {
                authModeCode = 0;
                break;
            }
            default: {
                authModeCode = 1;
                break;
            }
        }
    }

    @Override
    public int getResponseDataSize() {
        return PACKET_LENGTH;
    }

    @Override
    public int getResponseSizeToSend() {
        return PACKET_LENGTH;
    }

    @Override
    public byte getProtocolVersion() {
        // Reports protocol version 0 for this reply.
        return 0;
    }

    @Override
    public byte getResponseMsgType() {
        return 125;
    }

    /**
     * A single-character input gets one extra XOR with a fixed value; other lengths pass through
     * unchanged.
     */
    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (((int) chars[0]) ^ '\u007a');
        }
        return chars;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR mask.
    private static String decryptString(char[] data) {
        char[] buffer = data;
        int length = data.length;
        for (int idx = 0; idx < length; idx++) {
            char[] dData = buffer;
            int dIndex = idx;
            char dChar = buffer[idx];
            int mask;
            // The mask is chosen by the index modulo 5; for example, index 6 uses the case-1 mask
            // 108.
            switch (idx % 5) {
                case 0: {
                    mask = 92;
                    break;
                }
                case 1: {
                    mask = 108;
                    break;
                }
                case 2: {
                    mask = 86;
                    break;
                }
                case 3: {
                    mask = 61;
                    break;
                }
                default: {
                    mask = 122;
                    break;
                }
            }
            dData[dIndex] = (char) (dChar ^ mask);
        }
        String str = new String(data);

        return str.intern();
    }
}

/*
 * Builds the message-type-108 response packet for a cross-realm authentication from one of three
 * decoded request kinds. Each constructor sets the status, applies the request's auth result, and
 * builds an AceHeader2 from the request header with high protocol version 0. It then asks
 * MessageEncryptor for bytes that depend on that status, copies them into the inherited
 * wpCodeBytes, and keys a PaddedAgentCipher with one of the request's wp codes. fillPayload later
 * writes header, status, shell and wpCodeBytes in that fixed order.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.MessageEncryptor;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.nio.ByteBuffer;

public class CrossRealmResponse
extends AuthResponsePacket {

    private static final TraceLog log;

    private static String[] messages;

    public CrossRealmResponse(CrossRealmRequest csRequest) throws PacketException {
        // The status is set first because encrypt below takes getResponseStatus() as an input;
        // this path uses status 0.
        this.setResponseStatus(0);
        this.applyAuthResultWithWpCodes(csRequest);
        HomeRealmRequest decodedReq = (HomeRealmRequest)csRequest.getRequestObject();
        // The header takes the request's header values with message type 108; this constructor
        // keeps the circuit ID copied from the request header instead of setting one.
        this.authState = new AceHeader2(decodedReq.getHeader(), this.getResponseMsgType());
        this.authState.setHighProtocolVersion((byte)0);
        byte[] cipherKey = MessageEncryptor.encrypt(this.shell, csRequest.getNodeSecret(), csRequest.getMACAddress(), csRequest.getMACPort(), this.getResponseStatus(), decodedReq.getSecRespMAC(), decodedReq.getMsecRespMAC(), new String(csRequest.getMACUserName()));
        // Copies the derived bytes to the start of wpCodeBytes; a longer result makes arraycopy
        // throw, and a shorter one leaves the tail bytes unchanged.
        System.arraycopy(cipherKey, 0, this.wpCodeBytes, 0, cipherKey.length);
        try {
            // This path keys the cipher with wp code entry 1, while the two constructors below use
            // entry 3.
            this.cipher = new PaddedAgentCipher(csRequest.getWpCodeArray()[1].getWpcode());
        }
        catch (AgentCipherException e) {
            throw new PacketException(messages[7], e);
        }
    }

    public CrossRealmResponse(HomeRequest decodedReq) throws PacketException {
        this.setResponseStatus(0);
        this.applyAuthResultWithToken(decodedReq);
        HomeRealmAckPacket decodedPkt = (HomeRealmAckPacket)decodedReq.getRequestObject();
        this.authState = new AceHeader2(decodedPkt.getHeader(), this.getResponseMsgType());
        this.authState.setHighProtocolVersion((byte)0);
        // The circuit ID comes from the acknowledged packet's header and is stored both in the
        // field and in the new header.
        this.circuitId = decodedPkt.getHeader().getCircuitID();
        this.authState.setCircuitID(this.circuitId);
        byte[] cipherKey = MessageEncryptor.encryptWithoutName(this.shell, decodedReq.getNodeSecret(), decodedReq.getMACAddress(), decodedReq.getMACPort(), this.getResponseStatus(), decodedPkt.getSecRespMAC(), decodedPkt.getMsecRespMAC());
        System.arraycopy(cipherKey, 0, this.wpCodeBytes, 0, cipherKey.length);
        try {
            this.cipher = new PaddedAgentCipher(decodedReq.getWpCodeArray()[3].getWpcode());
        }
        catch (AgentCipherException e) {
            throw new PacketException(messages[7], e);
        }
    }

    public CrossRealmResponse(HomeSecondaryRequest decodedReq) throws PacketException {
        // Status 6 instead of 0, so both the encrypted bytes and the status word written by
        // fillPayload differ from the other constructors.
        this.setResponseStatus(6);
        this.applyAuthResultPlain(decodedReq);
        HomeRealmEncryptedRequest decodedPkt = (HomeRealmEncryptedRequest)decodedReq.getRequestObject();
        this.authState = new AceHeader2(decodedPkt.getHeader(), this.getResponseMsgType());
        this.authState.setHighProtocolVersion((byte)0);
        this.circuitId = decodedPkt.getHeader().getCircuitID();
        this.authState.setCircuitID(this.circuitId);
        byte[] cipherKey = MessageEncryptor.encryptWithoutName(this.shell, decodedReq.getNodeSecret(), decodedReq.getMACAddress(), decodedReq.getMACPort(), this.getResponseStatus(), decodedPkt.getSecRespMAC(), decodedPkt.getMsecRespMAC());
        System.arraycopy(cipherKey, 0, this.wpCodeBytes, 0, cipherKey.length);
        try {
            this.cipher = new PaddedAgentCipher(decodedReq.getWpCodeArray()[3].getWpcode());
        }
        catch (AgentCipherException e) {
            throw new PacketException(messages[7], e);
        }
    }

    @Override
    protected void fillPayload(ByteBuffer bb) throws PacketException {
        try {
            // The receiver reads fields in this order: header, a 4-byte status in bb's byte order,
            // shell bytes, then wpCodeBytes.
            this.authState.fillPayload(bb);
            bb.putInt(this.getResponseStatus());
            bb.put(this.shell);
            bb.put(this.wpCodeBytes);
        }
        catch (Exception e) {
            // Any failure, such as a BufferOverflowException when bb is too small, is logged only
            // if VERBOSE tracing is on and is always rethrown as PacketException.
            if (log.isEnabled(Level.VERBOSE)) {
                log.log(Level.VERBOSE, messages[6], e);
            }
            throw new PacketException(messages[5], e);
        }
    }

    @Override
    protected byte getResponseMsgType() {
        return (byte)108;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(2048);
        sb.append(messages[4]);
        sb.append(messages[1]).append(this.authState);
        sb.append(messages[3]).append(this.shell);
        sb.append(messages[2]).append(this.wpCodeBytes);
        sb.append(messages[0]).append(this.authMode);
        sb.append("");
        return sb.toString();
    }

    private static char[] charsFromString(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character input gets this extra XOR with 0x11 at index 0, before decodeString
        // XORs the same position with 111.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x11);
        }
        return chars;
    }

    // Reverses the XOR obfuscation of the message strings.
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int i = 0;
        while (i < length) {
            // The key cycles with period five over 111, 18, 98, 102, 17; index 7 gives 7 % 5 = 2
            // and uses 98. The array is changed in place.
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 111 : (i % 5 == 1 ? 18 : (i % 5 == 2 ? 98 : (i % 5 == 3 ? 102 : 17)))));
            i++;
        }
        return new String(chars).intern();
    }

    static {
        CrossRealmResponse.messages = new String[]{
                decodeString(charsFromString("")), decodeString(charsFromString("")),
                decodeString(charsFromString("")), decodeString(charsFromString("")),
                decodeString(charsFromString("")),
                decodeString(charsFromString("")),
                decodeString(charsFromString("")),
                decodeString(charsFromString(""))};
        // messages and log are both used on fillPayload's error path, so both are set here, once
        // per class load.
        log = TraceLog.getTraceLogger(CrossRealmResponse.class);
    }
}

/*
 * Builds a message-type-108 response with status 2 from a decoded CrossRealmRequest. The
 * constructor gives the header a fresh random circuit ID and copies the request's high water mark
 * and user location hint. It applies the auth result, derives bytes with
 * MessageEncryptor.encryptAlt, which takes no shell, and keys a PaddedAgentCipher with wp code
 * entry 1. fillPayload writes header, status, counter and wpCodeBytes in that order.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.SecureRandomByte;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.MessageEncryptor;

import java.nio.ByteBuffer;

public class HomeRealmStatusResponse
extends AuthResponsePacket {

    /**
     * Private and never reassigned in this class, so the payload always carries 0 in this 4-byte
     * slot.
     */
    private int counter = 0;

    private static String[] messages;

    public HomeRealmStatusResponse(CrossRealmRequest decodedPacket) throws PacketException {
        HomeRealmRequest decodedReq = (HomeRealmRequest)decodedPacket.getRequestObject();
        this.authState = new AceHeader2(decodedReq.getHeader(), this.getResponseMsgType());
        this.authState.setHighProtocolVersion((byte)0);
        // A new random byte replaces the circuit ID copied from the request header.
        this.circuitId = SecureRandomByte.nextRandomByte();
        this.authState.setCircuitID(this.circuitId);
        // Status 2 is set before encryptAlt runs because the derived bytes depend on it.
        this.setResponseStatus(2);
        this.setHighWaterMark(decodedPacket.getHighWaterMark());
        this.setUserLocationHint(decodedPacket.getUserLocationHint());
        this.applyAuthResultWithWpCodes(decodedPacket);
        byte[] cipherKey = MessageEncryptor.encryptAlt(((CrossRealmRequest)decodedPacket).getNodeSecret(), ((CrossRealmRequest)decodedPacket).getMACAddress(), ((CrossRealmRequest)decodedPacket).getMACPort(), this.getResponseStatus(), decodedReq.getSecRespMAC(), decodedReq.getMsecRespMAC(), new String(((CrossRealmRequest)decodedPacket).getMACUserName()));
        // Copies into the start of wpCodeBytes; arraycopy throws if the result is longer than that
        // array.
        System.arraycopy(cipherKey, 0, this.wpCodeBytes, 0, cipherKey.length);
        try {
            this.cipher = new PaddedAgentCipher(((CrossRealmRequest)decodedPacket).getWpCodeArray()[1].getWpcode());
        }
        catch (AgentCipherException e) {
            // Construction fails with a PacketException rather than returning an object without a
            // cipher.
            throw new PacketException(messages[5], e);
        }
    }

    @Override
    protected byte getResponseMsgType() {
        return (byte)108;
    }

    @Override
    protected void fillPayload(ByteBuffer bb) throws PacketException {
        // There is no catch here, so ByteBuffer exceptions such as overflow reach the caller
        // unwrapped.
        this.authState.fillPayload(bb);
        bb.putInt(this.getResponseStatus());
        bb.putInt(this.counter);
        bb.put(this.wpCodeBytes);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(2048);
        sb.append(messages[4]);
        sb.append(messages[1]).append(this.authState);
        sb.append(messages[3]).append(this.wpCodeBytes);
        sb.append(messages[2]).append(this.counter);
        sb.append(messages[0]).append(this.authMode);
        sb.append("");
        return sb.toString();
    }

    private static char[] charsFromString(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A one-character string is XORed with 0x7a here and then again at index 0 with 49 in
            // decodeString.
            chars[0] = (char)(chars[0] ^ 0x7a);
        }
        return chars;
    }

    // Reverses the XOR obfuscation of the message strings.
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int i = 0;
        while (i < length) {
            // The key cycles every five positions over 49, 17, 45, 58, 122; index 6 gives 6 % 5 =
            // 1 and uses 17.
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 49 : (i % 5 == 1 ? 17 : (i % 5 == 2 ? 45 : (i % 5 == 3 ? 58 : 122)))));
            i++;
        }
        return new String(chars).intern();
    }

    static {
        HomeRealmStatusResponse.messages = new String[]{
                decodeString(charsFromString("")), decodeString(charsFromString("")),
                decodeString(charsFromString("")), decodeString(charsFromString("")),
                decodeString(charsFromString("")),
                decodeString(charsFromString(""))};
    }
}

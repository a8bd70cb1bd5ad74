package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.PinPolicy;
import com.rsa.authmgr.internal.protocol.ace.SecureRandomByte;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.MessageEncryptor;

import java.nio.ByteBuffer;

public class PinPolicyResponse
extends AuthResponsePacket {

    private byte[] systemPin = null;
    private byte minPinLength = (byte)0;
    private byte maxPinLength = (byte)0;
    private byte userSelectable = (byte)0;
    private byte alphanumeric = (byte)0;

    private static String message;

    public PinPolicyResponse(CrossRealmRequest decodedPacket) throws PacketException {
        HomeRealmRequest decodedReq = (HomeRealmRequest)decodedPacket.getRequestObject();
        this.authState = new AceHeader2(decodedReq.getHeader(), this.getResponseMsgType());
        this.authState.setHighProtocolVersion((byte)0);
        this.circuitId = SecureRandomByte.nextRandomByte();
        this.authState.setCircuitID(this.circuitId);
        this.setResponseStatus(5);
        this.setHighWaterMark(decodedPacket.getHighWaterMark());
        this.setUserLocationHint(decodedPacket.getUserLocationHint());
        this.applyAuthResultWithWpCodes(decodedPacket);
        PinPolicy policy = ((CrossRealmRequest)decodedPacket).getPin();
        this.systemPin = policy.getSystemPin();
        this.minPinLength = policy.getMinPinLength();
        this.maxPinLength = policy.getMaxPinLength();
        this.userSelectable = policy.getUserSelectable();
        this.alphanumeric = policy.getAlphanumeric();
        byte[] cipherKey = MessageEncryptor.encryptAlt(((CrossRealmRequest)decodedPacket).getNodeSecret(), ((CrossRealmRequest)decodedPacket).getMACAddress(), ((CrossRealmRequest)decodedPacket).getMACPort(), this.getResponseStatus(), decodedReq.getSecRespMAC(), decodedReq.getMsecRespMAC(), new String(((CrossRealmRequest)decodedPacket).getMACUserName()));
        System.arraycopy(cipherKey, 0, this.wpCodeBytes, 0, cipherKey.length);
        try {
            this.cipher = new PaddedAgentCipher(((CrossRealmRequest)decodedPacket).getWpCodeArray()[1].getWpcode());
        }
        catch (AgentCipherException e) {
            throw new PacketException(message, e);
        }
    }

    @Override
    protected byte getResponseMsgType() {
        return (byte)108;
    }

    @Override
    protected void fillPayload(ByteBuffer bb) throws PacketException {
        this.authState.fillPayload(bb);
        bb.putInt(this.getResponseStatus());
        bb.put(this.systemPin);
        bb.put(this.minPinLength);
        bb.put(this.maxPinLength);
        bb.put(this.userSelectable);
        bb.put(this.alphanumeric);
        bb.put(this.wpCodeBytes);
    }

    private static char[] charsFromString(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 3);
        }
        return chars;
    }

    // Reverses the XOR obfuscation of the message string.
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int i = 0;
        while (i < length) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? '3' : (i % 5 == 1 ? 'J' : (i % 5 == 2 ? 'r' : (i % 5 == 3 ? 'i' : '\u0003')))));
            i++;
        }
        return new String(chars).intern();
    }

    static {
        PinPolicyResponse.message = PinPolicyResponse.decodeString(PinPolicyResponse.charsFromString(""));
    }
}

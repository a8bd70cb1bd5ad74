/*
 * Turns an encrypted reply into a typed Response. createResponse picks a subclass from the message
 * code, decrypts the payload with a cipher keyed from the local buffer, and has the subclass parse
 * the plaintext. Unknown codes skip decryption entirely.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.v3responses;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.PacketException;

public class ResponseFactory {

    /**
     * Two messages are built once at load: index 0 is for cipher setup failure and index 1 is for
     * decryption failure.
     */
    private static String[] errorMessages =
        {unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))};

    /**
     * The private constructor stops instances being made; only the static method is used.
     */
    private ResponseFactory() {
    }

    public static Response createResponse(int messageCode, byte[] payload,
            FixedByteBuffer localBuffer) throws Exception {

        Response response = null;
        // Several codes share one subclass. For example, 10053 yields a PinStatusResponse and
        // 10101 yields a PinPolicyResponse.
        switch (messageCode) {
        case 0:
        case 10052:
        case 10053:
        case 10080:
        case 10093:
            response = new PinStatusResponse();
            break;
        case 10012:
        case 10101:
            response = new PinPolicyResponse();
            break;
        case 10013:
            response = new TimeoutResponse();
            break;
        default:
            // An unrecognized code returns a plain Response with status 1, and its payload is
            // never decrypted or parsed.
            Response r = new Response();
            r.setStatus(1);
            return r; 
        }

        // A parse failure from the header or body propagates to the caller.
        response.parse(decryptPayload(payload,
            localBuffer));
        return response;
    }

    private static byte[] decryptPayload(byte[] payload,
        FixedByteBuffer localBuffer) throws Exception {
        PaddedAgentCipher cipher = null;
        byte[] cipherText = null;

        try {
            cipher =
                new PaddedAgentCipher(localBuffer.getWpcode());
        }
        catch (AgentCipherException ace) {
            throw new PacketException(errorMessages[0], ace);
        }

        // The output array is sized to the input payload length, so it holds at least as many
        // bytes as arrive.
        cipherText = new byte[payload.length];
        try {
            cipher.decryptTo(payload, 0, cipherText);
        }
        catch (AgentCipherException ace2) {
            throw new PacketException(errorMessages[1],
                ace2);
        }

        return cipherText;

    }

    private static char[] toScrambledChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    // Reverses the XOR scrambling of an embedded string
    private static String unscramble(char[] chars) {
        // Each character is XORed with a mask chosen by its index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 66;
                break;
            case 1:
                mask = 66;
                break;
            case 2:
                mask = 95;
                break;
            case 3:
                mask = 124;
                break;
            default:
                mask = 68;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

/*
 * Parses a versioned ACE request and picks the time response that matches the agent's protocol
 * version. processBody must run before getResponse, which otherwise returns null. toString wraps
 * the parent's text with fixed messages and adds the response's text, or messages[0] when there is
 * no response yet.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.ace.v5.TimeV5Response;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

public class VersionedAceRequest extends AceMessage {
    /**
     * Decoded once at class load through xorChars and decrypt; all three are used only by
     * toString.
     */
    private static String[] messages =
            new String[] {
                decrypt(xorChars("")),
                decrypt(xorChars("")),
                decrypt(xorChars("")),
            };
    private ResponsePacket response = null;

    public VersionedAceRequest(Datagram datagram) throws PacketException {
        super(datagram);
    }

    public void processBody() throws PacketException {
        parse();
        int agentHighVersion = getHeader().getHighProtocolVersion();
        // A high protocol version of 6 or more, such as 6 or 7, gets a TimeV5Response; 5 and below
        // get a TimeResponsePacket.
        if (agentHighVersion >= 6) {
            response = new TimeV5Response(this);
        } else {
            response = new TimeResponsePacket(this);
        }
    }

    public ResponsePacket getResponse() {
        return response;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(2048);
        sb.append(messages[1]);
        sb.append(super.toString());
        sb.append(messages[2]);
        if (null == response) {
            sb.append(messages[0]);
        } else {
            sb.append(response.toString());
        }
        sb.append("");
        return sb.toString();
    }

    /**
     * Only a one-character input is XORed, with 42; other lengths are returned unchanged.
     */
    private static char[] xorChars(String input) {
        char[] in = input.toCharArray();
        if (in.length == 1) {
            in[0] = (char) (in[0] ^ 42);
        }
        return in;
    }

    /**
     * XORs each character in place with a key repeating every five positions (64, 113, 71, 109,
     * 42) and returns the interned String.
     */
    private static String decrypt(char[] in) {
        for (int i = 0, len = in.length; i < len; i++) {
            in[i] =
                    (char)
                            (in[i]
                                    ^ (i % 5 == 0
                                            ? 64
                                            : (i % 5 == 1
                                                    ? 113
                                                    : (i % 5 == 2
                                                            ? 71
                                                            : (i % 5 == 3 ? 109 : 42)))));
        }
        return new String(in).intern();
    }
}

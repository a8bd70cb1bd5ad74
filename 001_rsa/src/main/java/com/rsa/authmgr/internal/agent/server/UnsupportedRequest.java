/*
 * Serves as the shared placeholder that AgentDatagramHandler stores under a reserved key. Each
 * AuthRequest method throws UnsupportedOperationException with the handler's shared message,
 * except getOutPacket, which returns null, and toString, which returns a fixed description. Code
 * that reads requestsByKey has to tell this object apart from a PendingRequest before calling
 * process, release or the getters.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.UserDetails;

import java.net.DatagramPacket;
import java.util.Date;

class UnsupportedRequest implements AuthRequest {
    /**
     * Fixed text returned by toString, decoded once in the static initializer.
     */
    private static String description;

    /**
     * A one-character input is XORed with the position-4 key before the shared pass in xorDecode.
     */
    private static String toCharArrayXor(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length == 1) {
            chars[0] = (char)(chars[0] ^ '%');
        }

        return xorDecode(chars);
    }

    /**
     * XORs each character in place with one of five keys chosen by index mod 5, so positions 0, 5
     * and 10 share a key, then interns the result.
     */
    private static String xorDecode(char[] chars) {
        for(int index = 0; index < chars.length; ++index) {
            switch(index % 5) {
                case 0:
                    chars[index] = (char)(chars[index] ^ 'H');
                    break;
                case 1:
                    chars[index] = (char)(chars[index] ^ '\u0016');
                    break;
                case 2:
                    chars[index] = (char)(chars[index] ^ '\u001d');
                    break;
                case 3:
                    chars[index] = (char)(chars[index] ^ 'c');
                    break;
                default:
                    chars[index] = (char)(chars[index] ^ '%');
            }
        }

        return (new String(chars)).intern();
    }

    /**
     * There is no creation time, because the placeholder is never activated.
     */
    public Date getCreationTime() {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public int getHighWaterMark() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    /**
     * The only method that returns quietly: null signals that no packet is available to send.
     */
    public DatagramPacket getOutPacket() {
        return null;
    }

    public String getSerialNo() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public String getSessionId() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public String getUserLocationHint() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public boolean isMultiStep() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public int process(DatagramHandler handler) throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    /**
     * Throws rather than doing nothing, so the placeholder must never go through the
     * reference-counted release path, and it holds no pooled packets.
     */
    public void release() {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public void setAccessDeniedResponse() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public void setResponse() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public UserDetails getUserDetails() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public AgentDetails getAgentDetails() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public AuthnPolicyDetails getAuthnPolicyDetails() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    public String[] getAuxiliaryMessageArgs() throws DatagramException {
        throw new UnsupportedOperationException(AgentDatagramHandler.unsupportedMessage);
    }

    @Override
    public String toString() {
        return description;
    }

    static {
        // Runs once at class load, before toString can be called on the shared instance.
        description = toCharArrayXor("");
    }
}

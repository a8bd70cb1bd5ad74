package com.rsa.authmgr.internal.protocol.ace;

import java.net.InetAddress;

/**
 * Exception thrown when an agent record cannot be looked up.
 *
 */
public class AgentNotFoundException extends AceException {

    /**
     * The serialization ID generated for this class.
     */
    private static final long serialVersionUID = 6815503021292814447L;

    /**
     * Prefix used for exception message.
     */
    private static String messagePrefix = unscramble(toScrambledChars(""));

    /**
     * IP address of the agent that was attempted to be looked up
     * and resulted in this error.
     */
    private InetAddress agentAddress;

    /**
     * Constructor.
     *
     * @param msg Message containing information about the error
     * @param addr IP address of the agent that was attempted to be looked up
     */
    public AgentNotFoundException(String msg, InetAddress addr) {
        super(new String(messagePrefix + msg));
        agentAddress = addr;
    }

    /**
     * Constructor.
     *
     * @param msg Message containing information about the error
     * @param addr IP address of the agent that was attempted to be looked up
     * @param e Exception that was caught when this error was thrown
     */
    public AgentNotFoundException(String msg, InetAddress addr, Exception e) {
        super(new String(messagePrefix + msg), e);
        agentAddress = addr;
    }

    /**
     * Getter for the Agent Address.
     *
     * @return IP address of the agent that was attempted to be looked up
     */
    public InetAddress getAgentAddress() {
        return agentAddress;
    }

    /**
     * Setter for the Agent Address.
     *
     * @param address IP address of the agent that was attempted to be looked up
     */
    public void setAgentAddress(InetAddress address) {
        agentAddress = address;
    }

    private static char[] toScrambledChars(String s) {
        char[] array = s.toCharArray();
        if (array.length == 1) {
            array[0] ^= 0x48;
        }
        return array;
    }

    private static String unscramble(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            int key = 0;
            switch (i % 5) {
            case 0:
                key = 0x1f;
                break;
            case 1:
                key = 0x69;
                break;
            case 2:
                key = 0x23;
                break;
            case 3:
                key = 0x37;
                break;
            default:
                key = 0x48;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}

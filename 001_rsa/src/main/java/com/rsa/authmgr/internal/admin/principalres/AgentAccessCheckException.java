package com.rsa.authmgr.internal.admin.principalres;

import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * AgentAccessCheckException indicates that an access check of a resolved principal
 * against an Agent failed.
 */
public class AgentAccessCheckException extends Exception {
    private static final long serialVersionUID = -2873235855093344224L;

    /**
     * This is the ReasonKey that should be used for any logging related to this exception.
     */
    private ReasonKey reasonKey; // For logging.

    public AgentAccessCheckException(String msg, ReasonKey key) {
        super(messagePrefix + msg);
        reasonKey = key;
    }

    public AgentAccessCheckException(String msg, ReasonKey key, Exception e) {
        super(messagePrefix + msg, e);
        reasonKey = key;
    }

    public ReasonKey getReasonKey() {
        return reasonKey;
    }

    public void setReasonKey(ReasonKey key) {
        reasonKey = key;
    }
    
    private static String messagePrefix = decodeXor(toKeyChars(""));

    private static char[] toKeyChars(String val) {
        char[] cs = val.toCharArray();
        if (cs.length == 1) {
            cs[0] = (char)(cs[0] ^ '#');
        }
        return cs;
    }

    // Decodes the XOR-obfuscated message prefix.
    private static String decodeXor(char[] cs) {
        for (int i = 0, len = cs.length; i < len; i++) {
            cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 0x45 :
                                    i % 5 == 1 ? 0x68 :
                                    i % 5 == 2 ? 0x69 :
                                    i % 5 == 3 ? 0x62 : 0x23));
        }
        return new String(cs).intern();
    }
    
    
}

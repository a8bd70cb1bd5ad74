/*
 * Exception for failures while resolving a username to a principal, carrying a ReasonKey for audit
 * logging alongside the message and an optional cause. Every message is built as a class-wide
 * prefix plus the caller's text. The prefix is computed once, when the class loads, by passing the
 * stored text through toKeyChars and then decodeXor.
 */
package com.rsa.authmgr.internal.admin.principalres;

import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * PrincipalResolutionException indicates that there is an error on Principal resolution.
 *
 */
public class PrincipalResolutionException extends Exception {
    private static final long serialVersionUID = 7738265838392443852L;
    /**
     * Settable through setReasonKey, so a handler may replace the key after construction; nothing
     * rejects null.
     */
    private ReasonKey reasonKey; // For logging.

    public PrincipalResolutionException(String msg, ReasonKey key) {
        super(messagePrefix + msg);
        reasonKey = key;
    }

    public PrincipalResolutionException(String msg, ReasonKey key, Exception e) {
        super(messagePrefix + msg, e);
        reasonKey = key;
    }

    public ReasonKey getReasonKey() {
        return reasonKey;
    }

    public void setReasonKey(ReasonKey key) {
        reasonKey = key;
    }

    /**
     * As a static field this is initialized when the class loads, so it is ready before any
     * constructor reads it.
     */
    private static String messagePrefix = decodeXor(toKeyChars(""));

    private static char[] toKeyChars(String val) {
        char[] cs = val.toCharArray();
        if (cs.length == 1) {
            // Only a one-character input gets this extra XOR; any other length is returned as its
            // plain char array.
            cs[0] = (char)(cs[0] ^ '6');
        }
        return cs;
    }

    // Decodes the XOR-obfuscated message prefix.
    private static String decodeXor(char[] cs) {
        for (int i = 0, len = cs.length; i < len; i++) {
            // The key cycles every five characters by index, e.g. index 7 gives 7 % 5 = 2 and key
            // 0x02; the array is changed in place.
            cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 0x18 :
                                    i % 5 == 1 ? 0x7e :
                                    i % 5 == 2 ? 0x02 :
                                    i % 5 == 3 ? 0x70 : 0x36));
        }
        return new String(cs).intern();
    }


}

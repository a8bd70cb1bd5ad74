/*
 * Holds a session id and an optional principal as a Context; the one-argument constructor leaves
 * the principal null. toString joins both values with three labels. Those labels are built once at
 * class initialization by toKeyedChars and then decodeString, each with its own XOR keys.
 */
package com.rsa.tcgen.ctx;

import com.rsa.security.RSAPrincipal;

public class SessionContext implements Context {

    private String sessionId;
    private RSAPrincipal principal;

    public SessionContext(String sessionId) {
        this.sessionId = sessionId;
    }

    public SessionContext(String sessionId, RSAPrincipal principal) {
        this.sessionId = sessionId;
        this.principal = principal;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the principal
     */
    public RSAPrincipal getPrincipal() {
        return principal;
    }

    /**
     * @param principal the principal to set
     */
    public void setPrincipal(RSAPrincipal principal) {
        this.principal = principal;
    }

    /**
     * compose the string and return it.
     *
     * @return the string for this object.
     */
    @Override
    public String toString() {
        // Labels are used in the order 0, 2, 1, so the id sits between labels 0 and 2 and the
        // principal follows label 1. A null id or principal prints as "null".
        return  strings[0] + sessionId
            + strings[2] + strings[1] + principal + "";
    }
    private static char[] toKeyedChars(String str) {
        char[] chars = str.toCharArray();
        // Only a one-character input is changed, XORed with 0x2e.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x2e);
        }

        return chars;
    }
    private static String decodeString(char[] encstr) {
        char[] str = encstr;
        for (int i = 0, len = str.length; i < len; i++) {

            // The key is chosen by index mod 5: 0x44, 0x51, 0x4e, 0x2a, 0x2e, so index 6 uses
            // 0x51. The array is overwritten in place before it is wrapped in a String and
            // interned.
            str[i] = (char) (str[i] ^ ((i % 5) == 0?0x44:((i % 5) == 1?0x51:((i % 5) == 2?0x4e:((i % 5) == 3?0x2a:0x2e)))));
        }
        return new String(str).intern();
    }
    
    /**
     * Built during class initialization, one entry per label, in order.
     */
    private static String[] strings = {
    decodeString(toKeyedChars("")),
    decodeString(toKeyedChars("")),
    decodeString(toKeyedChars("")),
    };
}

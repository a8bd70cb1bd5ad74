/*
 * Searches trusts for a source identifier held in the discovery context, as a
 * PrivilegedExceptionAction. run reads a GUID from the context's additional data under a fixed
 * key, then passes it to TrustAdministration.search with an empty filter.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.TrustAdministration;

import java.security.PrivilegedExceptionAction;

class SearchTrustAction implements PrivilegedExceptionAction {
    final TrustAdministration trustAdmin;

    final RemoteUserDiscovery remoteUserDiscovery;

    /**
     * The key is derived once at class load through toScrambledChars and then unscramble.
     */
    private static String contextDataKey = unscramble(toScrambledChars(""));

    SearchTrustAction(RemoteUserDiscovery remoteUserDiscovery,
            TrustAdministration trustAdmin) {
        this.remoteUserDiscovery = remoteUserDiscovery;
        this.trustAdmin = trustAdmin;
    }

    public Object run() throws Exception {
        // The cast expects a GUID under this key. A value of another type throws
        // ClassCastException.
        GUID sourceID =
            (GUID) this.remoteUserDiscovery.context
                    .getAdditionalContextData(contextDataKey);
        return this.trustAdmin.search(sourceID, Filter.empty(), 0);

    }

    /**
     * Only a single-character input is XORed with a fixed mask. Longer or empty text is returned
     * unchanged as chars.
     */
    private static char[] toScrambledChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5a;
        }
        return chars;
    }

    // Reverses the XOR scrambling of an embedded string
    private static String unscramble(char[] chars) {
        // XORs each character with one of five masks chosen by index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 88;
                break;
            case 1:
                mask = 39;
                break;
            case 2:
                mask = 122;
                break;
            case 3:
                mask = 75;
                break;
            default:
                mask = 90;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}

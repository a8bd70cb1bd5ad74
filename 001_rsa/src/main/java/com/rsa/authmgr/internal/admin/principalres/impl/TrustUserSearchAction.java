/*
 * Privileged action that searches remote principals under a top-level security domain for entries
 * whose username matches and whose trust matches a given Trust's key id. The attribute names used
 * in the filter and as the separate search argument come from a static table built once at class
 * load by toKeyChars and decodeXor. Filter.and joins the two equality filters, so a remote
 * principal must satisfy both.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Trust;

import java.security.PrivilegedExceptionAction;

class TrustUserSearchAction implements PrivilegedExceptionAction {
    final String userName;
    final Trust trust;
    final GUID topLevelSecurityDomainId;
    final DefaultPrincipalResolution outer;

    TrustUserSearchAction(DefaultPrincipalResolution _outer, String _userName, Trust _trust,
            GUID _topLevelSecurityDomainId) throws InvalidArgumentException, DataNotFoundException,
            InsufficientPrivilegeException {
        outer = _outer;
        userName = _userName;
        trust = _trust;
        topLevelSecurityDomainId = _topLevelSecurityDomainId;
    }

    /**
     * Order matters: run reads index 2 for the username, index 0 for the trust id and index 1 for
     * the separate argument, so reordering entries changes the query without any error.
     */
    private static String[] searchAttributes = {
        decodeXor(toKeyChars("")),
        decodeXor(toKeyChars("")),
        decodeXor(toKeyChars(""))
    };

    @Override
    public Object run() throws Exception {
        // trust and its key must be non-null, and the domain is passed as its typed GUID.
        return outer.remotePrincipalAdministration.search(Filter.and(Filter.equal(searchAttributes[2], userName),
                                                              Filter.equal(searchAttributes[0], trust.getKey()
                                                                                                          .getId())),
                                                   topLevelSecurityDomainId.getTypedGuid(),
                                                   searchAttributes[1],
                                                   0);
    }

    private static char[] toKeyChars(String val) {
        char[] cs = val.toCharArray();
        if (cs.length == 1) {
            // Only a one-character input gets this extra XOR; longer or empty input is returned as
            // its plain char array.
            cs[0] = (char)(cs[0] ^ '2');
        }
        return cs;
    }

    // Decodes the XOR-obfuscated attribute names.
    private static String decodeXor(char[] cs) {
        for (int i = 0, len = cs.length; i < len; i++) {
            // Each char is XORed with a key chosen by index modulo 5, e.g. index 6 gives 6 % 5 = 1
            // and key 0x65; the array is changed in place.
            cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 0xf :
                                    i % 5 == 1 ? 0x65 :
                                    i % 5 == 2 ? 0x75 :
                                    i % 5 == 3 ? 0x3d : 0x32));
        }
        // intern returns the pooled instance, so equal results share one String.
        return new String(cs).intern();
    }
}

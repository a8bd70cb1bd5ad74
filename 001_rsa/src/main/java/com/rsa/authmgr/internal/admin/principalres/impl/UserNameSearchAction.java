/*
 * Privileged action that searches remote principals under a top-level security domain for entries
 * equal to a username on one attribute, with no trust condition, unlike TrustUserSearchAction. The
 * attribute names come from a two-entry static table built once at class load.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.security.PrivilegedExceptionAction;

class UserNameSearchAction implements PrivilegedExceptionAction {
    final String userName;
    final GUID topLevelSecurityDomainId;
    final DefaultPrincipalResolution outer;

    UserNameSearchAction(DefaultPrincipalResolution _outer, String _userName, GUID _topLevelSecurityDomainId) throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
        outer = _outer;
        userName = _userName;
        topLevelSecurityDomainId = _topLevelSecurityDomainId;
    }

    /**
     * run uses index 1 as the filter attribute and index 0 as the separate search argument, so the
     * entry order must stay as it is.
     */
    private static String[] searchAttributes = {
        decodeXor(toKeyChars("")),
        decodeXor(toKeyChars(""))
    };

    @Override
    public Object run() throws Exception {
        // userName goes straight into the equality filter, and the domain is passed as its typed
        // GUID.
        return outer.remotePrincipalAdministration.search(Filter.equal(searchAttributes[1], userName),
                                                   topLevelSecurityDomainId.getTypedGuid(),
                                                   searchAttributes[0],
                                                   0);
    }

    private static char[] toKeyChars(String val) {
        char[] cs = val.toCharArray();
        if (cs.length == 1) {
            // Only a one-character input gets this extra XOR before decodeXor runs over it.
            cs[0] = (char)(cs[0] ^ '+');
        }
        return cs;
    }

    // Decodes the XOR-obfuscated attribute names.
    private static String decodeXor(char[] cs) {
        for (int i = 0, len = cs.length; i < len; i++) {
            // The key repeats every five positions, e.g. index 3 gives 3 % 5 = 3 and key 0x5d; the
            // input array is overwritten.
            cs[i] = (char)(cs[i] ^ (i % 5 == 0 ? 0x49 :
                                    i % 5 == 1 ? 0x10 :
                                    i % 5 == 2 ? 0x4b :
                                    i % 5 == 3 ? 0x5d : 0x2b));
        }
        // intern returns the pooled copy of the result.
        return new String(cs).intern();
    }
}

/*
 * Runs the addition of one remote principal as a PrivilegedExceptionAction, so the work can be
 * handed to an access-controller privileged call. The constructor only stores its two arguments.
 * The component lookup and the add both happen inside run.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;

import java.security.PrivilegedExceptionAction;

class AddRemotePrincipalAction implements PrivilegedExceptionAction {

    final RemotePrincipal newRemoteUser;

    final RemoteUserDiscovery remoteUserDiscovery;

    /**
     * Built once when the class initializes, by passing the text through toScrambledChars and then
     * unscramble.
     */
    private static String adminBeanName = unscramble(toScrambledChars(""));

    AddRemotePrincipalAction(RemoteUserDiscovery remoteUserDiscovery,
        RemotePrincipal newRemoteUser)
        throws DataNotFoundException, InvalidArgumentException,
        DuplicateDataException, InsufficientPrivilegeException {

        this.remoteUserDiscovery = remoteUserDiscovery;
        this.newRemoteUser = newRemoteUser;

    }

    public Object run()
            throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException {
        // The bean is fetched again on every run, not cached. A registry object of another type
        // fails here with a ClassCastException.
        RemotePrincipalAdministration remoteUserAdmin =
                (RemotePrincipalAdministration) ComponentUtils
                        .getBean(adminBeanName);
        return remoteUserAdmin.add(newRemoteUser);
    }

    /**
     * Only a one-character input has its character XORed with a fixed mask. Any other length comes
     * back as its plain char array.
     */
    private static char[] toScrambledChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7b;
        }
        return chars;
    }

    // Reverses the XOR scrambling of an embedded string
    private static String unscramble(char[] chars) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, so the
        // masks repeat every five characters. Applying the same XOR twice restores the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 3;
                break;
            case 1:
                mask = 125;
                break;
            case 2:
                mask = 1;
                break;
            case 3:
                mask = 12;
                break;
            default:
                mask = 123;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

}

// Stands in for the platform's set of authenticator indexes a principal has.
package com.rsa.ims.common;

import java.util.BitSet;

public class AuthenticatorBitSet extends BitSet {
    private static final long serialVersionUID = 1L;

    /** Whether the principal has the authenticator of this index. */
    public boolean isSet(int index) {
        return get(index);
    }
}

package com.rsa.authmgr.internal.admin.principalres;

import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * PrincipalNotFoundException indicates that there is no Principal matching the username presented.
 *
 */
public class PrincipalNotFoundException extends PrincipalResolutionException {
    private static final long serialVersionUID = -923295971452453818L;
    public PrincipalNotFoundException(String msg, ReasonKey key) {
        super(msg, key);
    }

    public PrincipalNotFoundException(String msg, ReasonKey key, Exception e) {
        super(msg, key, e);
    }
}

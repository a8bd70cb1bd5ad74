/*
 * A privileged action that looks up a token by serial number and then that token's principal,
 * storing both in the shared RealmInfoRequest. run returns null, so callers read the results from
 * that request; the token lookup must come first.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class UserLookupAction
implements PrivilegedExceptionAction {
    final RealmInfoRequest request;

    UserLookupAction(RealmInfoRequest realmInfoRequest) throws DataNotFoundException, InsufficientPrivilegeException {
        this.request = realmInfoRequest;
    }

    @Override
    public Object run() throws Exception {
        this.request.token = this.request.tokenAdmin.lookupBySerialNumber(this.request.tokenSerial);
        this.request.principal = this.request.principalAdmin.lookup(this.request.token.getPrincipalId());
        return null;
    }
}

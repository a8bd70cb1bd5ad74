/*
 * Looks up the trust of the principal held by a RemoteUserDiscovery, as a
 * PrivilegedExceptionAction. The constructor only stores the references. run reads the trust ID
 * when it is called, so it uses the principal's state at that moment.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.TrustAdministration;

import java.security.PrivilegedExceptionAction;

class GetTrustAction implements PrivilegedExceptionAction {
    final TrustAdministration trustAdmin;

    final RemoteUserDiscovery remoteUserDiscovery;

    GetTrustAction(RemoteUserDiscovery remoteUserDiscovery,
            TrustAdministration trustAdmin)
            throws DataNotFoundException,
            InsufficientPrivilegeException {
        this.remoteUserDiscovery = remoteUserDiscovery;
        this.trustAdmin = trustAdmin;
    }

    public Object run() throws Exception {
        return this.trustAdmin
                .lookup(remoteUserDiscovery.principal.getTrustID());
    }

}

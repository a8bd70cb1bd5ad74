/*
 * Packages adding one trust as a PrivilegedExceptionAction, so CrossRealmTrustCreator.addTrust can
 * run it through SecurityContext.doAsSystem.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Trust;

import java.security.PrivilegedExceptionAction;

// Adds a trust through the trust administration of the creator.
class TrustAddAction implements PrivilegedExceptionAction {
    
    final Trust realm;
    final CrossRealmTrustCreator creator;
            
    /**
     * Declares checked exceptions but only stores its two arguments.
     */
    TrustAddAction(CrossRealmTrustCreator creator, 
            Trust realm) throws
            DataNotFoundException, InvalidArgumentException,
            InsufficientPrivilegeException, DuplicateDataException {
        this.creator = creator;
        this.realm = realm;
    }
        
    /**
     * Returns whatever the creator's TrustAdministration.add returns. Any exception goes back to
     * addTrust, which turns it into false.
     */
    public Object run() throws Exception {
        return this.creator.getTrustAdmin().add(realm);
    }
}

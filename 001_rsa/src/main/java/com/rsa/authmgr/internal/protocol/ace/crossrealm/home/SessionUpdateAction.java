/*
 * Privileged action that saves the owner's token through the owner's token admin. The owner's
 * token and tokenAdmin must be set before it runs, and any failure of the update leaves run
 * unchanged.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.security.PrivilegedExceptionAction;

class SessionUpdateAction implements PrivilegedExceptionAction {
    final RealmInfoRequest owner;

    SessionUpdateAction(final RealmInfoRequest _owner) throws InvalidArgumentException,
            DuplicateDataException, ObjectInUseException, DataNotFoundException,
            InsufficientPrivilegeException, ConcurrentUpdateException {
        owner = _owner;
    }

    public Object run() throws Exception {
        owner.tokenAdmin.update(owner.token);
        // Returns null because the action yields no value; only the update matters.
        return null;
    }
}

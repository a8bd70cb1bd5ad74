/*
 * Wraps clearing the node secret for one GUID as a PrivilegedExceptionAction; the constructor only
 * stores the director and the id.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.security.PrivilegedExceptionAction;

class ClearNodeSecretAction
implements PrivilegedExceptionAction<Void> {
    final GUID id;
    final AutoRegAdminDirectorImpl director;

    ClearNodeSecretAction(AutoRegAdminDirectorImpl director, GUID id)
    throws ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException, ObjectInUseException, DataNotFoundException, InsufficientPrivilegeException {
        this.director = director;
        this.id = id;
    }

    @Override
    public Void run()
    throws Exception {
        // Forwards to the director's agentAdministration.clearNodeSecret, whose exceptions
        // propagate unchanged; returning null is required because Void has no other value.
        this.director.agentAdministration.clearNodeSecret(this.id);
        return null;
    }
}

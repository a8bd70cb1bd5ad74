/*
 * Wraps finding an Agent by host GUID as a PrivilegedExceptionAction; the constructor stores the
 * director and the GUID, and run() returns the result of director.agentLocator.lookupByHostId.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class LookupAgentByHostIdAction
implements PrivilegedExceptionAction<Agent> {
    final GUID guid;
    final AutoRegAdminDirectorImpl director;

    LookupAgentByHostIdAction(AutoRegAdminDirectorImpl director, GUID guid)
    throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
        this.director = director;
        this.guid = guid;
    }

    @Override
    public Agent run()
    throws Exception {
        // Exceptions from the locator propagate from run() unchanged.
        return this.director.agentLocator.lookupByHostId(this.guid);
    }
}

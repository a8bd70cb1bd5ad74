/*
 * Wraps looking up one Agent by GUID as a PrivilegedExceptionAction; run() returns whatever
 * director.agentLocator.lookup gives for the stored id and lets its exceptions propagate
 * unchanged.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class LookupAgentAction
implements PrivilegedExceptionAction<Agent> {
    final GUID id;
    final AutoRegAdminDirectorImpl director;

    LookupAgentAction(AutoRegAdminDirectorImpl director, GUID id)
    throws DataNotFoundException, InsufficientPrivilegeException {
        this.director = director;
        this.id = id;
    }

    @Override
    public Agent run()
    throws Exception {
        return this.director.agentLocator.lookup(this.id);
    }
}

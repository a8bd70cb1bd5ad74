/*
 * Wraps adding one Agent as a PrivilegedExceptionAction; the constructor only stores the director
 * and agent, and run() does the work.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class AddAgentAction
implements PrivilegedExceptionAction<GUID> {
    final Agent agent;
    final AutoRegAdminDirectorImpl director;

    AddAgentAction(AutoRegAdminDirectorImpl director, Agent agent)
    throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException, DuplicateDataException, InsufficientPrivilegeException {
        this.director = director;
        this.agent = agent;
    }

    @Override
    public GUID run()
    throws Exception {
        // Returns the GUID that the director's agentAdministration.add returns; any exception it
        // throws leaves run() unchanged.
        return this.director.agentAdministration.add(this.agent);
    }
}

/*
 * Wraps finding an Agent by IP address string as a PrivilegedExceptionAction; run() passes the
 * stored string to director.agentLocator.lookupByIP and returns its Agent.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class LookupAgentByIpAction
implements PrivilegedExceptionAction<Agent> {
    final String agentIpAddr;
    final AutoRegAdminDirectorImpl director;

    LookupAgentByIpAction(AutoRegAdminDirectorImpl director, String agentIpAddr)
    throws DataNotFoundException, InsufficientPrivilegeException {
        this.director = director;
        this.agentIpAddr = agentIpAddr;
    }

    @Override
    public Agent run()
    throws Exception {
        // The address string is passed on exactly as stored, with no parsing or checking here.
        return this.director.agentLocator.lookupByIP(this.agentIpAddr);
    }
}

package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;

import java.security.PrivilegedExceptionAction;

/**
 * PrivilegedExceptionAction implementation to update the ApsList for an agent
 */
class ApsListUpdateAction
implements PrivilegedExceptionAction
{
    /** The agent to update */
    final Agent agentToUpdate;

    /** The ApsList to update the agent with */
    final AgentProtocolServerList apsList;

    /** Reference to the enclosing instance */
    final AdminDirectorImpl director;

    /**
     * Construct a new ApsListUpdateAction instance for the specified agent/server list
     *  
     * @param director The AdminDirectorImpl instance to associate with the action
     * @param agentToUpdate The Agent that is going to be updated
     * @param apsList The new server list for the agent
     * @throws DataNotFoundException
     * @throws ConcurrentUpdateException
     */
    ApsListUpdateAction(AdminDirectorImpl director, Agent agentToUpdate, AgentProtocolServerList apsList)
    throws DataNotFoundException, ConcurrentUpdateException
    {
        this.director = director;
        this.agentToUpdate = agentToUpdate;
        this.apsList = apsList;
    }

    public Object run()
    throws Exception
    {
        director.agentServerListHelper.setApsListAutomaticReference(agentToUpdate, apsList);
        
        return null;
    }
}

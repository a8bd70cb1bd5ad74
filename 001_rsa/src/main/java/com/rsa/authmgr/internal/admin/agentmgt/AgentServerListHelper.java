/*
 * Declares operations on an agent's protocol server list: resolving, validating, copying or
 * linking it between agents, clearing it by agent GUID, and fetching a list by its GUID.
 */
package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

public interface AgentServerListHelper {

    public static final String MODULE_NAME = "AgentServerListHelper"; //$NON-NLS-1$

    void resolveAgentServerList(Agent agent, GUID rrelmGuid)
            throws DataNotFoundException;

    void clearServerList(GUID agentId) throws ConcurrentUpdateException,
            DataNotFoundException;

    /**
     * Takes the server list object directly, unlike getServerList, which fetches one by GUID.
     */
    void setApsListAutomaticReference(Agent agent,
            AgentProtocolServerList serverList)
            throws ConcurrentUpdateException, DataNotFoundException;

    void validateServerList(Agent agent) throws InvalidArgumentException;

    /**
     * Copying declares InvalidArgumentException, while linkServerList declares no checked
     * exception.
     */
    void copyServerList(Agent agentFrom, Agent agentTo)
            throws InvalidArgumentException;

    void linkServerList(Agent agent, Agent agentFrom);

    AgentProtocolServerList getServerList(GUID apsListId);

}

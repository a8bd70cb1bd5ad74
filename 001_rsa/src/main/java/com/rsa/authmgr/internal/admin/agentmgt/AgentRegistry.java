/*
 * Finds single agents by name, host name or GUID, each throwing DataNotFoundException, and evicts
 * agents by GUID.
 */
package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

public interface AgentRegistry {

    void evictAgent(GUID agentID);

    Agent findAgentByName(String agentName) throws DataNotFoundException;

    Agent findAgentByHostName(String hostName) throws DataNotFoundException;

    Agent findAgentById(GUID agentId) throws DataNotFoundException;

}

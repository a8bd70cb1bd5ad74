package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;

/**
 * Abstraction for the workflow that occurs when an agent requests a new agent policy.
 */
public final class AgentFetchTask extends OaRequestHandler
{
    @Override
    public boolean processRequest() throws Exception {

        // Accept the incoming connection and handle the handshake logic.
        AgentHandshake handshake = new AgentHandshake();
        handshake.setSocket(this.socket);
        handshake.handle();

        // Load the agent in a transaction and send its policy to the agent.
        OfflineRefreshTask policyRefresh = new OfflineRefreshTask(this, handshake);        
        Agent agent = (Agent)database.runInTransaction(false, policyRefresh);        
        this.sendPolicy( agent );
        
        return true;
    }
}

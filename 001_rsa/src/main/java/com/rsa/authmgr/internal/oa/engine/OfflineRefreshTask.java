package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.oa.engine.db.DatabaseCallback;

/**
 * This task clears the agent's offline data refresh flag if it is set.
 */
class OfflineRefreshTask extends DatabaseCallback
{
	// Our actual task
	final AgentFetchTask fetchTask;
	
	// The agent handshake
	final AgentHandshake handshake;
	
	/**
	 * Create agent refresh task with the specified agent state.
	 *
	 * @param fetchTask The actual fetch task instance
	 * @param handshake The handshake instance
	 */
	OfflineRefreshTask (AgentFetchTask fetchTask, AgentHandshake handshake)
	{
		this.fetchTask = fetchTask;
		this.handshake = handshake;
	}

	/**
	 * Method that contains the database logic to be executed.     
	 *
	 * @return The agent object instance, updated if its refresh flag was set.
	 *
	 * @throws Exception if accessing the database fails
	 */
	@Override
	public Object execute () throws Exception
	{
		// Obtain the current agent
		Agent agent = fetchTask.database.lookupAgent(handshake.getAgentAddress());
		
		// Does the agent have an offline refresh data update required?
		if (agent.isOfflineAuthDataRefreshRequired())
		{
			// Yes, update the flag
			agent = Agent.shallowCopy(agent);
			agent.setOfflineAuthDataRefreshRequired(false);
			fetchTask.database.saveAgent(agent);		
		}
		
		// Return the agent
		return agent;
	}
}

package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;

class TokenPolicyByAgentLoader extends DatabaseCallback
{
	/** the agent to lookup the policy for */
	final Agent agent;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param agent the agent to lookup the policy for
	 */
	TokenPolicyByAgentLoader(EngineDatabase engineDatabase, Agent agent)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.agent = agent;
	}

	@Override
	protected Object execute() throws Exception
	{
		return engineDatabase.policyLocator.lookupOfflineAuthnPolicy(agent.getSecurityDomainId());
	}
	
}

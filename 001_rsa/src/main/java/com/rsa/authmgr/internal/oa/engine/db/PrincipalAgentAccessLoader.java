package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.ims.admin.Principal;

class PrincipalAgentAccessLoader extends DatabaseCallback
{
	/** the Principal to lookup the policy for */
	final Principal principal;
	/** the agent to lookup the policy for */
	final Agent agent;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param principal the principal to lookup the policy for
	 * @param agent the agent to lookup the policy for
	 */	PrincipalAgentAccessLoader(EngineDatabase engineDatabase, Principal principal, Agent agent)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.principal = principal;
		this.agent = agent;
	}

	@Override
	protected Object execute() throws Exception
	{
		return engineDatabase.policyFinder.resolveOfflineAuthnPolicy(principal, agent);
	}
	
}

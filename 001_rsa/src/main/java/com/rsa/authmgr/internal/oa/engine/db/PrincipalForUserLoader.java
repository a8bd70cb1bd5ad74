package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionData;

class PrincipalForUserLoader extends DatabaseCallback
{
	/** the agent being authenticated for */
	final Agent agent;
	/** the name of the user being looked up */
	final String user;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param agent the agent being authenticated for
	 * @param user the name of the user being looked up 
	 * @throws AgentAccessCheckException
	 * @throws PrincipalResolutionException
	 */
	PrincipalForUserLoader(EngineDatabase engineDatabase, Agent agent, String user)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.agent = agent;
		this.user = user;
	}

	@Override
	protected Object execute() throws Exception
	{
		if (!agent.isRestricted())
			return engineDatabase.findAmPrincipalByName(user);
		PrincipalResolutionData principalResolutionData = engineDatabase.principalResolution.resolvePrincipal(user,agent);
		engineDatabase.principalResolution.applyAgentAccess(principalResolutionData, agent);
		return EngineDatabase.toPrincipal(engineDatabase,principalResolutionData.getAMPrincipal());
	}
	
}

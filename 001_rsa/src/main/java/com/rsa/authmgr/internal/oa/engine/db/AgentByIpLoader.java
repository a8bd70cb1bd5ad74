package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

class AgentByIpLoader extends DatabaseCallback
{
	/** the IP of the agent to find */
	final String ip;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param ip the IP of the agent to find 
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 */
	AgentByIpLoader(EngineDatabase engineDatabase, String ip)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.ip = ip;
	}

	@Override
	protected Object execute() throws Exception
	{
		return engineDatabase.agentLocator.lookupByIP(ip);
	}
	
}

package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

class AgentByLocalIpLoader extends DatabaseCallback
{
	/** the IP of the agent to lookup  */
	final String localIPAddress;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase  the database that we will use
	 * @param localIPAddress  the IP of the agent to lookup 
	 * @throws InvalidArgumentException
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 */
	AgentByLocalIpLoader(EngineDatabase engineDatabase, String localIPAddress)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.localIPAddress = localIPAddress;
	}

	@Override
	protected Object execute() throws Exception
	{
		return engineDatabase.serverAdministration.lookupByAddress(localIPAddress);
	}
}

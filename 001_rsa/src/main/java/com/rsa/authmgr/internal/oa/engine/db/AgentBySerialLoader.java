package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

class AgentBySerialLoader extends DatabaseCallback
{
	/** the serial number to lookup */
	final String serialNumber;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param serialNumber the serial number to lookup
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 */
	AgentBySerialLoader(EngineDatabase engineDatabase, String serialNumber)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.serialNumber = serialNumber;
	}

	@Override
	protected Object execute() throws Exception
	{
		return engineDatabase.tokenAdministration.lookupBySerialNumber(serialNumber);
	}
	
}

package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.common.InsufficientPrivilegeException;

class LocalServerAddressLoader extends DatabaseCallback
{
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @throws InsufficientPrivilegeException
	 */
	LocalServerAddressLoader(EngineDatabase engineDatabase)
	{
		super();
		this.engineDatabase = engineDatabase;
	}

	@Override
	protected Object execute() throws Exception
	{
		return engineDatabase.topologyHelper.getLocalServerAddress();
	}
	
}

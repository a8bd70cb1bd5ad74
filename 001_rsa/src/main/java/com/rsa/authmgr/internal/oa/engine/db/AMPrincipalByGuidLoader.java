package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

class AMPrincipalByGuidLoader extends DatabaseCallback
{
	/** the GUID to lookup the principal for */
	final GUID guid;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param guid the GUID to lookup the principal for
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 */
	AMPrincipalByGuidLoader(EngineDatabase engineDatabase, GUID guid)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.guid = guid;
	}

	@Override
	protected Object execute() throws Exception
	{
		return EngineDatabase.toPrincipal(engineDatabase,engineDatabase.amPrincipalAdministration.lookup(guid));
	}
	
}

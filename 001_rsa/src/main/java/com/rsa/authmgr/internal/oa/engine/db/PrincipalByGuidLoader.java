package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

/**
 * A callback for looking up @link Principal by GUID
 */
class PrincipalByGuidLoader extends DatabaseCallback
{
	/** the GUID to lookup */
	final GUID guid;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param guid the GUID to lookup
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 */
	PrincipalByGuidLoader(EngineDatabase engineDatabase, GUID guid)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.guid = guid;
	}

	@Override
	protected Object execute() throws Exception
	{
		return engineDatabase.tokenAdministration.lookupPrincipal(guid);
	}
	
}

package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

/**
 * A callback for looking up @link Principal by GUID
 */
class ImsPrincipalByGuidLoader extends DatabaseCallback
{
	/** the Guid to find the principal by */
	final GUID guid;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param guid the GUID of the Principal to lookup
	 * @throws DataNotFoundException
	 */
	ImsPrincipalByGuidLoader(EngineDatabase engineDatabase, GUID guid)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.guid = guid;
	}

	@Override
	protected Object execute() throws Exception
	{
		return engineDatabase.principalLocator.locatePrincipal(guid);
	}
	
}

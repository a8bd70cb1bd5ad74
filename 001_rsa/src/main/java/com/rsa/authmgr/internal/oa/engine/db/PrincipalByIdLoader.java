package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.ims.admin.Principal;

class PrincipalByIdLoader extends DatabaseCallback
{
	/** the id of the principal to lookup */
	final String id;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param id the id of the principal to find
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 */
	PrincipalByIdLoader(EngineDatabase engineDatabase, String id)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.id = id;
	}

	@Override
	protected Object execute() throws Exception
	{
		Principal[] principals = engineDatabase.principalLocator.locatePrincipal(null, id, true);
		if (principals != null && principals.length > 0)
			return principals[0];
		return null;
	}
	
}

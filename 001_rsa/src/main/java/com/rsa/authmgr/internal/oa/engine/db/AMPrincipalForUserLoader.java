package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Principal;

class AMPrincipalForUserLoader extends DatabaseCallback
{
	/** the name of the user to find the Principal for */
	final String user;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param user the name of the user to find the Principal for
	 * @throws InsufficientPrivilegeException
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 */
	AMPrincipalForUserLoader(EngineDatabase engineDatabase, String user)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.user = user;
	}

	@Override
	protected Object execute() throws Exception
	{
		Principal[] principals = engineDatabase.principalLocator.locatePrincipal(null, user, true);
		if (principals != null && principals.length > 0)
		{
			AMPrincipal a = engineDatabase.amPrincipalAdministration.lookup(principals[0].getGuid());
			return EngineDatabase.toPrincipal(engineDatabase,a);
		}
		return null;
	}
	
}

package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.common.GUID;

class TokenPolicyBySecurityDomainLoader extends DatabaseCallback
{
	/** the GUID of the domain to lookup the token policy for */
	final GUID guid;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param guid the domain to find the token policy for
	 */
	TokenPolicyBySecurityDomainLoader(EngineDatabase engineDatabase, GUID guid)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.guid = guid;
	}

	@Override
	protected Object execute() throws Exception
	{
		return engineDatabase.policyLocator.locateTokenPolicyBySecurityDomain(guid);
	}
	
}

package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

class TokenReplaceOp extends DatabaseCallback
{
	/** the new token to use */
	final Token token;
	/** the old token being replaced */
	final Token oldToken;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param token the new token to use to replace the old one
	 * @param oldToken the token to replace
	 * @throws InvalidArgumentException
	 * @throws DuplicateDataException
	 * @throws ObjectInUseException
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 */
	TokenReplaceOp(EngineDatabase engineDatabase, Token token, Token oldToken)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.token = token;
		this.oldToken = oldToken;
	}

	@Override
	protected Object execute() throws Exception
	{
		engineDatabase.tokenAdministration.updateProxy(token, oldToken);
		return null;
	}
	
}

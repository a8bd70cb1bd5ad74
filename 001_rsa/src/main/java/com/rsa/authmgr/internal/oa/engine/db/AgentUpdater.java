package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

class AgentUpdater extends DatabaseCallback
{
	/** the agent to update */
	final Agent agent;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param agent the new agent
	 * @throws InvalidArgumentException
	 * @throws DuplicateDataException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws ConcurrentUpdateException
	 * @throws InsufficientPrivilegeException
	 */
	AgentUpdater(EngineDatabase engineDatabase, Agent agent)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.agent = agent;
	}

	@Override
	protected Object execute() throws Exception
	{
		engineDatabase.agentAdministration.update(agent);
		return null;
	}
}

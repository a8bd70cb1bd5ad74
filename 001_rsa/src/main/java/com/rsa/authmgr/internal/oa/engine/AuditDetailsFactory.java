package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.common.AMAgentTypes;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.UserDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleUserDetails;

/**
 * Helper class to create various audit details objects.
 */
public final class AuditDetailsFactory
{
	/** The constructor is private to prevent instantiation. */
	private AuditDetailsFactory ()
	{
		// Nothing to do in constructor
	}

	/**
	 * Create agent details object with the supplied information. A null
	 * agent yields null.
	 *
	 * @param agent The agent data to use
	 * @param host The IP address of the host contacting the server
	 *
	 * @return The created object with needed details.
	 */	
	public static AgentDetails agentDetails (Agent agent, String host)
	{
		if (agent == null)
		{
			return null;
		}

		return new SimpleAgentDetails(agent.getId().getId(), agent.getSecurityDomainId(), host,
									  agent.getName(), AMAgentTypes.ACE_AGENT.getType());
	}

	/**
	 * Create user details object with the supplied information. A null
	 * user yields null.
	 *
	 * @param user The user data to use
	 *
	 * @return The created object with needed details.
	 */	
	public static UserDetails userDetails (Principal user)
	{
        if (user == null)
		{
			return null;
		}

		return new SimpleUserDetails(null, user.getGuid(), 
									 user.getSecurityDomain(), user.getIdentitySource(),
									 user.getUserID(), user.getFirstName(), user.getLastName());
	}
}

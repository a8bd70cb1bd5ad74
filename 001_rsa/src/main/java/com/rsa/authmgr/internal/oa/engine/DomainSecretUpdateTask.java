package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.oa.engine.db.DatabaseCallback;

import java.util.Arrays;

/**
 * Database task to update the domain secret for an agent.
 */
class DomainSecretUpdateTask extends DatabaseCallback
{
	// Our task management
	final DomainSecretDownloader downloader;
	
	// Our handshake
	final AgentHandshake handshake;
	
	// The new domain secret
	final byte[] domainSecret;

	/**
	 * Creates a domain secret update task with the specified agent state.
	 *
	 * @param downloader The downloader doing this operation
	 * @param handshake The handshake result instance
	 * @param domainSecret The new domain secret to use
	 */
	DomainSecretUpdateTask (DomainSecretDownloader downloader, AgentHandshake handshake, byte[] domainSecret)
	{
		// Remember arguments
		this.downloader = downloader;
		this.handshake = handshake;
		this.domainSecret = domainSecret;
	}

	/**
	 * Method that contains the database logic to be executed.     
	 *
	 * @return Boolean indicating if the secret was updated.
	 *
	 * @throws Exception if accessing the database fails
	 */
	@Override
	public Object execute () throws Exception
	{
		// Lookup the agent
		Agent agent = downloader.database.lookupAgent(handshake.getAgentAddress());
		
		// Check if the secret is different
		if (!Arrays.equals(domainSecret, agent.getDomainSecret()))
		{
			// Update the agent with the new secret
			Agent temp = Agent.shallowCopy(agent);
			temp.setDomainSecret(domainSecret);
			downloader.database.saveAgent(temp);
			
			// Create and log the audit event
			OaRequestHandler.auditLog.logAuthnEvent(AMAuthnActionKey.OA_DOMAIN_SECRET_UPDATE, null,
			                                  AuditDetailsFactory.agentDetails(temp, downloader.socket.getInetAddress().getHostAddress()),
			                                  null, new String[0]);
			return Boolean.TRUE;
		}
		
		// No changes required
		return Boolean.FALSE;
	}
}

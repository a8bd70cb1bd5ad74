/*
 * Contract the auto-registration code uses for agent, host, configuration and security-domain
 * access. getServerConfiguration supplies the flags that AgentAutoRegSocketHandler reads. The
 * lookup methods declare the unchecked AgentAutoregServerException so callers can see how failures
 * surface.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.SecurityDomain;

public interface AutoRegAdminDirector
{
    public static final String ADMIN_DIRECTOR_NAME = "AutoRegAdminDirector";
    
    
    public void updateAgent(Agent agent);
    
    /**
     * Declared to throw Exception, so callers must handle any checked failure that comes from
     * clearing the secret.
     */
    public void clearNodeSecret(GUID agentGuid) throws Exception;
    
	public GUID createAgent(Agent agent);
	
	public Agent getAgent(GUID agentId);
	
	public Agent getAgentByHost(String hostname) 
    throws InsufficientPrivilegeException, AgentAutoregServerException;
    
	public Agent getAgentByName(String agentName) 
	throws InsufficientPrivilegeException, AgentAutoregServerException;

	public Host getHost(String hostname);
	
	public ServerConfiguration getServerConfiguration();
    
	public SecurityDomain getSecurityDomain(GUID systemDomainId)
	throws AgentAutoregServerException;


}

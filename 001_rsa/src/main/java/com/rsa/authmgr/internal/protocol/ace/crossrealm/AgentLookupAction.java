/*
 * Finds the agent named by the given address and walks from its security domain up to that
 * domain's root. It then compares the root's name with the id of the trust's security domain.
 * DiscoverUserCommand.findAgent runs it through SecurityContext.doAsSystem.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;

import java.security.PrivilegedExceptionAction;

class AgentLookupAction implements PrivilegedExceptionAction
{
    final AgentLocator agentLocator;
    final String agentIP;
    final SecurityDomainAdministration secDomain;
    final Trust trust;
    final DiscoverUserCommand command;
    
    AgentLookupAction(DiscoverUserCommand command, AgentLocator agentLocator, String agentIP, SecurityDomainAdministration secDomain, Trust trust) throws DataNotFoundException, InsufficientPrivilegeException
    {
        this.command = command;
        this.agentLocator = agentLocator;
        this.agentIP = agentIP;
        this.secDomain = secDomain;
        this.trust = trust;
    }
    
    public Object run() throws Exception
    {
        Agent agent = agentLocator.lookupByName(agentIP);
        GUID nodeTrustedRef = agent.getSecurityDomainId();
        
        // The agent's own domain may be nested, so the root is resolved before its name is
        // fetched.
        GUID agentSecDom = secDomain.getSecurityDomainRootId(nodeTrustedRef);
        
        String agentSecDomName = secDomain.getSecurityDomainName(agentSecDom);
        
        // A match yields null, and UserDiscovery then resolves the user by the trust's domain GUID
        // instead of through the agent.
        if((agentSecDomName.equals(trust.getSecurityDomain().getId())))
        {
            agent = null;
        } 
        return agent;
    }
}

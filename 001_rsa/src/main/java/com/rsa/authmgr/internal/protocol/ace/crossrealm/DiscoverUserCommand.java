/*
 * Command that asks whether a user login exists for a cross-realm request. Callers fill in the
 * login, UUID, external and local realm names and agent address, run execute, then read
 * getUserExists. Both execute overloads only defer to TargetableCommand. performExecute hands the
 * whole command to UserDiscovery.discover, which reads the inputs and writes the answer back
 * through setUserExists.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

public class DiscoverUserCommand extends TargetableCommand
{
    private static final long serialVersionUID = -162707884608293562L;
    
    private String userLogin = null;
    /**
     * Result field: it stays false unless UserDiscovery resolves a principal, and reset does not
     * clear it.
     */
    private boolean userExists = false;
    private String agentIP = null;
    private String uuid = null;
    private String externalRealmName = null;
    private String localRealmName = null;
    
    /**
     * Requires a non-null, non-empty login, UUID and external realm name, and an empty string
     * counts as missing. The agent address and local realm name are not checked here.
     */
    protected boolean isReadyToCallExecute()
    {
        if( this.userLogin == null || this.userLogin.equals("") )
            return false;
        
        if( this.uuid == null || this.uuid.equalsIgnoreCase("") )
            return false;
        
        if( this.externalRealmName == null || this.externalRealmName.equalsIgnoreCase("") )
            return false;

        return true;
    }
    
    @Override
    public void execute() throws CommandException, SystemException
    {
        super.execute();
    }
    
    @Override
    public void execute(CommandTarget target) throws CommandException, SystemException
    {
        super.execute(target);
    }
    
    /**
     * UserDiscovery catches the data-store, not-found and principal-resolution exceptions it
     * expects and reports them as userExists false instead of throwing.
     */
    protected void performExecute() throws CommandException, SystemException
    {
        UserDiscovery.discover(this);
    }
    
    
    /**************************************************************************
     * public methods
     **************************************************************************/
    
    public void reset()
    {
        // Only the login is cleared. After this, isReadyToCallExecute returns false until a new
        // login is set, while the other inputs and the previous result stay as they were.
        setUserLogin("");
    }   
    
    
    /**************************************************************************
     * getters and setters
     **************************************************************************/
    
    public String getUserLogin()
    {
        return this.userLogin;
    }
    
    public void setUserLogin(String userLogin)
    {
        this.userLogin = userLogin;
    }
    
    public boolean getUserExists()
    {
        return this.userExists;
    }
    
    public void setUserExists(boolean userExists)
    {
        this.userExists = userExists;
    }
    
    public String getAgentIP()
    {
        return this.agentIP;
    }
    
    public void setAgentIP(String agentIP)
    {
        this.agentIP = agentIP;
    }
    

    public String getLocalRealmName()
    {
        return localRealmName;
    }
    
    public void setLocalRealmName(String realmName)
    {
        this.localRealmName = realmName;
    }
    
    /**
     * Fetches the AgentLocator bean and runs an AgentLookupAction as system. The result is the
     * located agent, or null when its root domain name equals the trust's domain id. Exceptions
     * propagate to the caller, and UserDiscovery turns them into a null agent.
     */
    final Agent findAgent(Trust trust, String agentIP,  SecurityDomainAdministration secDomain) throws Exception
    {
        AgentLocator agentLocator = (AgentLocator) ComponentUtils.getBean(AgentLocator.class);
        AgentLookupAction action = new AgentLookupAction(this, agentLocator, agentIP, secDomain, trust); 
        return (Agent) SecurityContext.doAsSystem(action);        
    }

    public String getExternalRealmName()
    {
        return externalRealmName;
    }
    
    public void setExternalRealmName(String externalRealmName)
    {
        this.externalRealmName = externalRealmName;
    }

    public String getUuid()
    {
        return uuid;
    }
    
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }
}

/*
 * Implements the director by wrapping each agent, host and configuration operation in a small
 * PrivilegedExceptionAction and running it with SecurityContext.doAs under the system subject.
 * Actions such as GetConfigurationAction and UpdateAgentAction read this object's package-private
 * service fields, so those collaborators must be injected through the setters before any call.
 * Most failures are logged at INFO and rethrown as AgentAutoregServerException. A
 * DataNotFoundException in getHost, getAgentByHost and getAgentByName is logged and becomes a null
 * result instead. clearNodeSecret lets its exceptions through unwrapped, and getSecurityDomain
 * calls its service directly rather than through doAs.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import javax.naming.NamingException;
import javax.security.auth.Subject;

public class AutoRegAdminDirectorImpl implements AutoRegAdminDirector {

	private static TraceLog log = TraceLog.getTraceLogger(AutoRegAdminDirectorImpl.class);
    
	/**
	 * Package-private so the action classes in this package can reach them; filled in by the
	 * Spring setters below.
	 */
	ConfigurationService configurationService = null;
	ConfigurationBuilder configurationBuilder = null;
	AgentLocator agentLocator;
	HostAdministration hostAdministration;
	AgentAdministration agentAdministration = null;
	private SecurityDomainAdministration securityDomainAdministration;
    //use system subject
    private Subject subject = SecurityContext.getSystemSubject();
	/**
	 * Built once with this instance and reused by every getServerConfiguration call.
	 */
	private PrivilegedExceptionAction<ServerConfiguration> configurationAction =  new GetConfigurationAction(this);
    
	/**
	 * Message texts picked by index for logs, assertion messages and exception messages; built
	 * once at class load through toScrambledChars and unscramble.
	 */
	private static String[] strings = {
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
		unscramble(toScrambledChars("")),
	};

   	public void updateAgent(Agent agent) 
   	{
		try 
		{
            UpdateAgentAction updateAgentAction = new UpdateAgentAction( this,agent );
            // The action's only work is agentAdministration.update on the given agent; its result
            // is not used.
            SecurityContext.doAs(subject, updateAgentAction);
			
		} 
		catch(InsufficientPrivilegeException e)
		{
			log.log(Level.INFO, strings[22], e);
			throw new AgentAutoregServerException(strings[22], e);
		}
		catch(DataNotFoundException e)
		{
			log.log(Level.INFO, strings[9], e);
	    	throw new AgentAutoregServerException(strings[9], e);
		} 
		catch (DuplicateDataException e) 
		{	
			log.log(Level.INFO, strings[21], e);
			throw new AgentAutoregServerException(strings[20], e);
		} 
		catch (ConcurrentUpdateException e) 
		{
			log.log(Level.INFO, strings[19], e);
			throw new AgentAutoregServerException(strings[19], e);
		} 
		catch (InvalidArgumentException e) 
		{
			log.log(Level.INFO, strings[18], e);
			throw new AgentAutoregServerException(strings[18], e);
		} 
		catch (Exception e)//ObjectInUseException 
		{
	    	log.log(Level.INFO, strings[9], e);
	    	throw new AgentAutoregServerException(strings[9], e);			
		}
   	}

   	public void clearNodeSecret(GUID agentGuid) throws Exception 
   	{
		ClearNodeSecretAction nodeSecretAction  =  new ClearNodeSecretAction(this, agentGuid);
		SecurityContext.doAs(subject, nodeSecretAction);		
	}

   	/**
   	 * Returns the GUID produced by AddAgentAction; every failure, whichever catch block takes it,
   	 * is logged and rethrown with the same message entry.
   	 */
   	public GUID createAgent(Agent agent)
   	{
		try
		{
            AddAgentAction addAgentAction =  new AddAgentAction(this, agent); 
			return (GUID) SecurityContext.doAs(subject, addAgentAction);
		}
		catch (DuplicateDataException e) 
		{	
			log.log(Level.INFO, strings[9], e);
	    	throw new AgentAutoregServerException(strings[9], e);
		} 
		catch (NamingException e)
		{	
			log.log(Level.INFO, strings[9], e);
	    	throw new AgentAutoregServerException(strings[9], e);
		} 
		catch (Exception e)
		{
	    	log.log(Level.INFO, strings[9], e);
	    	throw new AgentAutoregServerException(strings[9], e);			
		}		
	}

	
   	/**
   	 * Any failure, a missing agent included, becomes an AgentAutoregServerException; null comes
   	 * back only if the action itself returns null.
   	 */
   	public Agent getAgent(GUID agentId)
   	{
        Agent agent = null;
		try
		{
			LookupAgentAction lookupAgentAction =  new LookupAgentAction(this, agentId); 
			agent = (Agent) SecurityContext.doAs(subject, lookupAgentAction);
			
		}
		catch (DuplicateDataException e) 
		{	
			log.log(Level.INFO, strings[9], e);
	    	throw new AgentAutoregServerException(strings[9], e);
		} 
		catch (NamingException e)
		{	
			log.log(Level.INFO, strings[9], e);
	    	throw new AgentAutoregServerException(strings[9], e);
		} 
		catch (Exception e)
		{
	    	log.log(Level.INFO, strings[9], e);
	    	throw new AgentAutoregServerException(strings[9], e);			
		}		
		return agent;
	}
	
	
    /**
     * Two-step lookup: resolve the host by name, then find the agent bound to that host's id.
     * Returns null when no host matches or the host has no agent, and throws only for other
     * failures.
     */
    public Agent getAgentByHost(String hostname)
    throws InsufficientPrivilegeException, AgentAutoregServerException 
   {
		// These checks run only when assertions are enabled.
		assert hostname != null : strings[6];
		assert !hostname.equals("") : strings[8];
        
        Agent agent =  null;
        
        Host host = getHost(hostname);
        // getHost returns null for an unknown host name, so this is the normal not-registered
        // path, logged at INFO rather than thrown.
        if (host == null) {
    		String msg = strings[5] + hostname + strings[4];
    		log.log(Level.INFO, msg);
            return agent;
        }

        GUID hostId = host.getId();
        try {

            LookupAgentByHostIdAction lookupAgentByHostIdAction =  new LookupAgentByHostIdAction(this, hostId); 
            agent = (Agent) SecurityContext.doAs(subject, lookupAgentByHostIdAction);
            
        } 
        catch (DataNotFoundException e)
        {
            String msg = strings[5] + hostname + strings[4];
            log.log(Level.INFO, msg);
        }
        catch (Exception e)
        {
        	String msg = strings[3] + hostname + strings[7];
            log.log(Level.INFO, msg, e);
            throw new AgentAutoregServerException(msg, e);
        }
        return agent;
    }


    
    /**
     * Resolves a Host by name under the system subject. DataNotFoundException gives null, while
     * duplicate, naming and other errors throw. For example, an unknown name returns null, and
     * getAgentByHost then returns null as well.
     */
    public Host getHost(String hostname) 
    throws AgentAutoregServerException 
    {

		assert hostname != null : strings[17];
		assert !hostname.equals("") : strings[16];
        // get Host from hostname
        Host host = null;
        try 
        {
    		LookupHostAction lookupHostAction = new LookupHostAction(this, hostname);
			host = (Host) SecurityContext.doAs(subject, lookupHostAction);
            
        } 
        catch (DuplicateDataException e) 
        {	
            log.log(Level.INFO, strings[15], e);
            throw new AgentAutoregServerException(strings[15], e);
        } 
        catch (NamingException e)
        {	
            log.log(Level.INFO, strings[15], e);
            throw new AgentAutoregServerException(strings[15], e);
        }
        catch (DataNotFoundException e) 
        {	
            log.log(Level.INFO, strings[14] + hostname + strings[4]);
            
        } 
        catch (Exception e) 
        {	
            log.log(Level.INFO, strings[15], e);
            throw new AgentAutoregServerException(strings[15], e);
            
        }
        return host;
    }
	
    /**
     * Passes the text unchanged to LookupAgentByIpAction; a missing agent gives null, and other
     * failures are wrapped with the text in the message.
     */
    public Agent getAgentByName(String agentFqdn)
    throws InsufficientPrivilegeException, AgentAutoregServerException 
    {
		assert agentFqdn != null : strings[2];
		assert !agentFqdn.equals("") : strings[1];
        
        Agent agent = null; 
        
        try {
    		LookupAgentByIpAction lookupAgentByIpAction =  new LookupAgentByIpAction(this, agentFqdn); 
			agent = (Agent) SecurityContext.doAs(subject, lookupAgentByIpAction);			
            
        } 
        catch (DataNotFoundException e)
        {
            String msg = strings[5] + agentFqdn + strings[4];
            log.log(Level.INFO, msg);
        }
        catch (Exception e)
        {
            String msg = strings[3] + agentFqdn + strings[0];
            log.log(Level.INFO, msg, e);
            throw new AgentAutoregServerException(msg, e);
        }
        
        return agent;
    }

    /**
     * Runs the shared configurationAction and maps each failure type to its own message. A null
     * result is also turned into an exception, so callers such as
     * AgentAutoRegSocketHandler.getConfigParams never receive null.
     */
    public ServerConfiguration getServerConfiguration() 
    {
    	ServerConfiguration config = null;
		try {
			config = (ServerConfiguration) SecurityContext.doAs(subject, configurationAction);
		} catch (InsufficientPrivilegeException e) {
			throw new AgentAutoregServerException(strings[13], e);
		} catch (DataNotFoundException e) {
			throw new AgentAutoregServerException(strings[12], e);
		} 
		catch (AgentAutoregServerException e)
		{
			throw e;
		}
		catch (Exception e) {
			throw new AgentAutoregServerException(strings[11], e);
		}

		if (config == null) 
		{
			throw new AgentAutoregServerException(strings[10]);
		}
		return config;
    }

    public SecurityDomain getSecurityDomain(GUID guid)  throws AgentAutoregServerException
    {
    	try
		{
			// Calls the service directly instead of through doAs; any failure is wrapped.
			return securityDomainAdministration.trustedLookup(guid);
		}
		catch (Exception e)
		{
			throw new AgentAutoregServerException(strings[23], e);
		}
		
    }
    
    //--------------------------------------------------------------------
    //spring setup 
    //--------------------------------------------------------------------
    public void setConfigurationBuilder(ConfigurationBuilder configurationBuilder)
    {
        // GetConfigurationAction passes this builder to configurationService.getConfiguration, so
        // both must be set before getServerConfiguration is called.
        this.configurationBuilder = configurationBuilder;
    }

    public void setConfigurationService(ConfigurationService configurationService)
    {
        this.configurationService = configurationService;
    }
    
    public void setAgentAdministration(AgentAdministration agentAdministration)
    {
    	this.agentAdministration = agentAdministration;
    }
    
    public void setSecurityDomainAdministration(SecurityDomainAdministration adminService)
    {
        securityDomainAdministration = adminService;
    }
    
	public void setAgentLocator(AgentLocator agentLocator) {
		this.agentLocator = agentLocator;
	}
	public void setHostAdministration(HostAdministration hostAdministration) {
		this.hostAdministration = hostAdministration;
	}
	
	/**
	 * Same scheme as the socket handler's helper but with its own key values; a one-character
	 * input gets an extra XOR with 60.
	 */
	private static char[] toScrambledChars(String s) {
		char[] data = s.toCharArray();
		// single-character strings get an extra XOR
		if (data.length == 1)
			data[0] ^= 60;
		return data;
	}

	/**
	 * XORs each char in place with a key chosen by index mod 5 and returns the interned result.
	 */
	private static String unscramble(char[] data) {
		for (int i=0, n=data.length; i<n; i++) {
			// XOR with a repeating five-value key
			char xorkey = 0;
			switch (i%5) {
				case 0: xorkey = 71; break;
				case 1: xorkey = 30; break;
				case 2: xorkey = 10; break;
				case 3: xorkey = 76; break;
				default: xorkey = 60; break;
			}
			data[i] ^= xorkey;
		}
    	return new String(data).intern();
	}
	
}

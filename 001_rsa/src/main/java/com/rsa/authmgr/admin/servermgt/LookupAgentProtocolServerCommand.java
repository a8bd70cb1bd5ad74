/*
 * Looks up one agent protocol server by its GUID string and returns it as a DTO. The caller sets
 * guid and calls execute or execute(target). performExecute hands the command to Executive, which
 * fetches the server from the "ServerAdministration" bean, fills a new DTO with the
 * "DomainToCommandServerConverter" bean, and stores it in agentProtocolServerDTO. Library
 * exceptions are rethrown as their command-layer counterparts, and a GUID.UnknownGUIDTypeException
 * from parsing becomes an InvalidArgumentException with code INVALID_GUID. reset clears both the
 * input and the result.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class LookupAgentProtocolServerCommand extends TargetableCommand 
{
	static final long serialVersionUID = -5107069707557268190L;

	/* result */
	private AgentProtocolServerDTO agentProtocolServerDTO = null;
	/* input */
	private String guid;
	
    protected byte getCmdCategory()
    {
        return 66;
    }
    
    protected byte getTxOption()
    {
        return 0;
    }
	
    public void execute()
        throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, 
               CommandException, SystemException
    {
        super.execute();
    }
    
    public void execute(CommandTarget target)
    throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, 
               CommandException, SystemException
    {
        super.execute(target);
    }
    
    protected void performExecute() 
        throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException 
    {
        Executive.execute(this);
    }
    
    /**
     * Only a null guid fails this check. An empty string passes and is left for GUID.parse to
     * reject.
     */
    protected boolean isReadyToCallExecute()
    {
        if (guid == null)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Only the result is taken from the other command, and guid is not. The cast throws
     * ClassCastException if it is handed a different command type.
     */
    protected void copyResult(TargetableCommand command)
    {
        agentProtocolServerDTO = ((LookupAgentProtocolServerCommand) command).getAgentProtocolServerDTO();
    }

    /**
     * Clearing guid as well means isReadyToCallExecute returns false until setGuid is called
     * again.
     */
    public void reset()
    {
        this.agentProtocolServerDTO = null; // result
        this.guid = null;
    }
    
	/**
	 * @return the agentProtocolServerDTO
	 */
	public AgentProtocolServerDTO getAgentProtocolServerDTO() {
		return agentProtocolServerDTO;
	}

	/**
	 * @param agentProtocolServerDTO the agentProtocolServerDTO to set
	 */
	public void setAgentProtocolServerDTO(AgentProtocolServerDTO agentProtocolServerDTO) {
		this.agentProtocolServerDTO = agentProtocolServerDTO;
	}

	/**
	 * @return the guid
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * @param guid the guid to set
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
	
    private static final class Executive
    {
        public static void execute(LookupAgentProtocolServerCommand command)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException
        {
        	AgentProtocolServer server;
			ServerAdministration em = (ServerAdministration) ComponentUtils.getBean("ServerAdministration");
	        DomainToCommandServerConverter d2cmdConverter = (DomainToCommandServerConverter) ComponentUtils.getBean("DomainToCommandServerConverter");
	        try 
	        {
	        	// get the APS with the provided GUID; 
	        	// these calls will throw the appropriate exceptions as needed
             	server = em.lookupProxy(GUID.parse(command.guid));
	        	// The field is assigned only after both the lookup and the conversion return. If
	        	// either one throws, the previous result stays in place.
	        	command.agentProtocolServerDTO = d2cmdConverter.convert(new AgentProtocolServerDTO(), server);
	        } 
	        catch (com.rsa.common.InsufficientPrivilegeException e) 
	        {
            	throw new InsufficientPrivilegeException(e);
	        } 
	        catch (GUID.UnknownGUIDTypeException e) {
	        	// The cast tells the compiler which parameter the null fills. No message arguments
	        	// are passed.
	        	throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object [])null);
			} 
	        catch (com.rsa.common.DataNotFoundException e) 
	        {
	            throw new DataNotFoundException(e);
	        } 
	        catch (com.rsa.common.InvalidArgumentException e) 
	        {
	            throw new InvalidArgumentException(e);
	        }
        }
    }
}

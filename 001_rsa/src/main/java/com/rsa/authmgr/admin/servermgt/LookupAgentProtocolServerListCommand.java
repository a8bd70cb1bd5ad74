package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerListConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Looks up one APS list by its GUID string and returns it converted to an
 * AgentProtocolServerListDTO.
 */
public final class LookupAgentProtocolServerListCommand extends TargetableCommand 
{	
	/** Serial Version GUID */
	static final long serialVersionUID = -6895555115931204981L;
	
	/* result */
	private AgentProtocolServerListDTO agentProtocolServerList = null;
	/* input */
	private String apsListGuid = null;

    /**
     * Returns the category of the command.
     * 
     * @return the category of the command
     */
    protected byte getCmdCategory() 
    {
        return 66;
    }
    
    /**
     * Returns the transaction handling option of the command.
     * 
     * @return the transaction handling option of the command
     */
    protected byte getTxOption() 
    {
        return 0;
    }
    
    /**
     * Lookup AgentProtocolServerList.
     * 
     * @throws InvalidArgumentException if the input is invalid
     * @throws InsufficientPrivilegeException when the logged in user has insufficient privileges to perform the operation
     * @throws DataNotFoundException if requested data was not found
     * @throws CommandException if there is a configuration error with the command itself
     * @throws SystemException if there is an error running the command
     */
    public void execute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, 
               					 CommandException, SystemException 
    {
        super.execute();
    }
    
    /**
     * {@inheritDoc}
     */
    public void execute(CommandTarget target) throws InvalidArgumentException, InsufficientPrivilegeException, 
    												 DataNotFoundException,  CommandException, SystemException 
    {
        super.execute(target);
    }
    
    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException 
    {
        Executive.execute(this);
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute()
    {
        // Rejects null and "" (StringUtils.isEmpty). Every other string, well-formed or not, is
        // left to GUID.parse.
        return !StringUtils.isEmpty(apsListGuid);
    }
    
    /**
     * {@inheritDoc}
     */
    public void reset()
    {
        this.agentProtocolServerList = null;
        // Clears both the input and the result, so setApsListGuid is needed again before the next
        // run.
        this.apsListGuid = null;   
    }

    /**
     * {@inheritDoc}
     */
    protected void copyResult(TargetableCommand command)
    {
        // Only the looked-up list is copied back. The cast throws ClassCastException for any other
        // command type.
        this.agentProtocolServerList = ((LookupAgentProtocolServerListCommand) command).getAgentProtocolServerList();
    }

    /**
     * Returns result of the lookup.
     * 
     * @return the agentProtocolServerList result of the lookup
     */
    public AgentProtocolServerListDTO getAgentProtocolServerList()
    {
        return agentProtocolServerList;
    }

    /**
     * Sets the result of the lookup.
     * 
     * @param apsList result of the lookup
     */
    public void setAgentProtocolServerList(AgentProtocolServerListDTO apsList)
    {
        this.agentProtocolServerList = apsList;
    }

    /**
     * Returns the GUID of the APS list to lookup.
     * 
     * @return the apsListGuid GUID of the APS list to lookup.
     */
    public String getApsListGuid()
    {
        return apsListGuid;
    }

    /**
     * Sets the GUID of the APS list to lookup.
     * 
     * @param apsListGuid GUID of the APS list to lookup.
     */
    public void setApsListGuid(String apsListGuid)
    {
        this.apsListGuid = apsListGuid;
    }

    /**
     * Stateless holder for the execution logic. The result is written onto the command passed in.
     */
    private static final class Executive
    {
        public static void execute(LookupAgentProtocolServerListCommand command)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
        {
        	ServerListAdministration em = 
    			(ServerListAdministration) ComponentUtils.getBean("ServerListAdministration");
	        DomainToCommandServerListConverter d2cmdConverter = 
	        	(DomainToCommandServerListConverter) ComponentUtils.getBean("DomainToCommandServerListConverter");
	        try 
	        {
	        	// look up the list with this GUID; 
	        	// these calls will throw the appropriate exceptions as needed
	            command.agentProtocolServerList = d2cmdConverter.convert(em.lookup(GUID.parse(command.apsListGuid)));
	        } 
	        catch (com.rsa.common.InsufficientPrivilegeException e) 
	        {
            	throw new InsufficientPrivilegeException(e);
	        } 
	        catch (com.rsa.common.DataNotFoundException e) 
	        {
	            throw new DataNotFoundException(e);
	        }
	        catch (GUID.UnknownGUIDTypeException e) {
	        	// Reported under the same "INVALID_GUID" key as the single-server lookup, but with
	        	// an empty argument array where that command passes null.
	        	throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", new Object [0]);
			} catch (com.rsa.common.InvalidArgumentException e) {
	            throw new InvalidArgumentException(e);
			}
        }
    }
}

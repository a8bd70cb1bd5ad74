package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerListConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

import java.io.Serializable;

/**
 * Command that is used to search for an APS list.
 */
public final class SearchAgentProtocolServerListsCommand extends TargetableCommand implements Serializable 
{
	/** Serial Version GUID */
	static final long serialVersionUID = 1532864115443392372L;

	/** Filter constant used for filtering by name */
	public static final String FILTER_BY_NAME = "name";

	/* result */
	/** DTO used for transferring the agent protocol server list */
	private AgentProtocolServerListDTO[]  agentProtocolServerLists = null;

	/* input */
	/** Filter to be applied to search query */
	private Filter filter = null;
	/** Limit on the number of results to be returned by a search query */
	private int limit = 0;
	
    /**
     * Returns the category of the command.
     * 
     * @return the category of the command
     */
    protected byte getCmdCategory() 
    {
        // Returns the same category value as the other server management commands in this package.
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
     * Searches for APS lists.
     * 
     * @throws InsufficientPrivilegeException when the logged in user has insufficient privileges to perform the operation
     * @throws CommandException if there is a configuration error with the command itself
     * @throws SystemException if there is an error running the command
     */
    public void execute() throws InsufficientPrivilegeException, CommandException, SystemException 
    {
        super.execute();
    }

    /**
     * {@inheritDoc}
     */
    public void execute(CommandTarget target) throws InsufficientPrivilegeException, CommandException, SystemException 
    {
        super.execute(target);
    }

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws InsufficientPrivilegeException 
    {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute()
    {
        // Always ready. A null filter and a limit of 0 are passed to the search exactly as they
        // are.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    protected void copyResult(TargetableCommand command)
    {
        // Only the result array is copied back. The cast throws ClassCastException for any other
        // command type.
        this.agentProtocolServerLists = 
        	((SearchAgentProtocolServerListsCommand) command).getAgentProtocolServerLists();
    }

    /**
     * {@inheritDoc}
     */
    public void reset()
    {
        this.agentProtocolServerLists = null;
        this.filter = null;
        // Puts limit back to 0. Only reset can do this, because setLimit ignores non-positive
        // values.
        this.limit = 0;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean hasReturnResult() 
    {
        return true;
    }

    /**
     * Returns result of the search.
     * 
     * @return the agentProtocolServerLists result of the search
     */
    public AgentProtocolServerListDTO[] getAgentProtocolServerLists()
    {
        return agentProtocolServerLists;
    }

    /**
     * Sets the result of the search.
     * 
     * @param agentProtocolServerListDTOs the result of the search
     */
    public void setAgentProtocolServerListDTO(AgentProtocolServerListDTO[] agentProtocolServerListDTOs)
    {
        this.agentProtocolServerLists = agentProtocolServerListDTOs;
    }

    /**
     * Returns the filter to be applied to the search query.
     * 
     * @return filter to be applied to the search query
     */
    public Filter getFilter()
    {
        return filter;
    }

    /**
     * Sets the filter to be applied to the search query.
     * 
     * @param filter filter to be applied to the search query
     */
    public void setFilter(Filter filter)
    {
        this.filter = filter;
    }

    /**
     * Returns the limit on the number of results to be returned by a search query.
     * 
     * @return the limit on the number of results to be returned by a search query
     */
    public int getLimit()
    {
        return limit;
    }

    /**
     * Sets the limit on the number of results to be returned by a search query.
     * 
     * @param limit limit on the number of results to be returned by a search query
     */
    public void setLimit(int limit)
    {
        // Zero and negative values are ignored and the previous limit is kept. For example,
        // setLimit(50) followed by setLimit(-1) leaves the limit at 50.
        if (limit > 0)
        {
            this.limit = limit;
        }
    }

    /**
     * Stateless holder for the execution logic. All state lives on the command passed in.
     */
    private static final class Executive
    {
        public static void execute(SearchAgentProtocolServerListsCommand command)
            throws InsufficientPrivilegeException
        {
            ServerListAdministration em = (ServerListAdministration) ComponentUtils.getBean("ServerListAdministration");
	        DomainToCommandServerListConverter d2cmdConverter = 
	        	(DomainToCommandServerListConverter) ComponentUtils.getBean("DomainToCommandServerListConverter");
	        try 
	        {
	        	// execute the search; these calls will throw the appropriate exceptions as needed
            	command.agentProtocolServerLists = d2cmdConverter.convert(em.search(command.filter, command.limit));
	        } 
	        catch (com.rsa.common.InsufficientPrivilegeException e) 
	        {
            	throw new InsufficientPrivilegeException(e);
	        } 
        }
    }
}

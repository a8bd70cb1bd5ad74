package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

import java.io.Serializable;

/**
 * <code>SearchAgentProtocolServersCommand</code>.
 *
 * This class searches Agent Protocol Servers and returns an array of
 * <code>AgentProtocolServerDTO</code> matching the specified <code>filter</code>.
 */
public final class SearchAgentProtocolServersCommand extends TargetableCommand
        implements Serializable {

    /**
     * Changing this value stops instances serialized with the old value from deserializing, so it
     * must stay fixed while the class is Serializable.
     */
    static final long serialVersionUID = -1957910266904602455L;

    /**
     * Attribute name for the host id.
     */
    public static final String ATTR_HOST_ID = "host.id";

    /**
     * The array of server data access objects returned by this operation.
     */
    private AgentProtocolServerDTO[] agentProtocolServers = null;

    /**
     * This is optional. When null, the search runs with a null parent GUID. Otherwise it is parsed
     * with GUID.parse, and an unparsable value fails the command with InvalidArgumentException
     * code INVALID_GUID.
     */
    private String instanceId;

    /**
     * The filter to be applied to the search.
     */
    private Filter filter = Filter.empty();

    /**
     * The limit to the number of servers to be returned by the search.
     */
    private int limit;

    /**
     * Returns the category for this component entry point.
     *
     * @return A code indicating a component type or entry point category.
     */
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * Returns the transaction option for this command.
     *
     * @return The transaction option code.
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * @see com.rsa.command.TargetableCommand.execute()
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws CommandException
     * @throws SystemException
     */
    @Override
    public void execute() throws InsufficientPrivilegeException,
            InvalidArgumentException, CommandException, SystemException {
        super.execute();
    }

    /**
     * @see com.rsa.command.TargetableCommand.execute(CommandTarget)
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws CommandException
     * @throws SystemException
     */
    @Override
    public void execute(CommandTarget target)
            throws InsufficientPrivilegeException, InvalidArgumentException,
            CommandException, SystemException {
        super.execute(target);
    }

    protected void performExecute() throws InvalidArgumentException,
            InsufficientPrivilegeException {
        Executive.execute(this);
    }

    /**
     * Verifies that all necessary inputs for this command are present.
     *
     * @return <code>true</code> if execute() can be called. else
     *         <code>false</code>
     */
    protected boolean isReadyToCallExecute() {
        // Only a negative limit blocks execution. Zero is accepted and passed to search unchanged,
        // so search decides what a zero limit means.
        if (this.limit < 0) {
            return false;
        }
        return true;
    }

    /**
     * Concrete implementation to copy the result of execution.
     *
     * @param command
     */
    protected void copyResult(TargetableCommand command) {
        // Only the result array is carried back. The cast throws ClassCastException if the command
        // is of any other type.
        this.agentProtocolServers = ((SearchAgentProtocolServersCommand) command)
                .getAgentProtocolServers();

    }

    /**
     * Resets the command for reuse.
     */
    public void reset() {
        this.agentProtocolServers = null;
        this.instanceId = null;
        this.filter = Filter.empty();
        this.limit = 0;
    }

    /**
     * Returns whether the command has a return result or not.
     *
     * @return <code>true</code> as this command has a return result
     */
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * Gets the array of all the server data access objects returned by this
     * command
     *
     * @return The array of server data access objects
     */
    public AgentProtocolServerDTO[] getAgentProtocolServers() {
        return this.agentProtocolServers;
    }

    /**
     * Sets the array of all the server data access objects returned by this
     * command
     *
     * @param agentProtocolServers
     *            The array of server data access objects returned by this
     *            command.
     */
    public void setAgentProtocolServerDTO(
            AgentProtocolServerDTO[] agentProtocolServers) {
        this.agentProtocolServers = agentProtocolServers;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Sets the limit for the number of agent protocol servers to return.
     *
     * @param limit
     *            the limit to the number of agent protocol servers to return.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Gets the limit for the number of agent protocol servers to return.
     *
     * @return the limit to the number of agent protocol servers to return.
     */
    public int getLimit() {
        return this.limit;
    }

    /**
     * Encapsulates actual execution.
     *
     */
    private static final class Executive {
        /**
         * Executes this command
         *
         * @exception InvalidArgumentException
         * @exception InsufficientPrivilegeException
         */
        public static void execute(SearchAgentProtocolServersCommand command)
                throws InvalidArgumentException, InsufficientPrivilegeException {
            // Both beans are looked up on every execution and outside the try, so lookup failures
            // are not translated into command exceptions.
            ServerAdministration agentProtocolServerAdministration = (ServerAdministration) ComponentUtils
                    .getBean("ServerAdministration");
    
            DomainToCommandServerConverter converter = ((DomainToCommandServerConverter) ComponentUtils
                    .getBean("DomainToCommandServerConverter"));
    
            try {
                GUID parentGUID = null;
                // A null instanceId leaves parentGUID null. The GUID is parsed only when an id was
                // actually set.
                if (command.instanceId != null) {
                    parentGUID = GUID.parse(command.instanceId);
                }
                AgentProtocolServer[] agentProtocolServers = agentProtocolServerAdministration
                        .search(parentGUID, command.filter, command.limit);
    
                // The result array always has the same length and order as the domain results. An
                // empty search leaves an empty array rather than null.
                command.agentProtocolServers = new AgentProtocolServerDTO[agentProtocolServers.length];
                for (int i = 0; i < agentProtocolServers.length; i++) {
                    // Each entry gets a new DTO that the converter fills from the matching domain
                    // object, so no state is shared between entries.
                    command.agentProtocolServers[i] = new AgentProtocolServerDTO();
                    converter.convert(command.agentProtocolServers[i],
                            agentProtocolServers[i]);
                }
    
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                // This maps the common-layer privilege exception to the command-layer one and
                // keeps the original as its cause.
                throw new com.rsa.command.exception.InsufficientPrivilegeException(
                        e);
            } catch (GUID.UnknownGUIDTypeException uue) {
                // The message is taken from the GUID exception and passed with an empty argument
                // array.
                throw new InvalidArgumentException(uue.getMessage(),
                        "INVALID_GUID", new Object[0]);
            }
        }
    }

    /**
     * Gets the filter to be applied on the search.
     *
     * @return the filter.
     */
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * Sets the filter to be applied to the search.
     *
     * @param filter
     *            the filter.
     * @see Filter#empty()
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }
}

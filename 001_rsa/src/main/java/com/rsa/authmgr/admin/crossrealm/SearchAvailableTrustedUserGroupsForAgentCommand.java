package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.ListTrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Returns less attributes of trusted user groups to be used as list page.
 * 
 * @see TrustedUserGroupAdministration#searchAvailableTrustedUserGroupsByAgentID(GUID, Filter, String, String, int)
 */
public final class SearchAvailableTrustedUserGroupsForAgentCommand extends
        TargetableCommand {
    /**
     * Fixed serial version, so serialized instances of this command stay compatible as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 3946993514999773721L;

    //~ fields
    // --------------------------------------------------------------------------

    private Filter filter = Filter.empty();

    /**
     * Passed unchanged to the search. Zero and positive values pass the readiness check, and
     * negative ones do not.
     */
    private int limit = 0;

    private String searchBase;

    private String searchScope;

    protected String agentGuid;

    /**
     * Null until a successful execution stores the converted results.
     */
    private ListTrustedUserGroupDTO[] groups = null;

    //~ constructors
    // --------------------------------------------------------------------------

    /**
     * Constructor for Command
     */
    public SearchAvailableTrustedUserGroupsForAgentCommand() {
        super();
    }

    /**
     * Creates a new SearchAvailableTrustedUserGroupsForAgentCommand object.
     * 
     * @param agentGuid
     *            agent guid
     */
    public SearchAvailableTrustedUserGroupsForAgentCommand(String agentGuid) {
        super();
        this.setAgentGuid(agentGuid);
    }

    //~ methods
    // --------------------------------------------------------------------------

    /**
     * Executes the command
     * 
     * @throws InvalidArgumentException
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws ObjectInUseException
     */
    protected void performExecute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException {
        Executive.execute(this);
    }

    /**
     * Gets the command category byte
     * 
     * @return the CMD_CATEGORY byte
     */
    protected byte getCmdCategory() {
        // Same category and transaction option values as the other lookup and search commands in
        // this package.
        return 66;
    }

    /**
     * Gets the command category transact option
     * 
     * @return the transaction option.
     */
    protected byte getTxOption() {
        return 0;
    }

    protected boolean isReadyToCallExecute() {
        // Needs a non-null filter, a non-negative limit and an agent GUID. An empty agent GUID
        // passes here but is rejected in Executive.
        if (filter != null && limit >= 0 && agentGuid != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reset the command so that it can be re-executed with a new set of
     * parameters.
     */
    public void reset() {
        agentGuid = null;
        groups = null;
        searchBase = null;
        searchScope = null;
        // Restores the constructor defaults (empty filter, limit 0) rather than null, so a reset
        // command is in the same state as a new one.
        filter = Filter.empty();
        limit = 0;
    }

    /**
     * Sets the filter to use in the search for trusted user groups.
     * 
     * @param filter
     *            filter to use
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Gets the filter for the search of trusted user groups.
     * 
     * @return Filter
     */
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * Sets the maximum number of records to return
     * 
     * @param limit
     *            records limit
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Gets the maximum number of records to return
     * 
     * @return records limit
     */
    public int getLimit() {
        return this.limit;
    }

    /**
     * Specified admin scope filter.
     * 
     * @param searchScope
     *            scope
     */
    public void setSearchScope(String searchScope) {
        this.searchScope = searchScope;
    }

    /**
     * Returns admin scope filter specified.
     * 
     * @return scope
     */
    public String getSearchScope() {
        return this.searchScope;
    }

    /**
     * Specified search base filter.
     * 
     * @param searchBase
     *            search base
     */
    public void setSearchBase(String searchBase) {
        this.searchBase = searchBase;
    }

    /**
     * Returns admin search base filter specified.
     * 
     * @return search base
     */
    public String getSearchBase() {
        return this.searchBase;
    }

    /**
     * Returns the specified agent guid to search with.
     * 
     * @return agent guid
     */
    public String getAgentGuid() {
        return agentGuid;
    }

    /**
     * Sets the agent guid with which to search available user groups.
     * 
     * @param agentGuid -
     *            agent guid.
     */
    public void setAgentGuid(String agentGuid) {
        this.agentGuid = agentGuid;
    }

    /**
     * Returns the array of trusted user groups available for the given agent.
     * 
     * @return available trusted user groups
     */
    public ListTrustedUserGroupDTO[] getGroups() {
        return groups;
    }

    /**
     * Sets the array of trusted user groups available for the given agent.
     * 
     * @param groups
     *            the array of user groups.
     */
    public void setGroups(ListTrustedUserGroupDTO[] groups) {
        this.groups = groups;
    }

    //~ private classes
    // --------------------------------------------------------------------------

    /**
     * The Executive will perform the main business logic.
     */
    private final static class Executive {
        /**
         * Searches the trusted user groups available to the agent and stores them as list DTOs on
         * the command.
         */
        public static void execute(
                SearchAvailableTrustedUserGroupsForAgentCommand command)
                throws InvalidArgumentException,
                InsufficientPrivilegeException, DataNotFoundException,
                ObjectInUseException {
            // Also rejects an empty string, which the readiness check lets through.
            if (command.agentGuid == null || command.agentGuid.length() == 0) {
                throw new InvalidArgumentException("No agent GUID found.",
                        "AGENTMGT_AGENT_HOST_GUID_NOT_FOUND", //$NON-NLS-1$
                        new Object[] {});
            }

            // acquire a reference to TrustedUserGroup admin business bean
            TrustedUserGroupAdministration admin = (TrustedUserGroupAdministration) ComponentUtils
                    .getBean("TrustedUserGroupAdministration");

            try {
                // invoke search method
                TrustedUserGroup[] trustedUserGroups = admin
                        .searchAvailableTrustedUserGroupsByAgentID(
                                GUID.parse(command.getAgentGuid()), command
                                        .getFilter(), command.getSearchBase(),
                                command.getSearchScope(), command.getLimit());
                // The output array has the same length and order as the search result. No matches
                // yields a zero-length array, not null.
                ListTrustedUserGroupDTO[] listTrustedUserGroupDTOs = new ListTrustedUserGroupDTO[trustedUserGroups.length];

                for (int i = 0; i < trustedUserGroups.length; i++) {
                    // convert business objects to command objects
                    ListTrustedUserGroupDTO p = Converter
                            .convertBizToCmdListObject(trustedUserGroups[i]);

                    listTrustedUserGroupDTOs[i] = p;
                }

                command.setGroups(listTrustedUserGroupDTOs);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // An unparseable agent GUID is reported as TRUSTED_USER_GROUP_BAD_GUID. Business
                // invalid-argument errors keep their message key but lose their arguments.
                throw new InvalidArgumentException(e.getMessage(),
                        "TRUSTED_USER_GROUP_BAD_GUID", (Object[]) null);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e.getMessage(), e
                        .getMessageKey(), (Object[]) null);
            }
        }
    }
}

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
 * @see TrustedUserGroupAdministration#searchAvailableTrustedUserGroupsByRemotePrincipalID(GUID,
 *      Filter, String, String, int)
 */
public final class SearchAvailableTrustedUserGroupsForTrustedPrincipalCommand
        extends TargetableCommand {

    /**
     * Fixed serial version, so serialized instances of this command stay compatible as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 6236642114358712712L;

    //~ fields
    // --------------------------------------------------------------------------

    protected String principalGuid;

    private ListTrustedUserGroupDTO[] groups = null;

    /**
     * Defaults to an empty filter. Unlike the agent search, readiness here does not reject a null
     * filter.
     */
    private Filter filter = Filter.empty();

    /**
     * Passed unchanged to the search. Readiness here does not reject a negative value.
     */
    private int limit = 0;

    private String searchBase;

    private String searchScope;

    //~ constructors
    // --------------------------------------------------------------------------

    /**
     * Constructor for Command
     */
    public SearchAvailableTrustedUserGroupsForTrustedPrincipalCommand() {
        super();
    }

    public SearchAvailableTrustedUserGroupsForTrustedPrincipalCommand(
            String pricipalGuid) {
        super();
        this.setPrincipalGuid(pricipalGuid);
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
    	// Only the principal GUID is checked. Filter, limit, base and scope go to the search as
    	// they are.
    	return this.principalGuid != null;
    }

    /**
     * Reset the command so that it can be re-executed with a new set of
     * parameters.
     */
    public void reset() {
    	this.principalGuid = null;
    	this.groups = null;
    	this.searchBase = null;
    	this.searchScope = null;
    	// Restores the constructor defaults (empty filter, limit 0) rather than null, so a reset
    	// command is in the same state as a new one.
    	this.filter = Filter.empty();
    	this.limit = 0;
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
     * Returns the specified principal guid to search with.
     * 
     * @return principal guid
     */
    public String getPrincipalGuid() {
    	return principalGuid;
    }

    /**
     * Sets the principal guid with which to search available user groups.
     * 
     * @param principalGuid -
     *            principal guid.
     */
    public void setPrincipalGuid(String principalGuid) {
    	this.principalGuid = principalGuid;
    }

    /**
     * Returns the array of trusted user groups available for the given principal.
     * 
     * @return available trusted user groups
     */
    public ListTrustedUserGroupDTO[] getGroups() {
    	return groups;
    }

    /**
     * Sets the array of trusted user groups available for the given principal.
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
    	 * Searches the trusted user groups available to the remote principal and stores them as
    	 * list DTOs on the command.
    	 */
    	public static void execute(
    		SearchAvailableTrustedUserGroupsForTrustedPrincipalCommand command)
    		throws InvalidArgumentException,
    		InsufficientPrivilegeException, DataNotFoundException,
    		ObjectInUseException {
    		// Also rejects an empty string, which the readiness check lets through, before any
    		// bean lookup or parsing.
    		if (command.principalGuid == null
    			|| command.principalGuid.length() == 0) {
    			throw new InvalidArgumentException("No agent GUID found.",
    				"AM_PRINCIPALMGT_INVALID_ARGUMENT", //$NON-NLS-1$
    				new Object[] {});
    		}
    
    		// acquire a reference to TrustedUserGroup admin business bean
    		TrustedUserGroupAdministration admin = (TrustedUserGroupAdministration) ComponentUtils
    			.getBean("TrustedUserGroupAdministration");
    
    		try {
    			// invoke search method
    			TrustedUserGroup[] trustedUserGroups = admin.searchAvailableTrustedUserGroupsByRemotePrincipalID(
    				GUID.parse(command.getPrincipalGuid()),
    				command.getFilter(), command.getSearchBase(),
    				command.getSearchScope(),
    				command.getLimit());
    			// The output array has the same length and order as the search result. No matches
    			// yields a zero-length array, not null.
    			ListTrustedUserGroupDTO[] listTrustedUserGroupDTOs = new ListTrustedUserGroupDTO[trustedUserGroups.length];
    
    			for (int i = 0; i < trustedUserGroups.length; i++) {
    				// convert business objects to command objects
    				ListTrustedUserGroupDTO p = Converter.convertBizToCmdListObject(trustedUserGroups[i]);
                
    				listTrustedUserGroupDTOs[i] = p;
    			}
                
    			command.setGroups(listTrustedUserGroupDTOs);
    		} catch (com.rsa.common.InsufficientPrivilegeException e) {
    			throw new InsufficientPrivilegeException(e);
    		} catch (com.rsa.common.DataNotFoundException e) {
    			throw new DataNotFoundException(e);
    		} catch (GUID.UnknownGUIDTypeException e) {
    			// An unparseable principal GUID is reported as TRUSTED_USER_GROUP_BAD_GUID.
    			// Business invalid-argument errors keep their message key but lose their
    			// arguments.
    			throw new InvalidArgumentException(e.getMessage(),
    				"TRUSTED_USER_GROUP_BAD_GUID", (Object[])null);
    		} catch (com.rsa.common.InvalidArgumentException e) {
    			throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[])null);
    		}
    
    	}
    }

}

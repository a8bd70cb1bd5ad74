package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Provides method for manipulating ServerLists.
 * 
 */
public interface ServerListAdministration {

    /**
     * Component name.
     */
    public static final String SERVER_LIST_ADMINISTRATION_NAME = "ServerListAdministration";

    /**
     * Numeric code for server lists. It is a public compile-time constant, so classes compiled
     * against it hold the value 11 inline and keep using it until they are recompiled. A change
     * here must therefore be rolled out together with every class that reads it. replaceHost and
     * detachHost must not run while anything else is working on the lists.
     */
    public static final int LIST_CODE = 11;

    /**
     * Adds a new List.
     * 
     * @param list
     *        Server list to add
     * @return The guid identifier of the new list.
     * @throws InsufficientPrivilegeException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     */
    GUID add(AgentProtocolServerList list) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException;

    /**
     * Deletes an existing list.
     * 
     * @param guid
     *        The guid to delete
     * @param overrideDelete
     *        Override checking for list - In the Host Member Address List the
     *        list must exist in order to perform the delete.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws ObjectInUseException
     * @throws InvalidArgumentException
     */
    void delete(GUID guid, boolean overrideDelete) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            InvalidArgumentException;

    /**
     * Updates a list with the given set of servers.
     * 
     * @param list
     *        The list to update
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     *         Throws if the server list has been modified since retrieved.
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     */
    void update(AgentProtocolServerList list) throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException;

    /**
     * Returns a single AgentProtocolServerList matching the given instance id.
     * 
     * @param instanceId
     *        The instance id of the list to retrieve.
     * @return The matching AgentProtocolServerList.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     */
    AgentProtocolServerList lookupByInstanceId(GUID instanceId) throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * Looks up the list with the given id
     * 
     * @param id
     *        The id to find
     * @return The list if found - null otherwise
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    AgentProtocolServerList lookup(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * 
     * @param guid
     * @return
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    AgentProtocolServerList lookupById(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * This should be called when a host was replaced to remove the old host and
     * add the new host. replaceHost should not be called
     * at the same time as doing anything with the list.
     * 
     * @param inOldHost
     *        The host that is being removed.
     * @param inNewHost
     *        The host that is being added.
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    void replaceHost(Host inOldHost, Host inNewHost) throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException;

    /**
     * This should be called when a host was decommissioned to remove the host.
     * detachHost should not be called at the same time as
     * doing anything with the list.
     * 
     * @param host
     *        The host that is being removed.
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    void detachHost(Host host) throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException;

    /**
     * Searches for lists matching the given filter.
     * 
     * @param filter
     *        The search criteria
     * @param maxResults
     *        max results
     * @return List of matches
     * @throws InsufficientPrivilegeException
     */
    AgentProtocolServerList[] search(Filter filter, int maxResults) throws InsufficientPrivilegeException;

    /**
     * Update all the Lists
     * 
     * @param inLists
     *        a collection of AgentProtocolServerList.
     * @param inOverrideUpdate
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    void updateAll(Collection<AgentProtocolServerList> inLists, boolean inOverrideUpdate) throws ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException;

}

package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

/**
 * Provides methods to manage AgentProtocolServer (APS) and AdminProtocolServer (AMS) objects.
 * 
 */
public interface ServerAdministration {

    /**
     * The component Name.
     */
    public static final String SERVER_ADMINISTRATION_NAME = "ServerAdministration";

    /**
     * Add a new APS.
     * 
     * @param server
     *        The server to add
     * @return The guid identifier of the new server.
     * @throws InsufficientPrivilegeException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws ConcurrentUpdateException
     */
    GUID add(AgentProtocolServer server) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException,
            DataNotFoundException, ConcurrentUpdateException;

    /**
     * Deletes the APS based on its identifier.
     * 
     * @param id
     *        The server's identifier to be deleted.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     * @throws ObjectInUseException
     * @throws ConcurrentUpdateException
     */
    void delete(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException, ConcurrentUpdateException;

    /**
     * Updates a server.
     * 
     * @param server
     *        The server to be updated.
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     *         Throws if the server has been modified since retrieved.
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     */
    void update(AgentProtocolServer server) throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException;

    /**
     * Returns a single APS matching the specified id.
     * 
     * @param id
     *        The id to search for.
     * @return The matching APS - null if not found.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    AgentProtocolServer lookupById(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Returns a single APS matching the specified name.
     * 
     * @param name
     *        The host's name.
     * @return The matching APS - null if not found.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    AgentProtocolServer lookupByName(String name) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Finds a APS by its host Id.
     * 
     * @param id
     *        The Host id to search for.
     * @return The APS matching the host Id.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    AgentProtocolServer lookupProxy(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Finds a APS matching the given IP address.
     * 
     * @param address
     *        The IP address to find.
     * @return The matching APS - null if not found.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    AgentProtocolServer lookupByAddress(String address) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * List all AgentProtocolServers
     * 
     * @param lastSeenId
     *        If not null find the next servers after this identifier.
     * @param maxResults
     *        The maximum number of servers to find.
     * @return A list of servers (including AgentProtocolServers && AdminProtocolServers)
     * @throws InsufficientPrivilegeException
     */
    AgentProtocolServer[] listServers(GUID lastSeenId, int maxResults) throws InsufficientPrivilegeException;

    /**
     * Search for any APSs matching the given filter.
     * 
     * @param lastSeenId
     *        If not null find the next servers after this identifier.
     * @param filter
     *        The filter to be satisfied
     * @param maxResults
     *        The maximum number of servers to return.
     * @return A list of matching APSs
     * @throws InsufficientPrivilegeException
     */
    AgentProtocolServer[] search(GUID lastSeenId, Filter filter, int maxResults) throws InsufficientPrivilegeException;
}

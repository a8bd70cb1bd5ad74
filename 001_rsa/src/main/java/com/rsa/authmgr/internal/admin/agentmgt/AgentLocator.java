package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

/**
 * An interface for an AgentLocator: looks up and searches agents.
 * 
 * 
 */
public interface AgentLocator {

    public static final String MODULE_NAME = "AgentLocator"; // $NON-NLS-1$

    Agent lookup(GUID agentId) throws InsufficientPrivilegeException,
            DataNotFoundException;

    /**
     * Looks up AuthMgr {@link Agent} by agent ID.
     * 
     * @param agentId
     * @return {@link Agent} associated with specified agent ID
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     */
    Agent lookupByAgentId(GUID agentId) throws InsufficientPrivilegeException,
            DataNotFoundException;

    Agent lookupByIP(String ip) throws InsufficientPrivilegeException,
            DataNotFoundException;

    Agent lookupByName(String name) throws InsufficientPrivilegeException,
            DataNotFoundException;

    Agent lookupByHostName(String hostName) throws InvalidArgumentException,
            DataNotFoundException, InsufficientPrivilegeException;

    Agent lookupByHostId(GUID hostId) throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException;

    /**
     * Searches for agents matching the given filter and sort parameters up to
     * the specified limit.
     * 
     * @param filter
     * @param sortColumn
     * @param sortOrder
     * @param limit
     *            the max size of the returned results
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     * @throws UnexpectedDataStoreException
     * @throws InvalidArgumentException
     */
    Agent[] searchAgents(Filter filter, String sortColumn, String sortOrder,
            int limit) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException;

    Agent[] searchAvailableAgentsByTrustedUserGroupID(
            GUID trustedUserGroupID, Filter filter, String sortColumn,
            String sortOrder, int limit) throws DataNotFoundException,
            UnexpectedDataStoreException, InvalidArgumentException,
            InsufficientPrivilegeException;

    /**
     * Returns all the Agents linked to the Group having the specified groupId.
     * 
     * @param groupId
     * @throws UnexpectedDataStoreException
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    Agent[] searchAgentsByGroupId(GUID groupId)
            throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException;

}

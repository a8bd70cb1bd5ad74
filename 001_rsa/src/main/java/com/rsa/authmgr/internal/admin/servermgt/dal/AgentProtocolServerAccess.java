package com.rsa.authmgr.internal.admin.servermgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Provides methods for interacting with <code>AgentProtocolServer</code> domain objects.
 * 
 */
public interface AgentProtocolServerAccess extends DataObjectAccess<AgentProtocolServer> {

    /**
     * Component name. lookupByName2 declares DataNotFoundException for a missing name, while
     * lookupByHostId declares no checked exception.
     */
    public static final String AGENT_PROTOCOL_SERVER_ACCESS_NAME = "AgentProtocolServerAccess";

	/**
     * Find Agent Protocol Servers
     * 
     * @param filter
     * @return <code>Collection</code> of <code>AgentProtocolServer</code> instances
     */
    public Collection<AgentProtocolServer> search(Filter filter);

	/**
     * Find Agent Protocol Server by Name
     * 
     * @param name
     * @return <code>AgentProtocolServer</code> instance
     * @throws DataNotFoundException
     */
    public AgentProtocolServer lookupByName2(String name) throws DataNotFoundException;


	/**
     * Lookup Agent Protocol Server by Host Data Object Id
     * 
     * @param hostId
     * @return <code>AgentProtocolServer</code> instance
     */
    public AgentProtocolServer lookupByHostId(GUID hostId);



}

package com.rsa.authmgr.internal.admin.servermgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.DataNotFoundException;

import java.util.Collection;

/**
 * Provides methods for interacting with <code>AgentProtocolServerList</code>
 * domain objects.
 */
public interface AgentProtocolServerListAccess extends DataObjectAccess<AgentProtocolServerList> {

    /**
     * Retrieves a <code>Collection</code> of <code>AgentProtocolServerList</code> instances
     * having address lists associated with the specified <code>Host</code>.
     * 
     * @param host
     * @return A <code>Collection</code> of <code>AgentProtocolServerList</code> instances
     * @throws DataNotFoundException If no such server lists are found
     */
    public Collection<AgentProtocolServerList> findByHost(Host host) throws DataNotFoundException;

    /**
     * Retrieves a <code>Collection</code> of <code>AgentProtocolServerList</code> instances
     * associated with the specified <code>AgentProtocolServer</code>
     * 
     * @param server
     * @return A <code>Collection</code> of <code>AgentProtocolServerList</code> instances
     * @throws DataNotFoundException If the server is not found
     */
    public Collection<AgentProtocolServerList> findByServer(AgentProtocolServer server) throws DataNotFoundException;
}

package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.List;

/**
 * The AgentRadiusClientAccess interface that is used by other components to access the database to search AgentRadiusClientAssocHBM
 * objects.
 */
public interface AgentRadiusClientAccess
        extends DataObjectAccess<AgentRadiusClientAssocHBM> {
    /* Name used to access bean from application context */

    String BEAN_NAME = "AgentRadiusClientAccess";

    /**
     * Retrieve the AgentRadiusClientAssocHBM object that matches the given agent guid
     *
     * @param agentGuid , agent guid to retrieve
     *
     * @return AgentRadiusClientAssocHBM AgentRadiusClientAssocHBM matching object
     *
     * @throws DataNotFoundException if AgentRadiusClientAssocHBM could not be found
     */
    public AgentRadiusClientAssocHBM getAssociatedAgent(GUID agentGuid) throws DataNotFoundException;

    /**
     * Retrieve the AgentRadiusClientAssocHBM object that matches the given radius client guid
     *
     * @param radiusClientGuid , radius client guid to retrieve
     *
     * @return AgentRadiusClientAssocHBM AgentRadiusClientAssocHBM matching object
     *
     * @throws DataNotFoundException if AgentRadiusClientAssocHBM could not be found
     */
    public AgentRadiusClientAssocHBM getAssociatedRadiusClient(GUID radiusClientGuid) throws DataNotFoundException;

    public List<AgentRadiusClientAssocHBM> getAllRadiusClientAgentAssoc();
}

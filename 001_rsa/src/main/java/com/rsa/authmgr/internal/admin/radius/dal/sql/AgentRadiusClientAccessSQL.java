/*
 * Reads links between agents and RADIUS clients, stored as AgentRadiusClientAssocHBM rows, through
 * the DataObjectAccessSql base. The two single lookups each filter on one side's GUID id and take
 * the first match. When there is none, they throw DataNotFoundException with the key
 * RADIUS_CLIENT_AGENT_ASSOCIATION_NOT_FOUND. A third method returns every association.
 */
package com.rsa.authmgr.internal.admin.radius.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAssocHBM;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;
import java.util.List;

/**
 * SQL based access of AgentRadiusClientAssoc hibernate objects
 */
public class AgentRadiusClientAccessSQL extends DataObjectAccessSql<AgentRadiusClientAssocHBM>
        implements AgentRadiusClientAccess {

    /**
     * Ctor
     */
    public AgentRadiusClientAccessSQL() {
        // Binds the inherited search and findAll to the association entity.
        super( AgentRadiusClientAssocHBM.class );
    }

    /** {@inheritDoc} */
    public AgentRadiusClientAssocHBM getAssociatedAgent( GUID p_radiusClientGuid )
            throws DataNotFoundException {
        AgentRadiusClientAssocHBM returnValue = null;

        // Matches on the GUID's getId(); a null argument fails here with NullPointerException.
        Collection<AgentRadiusClientAssocHBM> associations = super
                .search(Filter.equal("radiusClientGuid", p_radiusClientGuid.getId()));
        if (associations != null && !associations.isEmpty()) {
            // The cast assumes the base search returns a List; matches beyond the first are
            // ignored.
            returnValue = ((List<AgentRadiusClientAssocHBM>) associations).get( 0 );

        }
        else {
            throw new DataNotFoundException( "No RADIUS client -> Agent association found",
                    "RADIUS_CLIENT_AGENT_ASSOCIATION_NOT_FOUND" );
        }

        return returnValue;
    }

    /** {@inheritDoc} */
    public AgentRadiusClientAssocHBM getAssociatedRadiusClient( GUID p_agentGuid )
            throws DataNotFoundException {

        AgentRadiusClientAssocHBM returnValue = null;

        // Mirror of getAssociatedAgent keyed on the agent side; a null GUID likewise throws
        // NullPointerException.
        Collection<AgentRadiusClientAssocHBM> associations = super
                .search(Filter.equal("agentGuid", p_agentGuid.getId()));
        if (associations != null && !associations.isEmpty()) {
            returnValue = ((List<AgentRadiusClientAssocHBM>) associations).get( 0 );

        }
        else {
            throw new DataNotFoundException( "No RADIUS client -> Agent association found",
                    "RADIUS_CLIENT_AGENT_ASSOCIATION_NOT_FOUND" );
        }

        return returnValue;
    }

    public List<AgentRadiusClientAssocHBM> getAllRadiusClientAgentAssoc() {
        // Casts the base findAll result to List.
        return (List<AgentRadiusClientAssocHBM>) super.findAll();
    }
}

/*
 * Answers agent lookups and searches for the admin commands by handing each call to the injected
 * AgentAccess, so setAgentAccess must be called before any lookup. Lookups pass straight through
 * to the data access. The one exception is the host-id lookup, which turns a null result into
 * DataNotFoundException. All three searches run through one private helper. It can drop agents
 * already linked to a given trusted user group and caps how many agents are kept.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds agents for the admin commands through the agent data access. A search returns at most
 * limit agents (all when limit is 0 or less), in the order the data access gives them.
 */
public class AgentLocatorImpl implements AgentLocator {

    private AgentAccess agentAccess;

    public void setAgentAccess(AgentAccess agentAccess) {
        this.agentAccess = agentAccess;
    }

    public Agent lookup(GUID agentId) throws DataNotFoundException {
        return agentAccess.getByGuid(agentId);
    }

    public Agent lookupByAgentId(GUID agentId) throws DataNotFoundException {
        return lookup(agentId);
    }

    public Agent lookupByIP(String ip) throws DataNotFoundException {
        return agentAccess.lookupByIPAddress(ip);
    }

    public Agent lookupByName(String name) throws DataNotFoundException {
        return agentAccess.lookupByNaturalKey(name);
    }

    public Agent lookupByHostName(String hostName) throws DataNotFoundException {
        return agentAccess.lookupByName2(hostName);
    }

    public Agent lookupByHostId(GUID hostId) throws DataNotFoundException {
        Agent agent = agentAccess.lookupByHostId(hostId);
        if (agent == null) {
            // The data access answers null for a missing host rather than throwing, so the
            // exception is raised here with the code AGENT_NOT_FOUND and the host id.
            throw new DataNotFoundException("No agent on host " + hostId, "AGENT_NOT_FOUND", hostId);
        }
        return agent;
    }

    public Agent[] searchAgents(Filter filter, String sortColumn, String sortOrder, int limit) {
        return limit(agentAccess.search(filter), null, limit);
    }

    /** The agents that pass the filter and are not yet linked to the trusted user group. */
    public Agent[] searchAvailableAgentsByTrustedUserGroupID(GUID trustedUserGroupID, Filter filter, String sortColumn,
            String sortOrder, int limit) {
        // The limit is applied after linked agents are dropped, so it counts only the agents
        // returned.
        return limit(agentAccess.search(filter), trustedUserGroupID, limit);
    }

    public Agent[] searchAgentsByGroupId(GUID groupId) {
        // A limit of 0 means no cap: every agent in the group is returned.
        return limit(agentAccess.listByGroupId(groupId), null, 0);
    }

    private static Agent[] limit(Collection<Agent> agents, GUID linkedGroup, int limit) {
        List<Agent> found = new ArrayList<Agent>();
        for (Agent agent : agents) {
            // Example: agents A (linked), B and C with limit 1. A is dropped as linked, B is kept,
            // and C is dropped because one agent is already found. The loop still visits every
            // agent after the cap is reached.
            if ((linkedGroup == null || !linked(agent, linkedGroup)) && (limit <= 0 || found.size() < limit)) {
                found.add(agent);
            }
        }
        return found.toArray(new Agent[found.size()]);
    }

    private static boolean linked(Agent agent, GUID trustedUserGroupID) {
        // An agent with a null group list counts as not linked.
        if (agent.getTrustedUserGroups() != null) {
            for (TrustedUserGroup group : agent.getTrustedUserGroups()) {
                // equals is called on the requested id, so a group with a null id simply does not
                // match.
                if (trustedUserGroupID.equals(group.getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}

package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * AgentAccess API
 */
public interface AgentAccess extends DataObjectAccess<Agent> {
    /**
     * Interface fields are implicitly public, static and final, so this is a shared constant name
     * for the access API.
     */
    final String CLASS_NAME = "AgentAccess";

    /**
     * Lookup an agent host based on host name.
     *
     * @param hostName Host name
     * @return the agent host with the matching host name
     * @exception DataNotFoundException No match could be found.
     */
    Agent lookupByName2(String hostName)
        throws DataNotFoundException;

    /**
     * Lookup agent host based on IP address value.
     *
     * @param ipAddress IP address value
     * @return the agent host with the matching IP address.
     * @exception DataNotFoundException No match could be found.
     */
     Agent lookupByIPAddress(String ipAddress)
        throws DataNotFoundException;

    /**
     * This method finds an Agent by agent's name.
     *
     * @param name The host name
     * @return Agent
     * @throws DataNotFoundException No match could be found.
     */
    Agent lookupByNaturalKey(String name) throws DataNotFoundException;

    /**
     * Search for Agent hosts
     *
     * @param filter Search conditions.
     * @return <code>Collection</code> of <code>Agent</code> hosts matching the search
     */
    public Collection<Agent> search(Filter filter);

    /**
     * Lookup all the hosts in the specified group
     *
     * @param agtGrpId Agent group guid
     * @return A collection of Agent hosts for a given group id.
     */
    public Collection<Agent> listByGroupId(GUID agtGrpId);

    /**
     * Extracts the sub set of Agents from a page result
     *
     * @param filter    Filter
     * @param groupGuid group guid
     * @param sortOrder sort order
     * @param page      page
     * @return collection
     */
    public Collection searchPage(Filter filter, GUID groupGuid,
                                        String sortOrder, int page);

    /**
     * find Agents by guid
     *
     * @param id guid
     * @return collection
     */
    public Collection<Agent> findByGuid(GUID id);

    /**
     * Lookup for an Agent based on its Host ID
     *
     * @param hostId Host ID
     * @return Agent object based on HostID
     */
    public Agent lookupByHostId(GUID hostId);

    /**
     * Searches all Agents for the given profile
     *
     * @param profileId the profile GUID
     * @return the collection of agents for which RADIUS profile is set to the
     *         given profile
     */
    public Collection<Agent> searchAgentsByProfileId(GUID profileId);

    /**
     * Counts the number of RADIUS profiles.
     *
     * @return the count of elements.
     */
    public int countRadiusProfiles();

    /**
     * Whether the object associated with the passed guid exists or not
     *
     * @param guid the guid associated with the data object whose existence needs
     * to be checked in the backing data store
     *
     * @return true in case the agent exists
     *
     */
    public boolean existsById(GUID guid);
}

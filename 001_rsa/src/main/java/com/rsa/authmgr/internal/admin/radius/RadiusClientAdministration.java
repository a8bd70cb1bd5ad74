/*
 * Declares the operations on RADIUS clients: create, update, delete, look up and list them within
 * a security domain, link a client to an agent, and list device models. Each client is linked to
 * the agent that stands for it, either automatically or through the two link overloads. Most
 * methods declare InsufficientPrivilegeException, so callers must expect a privilege check.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientAgentGUIDsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.util.List;

/**
 * Administration of RADIUS clients: kept in the database and on the RADIUS server, each linked
 * to the agent that stands for it.
 */
public interface RadiusClientAdministration {

    /**
     * Answers a RadiusClientAgentGUIDsDTO, so the caller gets back identifiers for the new client
     * and its agent together. A duplicate client is reported as DuplicateDataException.
     */
    RadiusClientAgentGUIDsDTO createRadiusClient(RadiusClientDTO p_client)
            throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException;

    /**
     * Answers a String rather than a DTO. p_update tells whether this runs for an update, and guid
     * is passed through as given.
     */
    String autoLinkRadiusClientAndAgent(RadiusClientDTO p_client, boolean p_update, GUID guid)
            throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * Takes the data-layer Agent. The overload below takes an AgentDTO. Both declare the same
     * exceptions, including ObjectInUseException.
     */
    boolean linkAgentToRadiusClient(GUID p_radiusClient, Agent p_agent)
            throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException,
            DataNotFoundException, ConcurrentUpdateException, ObjectInUseException;

    boolean linkAgentToRadiusClient(GUID p_radiusClient, AgentDTO p_agent)
            throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException,
            DataNotFoundException, ConcurrentUpdateException, ObjectInUseException;

    /**
     * Lists the clients for the given p_sd.
     */
    List<RadiusClientDTO> getRadiusClients(GUID p_sd)
            throws InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * Needs both the client GUID and p_sd. A missing client is reported as DataNotFoundException.
     */
    boolean deleteRadiusClient(GUID p_client, GUID p_sd)
            throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException,
            DataNotFoundException;

    RadiusClientAgentGUIDsDTO updateRadiusClient(RadiusClientDTO p_client)
            throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException,
            DuplicateDataException, DataNotFoundException;

    RadiusClientDTO lookupRadiusClient(GUID p_client, GUID p_sd)
            throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * The only method here that declares no checked exceptions.
     */
    List<DeviceModelDTO> getAllDeviceModels(GUID p_client);
}

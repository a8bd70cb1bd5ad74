/*
 * Declares the administrative operations on agents: adding, updating, enabling and deleting them,
 * linking them to groups, hosts and security domains, and exporting, reading, deleting and
 * clearing their node secrets. New and changed agents are passed as Agent objects, while the other
 * calls identify agents by GUID. Every operation except getMaxLinksBatchSize declares
 * InsufficientPrivilegeException.
 */
package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.data.ExportNodeSecretRequest;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Group;

/**
 * Interface of the AgentAdministration module.
 * 
 * 
 */
public interface AgentAdministration {

    public static final String MODULE_NAME = "AgentAdministration"; //$NON-NLS-1$

    /**
     * Returns the GUID that the other methods here take as agentId.
     */
    GUID add(Agent newAgent) throws InsufficientPrivilegeException,
            DuplicateDataException, InvalidArgumentException,
            DataNotFoundException, ConcurrentUpdateException;

    /**
     * One call serves both ways: the boolean sets the agent's enabled state to true or false.
     */
    void enableAgent(GUID agentId, boolean enabled)
            throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException,
            DuplicateDataException, ConcurrentUpdateException;

    /**
     * Deletes the agent with the specified agentId.
     * 
     * @param agentId
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws ObjectInUseException
     * @throws InvalidArgumentException
     */
    void delete(GUID agentId) throws InsufficientPrivilegeException,
            DataNotFoundException, ObjectInUseException, InvalidArgumentException;

    /**
     * All parameters arrive in one ExportNodeSecretRequest, and a GUID comes back.
     */
    GUID exportNodeSecret(ExportNodeSecretRequest request)
            throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, UnexpectedDataStoreException,
            ConcurrentUpdateException, ObjectInUseException,
            DuplicateDataException;

    /**
     * The host is given by name, not by GUID, and only a privilege failure is declared.
     */
    void assignAgentHost(Agent agent, String hostName)
            throws InsufficientPrivilegeException;

    /**
     * Declares ConcurrentUpdateException along with the duplicate, missing-data and argument
     * errors.
     */
    void update(Agent agent) throws InsufficientPrivilegeException,
            ConcurrentUpdateException, ObjectInUseException,
            DataNotFoundException, DuplicateDataException,
            InvalidArgumentException;

    /**
     * Linking also needs the identity source GUID, but unlinkAgentFromGroup takes only the agent
     * and group GUIDs.
     */
    void linkAgentToGroup(GUID agentId, GUID groupId, GUID identitySourceId)
            throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException,
            ConcurrentUpdateException;

    void unlinkAgentFromGroup(GUID agentId, GUID groupId)
            throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException;

    Group[] searchGroupsByAgentId(GUID id)
            throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException;

    /**
     * Filters by three GUIDs together: group, identity source and communication server group.
     */
    GUID[] searchAgentGuids(GUID groupID, GUID identitySourceID,
            GUID communicationServerGroupId)
            throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException;

    TrustedUserGroup[] searchTrustedUserGroupsByAgentID(GUID agentID)
            throws DataNotFoundException, UnexpectedDataStoreException,
            InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Returns the node secret file as raw bytes, while deleteNodeSecretFile and clearNodeSecret
     * are separate calls.
     */
    byte[] getNodeSecretFile(GUID agentId) throws InvalidArgumentException,
            InsufficientPrivilegeException;

    void deleteNodeSecretFile(GUID agentId)
            throws InsufficientPrivilegeException, DataNotFoundException;

    void clearNodeSecret(GUID agentId) throws InsufficientPrivilegeException,
            DataNotFoundException, ObjectInUseException,
            InvalidArgumentException, DuplicateDataException,
            ConcurrentUpdateException;

    void moveAgentToSecurityDomain(GUID agentId, GUID securityDomainId)
            throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException,
            DuplicateDataException, ConcurrentUpdateException;

    /**
     * Takes no arguments and returns Host objects rather than GUIDs.
     */
    Host[] getAvailableAgentHosts() throws InsufficientPrivilegeException;

    /**
     * The only member that declares no checked exception.
     */
    int getMaxLinksBatchSize();

}

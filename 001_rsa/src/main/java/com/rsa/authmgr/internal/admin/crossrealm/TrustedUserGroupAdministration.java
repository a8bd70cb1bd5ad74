package com.rsa.authmgr.internal.admin.crossrealm;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

public interface TrustedUserGroupAdministration
{
    /** Name of this service */
    public final static String SERVICE_NAME = "TrustedUserGroupAdministration";

    /**
     * Add the supplied <code>TrustedUserGroup</code> to the data store.
     *
     * @param trustedUserGroupObject The <code>TrustedUserGroup</code> to be saved.
     *
     * @return The GUID of the added <code>TrustedUserGroup</code>.
     *
     * @throws DuplicateDataException Thrown if the supplied Trusted User Group object already exixts in the system
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public GUID add(TrustedUserGroup trustedUserGroupObject) throws DuplicateDataException, InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;

    /**
     * Deletes the TrustedUserGroup object whose GUID value matches the parameter value.
     *
     * @param trustedUserGroupID
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws ObjectInUseException Thrown if the modification to an object cannot be completed because object is in use.
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public void delete(GUID trustedUserGroupID) throws DataNotFoundException, ObjectInUseException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Updates the supplied Trusted User Group object in the data store.
     *
     * @param trustedUserGroupObject the <code>TrustedUserGroup</code> to be updated.
     *
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws DuplicateDataException Thrown if the Trusted User Group object already exists in the system
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws ConcurrentUpdateException if the data object contains a stale row version
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public void update(TrustedUserGroup trustedUserGroupObject) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Returns the <code>TrustedUserGroup</code> whose GUID value matches the parameter value.
     *
     * @param trustedUserGroupID
     * @return trustedUserGroupObject
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public TrustedUserGroup lookup(GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Returns the <code>TrustedUserGroup</code> whose GUID value matches the parameter value.
     *
     * @param trusthedUserGroupGUID
     * @return trustedUserGroupObject
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public TrustedUserGroup getByGuid(GUID trusthedUserGroupGUID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Returns an array of <code>TrustedUserGroups</code>.
     *
     * @param filter the filter
     * @param orderBy the order by
     * @param sortOrder the sort order
     * @param maxCount The number of trusted user groups to return
     * @return trustedUserGroupObjects
     *
     * @throws UnexpectedDataStoreException  Thrown for any unexpected data access error
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public TrustedUserGroup[] search(Filter filter, String orderBy, String sortOrder, int maxCount) throws UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Searches for all the <code>RemotePrincipal</code>'s that belong to the given <code>TrustedUserGroup</code>
     *
     * @param trustedUserGroupId
     * @return An array of <code>RemotePrincipal</code> instances.
     * @throws DataNotFoundException Thrown if can't find the given <code>tustedUserGroup</code>
     * @throws UnexpectedDataStoreException  Thrown for any unexpected data access error
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public RemotePrincipal[] searchRemotePrincipalsByTrustedUserGroupID(GUID trustedUserGroupId) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Searches for the available <code>TrustedUserGroup</code>'s for the given <code>RemotePrincipal</code>
     *
     * @param remotePrincipalId
     * @param filter the filter
     * @param orderBy the order by
     * @param sortOrder the sort order
     * @param maxCount The number of trusted user groups to return
     * @return trustedUserGroupObjects
     * @throws DataNotFoundException Thrown if can't find the given <code>RemotePrincipal</code>
     * @throws UnexpectedDataStoreException  Thrown for any unexpected data access error
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public TrustedUserGroup[] searchAvailableTrustedUserGroupsByRemotePrincipalID(GUID remotePrincipalId, Filter filter, String orderBy, String sortOrder, int maxCount) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Searches for all the <code>Agents</code>'s that belong to the given <code>TrustedUserGroup</code>
     *
     * @param trustedUserGroupId
     * @return An array of <code>Agent</code>'s
     * @throws DataNotFoundException Thrown if can't find the given <code>tustedUserGroup</code>
     * @throws UnexpectedDataStoreException  Thrown for any unexpected data access error
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public Agent[] searchAgentsByTrustedUserGroupID(GUID trustedUserGroupId) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Searches for the available <code>TrustedUserGroup</code>'s for the given <code>Agent</code>
     *
     * @param agentId
     * @param filter
     * @param orderBy
     * @param sort
     * @param maxCount
     * @return An array of <code>TrustedUserGroup</code>'s
     * @throws DataNotFoundException Thrown if can't find the given <code>Agent</code>
     * @throws UnexpectedDataStoreException  Thrown for any unexpected data access error
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public TrustedUserGroup[] searchAvailableTrustedUserGroupsByAgentID(GUID agentId, Filter filter, String orderBy, String sort, int maxCount) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Searches for TrustedUserGroup's associated with the given <code>Agent</code> and <code>RemotePrincipal</code>.
     *
     * @param remotePrincipalId
     * @param agentId
     * @return An array of <code>TrustedUserGroup</code>'s
     * @throws DataNotFoundException Thrown if can't find the given <code>RemotePrincipal</code> or <code>Agent</code>
     * @throws UnexpectedDataStoreException  Thrown for any unexpected data access error
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     */
    public TrustedUserGroup[] searchTrustedUserGroupsByRemotePrincipalAndAgent(GUID remotePrincipalId, GUID agentId) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Associate a Trusted User group with an Agent.
     *
     * @param trustedUserGroupId
     * @param agentId
     *
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     * @throws ConcurrentUpdateException thrown if a concurrent update to the relevant object is detected
     */
    public void linkTrustedUserGroupToAgent(GUID trustedUserGroupId, GUID agentId) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException;

    /**
     * Disassociate a Trusted User Group from an Agent.
     *
     * @param trustedUserGroupId
     * @param agentId
     *
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     * @throws ConcurrentUpdateException thrown if a concurrent update to the relevant object is detected
     */
    public void unlinkTrustedUserGroupToAgent(GUID trustedUserGroupId, GUID agentId) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException;

    /**
     * Associate a Trusted User group with a Remote Principal.
     *
     * @param trustedUserGroupId
     * @param remotePrincipalId
     *
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     * @throws ConcurrentUpdateException thrown if a concurrent update to the relevant object is detected
     */
    public void linkTrustedUserGroupToRemotePrincipal(GUID trustedUserGroupId, GUID remotePrincipalId) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException;

    /**
     * Disassociate a Trusted User group from a Remote Principal.
     *
     * @param trustedUserGroupId
     * @param remotePrincipalId
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     * @throws ConcurrentUpdateException thrown if a concurrent update to the relevant object is detected
     */
    public void unlinkTrustedUserGroupToRemotePrincipal(GUID trustedUserGroupId, GUID remotePrincipalId) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException;

    /**
     * Updates the time restricted access hours for a Trusted User Group.
     *
     * @param timeRestrictedAccessHours
     * @throws DataNotFoundException Thrown if a requested object cannot be found
     * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
     * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
     * the privileges of the user perfoming the operation.
     * @throws ConcurrentUpdateException thrown if a concurrent update to the relevant object is detected
    */
    public void updateTimeRestrictedAccessHoursForTrustedUserGroup(TimeRestrictedAccessHours timeRestrictedAccessHours)
                                                               throws DataNotFoundException,
                                                                      InvalidArgumentException,
                                                                      InsufficientPrivilegeException,
                                                                      DuplicateDataException,
                                                                      ConcurrentUpdateException;

    /**
    * Looks up a TimeRestrictedAccessHours object for the given <code>tustedUserGroup</code>
    *
    * @param trustedUserGroupId
    * @return TimeRestrictedAccessHoursObjects
    * @throws DataNotFoundException Thrown if can't find the given <code>tustedUserGroup</code>
    * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
    * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds
    * the privileges of the user perfoming the operation.
    */
    public TimeRestrictedAccessHours lookupTimeRestrictedAccessHoursForTrustedUserGroup(GUID trustedUserGroupId)
                                                                                 throws DataNotFoundException,
                                                                                        InvalidArgumentException,
                                                                                        InsufficientPrivilegeException;

    /**
    * Checks if a given <code>TrustedUserGroup</code> already exists in the system
    *
    * @param trustedUserGroupID
    * @return true if it exists else false
    * @throws InvalidArgumentException Thrown if argument is null, empty or invalid type.
    * @throws DataNotFoundException Thrown if a requested object cannot be found
    * @throws InsufficientPrivilegeException Thrown if attempted operation exceeds the
    * privileges of the user perfoming the operation.
    */

    boolean exists(GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;
} /*TrustedUserGroupAdministration*/

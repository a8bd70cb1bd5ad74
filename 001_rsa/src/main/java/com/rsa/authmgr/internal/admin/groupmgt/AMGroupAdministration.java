package com.rsa.authmgr.internal.admin.groupmgt;

import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;

public interface AMGroupAdministration {

    public static final String GROUP_ADMIN_NAME = "GroupAdministration";

    /**
     * Update the time restricted settings for a group.
     * 
     * @param restrictedAccessHours
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws ConcurrentUpdateException
     * @throws DuplicateDataException
     * @throws ObjectInUseException
     * @throws GUID.UnknownGUIDTypeException
     */
    void updateTimeRestrictedAccessHours(TimeRestrictedAccessHours restrictedAccessHours)
            throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException,
            ConcurrentUpdateException, DuplicateDataException, ObjectInUseException, GUID.UnknownGUIDTypeException;

    /**
     * Returns the restricted access hours for the group indicated by the GUID.
     * 
     * @param guid
     * @return
     * @throws DataNotFoundException
     * @throws GUID.UnknownGUIDTypeException
     */
    TimeRestrictedAccessHours getTimeRestrictedAccess(GUID guid) throws InsufficientPrivilegeException,
            DataNotFoundException, GUID.UnknownGUIDTypeException;

    /**
     * Returns true if the group has restricted access hours and it is currently restricted based on the current time.
     * 
     * @param guid
     * @return
     */
    boolean hasRestrictedAccess(GUID guid);

    /**
     * Returns combined restricted access hours that are associated with all the groups that the user is a member of
     * and assigned to the agent.
     * 
     * @param principal
     * @param agentID
     * @return
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws UnexpectedDataStoreException
     */
    String getCombinedAccessHours(Principal principal, GUID agentID) throws InsufficientPrivilegeException,
            DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException;

}

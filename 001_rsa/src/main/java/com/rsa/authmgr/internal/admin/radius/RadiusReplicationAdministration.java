package com.rsa.authmgr.internal.admin.radius;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

/**
 * Tells the RADIUS servers to replicate: one server, or all of them.
 */
public interface RadiusReplicationAdministration {

    boolean notifyReplication(GUID serverGuid, GUID realmGuid)
            throws InsufficientPrivilegeException, DataNotFoundException;

    boolean publishReplication(GUID realmGuid) throws InsufficientPrivilegeException;
}

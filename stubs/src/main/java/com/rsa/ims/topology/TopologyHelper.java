// Stands in for the platform's TopologyHelper: which server instance is the primary one, what the
// local server is called and where it listens, and where the database is.
package com.rsa.ims.topology;

import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

public interface TopologyHelper {

    GUID getPrimaryInstanceGuid();

    boolean isPrimaryInstance();

    String getPrimaryInstanceHostName();

    boolean isReplicationSystem();

    String getPrimaryDBHostName();

    String getLocalServerName() throws InsufficientPrivilegeException;

    String getLocalServerAddress() throws InsufficientPrivilegeException;

    boolean isRemoteDatabase(String database);
}

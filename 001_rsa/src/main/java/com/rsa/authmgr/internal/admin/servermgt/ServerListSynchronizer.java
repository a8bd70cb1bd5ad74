/*
 * Declares one synchronization pass over all AgentProtocolServerList objects, full or partial per
 * the flag.
 */
package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.common.InsufficientPrivilegeException;

/**
 * Synchronize all AgentProtocolServerList.
 */
public interface ServerListSynchronizer
{
    /**
     * Component name constant.
     */
    public final static String SERVER_LIST_SYNCHRONIZER_NAME = "ServerListSynchronizer";

    /**
     * Do AgentProtocolServerListSynchronization.
     * @param inFullSync
     * @throws InsufficientPrivilegeException 
     */
    public void doSynch(boolean inFullSync) throws InsufficientPrivilegeException;

}

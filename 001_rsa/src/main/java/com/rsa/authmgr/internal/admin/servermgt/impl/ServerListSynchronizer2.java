/*
 * Contract for refilling agent protocol server lists from an instance-to-server table, taking any
 * number of lists.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;

public abstract interface ServerListSynchronizer2
{
  public abstract void synchronize(InstanceToServerMap federationServerTable, AgentProtocolServerList... sclArray);
}

package com.rsa.authmgr.internal.protocol.ace.util;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ProtocolContext;
import com.rsa.authmgr.internal.protocol.ace.SecondaryPayload;

/**
 * Provides utility for fetching and sending server lists to Agents.
 */
public interface ServerListProvider {
  public AgentProtocolServerList fetchServerList(ProtocolContext context) throws PacketException;

  public void sendServerList(SecondaryPayload payload, ProtocolContext context)
      throws PacketException;
}

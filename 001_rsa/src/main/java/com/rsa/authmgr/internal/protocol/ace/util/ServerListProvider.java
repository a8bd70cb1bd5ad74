/*
 * Declares how a server list is fetched for a protocol context and written into a secondary
 * payload sent to an agent. The default methods are aliases: prepare and prepareSecondary both
 * return fetchServerList, and addSegments and processSecondary both call sendServerList, so an
 * implementation supplies only the two abstract methods.
 */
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

  // The protocol handlers call these by the names below.
  default AgentProtocolServerList prepare(ProtocolContext context) throws PacketException { return fetchServerList(context); }
  default AgentProtocolServerList prepareSecondary(ProtocolContext context) throws PacketException { return fetchServerList(context); }
  default void addSegments(SecondaryPayload payload, ProtocolContext context) throws PacketException { sendServerList(payload, context); }
  default void processSecondary(SecondaryPayload payload, ProtocolContext context) throws PacketException { sendServerList(payload, context); }
}

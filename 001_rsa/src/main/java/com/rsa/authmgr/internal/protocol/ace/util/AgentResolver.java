package com.rsa.authmgr.internal.protocol.ace.util;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.protocol.ace.AgentNotFoundException;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ProtocolContext;
import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.authmgr.internal.protocol.ace.PinChangeRequest;
import com.rsa.authmgr.internal.protocol.ace.NextCodeRequest;

public interface AgentResolver {
  /**
   * Resolves & updates protocol context with Agent associated by request
   * address
   * 
   * @throws AgentNotFoundException
   *           if not found or error occurs
   */
  public void resolveByAddress(ProtocolContext context) throws AgentNotFoundException;

  /**
   * Resolves the agent via the {@link PinChangeRequest}.
   */
  public void resolveRequest(PinChangeRequest request) throws AgentNotFoundException;

  /**
   * Resolves the agent via the {@link NextCodeRequest}.
   */
  public void resolveMessage(NextCodeRequest message) throws AgentNotFoundException;

  /**
   * Updates NodeSecret on Agent
   * 
   * @throws PacketException
   *           if error occurs
   */
  public void ensureNodeSecret(AuthState state) throws PacketException;

  /**
   * Updates assigned Server List on Agent
   * 
   * @throws PacketException
   *           if error occurs
   */
  public void updateServerList(ProtocolContext context, AgentProtocolServerList serverList)
      throws PacketException;

  /**
   * Updates Last Download Timestamp on Agent
   * 
   * @throws PacketException
   *           if error occurs
   */
  public void refreshServerListTimestamp(ProtocolContext context) throws PacketException;

  /**
   * Resolves & updates the state with the Agent associated by user address
   */
  void resolveByUserAddress(AuthState packet) throws AgentNotFoundException;

  // The protocol handlers call these by the names below.
  default void resolveAgent(ProtocolContext context) throws AgentNotFoundException { resolveByAddress(context); }
  default void resolveAgent(PinChangeRequest request) throws AgentNotFoundException { resolveRequest(request); }
  default void resolveAgent(NextCodeRequest message) throws AgentNotFoundException { resolveMessage(message); }
  default void checkAgentUser(AuthState state) throws AgentNotFoundException { resolveByUserAddress(state); }
  default void loadNodeSecret(AuthState state) throws PacketException { ensureNodeSecret(state); }
}

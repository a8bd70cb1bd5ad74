/*
 * Finds the agent behind a protocol request and attaches it to the request state, using the
 * datagram's source address, the GUID in PIN-change and next-code requests, or the user's client
 * address. The node secret, server list and download timestamp are written through the
 * AdminDirector on a shallow copy of the agent. Each kind of write is gated per agent GUID by its
 * own RateLimiter, and the agent is then reloaded.
 */
package com.rsa.authmgr.internal.protocol.ace.util.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.protocol.ace.AgentNotFoundException;
import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.authmgr.internal.protocol.ace.NextCodeRequest;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.PinChangeRequest;
import com.rsa.authmgr.internal.protocol.ace.ProtocolContext;
import com.rsa.authmgr.internal.protocol.ace.util.AgentResolver;
import com.rsa.authmgr.internal.protocol.ace.util.NodeSecretGenerationException;
import com.rsa.authmgr.internal.protocol.ace.util.NodeSecretGenerator;
import com.rsa.common.GUID;
import com.rsa.ims.authn.AuthenticationException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.WeakHashMap;

public class DefaultAgentResolver implements AgentResolver {
  /**
   * Must be set before any resolving method is called, since the field starts null and every
   * lookup goes through it.
   */
  public void setAdminDirector(AdminDirector adminDirector) {
    this.adminDirector = adminDirector;
  }

  public void setNodeSecretGenerator(NodeSecretGenerator nodeSecretGenerator) {
    this.nodeSecretGenerator = nodeSecretGenerator;
  }

  /**
   * Minimum gap, in milliseconds, between two granted writes of one kind for the same agent.
   */
  private static final long THROTTLE_INTERVAL_MS = 10_000L;

  private NodeSecretGenerator nodeSecretGenerator = null;
  private AdminDirector adminDirector = null;
  /**
   * One limiter per kind of write, so a node secret write does not hold back a server list or
   * timestamp write.
   */
  private RateLimiter nodeSecretLimiter = new RateLimiter();
  private RateLimiter serverListLimiter = new RateLimiter();
  private RateLimiter timestampLimiter = new RateLimiter();
  /**
   * Exception texts, indexed by throwing site, filled once by the static initializer below.
   */
  private static String[] messages;

  @Override
  public void resolveByAddress(ProtocolContext context) throws AgentNotFoundException {
    // -- Resolving the Agent
    InetAddress agentAddress = getRequestAddress(context);
    String agentIP = hostAddressOf(agentAddress);

    try {
      // Any failure here, including a null result, is caught below and reported with the IP and
      // address.
      Agent agent = adminDirector.findAgentByIpAddress(agentIP);
      context.setAgentNs(agent);
      // The stored secret is copied to the context only when the agent is marked as having been
      // sent it.
      if (agent.isSentNodeSecret()) {
        context.setNodeSecret(agent.getNodeSecret());
      }
    } catch (Exception e) {
      throw new AgentNotFoundException(agentIP, agentAddress, e);
    }
  }

  
  @Override
  public void resolveRequest(PinChangeRequest request) throws AgentNotFoundException {
    GUID guid = request.getAgentGuid();
    if (guid == null) {
      throw new AgentNotFoundException(messages[10], null);
    }
    
    try {
      Agent agent = null;
      agent = adminDirector.findAgentByGuid(guid);
      request.setAgentNs(agent);
      if (agent.isSentNodeSecret()) {
        request.setNodeSecret(agent.getNodeSecret());  
      }
    }
    catch(Exception e) {
      throw new AgentNotFoundException(guid.toString(),
          request.getRequestDatagram().getAddress(), e);
    }
  }

  @Override
  public void resolveMessage(NextCodeRequest message) throws AgentNotFoundException {
    GUID guid = message.getAgentGuid();
    if (guid == null) {
      throw new AgentNotFoundException(messages[10], null);
    }
    
    try {
      Agent agent = adminDirector.findAgentByGuid(guid);
      message.setAgentNs(agent);
      if (agent.isSentNodeSecret()) {
        message.setNodeSecret(agent.getNodeSecret());  
      }
    }
    catch(Exception e) {
      throw new AgentNotFoundException(guid.toString(),
          message.getRequestDatagram().getAddress(), e);
    }
  }

  /**
   * When the limiter grants this agent a slot, a new secret is generated and set on the state. It
   * is saved on a shallow copy marked as sent, and the agent is reloaded. Otherwise the stored
   * agent is reused, and one without a secret fails. Example: two calls 3,000 ms apart generate a
   * secret only on the first. The generation catch must stay before the AuthenticationException
   * catch, because it is a subclass and Java rejects the reverse order.
   */
  @Override
  public void ensureNodeSecret(AuthState state) throws PacketException {
    try {
      GUID id = state.getAgentNs().getId();
      Agent agent = adminDirector.findAgentByGuid(id);
      if (nodeSecretLimiter.tryAcquire(id.getId())) {
        byte[] secret = nodeSecretGenerator.generate();
        state.setNodeSecret(secret);

        Agent copy = Agent.shallowCopy(agent);
        copy.setNodeSecret(state.getNodeSecret());
        copy.setSentNodeSecret(true);
        adminDirector.saveAgent(copy);
        agent = adminDirector.findAgentByGuid(id);
      }
      else if (agent.getNodeSecret() == null) {
        throw new PacketException(messages[7]);
      }
      state.setAgentNs(agent);
    } catch (NodeSecretGenerationException e) {
      throw new PacketException(messages[9], e);
    } catch (AuthenticationException e) {
      throw new PacketException(messages[8], e);
    }
  }

  /**
   * Same throttle pattern as ensureNodeSecret: a granted call assigns serverList through a shallow
   * copy and reloads the agent. A throttled call keeps the stored agent and fails only when it has
   * no server list.
   */
  @Override
  public void updateServerList(ProtocolContext context, AgentProtocolServerList serverList)
      throws PacketException {

    try {
      GUID id = context.getAgentNs().getId();
      Agent agent = adminDirector.findAgentByGuid(id);
      if (serverListLimiter.tryAcquire(id.getId())) {
        Agent copy = Agent.shallowCopy(agent);
        adminDirector.assignAgentServerList(copy, serverList);
        agent = adminDirector.findAgentByGuid(id);
      }
      else if (agent.getAgentProtocolServerList() == null) {
        throw new PacketException(messages[5]);
      }
      context.setAgentNs(agent);
    } catch (AuthenticationException e) {
      throw new PacketException(messages[6], e);
    }
  }

  /**
   * Saves the context's server list timestamp only when it differs from the stored one and the
   * limiter grants a slot. A change throttled within 10,000 ms of the last granted write is
   * dropped without error, and the context keeps the old timestamp.
   */
  @Override
  public void refreshServerListTimestamp(ProtocolContext context) throws PacketException {
    try {
      GUID id = context.getAgentNs().getId();
      Agent agent = adminDirector.findAgentByGuid(id);
      Date timestamp = context.getServerList().getTimeStamp();
      if (!timestamp.equals(agent.getLastServerListDownloadTimeStamp())) {
        if (timestampLimiter.tryAcquire(id.getId())) {
          Agent copy = Agent.shallowCopy(agent);
          copy.setLastServerListDownloadTimeStamp(timestamp);
          adminDirector.saveAgent(copy);
          agent = adminDirector.findAgentByGuid(id);
        }
      }
      context.setAgentNs(agent);
    } catch (AuthenticationException e) {
      throw new PacketException(messages[4], e);
    }
  }

  /**
   * Stores the result with setAgentUser, not setAgentNs. InetAddress.getByAddress accepts only 4-
   * or 16-byte arrays, and any other length fails with messages[0] and no address.
   */
  @Override
  public void resolveByUserAddress(AuthState packet) throws AgentNotFoundException {
    // -- Resolving the Agent
    byte[] clientAddr = packet.getUserClientAddr();
    if (clientAddr == null) {
      throw new AgentNotFoundException(messages[2], null);
    }

    InetAddress agentAddress = null;
    String agentIP = null;
    try {
      agentAddress = InetAddress.getByAddress(clientAddr);
      agentIP = agentAddress.getHostAddress();
      packet.setAgentUser(adminDirector.findAgentByIpAddress(agentIP));
    } catch (UnknownHostException e) {
      throw new AgentNotFoundException(messages[0], null);
    } catch (Exception e) {
      throw new AgentNotFoundException(messages[1] + agentIP + messages[3],
          agentAddress, e);
    }
  }

  /**
   * A datagram with no source address fails here with messages[11].
   */
  protected InetAddress getRequestAddress(ProtocolContext context) throws AgentNotFoundException {
    InetAddress agentAddress = context.getRequestDatagram().getAddress();
    if (agentAddress == null) {
      throw new AgentNotFoundException(messages[11], null);
    }
    return agentAddress;
  }

  protected String hostAddressOf(InetAddress address) throws AgentNotFoundException {
    String hostAddress = address.getHostAddress();
    if (hostAddress == null) {
      throw new AgentNotFoundException(messages[11], address);
    }
    return hostAddress;
  }
  
  /**
   * Only a one-character string is changed, by XOR of its character with 100; any other string
   * passes through as its char array.
   */
  private static char[] toCharsXor(String v) {
    char[] chars = v.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 100;
    }
    return chars;
  }
  
  /**
   * Each character is XORed in place with a key chosen by its index modulo 5, cycling 69, 94, 52,
   * 71, 100; index 7 uses 52. The resulting string is interned.
   */
  private static String xorDecode(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      switch (i % 5) {
        case 0: 
          chars[i] = (char) (chars[i] ^ 69);
          break;
        case 1: 
          chars[i] = (char) (chars[i] ^ 94);
          break;
        case 2: 
          chars[i] = (char) (chars[i] ^ 52);
          break;
        case 3: 
          chars[i] = (char) (chars[i] ^ 71);
          break;
        default: 
          chars[i] = (char) (chars[i] ^ 100);
          break;
      }
    }
    String v = new String(chars);
    return v.intern();
  }
  
  static {
    // -- Message table
    messages = new String[] {
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")),
        xorDecode(toCharsXor("")) 
    };
  }

  /**
   * A lightweight rate limiter that gates repeated updates per key.
   */
  private static final class RateLimiter {
    /**
     * Weak keys: an entry may vanish once its key string is no longer strongly reachable, after
     * which tryAcquire treats that key as new and grants it.
     */
    private WeakHashMap<String, Date> in = new WeakHashMap<String, Date>();

    private RateLimiter() {
    }

    /**
     * Returns true if the key (based on the agent GUID) was not acquired
     * within the throttle interval, recording the current time for it.
     */
    protected boolean tryAcquire(String key) {
      // Locking the map makes the read and put one step, so two threads cannot both be granted one
      // key.
      synchronized (in) {
        Date lastRun = in.get(key);
        if (lastRun == null) {
          in.put(key, new Date());
          return true;
        }

        Date curTime = new Date();
        // The gap must exceed the interval: with a last grant at 0 ms, a call at 10,000 ms is
        // refused and one at 10,001 ms is granted.
        if (curTime.getTime() - lastRun.getTime() > THROTTLE_INTERVAL_MS) {
          in.put(key, curTime);
          return true;
        }

        // A refusal leaves the stored time alone, so the window counts from the last granted call.
        return false;
      }
    }
  }
}

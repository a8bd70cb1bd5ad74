/*
 * Handles one incoming request datagram. It looks up the sending agent through the injected
 * AgentResolver, builds a packet from the datagram, applies the agent's node secret to that packet
 * and returns the packet's response datagram. Lookup and packet failures are written to the audit
 * log, the trace log and, for two of them, an instrumentation counter.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.protocol.ace.util.AgentResolver;
import com.rsa.authmgr.internal.protocol.ace.util.impl.AuthEventLogger;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;

public class AceRequestHandler implements DatagramHandler {
  private static final TraceLog trace;
  private static AuditLog auditLog;

  static {
    trace    = TraceLog.getTraceLogger(AceRequestHandler.class);
    auditLog = AuditLogFactory.getLog(AceRequestHandler.class);
  }

  /**
   * Set only through setAgentHelper. handle calls it without a null check, so it must be set
   * before the first request.
   */
  private AgentResolver agentHelper;

  public void init() {
  }

  /*
   * Resolves the agent of the request datagram, applies its node secret to
   * the parsed packet and returns the response datagram.
   */
  @Override
  public Datagram handle(Datagram dg) throws DatagramException {
    Datagram response = null;
    AckRequest request = new AckRequest();
    // The same AckRequest goes into resolveAgent and is read afterwards for the node secret, the
    // agent value and the fallback response datagram.
    request.setRequestDatagram(dg);
    // Get the AgentNS
    try {
      getAgentHelper().resolveAgent(request);
    } catch (AgentNotFoundException e) {
      AuthEventLogger.logAgentLookupFailure(auditLog, e.getAgentAddress());
      trace.log(Level.VERBOSE, strings[1] + e.getAgentAddress() + strings[2], e);
      AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND.put();
      // A lookup failure stops before any parsing, and the caller gets the request's own response
      // datagram.
      return request.getResponseDatagram();
    }

    // Parse the request datagram.
    DefaultRequestFactory factory = new DefaultRequestFactory();
    NodeSecretPacket nsPacket = null;
    try {
      nsPacket = (NodeSecretPacket) factory.createPacket(dg);
      // The node secret comes from the request filled in by the lookup above. This call and
      // buildResponse may throw the exceptions handled below.
      nsPacket.applyNodeSecret(request.getNodeSecret());
      response = buildResponse(nsPacket);
    } catch (NodeVerificationException e) {
      AuthEventLogger.logNodeVerificationFailure(auditLog,
          request.getRequestDatagram().getAddress(),
          request.getAgentNs(), e);
      // This branch only logs, so response keeps its initial null and that is what the method
      // returns.
      if (trace.isEnabled(Level.VERBOSE)) {
        trace.log(Level.VERBOSE, strings[3], e);
      }
    } catch (PacketException e) {
      AuthEventLogger.logUdpPacketFailure(auditLog,
          request.getRequestDatagram().getAddress(),
          request.getAgentNs());
      if (trace.isEnabled(Level.VERBOSE)) {
        trace.log(Level.VERBOSE, strings[0], e);
      }
      AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
      return request.getResponseDatagram();
    }

    return response;
  }

  private Datagram buildResponse(NodeSecretPacket nsp)
      throws PacketException {
    Datagram resp = null;
    resp = nsp.getResponse().getResponseDatagram();
    // buildResponse takes the datagram of the packet's response and sets code 2 on it. A
    // PacketException from getResponse reaches the PacketException branch in handle.
    resp.setResponseCode(2);
    return resp;
  }

  public void setAgentHelper(AgentResolver agentHelper) {
    this.agentHelper = agentHelper;
  }

  public AgentResolver getAgentHelper() {
    return agentHelper;
  }

  private static String[] strings = {
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars(""))
  };
  /**
   * Returns the characters of s. When s has exactly one character, that character is XORed first.
   */
  private static char[] toXorChars(String s) {
      char[] cs = s.toCharArray();
      if (cs.length == 1) {
          cs[0] ^= '/';
      }
      return cs;
  }

  /**
   * XORs each char in place with a key picked by its index modulo 5, so indices 0 and 5 share a
   * key. The array passed in is changed, and the result is interned.
   */
  private static String xorDecode(char[] s2) {
      char[] s1arr = s2;
      char[] s1 = s1arr;
      for (int nc = s2.length, sc=0; sc < nc; sc++) {
          switch (sc%5){
              case 0:
                  s1[sc]=(char)(((int) s1[sc])^95);  break;
              case 1:
                  s1[sc]=(char)(((int) s1[sc])^62);  break;
              case 2:
                  s1[sc]=(char)(((int) s1[sc])^98);  break;
              case 3:
                  s1[sc]=(char)(((int) s1[sc])^126);  break;
              default:
                  s1[sc]=(char)(((int) s1[sc])^47);  break;
          }
      }
      return new String(s1).intern();
  }
}

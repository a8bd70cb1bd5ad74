/*
 * Authenticates a request from an agent on behalf of an agent user. It resolves the agent, parses
 * and node-verifies the packet, then checks the agent user. The user name is then resolved to a
 * principal and logged in, using the inherited AuthenticationHandler steps. When the agent or the
 * agent user is disabled, it logs the denial and returns null, so the base handle() answers with
 * the auth state's own response datagram.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.protocol.ace.util.LoginException;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.ims.logging.Level;

/**
 * Authentication handler for the agent user protocol.
 */
public class AgentUserAuthenticationHandler extends AuthenticationHandler {

  /**
   * {@inheritDoc}
   *
   * Verifies the nodesecret and then checks if a principal can access the agent.
   * If so, authenticates the principal and returns a result.
   */
  protected Datagram processAuthRequest(AuthState authState)
      throws AgentNotFoundException, NodeVerificationException,
      SessionOperationException, PacketException, LoginException,
      AgentAccessCheckException, PrincipalResolutionException {

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.traceEnter(authState);
    }

    
    // Must run first: the enabled check and getNodeSecret() below read the agent that this call
    // stores in authState.
    getAgentHelper().resolveAgent(authState);
    // End validate agent by node secret
    if (!authState.getAgentNs().isEnabled()) {
    	logPrincipalAliasDenied(
    			authState.getRequestDatagram().getAddress(),
    			authState.getAgentNs(),
    			authState.getPrincipal(),
    			authState.getAMPrincipalAlias());
    	return null;
 	}

    // Convert the Datagram into a request object
    DefaultRequestFactory requestFactory = new DefaultRequestFactory();
    AceRequest request = (AceRequest) requestFactory.createPacket(
        authState.getRequestDatagram());

    // Node verification
    request.applyNodeSecret(authState.getNodeSecret());
    authState.setRequestObject(request);

    // resolve remote client addr before accessing gs agent allow list
    authState.setUserClientAddr(request.getUserClientAddr());

    // validate
    getAgentHelper().checkAgentUser(authState);
    // Unlike the base handler, which reuses the agent as the agent user, the agent user here comes
    // from checkAgentUser.
    if (!authState.getAgentUser().isEnabled()) {
      logAgentPrincipal(authState.getAgentUser(),
          authState.getPrincipal(), authState.getAMPrincipalAlias());
      return null;
    }

    // The user name must be set before resolvePrincipal, which looks the principal up by
    // authState.getUserName().
    applyUserName(authState, request);

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, lookupStrings + authState.getUserName());
    }

    resolvePrincipal(authState);

    // Resolves the session, logs in, fills the response and saves multi-step session data.
    Datagram responseDatagram = performLogin(authState, request);


    if (trace.isEnabled(Level.VERBOSE)) {
      trace.traceExit(authState);
    }

    return responseDatagram;
  }


  private static char[] xorChars(String ___source)
  {
    final char[] ___chars = ___source.toCharArray();
    if (___chars.length == 1)
    {
      // A one-character input is XORed here first; longer inputs pass through unchanged.
      ___chars[0] = (char) (___chars[0] ^ 115);
    }
    return ___chars;
  }

  private static String decodeString(char[] ___chars)
  {

    for (int ___i = 0, ___x = ___chars.length; ___i < ___x; ___i++)
    {
      // Each character is XORed with one of five keys chosen by its index modulo 5; the result is
      // interned.
      ___chars[___i] = (char) (___chars[___i] ^ (
              ((___i % 5) == 0) ? 83 :
              ((___i % 5) == 1) ? 69 :
              ((___i % 5) == 2) ? 113 :
              ((___i % 5) == 3) ? 15 :
              115));
    }
    return new String(___chars).intern();
  }

  private static String lookupStrings = decodeString(xorChars(""));

}

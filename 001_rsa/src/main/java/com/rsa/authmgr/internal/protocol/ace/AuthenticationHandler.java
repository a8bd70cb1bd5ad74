package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalNotFoundException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolution;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionData;
import com.rsa.authmgr.internal.admin.principalres.data.RemotePrincipalResolutionInfo;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.RemoteCrossRealmSession;
import com.rsa.authmgr.internal.protocol.ace.util.LoginException;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.session.Session;

/**
 * Basic handler for an authentication protocol request.
 *
 */
public class AuthenticationHandler extends ProtocolHandlerBase {

  /**
   * Resolves the principal name.
   */
  protected PrincipalResolution principalResolution;

  /**
   * @param principalResolution the principalResolution to set
   */
  public void setPrincipalResolution(PrincipalResolution principalResolution) {
    this.principalResolution = principalResolution;
  }

  /**
   * {@inheritDoc}
   */
  public Datagram handle(Datagram request) throws DatagramException {
    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, lookupStrings[5] + request);
    }

    Datagram response = null;
    AuthState authState = getAuthCtx();
    authState.setRequestDatagram(request);

    // If we encounter errors along the way, we fall back to the response
    // datagram held by the authentication state.
    try {
      response = processAuthRequest(authState);
      // log remote info
      if (authState.getSendNodeSecret()) {
        logAgentAddress(authState.getRequestDatagram().getAddress(), authState.getAgentNs());
      }
    } catch (AgentNotFoundException ex) {
      AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND.put();
      logAgentNotFound(ex);
    } catch (AgentAccessCheckException ex) {
      if (authState.getPrincipal() != null) {
        logAgentAccessDenied(
          authState.getRequestDatagram().getAddress(),
          authState.getAgentNs(),
          authState.getPrincipal(),
          authState.getAMPrincipalAlias(),
          ex);
      } else {
        logRemoteAccessDenied(
          authState.getRequestDatagram().getAddress(),
          authState.getAgentNs(),
          authState.getRemotePrincipal(),
          ex);
      }
    } catch (NodeVerificationException ex) {
      logNodeVerificationError(
        authState.getRequestDatagram().getAddress(),
        authState.getAgentNs(),
        ex);
    } catch (SessionOperationException ex) {
      logSessionError(
        authState.getRequestDatagram().getAddress(),
        authState.getAgentNs(),
        ex);
    } catch (PacketException ex) {
      AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
      logPacketError(
        authState.getRequestDatagram().getAddress(),
        authState.getAgentNs(),
        ex);
    } catch (LoginException ex) {
      if (trace.isEnabled(Level.VERBOSE)) {
        trace.log(Level.VERBOSE, lookupStrings[4], ex);
      }
    } catch (PrincipalResolutionException ex) {
      logPrincipalResolutionFailure(
        authState.getRequestDatagram().getAddress(),
        authState.getAgentNs(),
        authState.getUserName(),
        ex);
    }

    if (response == null) {
      response = authState.getResponseDatagram();
    }

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, lookupStrings[6] + response);
    }
    return response;
  }

  /**
   * Handles the actual processing of the request.
   *
   * @param authState state of authentication
   * @return response datagram
   * @throws AgentNotFoundException
   * @throws NodeVerificationException
   * @throws SessionOperationException
   * @throws PacketException
   * @throws LoginException
   * @throws AgentAccessCheckException
   * @throws PrincipalResolutionException
   */
  protected Datagram processAuthRequest(AuthState authState)
      throws AgentNotFoundException, NodeVerificationException,
      SessionOperationException, PacketException, LoginException,
      AgentAccessCheckException, PrincipalResolutionException {

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, lookupStrings[0] + authState);
    }

    
    getAgentHelper().resolveAgent(authState);

    // if the agent is disabled, return no response to agent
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
    AceRequest request =
      (AceRequest) requestFactory.createPacket(
        authState.getRequestDatagram());
    
    	

    // Node verification
    request.applyNodeSecret(authState.getNodeSecret());
    authState.setRequestObject(request);

    applyUserName(authState, request);

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, lookupStrings[2] + authState.getUserName());
    }

    // Ensure that we always have an agent user
    authState.setAgentUser(authState.getAgentNs());

    resolvePrincipal(authState);

    Datagram responseDatagram = performLogin(authState, request);

    if (trace.isEnabled(Level.VERBOSE)) {
      trace.log(Level.VERBOSE, lookupStrings[1] + authState);
    }

    return responseDatagram;
  }

  /**
   * Performs the actual login.
   *
   * @param authState authentication state
   * @param request authentication request
   * @return response datagram
   * @throws LoginException
   * @throws PacketException
   * @throws SessionOperationException
   */
  protected Datagram performLogin(AuthState authState, AceRequest request)
      throws LoginException, PacketException, SessionOperationException {

    // Resolve Session
    resolveSession(authState);
    authState.setSessionId(authState.getSession().getId());

    // Set the code to match
    authState.setCodeToMatch(request.getCodeToMatchBytes());

    authState.setCredentialType(request.getCredentialType());
    
    Datagram earlyMsg = tryEarlyResponse(authState, request);
    if (earlyMsg != null) {
      return earlyMsg;
    }

    // Actual login
    getLoginHelper().login(authState);

    // Update response
    populateResponse(request, authState);

    onAuthComplete(authState);

    Datagram responseDatagram =
      buildResponseDatagram(request, authState);

    // Store the authentication state in the session
    saveAuthSession(authState, request);

    return responseDatagram;
  }

  /**
   * Populates the response packet after authentication completes.
   *
   * @param request request to process
   * @param authState authentication state
   * @throws PacketException
   */
  protected void populateResponse(AceRequest request, AuthState authState) throws PacketException {
    request.setUserIsAuthenticated(authState.isUserAuthenticated());
    request.setInProgress(authState.isInProgress());
    request.setAuthMode(authState.getAuthMode());
    // process the cipher options of the wp codes
    request.processCipherOptions(authState.getWpCodeArray());


    if (request.getNodeSecretRequested() > 0 &&
        (authState.isUserAuthenticated() || authState.isInProgress())) {
      getAgentHelper().loadNodeSecret(authState);
      request.setResponseNodeSecret(authState.getNodeSecret());
      authState.setSendNodeSecret(true);
    }

    request.setPin(authState.getPin());
    request.setClientResponseDelay(getServerConfiguration()
        .getClientResponseDelayMillisecs() / 1000);
    request.setShell(resolveShellPath(authState));

    // Set up secondary request segments if requested
    getSecondaryRequestHelper().prepareSecondary(authState);
    request.setServerListRevisionTime((int) (authState
        .getServerList().getTimeStamp().getTime() / 1000));
    processSecondarySegments(request, authState);
  }

  /**
   * Looks up the local principal. If that fails and trusted realm
   * authentication is enabled for the agent, looks up the trusted remote
   * principal. Otherwise, allows the exception to bubble up.
   *
   * @param authState authentication state
   * @throws PrincipalResolutionException
   * @throws AgentAccessCheckException
   */
  protected void resolvePrincipal(AuthState authState)
      throws PrincipalResolutionException, AgentAccessCheckException {

    try {
      lookupPrincipal(authState);
    } catch (PrincipalNotFoundException nfe) {
      // look for the user in the trusted realms
      if (!authState.getAgentUser().isTrustedRealmAuthEnabled()) {
        throw nfe;
      } else {
        resolveTrustedRemotePrincipal(authState);
      }
    } catch (PrincipalResolutionException pre) {
      if (!authState.getAgentUser().isTrustedRealmAuthEnabled()) {
        throw pre;
      } else {
        resolveTrustedRemotePrincipal(authState);
      }
    }
  }

  /**
   * Resolves the local credetial store's principal data.
   *
   * @param authState authentication state
   * @throws PrincipalResolutionException
   * @throws AgentAccessCheckException
   */
  private void lookupPrincipal(AuthState authState) throws
      PrincipalResolutionException, AgentAccessCheckException {

    PrincipalResolutionData prd = principalResolution.resolvePrincipal(
      authState.getUserName(), authState.getAgentUser());
    authState.setPrincipal(prd.getPrincipal());
    authState.setAMPrincipal(prd.getAMPrincipal());
    authState.setAMPrincipalAlias(prd.getAMPrincipalAlias());
    // End resolve principal name
    principalResolution.applyAgentGroupAccess(prd, authState.getAgentUser());
    authState.setAgentActivatedGroupGuid(prd.getAgentActivatedGroupGuid());
    // End principal agent access check
  }

  /**
   * Resolves the remote principal data.
   *
   * @param authState authentication state
   * @throws PrincipalResolutionException
   * @throws AgentAccessCheckException
   */
  private void resolveTrustedRemotePrincipal(AuthState authState)
      throws PrincipalResolutionException, AgentAccessCheckException {
    try {
      authState.setRemoteAuth(true);
     
      // Lookup up the principal name in other realms
      RemotePrincipalResolutionInfo rpri = principalResolution.
          resolveRemotePrincipal(
          authState.getUserName(), authState.getAgentUser());
      authState.setRemotePrincipal(rpri.getRemotePrincipal());

      // Validate the agent against Agent Allow List of the principal
      // config.
      principalResolution.agentAccessCheck(
          rpri, authState.getAgentUser());

      logRemotePrincipal(authState.getRequestDatagram().getAddress(),
          authState.getAgentNs(), authState.getRemotePrincipal());
      
      authState.setAgentActivatedTrustedUserGroupGuid(
          rpri.getAgentActivatedTrustedUserGroupID());
    } catch (PrincipalNotFoundException nfe) {
      // not found in the trusted realms either; ignored
    }
  }

  /**
   * Resolves the shell path for an authentication state.
   *
   * @param authState authentication state
   * @return shell path
   */
  protected String resolveShellPath(AuthState authState) {
    String shell = null;
    AMPrincipalAlias alias = authState.getAMPrincipalAlias();
    if (alias != null) {
      shell = alias.getShellPath();
    } else {
      AMPrincipal pr = authState.getAMPrincipal();
      if (pr != null) {
        shell = pr.getDefaultShell();
      }
    }
    return shell;
  }

  /**
   * Resolves a session for an authentication state.
   *
   * @param authState authentication state
   */
  protected void resolveSession(AuthState authState) {
    Principal prin = authState.getPrincipal();
    Session session = null;
    // Find the principal's session
    if (prin != null) {
      session = getSmcUtil().createSession(prin.getUserID(),
          prin.getGuid(), prin.getIdentitySource());
    } else {
      session = getSmcUtil().createSession(
          null,
          null,
          null);
    }

    authState.setSession(session);
  }

  /**
   * Process the secondary requests.
   *
   * @param request to be processed
   * @param authState authentication state
   */
  protected void processSecondarySegments(AceRequest request, AuthState authState) {
    if (shouldProcessSecondary(authState)) {
      SecondaryPayload secHandler = request.getSecondarySegments();
      try {
        getSecondaryRequestHelper().processSecondary(secHandler, authState);
      } catch (Exception e) {
        logSecondaryFailure(
          authState.getRequestDatagram().getAddress(),
          authState.getAgentNs(),
          authState.getPrincipal(),
          authState.getAMPrincipalAlias(),
          e);
      }
    }
  }

  /**
   * If secondary requests should be processed.
   *
   * @param authState authentication state
   * @return whether to process the secondary or not
   */
  protected boolean shouldProcessSecondary(AuthState authState) {
    int authMode = authState.getAuthMode();
    return authState.isUserAuthenticated() &&
      (authMode == 100 ||
       authMode == 199 ||
       authMode == 206);
  }

  /**
   * Creates a response packet and datagram.
   *
   * @param request request that was processed
   * @param authState authentication state
   * @return response datagram
   * @throws PacketException
   */
  protected Datagram buildResponseDatagram(AceRequest request, AuthState authState) throws PacketException {
    Datagram respDg = null;
    ResponsePacket respPkt = request.getResponse();
    if (authState.isRemoteAuth()) {
      respPkt.getHeader().setCircuitID(authState.getCircuitID());
    }
    respDg = respPkt.getResponseDatagram();

    if (authState.getAuthMode() == 100) {
      respDg.setMultiStep(false);
    } else {
      respDg.setMultiStep(true);
    }

    respDg.setSessionId(authState.getSessionId());
    respDg.setUserLocationHint(authState.getUserLocationHint());
    respDg.setSerialNo(authState.getSerialNo());
    respDg.setHighWaterMark(authState.getHighWaterMark());
    respDg.setUserDetails(authState.getUserDetails());
    respDg.setAgentDetails(authState.getAgentDetails());
    respDg.setAuthnPolicyDetails(authState.getAuthnPolicyDetails());
    respDg.setAuxiliaryMessageArgs(authState.getAuxiliaryMessageArgs());

    return respDg;
  }

  /**
   * Stores authentication session data.
   *
   * @param authState authentication state
   * @param request request to process
   * @throws SessionOperationException
   */
  protected void saveAuthSession(AuthState authState, AceRequest request)
      throws SessionOperationException {
    // Store the authentication state in the session
    if (request.getAuthMode() == 101 ||
        request.getAuthMode() == 103 ||
        request.getAuthMode() == 102) {

      AuthSessionData sessionData =
          (AuthSessionData)getSmcUtil().getAttribute(
        authState.getSessionId(),
        lookupStrings[3]);
      if (sessionData == null) {
        sessionData = new AuthSessionData();
      }

      sessionData.setMultiStepMode(request.getAuthMode());
      sessionData.setPrincipalName(authState.getUserName());
      sessionData.setAgentGuid(authState.getAgentNs().getId());
      sessionData.setNonce(request.getNonce());
      sessionData.setShell(resolveShellPath(authState));

      // Store secondary requests in the session
      copySecondaryRequests(sessionData, request.getSecondarySegments());

      sessionData.setAgentActivatedGroupGuid(
        authState.getAgentActivatedGroupGuid());

      RemoteCrossRealmSession remoteCRSession =
        new RemoteCrossRealmSession();
      if (authState.isRemoteAuth()) {
        remoteCRSession.setWpCodes(authState.getWpCodeArray());
        remoteCRSession.setRequestID(authState.getRequestID());
        remoteCRSession.setPortNum(authState.getPortNum());
        remoteCRSession.setRealmToSendTo(authState.getRealmToSendTo());
        remoteCRSession.setRemotePrincipalId(authState.getRemotePrincipal().getId());
        remoteCRSession.setRemoteSessionID(authState.getRemoteSessionID());
        remoteCRSession.setLegacyRemoteAuth(authState.isLegacyRemoteAuth());
        remoteCRSession.setRemoteTarget(authState.getRemoteTarget());
      }
      remoteCRSession.setRemoteAuth(authState.isRemoteAuth());
      sessionData.setRemoteCRData(remoteCRSession);

      getSmcUtil().setAttribute(
        authState.getSession(),
        lookupStrings[3],
        sessionData);
    }
  }

  /**
   * Copies the secondary request information from an object into a byte array
   * so it can be persisted.
   *
   * @param newSession authentication session
   * @param segmentHandler secondary request content
   */
  private void copySecondaryRequests(AuthSessionData newSession,
      SecondaryPayload segmentHandler) {

    newSession.setSecondaryRequestCount(segmentHandler.getRequestCount());
    newSession.setSecondaryRequests(segmentHandler.getRequestBytes());
  }

  /**
   * Override pattern to allow custom protocols to apply their own authentication state.
   * 
   * @return new AuthState object
   */
  protected AuthState getAuthCtx() {
    return new AuthState();
  }

  /**
   * The protocols may implement this method to process special case where an
   * early response is needed.
   */
  protected Datagram tryEarlyResponse(AuthState authState, AceRequest request) throws PacketException {
    return null;
  }

  /**
   * The protocols may implement this method to act once the login has
   * completed and the response has been populated.
   */
  protected void onAuthComplete(AuthState authState) {
  	;
  }

/*
====================================================================
All statics defined below
====================================================================
*/
private static char[] xorChars(String ___source)
{
    final char[] ___chars = ___source.toCharArray();
    if (___chars.length == 1)
    {
        ___chars[0] = (char) (___chars[0] ^ 78);
    }
    return ___chars;
}

private static String decodeString(char[] ___chars)
{

    for (int ___i = 0, ___x = ___chars.length; ___i < ___x; ___i++)
    {
        ___chars[___i] = (char) (___chars[___i] ^ (
            ((___i % 5) == 0) ? 7 :
            ((___i % 5) == 1) ? 83 :
            ((___i % 5) == 2) ? 60 :
            ((___i % 5) == 3) ? 113 :
            78));
    }
    return new String(___chars).intern();
}

private static String[] lookupStrings = {decodeString(xorChars("")),decodeString(xorChars("")),decodeString(xorChars("")),decodeString(xorChars("")),decodeString(xorChars("")),decodeString(xorChars("")),decodeString(xorChars("")),};

}

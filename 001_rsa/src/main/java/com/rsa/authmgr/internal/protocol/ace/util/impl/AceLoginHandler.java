/*
 * Turns agent passcode, PIN-change and next-code packets into authentication parameter maps, runs
 * them through an authentication broker or a remote discovery step, and copies the outcome back
 * onto the request object. Each public verify method follows one path: build a parameter map, wrap
 * it in a login context with createLoginContext, run performLogin, then apply the result to the
 * request. The broker, context factory and admin director are injected through setters and must
 * all be set before any verify call. Results come back as hidden response parameters, read through
 * ParameterMap, that set auth mode, WP codes, PIN data, location hints and, for remote EAP32
 * credentials, session keys saved through SMCUtil. Every parameter name, context key and error
 * message is taken by index from one static string table built when the class loads.
 */
package com.rsa.authmgr.internal.protocol.ace.util.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.util.SMCUtil;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.authmgr.internal.protocol.ace.NextCodeRequest;
import com.rsa.authmgr.internal.protocol.ace.PacketHeader;
import com.rsa.authmgr.internal.protocol.ace.PinChangeRequest;
import com.rsa.authmgr.internal.protocol.ace.ProtocolContext;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.PasskeySet;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.RemoteUserDiscovery;
import com.rsa.authmgr.internal.protocol.ace.util.AgentCredentialCheck;
import com.rsa.authmgr.internal.protocol.ace.util.LoginException;
import com.rsa.authmgr.internal.protocol.ace.v5.EAP32Keys;
import com.rsa.authmgr.internal.protocol.ace.v5.EAP32SessionData;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.command.CommandTarget;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.AuthenticationBroker;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationContextFactory;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.authn.AuthenticationState;
import com.rsa.ims.authn.AuthnAuditLogDetails;
import com.rsa.ims.authn.data.FieldParameter;
import com.rsa.ims.authn.data.ObjectParameter;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.components.ComponentUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps only the three injected collaborators as instance state; everything about a single request
 * lives in the ProtocolContext passed in and the AuthenticationContext built for it.
 */
public class AceLoginHandler implements AgentCredentialCheck
{
   private AuthenticationBroker authBroker;

   private AuthenticationContextFactory requestFactory;

   private AdminDirector adminDirector;

   public void setAuthenticationBroker(AuthenticationBroker authBroker)
   {
      this.authBroker = authBroker;
   }

   public void setAuthenticationRequestFactory(AuthenticationContextFactory requestFactory)
   {
      this.requestFactory = requestFactory;
   }

   public void setAdminDirector(AdminDirector adminDirector)
   {
      this.adminDirector = adminDirector;
   }

   /**
    * Each entry is built at class load by passing a literal through encodeChars and then
    * decodeString, which interns the result. Entries are addressed only by position, and the same
    * index is used to write a request parameter and to read its response counterpart (index 15 for
    * auth mode, 0 for port number, 52 for remote session ID). Reordering or removing an entry
    * therefore changes the key used at every reference.
    */
   private static String[] obfuscatedStrings = {
      decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
      decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
      decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
      decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
      decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
      decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")) };

   /**
    * Checks a PIN change by authenticating with the new PIN in the passcode slot. The PIN is valid
    * only when the broker ends in AUTHENTICATED; IN_PROGRESS or FAILED both leave it invalid.
    */
   public void verifyRequest(PinChangeRequest pinRequest) throws LoginException
   {
      AuthenticationContext loginContext = createLoginContext(pinRequest, buildPinParams(pinRequest));
      performLogin(pinRequest, loginContext);
      // Continue with postAuth
      pinRequest.setNewPinValid(loginContext.getAuthenticationState() == AuthenticationState.AUTHENTICATED);
      // Only fill in request info if everything is OK
      if (pinRequest.isNewPinValid() && !pinRequest.isRemoteAuth())
      {
         // findPrincipal returns null when the admin director throws, so AMPrincipal can be null
         // even after a successful login.
         pinRequest.setAMPrincipal(findPrincipal(loginContext.getPrincipal().getGuid()));
         pinRequest.setPrincipal(loginContext.getPrincipal());
         populateRequest(loginContext, pinRequest);
      }
   }

   /**
    * Same flow as verifyRequest, with the next tokencode placed in the passcode slot; validity,
    * principal and location hints are settled in finishNextCode.
    */
   public void verifyMessage(NextCodeRequest nextCodeRequest) throws LoginException
   {
      AuthenticationContext loginContext = createLoginContext(nextCodeRequest, buildNextCodeParams(nextCodeRequest));
      performLogin(nextCodeRequest, loginContext);
      finishNextCode(nextCodeRequest, loginContext);
   }

   /**
    * Main passcode check for a packet. The authenticator switch must run before buildAuthParams,
    * because the auth mode is copied into the parameter map there and the authentication method is
    * passed to the login context.
    */
   public void verifyPacket(AuthState authState) throws LoginException
   {
      if (isAuthenticatorEnabled(authState))
      {
         authState.setAuthenticationMethod(obfuscatedStrings[1]);
         authState.setAuthMode(209);
      }
      AuthenticationContext loginContext = createLoginContext(authState, buildAuthParams(authState));

      performLogin(authState, loginContext);
      finishAuth(authState, loginContext);
   }

   /**
    * A result counts as failed only when the state is FAILED and no hidden parameters came back. A
    * FAILED result that still carries hidden parameters is passed to processResponse like any
    * other.
    */
   private boolean isAuthFailed(AuthenticationContext loginContext, List responseHiddenParameters)
   {
      return (loginContext.getAuthenticationState() == AuthenticationState.FAILED) && ((responseHiddenParameters == null) || (responseHiddenParameters.size() == 0));
   }

   /**
    * isRemoteAuthAllowed is applied first because applyWpCodes reads isLegacyRemoteAuth. A
    * response without the auth mode parameter throws SystemException. Circuit ID, request ID,
    * port, realm and remote session ID are read only for a remote request whose state is still
    * IN_PROGRESS.
    */
   private void applyAuthResult(AuthState authState, AuthenticationState state, ParameterMap paramMap)
   {
      authState.setLegacyRemoteAuth(CrossRealmUtils.isRemoteAuthAllowed(authState, paramMap));
      applyWpCodes(authState, state, paramMap);
      if (!paramMap.containsParameter(obfuscatedStrings[15]))
      {
         throw new SystemException(obfuscatedStrings[39]);
      }
      authState.setAuthMode(paramMap.getIntParameter(obfuscatedStrings[15]));
      if (authState.isRemoteAuth() && (state == AuthenticationState.IN_PROGRESS))
      {
         byte[] circID = paramMap.getByteArrayParameter(obfuscatedStrings[51]);
         // A missing circuit ID becomes 0; otherwise only the first byte of the array is used.
         if (circID == null)
         {
            authState.setCircuitID((byte) 0);
         }
         else
         {
            authState.setCircuitID(circID[0]);
         }
         authState.setRequestID(paramMap.getByteArrayParameter(obfuscatedStrings[11]));
         // Port number and target realm are optional; when absent the values already on the
         // request stay unchanged.
         if (paramMap.containsParameter(obfuscatedStrings[0]))
         {
            authState.setPortNum(paramMap.getIntParameter(obfuscatedStrings[0]));
         }
         if (paramMap.containsParameter(obfuscatedStrings[10]))
         {
            authState.setRealmToSendTo(paramMap.getIntParameter(obfuscatedStrings[10]));
         }
         authState.setRemoteSessionID(paramMap.getStringParameter(obfuscatedStrings[52]));
      }
   }

   /**
    * Codes are required when a WP-code credential ends AUTHENTICATED or IN_PROGRESS, or when a
    * legacy remote exchange is IN_PROGRESS; in those cases a missing array throws. In every other
    * case the request's existing code array is left as it was, not cleared.
    */
   private void applyWpCodes(AuthState authState, AuthenticationState state, ParameterMap paramMap)
   {
      FixedByteBuffer[] codes = null;
      if ((authState.getCredentialType().isWpCode() && ((state == AuthenticationState.AUTHENTICATED) || (state == AuthenticationState.IN_PROGRESS))) || (authState.isLegacyRemoteAuth() && (state == AuthenticationState.IN_PROGRESS)))
      {
         byte[] codeArray = paramMap.getByteArrayParameter(obfuscatedStrings[6]);
         if (codeArray == null)
         {
            throw new SystemException(obfuscatedStrings[39]);
         }
         codes = PasskeySet.unpackWPCodes(codeArray);
      }
      if (codes != null)
      {
         authState.setWpCodeArray(codes);
      }
   }

   /**
    * Reads length, type, error type, format and PIN bytes from the response and hands them to
    * setPin. The ints are narrowed with byte casts, so a value above 127 wraps, for example 200
    * becomes -56. An IllegalStateException raised in the block is rethrown as SystemException with
    * its message appended.
    */
   private void applyPinData(AuthState authState, ParameterMap paramMap)
   {
      try
      {
         int pinLength = paramMap.getIntParameter(obfuscatedStrings[30]);
         int pinType = paramMap.getIntParameter(obfuscatedStrings[36]);
         int errorType = paramMap.getIntParameter(obfuscatedStrings[34]);
         int pinFormat = paramMap.getIntParameter(obfuscatedStrings[33]);
         byte[] pin = paramMap.getByteArrayParameter(obfuscatedStrings[32]);

         byte rsaFormat;
         // Maps the format to a byte of the same value and so acts as a range check: only 0, 1 and
         // 2 pass, anything else throws SystemException.
         switch (pinFormat)
         {
         case 0:
            rsaFormat = 0;
            break;
         case 1:
            rsaFormat = 1;
            break;
         case 2:
            rsaFormat = 2;
            break;
         default:
            throw new SystemException(obfuscatedStrings[29]);
         }
         // A DatagramException from setPin is rewrapped so callers only see SystemException.
         try
         {
            authState.setPin(pin, (byte) pinLength, (byte) pinType, (byte) errorType, rsaFormat);
         }
         catch (DatagramException e)
         {
            throw new SystemException(obfuscatedStrings[31], e);
         }
      }
      catch (IllegalStateException e)
      {
         throw new SystemException(obfuscatedStrings[35] + e.getMessage());
      }

   }

   /**
    * Copies the matched token, user, agent and policy details, remote principal and remote target
    * from the context onto the request. Only the first audit log entry supplies auxiliary message
    * arguments; with no entries the request's arguments are not touched.
    */
   private void populateRequest(AuthenticationContext ctx, ProtocolContext pcReq)
   {
      pcReq.setTokenMatched((Token) ctx.getAdditionalContextData(obfuscatedStrings[27]));
      pcReq.setUserDetails(ctx.getUserDetails());
      pcReq.setAgentDetails(ctx.getAgentDetails());
      pcReq.setAuthnPolicyDetails(ctx.getAuthnPolicyDetails());
      if (ctx.getAuditLogDetails() != null && ctx.getAuditLogDetails().size() > 0)
         pcReq.setAuxiliaryMessageArgs(((AuthnAuditLogDetails) ctx.getAuditLogDetails().iterator().next()).getAuxiliaryMessageArgs());
      pcReq.setRemotePrincipal((RemotePrincipal) ctx.getAdditionalContextData(obfuscatedStrings[13]));
      pcReq.setRemoteTarget((CommandTarget) ctx.getAdditionalContextData(obfuscatedStrings[5]));
   }

   /**
    * Adds two timestamps for the same moment: milliseconds through putUserParams and whole seconds
    * under index 25. For example 5500 ms becomes 5, since integer division drops the remainder.
    */
   protected Map<String, Parameter> buildAuthParams(AuthState authState)
   {
      Map<String, Parameter> params = new HashMap<String, Parameter>();
      putUserParams(authState.getUserName(), authState.getCodeToMatch(), authState.getRequestDatagram().getTimeReceived(), authState.getAuthMode(), authState.isRemoteAuth(), params);

      ObjectParameter timestamp = new ObjectParameter();
      timestamp.setPromptKey(obfuscatedStrings[25]);
      long seconds = authState.getRequestDatagram().getTimeReceived() / 1000;
      timestamp.setLongValue(seconds);
      params.put(obfuscatedStrings[25], timestamp);
      byte[] addr = null;
      // When the request has an agentNs, the client IP is that agent host's primary address turned
      // into bytes; otherwise it is the source address of the received datagram.
      if (authState.getAgentNs() != null)
      {
         String hostAddr = authState.getAgentNs().getHost().getPrimaryIpAddress();
         addr = resolveIpBytes(hostAddr);
      }
      else
      {
         addr = authState.getRequestDatagram().getAddress().getAddress();
      }
      ObjectParameter clientIP = new ObjectParameter();
      clientIP.setPromptKey(obfuscatedStrings[26]);
      clientIP.setByteArrayValue(addr);
      params.put(obfuscatedStrings[26], clientIP);

      putCredentialType(params, authState.getCredentialType());
      putAgentParams(authState.getAgentNs(), authState.getAgentUser(), authState.getRequestDatagram(), params);

      return params;
   }

   /**
    * The credential type is sent as its enum constant name, so renaming a constant changes the
    * value the broker receives.
    */
   private void putCredentialType(Map<String, Parameter> params, CredentialType credentialType)
   {
      ObjectParameter credentialTypeParm = new ObjectParameter();
      credentialTypeParm.setPromptKey(obfuscatedStrings[20]);
      credentialTypeParm.setStringValue(credentialType.name());
      params.put(obfuscatedStrings[20], credentialTypeParm);
   }

   /**
    * Writes the shared user parameters; each parameter's prompt key equals its map key. The
    * passcode is flagged masked, the flag under index 16 is always true, and isV5Remote becomes
    * the allow-remote-auth flag. Callers reuse this for passcodes, new PINs and next codes alike.
    */
   protected void putUserParams(String userName, byte[] codeToMatch, long timeReceived, int authMode, boolean isV5Remote, Map<String, Parameter> params)
   {
      FieldParameter userNameParam = new FieldParameter(obfuscatedStrings[19], userName);
      params.put(obfuscatedStrings[19], userNameParam);

      ObjectParameter passcodeToMatch = new ObjectParameter();
      passcodeToMatch.setPromptKey(obfuscatedStrings[14]);
      passcodeToMatch.setByteArrayValue(codeToMatch);
      passcodeToMatch.setMasked(true);
      params.put(obfuscatedStrings[14], passcodeToMatch);

      ObjectParameter timestamp = new ObjectParameter();
      timestamp.setPromptKey(obfuscatedStrings[17]);
      timestamp.setLongValue(timeReceived);
      params.put(obfuscatedStrings[17], timestamp);

      ObjectParameter authCodeMode = new ObjectParameter();
      authCodeMode.setPromptKey(obfuscatedStrings[15]);
      authCodeMode.setIntegerValue(authMode);
      params.put(obfuscatedStrings[15], authCodeMode);

      ObjectParameter rsaSDI = new ObjectParameter();
      rsaSDI.setPromptKey(obfuscatedStrings[16]);
      rsaSDI.setBooleanValue(true);
      params.put(obfuscatedStrings[16], rsaSDI);

      ObjectParameter allowRemoteAuth = new ObjectParameter();
      allowRemoteAuth.setPromptKey(obfuscatedStrings[18]);
      allowRemoteAuth.setBooleanValue(isV5Remote);
      params.put(obfuscatedStrings[18], allowRemoteAuth);
   }

   /**
    * agentUser wins over agentNs; if both are null no agent GUID is added. The protocol version is
    * read from the raw datagram header and is always added as a one-byte array, so the datagram
    * must be non-null.
    */
   private void putAgentParams(Agent agentNs, Agent agentUser, Datagram datagram, Map<String, Parameter> params)
   {
      Agent tempAgent = (agentUser == null) ? agentNs : agentUser;

      if (tempAgent != null)
      {
         ObjectParameter agentGuidParm = new ObjectParameter();
         agentGuidParm.setPromptKey(obfuscatedStrings[3]);
         agentGuidParm.setStringValue(tempAgent.getId().getTypedGuid());
         params.put(obfuscatedStrings[3], agentGuidParm);
      }

      PacketHeader packetHeader = new PacketHeader(datagram.getData());
      ObjectParameter versionParm = new ObjectParameter();
      versionParm.setPromptKey(obfuscatedStrings[4]);
      byte[] bytes = { packetHeader.getVersion() };
      versionParm.setByteArrayValue(bytes);
      params.put(obfuscatedStrings[4], versionParm);
   }

   /**
    * The new PIN fills the passcode slot. Port number is added only for legacy remote requests and
    * the remote session ID only for remote ones, matching the keys applyAuthResult reads back.
    */
   protected Map<String, Parameter> buildPinParams(PinChangeRequest pinRequest)
   {
      Map<String, Parameter> params = new HashMap<String, Parameter>();
      putUserParams(pinRequest.getUserName(), pinRequest.getPin(), pinRequest.getRequestDatagram().getTimeReceived(), pinRequest.getAuthMode(), pinRequest.isRemoteAuth(), params);

      if (pinRequest.isLegacyRemoteAuth())
      {
         putPortNum(params, pinRequest.getPortNum());
      }

      if (pinRequest.isRemoteAuth())
      {
         putRemoteSessionId(params, pinRequest.getRemoteSessionID());
      }

      putCredentialType(params, pinRequest.getCredentialType());
      putAgentParams(pinRequest.getAgentNs(), pinRequest.getAgentUser(), pinRequest.getRequestDatagram(), params);

      return params;
   }

   /**
    * Mirrors buildPinParams, with the next code in the passcode slot.
    */
   protected Map<String, Parameter> buildNextCodeParams(NextCodeRequest nextCodeRequest)
   {
      Map<String, Parameter> params = new HashMap<String, Parameter>();
      putUserParams(nextCodeRequest.getUserName(), nextCodeRequest.getNextCode(), nextCodeRequest.getRequestDatagram().getTimeReceived(), nextCodeRequest.getAuthMode(), nextCodeRequest.isRemoteAuth(), params);

      if (nextCodeRequest.isLegacyRemoteAuth())
      {
         putPortNum(params, nextCodeRequest.getPortNum());
      }

      if (nextCodeRequest.isRemoteAuth())
      {
         putRemoteSessionId(params, nextCodeRequest.getRemoteSessionID());
      }

      putCredentialType(params, nextCodeRequest.getCredentialType());
      putAgentParams(nextCodeRequest.getAgentNs(), nextCodeRequest.getAgentUser(), nextCodeRequest.getRequestDatagram(), params);

      return params;
   }

   /**
    * Port number uses index 0, the same key applyAuthResult reads from the response.
    */
   private void putPortNum(Map<String, Parameter> params, int portNum)
   {
      ObjectParameter portNumParm = new ObjectParameter();
      portNumParm.setPromptKey(obfuscatedStrings[0]);
      portNumParm.setIntegerValue(portNum);
      params.put(obfuscatedStrings[0], portNumParm);
   }

   private void putRemoteSessionId(Map<String, Parameter> params, String remoteSessionID)
   {
      ObjectParameter remoteSessionIDParm = new ObjectParameter();
      remoteSessionIDParm.setPromptKey(obfuscatedStrings[52]);
      remoteSessionIDParm.setStringValue(remoteSessionID);
      params.put(obfuscatedStrings[52], remoteSessionIDParm);
   }

   /**
    * Turns an AuthenticationException into a null result, so callers have to accept a null
    * AMPrincipal.
    */
   private AMPrincipal findPrincipal(GUID principalGuid)
   {
      AMPrincipal result = null;

      try
      {
         result = adminDirector.findPrincipalByGuid(principalGuid);
      }
      catch (AuthenticationException e)
      {
         // Do nothing, already null
      }

      return result;
   }

   /**
    * Starts from four zero bytes, then takes whatever InetAddress.getByName returns for the
    * string, which is 16 bytes for an IPv6 literal.
    */
   protected byte[] resolveIpBytes(String ipAddress)
   {
      byte[] ipBytes = new byte[4];

      // initialize the bytes
      for (int i = 0; i < ipBytes.length; i++)
      {
         ipBytes[i] = 0;
      }
      try
      {
         ipBytes = InetAddress.getByName(ipAddress).getAddress();
      }
      catch (UnknownHostException uhe)
      {
         String[] splitIP = ipAddress.replace('.', ':').split("");
         int j = 0;
         for (j = 0; j < splitIP.length; j++)
         {
            ipBytes[j] = (byte) (Integer.parseInt(splitIP[j]) & 0xff);
         }
      }
      return ipBytes;
   }

   /**
    * Ends the broker session for the given ID through a logout context; a broker failure becomes
    * LoginException.
    */
   public void verifyUser(String requestedUserID) throws LoginException
   {
      try
      {
         authBroker.logout(requestFactory.getLogoutContext(requestedUserID));
      }
      catch (AuthenticationException e)
      {
         throw new LoginException(obfuscatedStrings[28], e);
      }
   }

   private boolean isNotInProgress(AuthenticationContext loginContext)
   {
      return loginContext.getAuthenticationState() != AuthenticationState.IN_PROGRESS;
   }

   /**
    * Passes the session ID, authentication method, parameters and datagram source address to the
    * factory. Each optional context entry is added only when its value is non-null, so a missing
    * key means the request had no such value. Remote requests also get the data
    * copyRequestToContext adds.
    */
   private AuthenticationContext createLoginContext(ProtocolContext pcReq, Map<String, Parameter> params)
   {
      AuthenticationContext loginContext = requestFactory.getLoginContext(pcReq.getSessionId(),
      true,
      false,
      null,
      pcReq.getAuthenticationMethod(), false,
      params,
      null,
      null,
      pcReq.getRequestDatagram().getAddress());

      if (pcReq.getAMPrincipal() != null)
      {
         loginContext.setAdditionalContextData(obfuscatedStrings[22], pcReq.getAMPrincipal());
      }
      if (pcReq.getSessionId() != null)
      {
         loginContext.setAdditionalContextData(obfuscatedStrings[24], pcReq.getSessionId());
      }
      if (pcReq.getAMPrincipalAlias() != null)
      {
         loginContext.setAdditionalContextData(obfuscatedStrings[21], pcReq.getAMPrincipalAlias().getAliasUserID());
      }
      if (pcReq.getAgentActivatedGroupGuid() != null)
      {
         loginContext.setAdditionalContextData(obfuscatedStrings[23], pcReq.getAgentActivatedGroupGuid());
      }

      if (pcReq.isRemoteAuth())
      {
         copyRequestToContext(pcReq, loginContext);
      }

      return loginContext;
   }

   /**
    * Remote and legacy remote requests always return false without looking at the principal. For
    * local ones the principal must be non-null, since it is dereferenced; the result is true only
    * when authenticator bit 5 is set and the admin director reports that type enabled.
    */
   protected boolean isAuthenticatorEnabled(AuthState authState)
   {
      if (authState.isRemoteAuth() || authState.isLegacyRemoteAuth())
      {
         return false;
      }

      if (authState.getPrincipal().getAuthenticators().isSet(5))
      {
         return adminDirector.findAuthenticatorByType(5).isEnabled();
      }
      else
      {
         return false;
      }
   }

   /**
    * Requires agentNs and its host to be non-null. WP codes are wrapped in a PasskeySet. Remote
    * principal and remote target use the same keys (13 and 5) that populateRequest reads back from
    * the context.
    */
   private void copyRequestToContext(ProtocolContext pcReq, AuthenticationContext loginContext)
   {
      loginContext.setAdditionalContextData(obfuscatedStrings[8], pcReq.getRequestObject());
      loginContext.setAdditionalContextData(obfuscatedStrings[12], pcReq.getNodeSecret());
      loginContext.setAdditionalContextData(obfuscatedStrings[7], pcReq.getAgentNs().getHost().getPrimaryIpAddress());
      loginContext.setAdditionalContextData(obfuscatedStrings[13], pcReq.getRemotePrincipal());
      loginContext.setAdditionalContextData(obfuscatedStrings[9], pcReq.getAgentNs().getSecurityDomainId());
      loginContext.setAdditionalContextData(obfuscatedStrings[6], new PasskeySet(pcReq.getWpCodeArray()));
      loginContext.setAdditionalContextData(obfuscatedStrings[11], pcReq.getRequestID());
      loginContext.setAdditionalContextData(obfuscatedStrings[10], pcReq.getRealmToSendTo());
      loginContext.setAdditionalContextData(obfuscatedStrings[5], pcReq.getRemoteTarget());

   }

   /**
    * Remote requests go through RemoteUserDiscovery, with the elapsed time recorded; local ones go
    * to the broker. Any AuthenticationException becomes LoginException, so callers handle a single
    * exception type.
    */
   private void performLogin(ProtocolContext pcReq, AuthenticationContext loginContext) throws LoginException
   {
      try
      {
         if (pcReq.isRemoteAuth())
         {
            long startTime = System.currentTimeMillis();
            (new RemoteUserDiscovery(loginContext)).runDiscovery();
            AMInstrumentation.TR_AUTH_REMOTE.recordElapsed(startTime);
         }
         else
         {
            authBroker.login(loginContext);
         }

         if (!pcReq.isV5() && isNotInProgress(loginContext) && !pcReq.isRemoteAuth())
         {
            // Finished local non-V5 logins are logged out right away
            authBroker.logout(requestFactory.getLogoutContext(loginContext.getSessionId()));
         }
      }
      catch (AuthenticationException e)
      {
         throw new LoginException(obfuscatedStrings[2], e);
      }
   }

   /**
    * The flags are set after processResponse and come straight from the final state; both are
    * false when it is FAILED.
    */
   private void finishAuth(AuthState authState, AuthenticationContext loginContext)
   {
      List responseHiddenParameters = loginContext.getResponseHiddenParameters();
      if (!isAuthFailed(loginContext, responseHiddenParameters))
      {
         processResponse(authState, loginContext, responseHiddenParameters);
      }

      authState.setUserAuthenticated(loginContext.getAuthenticationState() == AuthenticationState.AUTHENTICATED);
      authState.setInProgress(loginContext.getAuthenticationState() == AuthenticationState.IN_PROGRESS);
   }

   /**
    * applyAuthResult must run first, because it sets the auth mode tested next. PIN data is read
    * only for auth modes 101 and 103, and EAP32 keys only for remote EAP32 credentials. Request
    * details are filled last.
    */
   private void processResponse(AuthState authState, AuthenticationContext loginContext, List responseHiddenParameters)
   {
      ParameterMap map = new ParameterMap(responseHiddenParameters);

      applyAuthResult(authState, loginContext.getAuthenticationState(), map);

      if (authState.getAuthMode() == 101 || authState.getAuthMode() == 103)
      {
         applyPinData(authState, map);
      }

      applyLocationHints(authState, map);
      if (authState.isRemoteAuth() && authState.getCredentialType().isEap32())
      {
         storeEap32Keys(authState, map);
      }

      populateRequest(loginContext, authState);
   }

   /**
    * Serial number and high-water mark are read only when a location hint is present; without a
    * hint nothing on the request changes.
    */
   private void applyLocationHints(ProtocolContext authState, ParameterMap map)
   {
      String locationHint = map.getStringParameter(obfuscatedStrings[54]);
      if (locationHint != null)
      {
         authState.setUserLocationHint(locationHint);
         String serialNo = map.getStringParameter(obfuscatedStrings[55]);
         authState.setSerialNo(serialNo);
         authState.setHighWaterMark(map.getIntParameter(obfuscatedStrings[53]));
      }
   }

   /**
    * Loads the session's AuthSessionData through the SMCUtil bean, creates any missing EAP32
    * container or key holder, overwrites all five keys plus pepper, pepper ID, salt and server MAC
    * from the response, then writes the object back under the same attribute name. A failed write
    * throws SystemException.
    */
   private void storeEap32Keys(AuthState authState, ParameterMap map)
   {
      SMCUtil smcUtil = (SMCUtil) ComponentUtils.getBean(obfuscatedStrings[45]);
      AuthSessionData sessionData = loadSessionData(smcUtil, authState);
      EAP32SessionData data = sessionData.getEap32Data();
      if (data == null)
      {
         data = new EAP32SessionData();
      }
      EAP32Keys eap32Keys = data.getKeys();
      if (eap32Keys == null)
      {
         eap32Keys = new EAP32Keys();
      }
      eap32Keys.setEmsKey(map.getByteArrayParameter(obfuscatedStrings[41]));
      eap32Keys.setEnckey(map.getByteArrayParameter(obfuscatedStrings[48]));
      eap32Keys.setMacKey(map.getByteArrayParameter(obfuscatedStrings[46]));
      eap32Keys.setMsKey(map.getByteArrayParameter(obfuscatedStrings[43]));
      eap32Keys.setSrKey(map.getByteArrayParameter(obfuscatedStrings[40]));

      data.setKeys(eap32Keys);
      data.setNewPepper(map.getByteArrayParameter(obfuscatedStrings[47]));
      data.setPepperID(map.getIntParameter(obfuscatedStrings[44]));
      data.setSbSalt(map.getByteArrayParameter(obfuscatedStrings[42]));
      data.setServerMac(map.getByteArrayParameter(obfuscatedStrings[49]));

      try
      {
         sessionData.setEap32Data(data);
         smcUtil.setAttribute(authState.getSessionId(), obfuscatedStrings[38], sessionData);
      }
      catch (SessionOperationException e)
      {
         throw new SystemException(obfuscatedStrings[50], e);
      }
   }

   /**
    * Never returns null: a missing attribute gives a new empty AuthSessionData, while a read
    * failure throws SystemException.
    */
   protected AuthSessionData loadSessionData(SMCUtil smcUtil, ProtocolContext authState)
   {
      AuthSessionData sessionData = null;
      try
      {
         sessionData = (AuthSessionData) smcUtil.getAttribute(authState.getSessionId(), obfuscatedStrings[38]);
      }
      catch (SessionOperationException soe)
      {
         throw new SystemException(obfuscatedStrings[37], soe);
      }
      if (sessionData == null)
      {
         sessionData = new AuthSessionData();
      }
      return sessionData;
   }

   /**
    * Validity requires AUTHENTICATED. Location hints are applied separately whenever isAuthFailed
    * is false, so an IN_PROGRESS result, or a FAILED one with hidden parameters, can still set
    * them.
    */
   private void finishNextCode(NextCodeRequest nextCodeRequest, AuthenticationContext loginContext)
   {
      // Continue with postAuth
      nextCodeRequest.setNextCodeValid(loginContext.getAuthenticationState() == AuthenticationState.AUTHENTICATED);
      // Only fill in request info if everything is OK
      if (nextCodeRequest.getNextCodeValid() && !nextCodeRequest.isRemoteAuth())
      {
         nextCodeRequest.setAMPrincipal(findPrincipal(loginContext.getPrincipal().getGuid()));
         nextCodeRequest.setPrincipal(loginContext.getPrincipal());
         populateRequest(loginContext, nextCodeRequest);
      }

      List responseHiddenParameters = loginContext.getResponseHiddenParameters();
      // if authentication did not fail
      if (isAuthFailed(loginContext, responseHiddenParameters) == false)
      {
         ParameterMap map = new ParameterMap(responseHiddenParameters);
         applyLocationHints(nextCodeRequest, map);
      }
   }

   /**
    * Only a one-character input is changed, XORed with 's'; other lengths come back as their plain
    * char arrays.
    */
   private static char[] encodeChars(String s)
   {
      char[] b = s.toCharArray();
      if (b.length == 1)
      {
         b[0] ^= 's';
      }
      return b;
   }

   /**
    * XORs each char in place with one of five keys chosen by index mod 5, so indexes 0 and 5 use
    * 'H' and indexes 1 and 6 use 0x15. The result is interned, so equal entries share one String
    * instance.
    */
   private static String decodeString(char[] b)
   {
      int len = b.length;
      for (int i = 0; i < len; i++)
      {
         switch (i % 5)
         {
         case 0:
            b[i] ^= 'H';
            break;
         case 1:
            b[i] ^= 0x15;
            break;
         case 2:
            b[i] ^= 0xA;
            break;
         case 3:
            b[i] ^= 'e';
            break;
         default:
            b[i] ^= 's';
            break;
         }
      }
      return new String(b).intern();
   }
}

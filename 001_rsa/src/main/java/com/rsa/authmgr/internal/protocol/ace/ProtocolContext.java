package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.XDConstants;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.command.CommandTarget;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.UserDetails;

/**
 * Wraps the state for a session between a client (agent) and server.
 * This includes the request and response {@link Datagram} 
 * instances, info on the {@link Agent} entity
 * and a {@link Token} entity.
 *<br>
 * 
 */
public abstract class ProtocolContext
{
	private String authenticationMethod = DEFAULT_AUTH_METHOD;
	private Datagram requestDatagram = null;
	private Datagram responseDatagram = null;
	private AgentProtocolServerList serverList = null;
	private AMPrincipal amPrincipal = null;
	private Principal principal = null;
	private RemotePrincipal remotePrincipal = null;
	private AMPrincipalAlias amPrincipalAlias = null;
	private String serialNo = null;
	private Token tokenMatched = null;
	private Agent agentNs = null;
	private byte[] nodeSecret = null;
	private String shell = null;
	private Agent agentUser = null;
	private GUID agentActivatedGroupGuid = null;
	private GUID agentActivatedTrustedUserGroupGuid = null;
	private boolean remoteAuth = false;
	private boolean legacyRemoteAuth = false;
	private String sessionId = null;
	private String remoteSessionID = null;
	private AceMessage requestObject = null;
	private String userName = "";
	private byte circuitID = 0;
	private byte[] requestID = new byte[4];
	private FixedByteBuffer[] wpCodeArray = null;
	private int portNum = 0;
	private String userLocationHint = null;
	private int highWaterMark = 0;
	private int protocolVer = 0;
	private int realmToSendTo = XDConstants.SendToRealm.BOTH.ordinal();
	private CommandTarget remoteTarget = null;
	private UserDetails userDetails = null;
	private AgentDetails agentDetails = null;
	private AuthnPolicyDetails authnPolicyDetails = null;
	private String[] auxiliaryMessageArgs = null;

	private static String DEFAULT_AUTH_METHOD = decode(toChars(""));

	/**
	 * Set the request datagram
	 * 
	 * @param requestDatagram The request datagram
	 */
	public void setRequestDatagram (Datagram requestDatagram)
	{
		this.requestDatagram = requestDatagram;
	}

	/**
	 * Get the current request datagram
	 * 
	 * @return The request datagram
	 */
	public Datagram getRequestDatagram()
	{
		return requestDatagram;
	}

	/**
	 * Sets the response datagram
	 * 
	 * @param responseDatagram The response datagram
	 */
	public void setResponseDatagram (Datagram responseDatagram)
	{
		this.responseDatagram = responseDatagram;
	}

	/**
	 * Get the response datagram to return the agent
	 * 
	 * @return The response datagram
	 * @throws DatagramException
	 */
	public Datagram getResponseDatagram() throws DatagramException
	{
		preparePacket();
		return responseDatagram;
	}

	/**
	 * Get the AMPrincipal
	 * 
	 * @return The AMPrincipal
	 */
	public AMPrincipal getAMPrincipal()
	{
		return amPrincipal;
	}

	/**
	 * Set the AMPrincipal
	 * 
	 * @param amPrincipal The AMPrincipal to set
	 */
	public void setAMPrincipal (AMPrincipal amPrincipal)
	{
		this.amPrincipal = amPrincipal;
	}

	/**
	 * Get the AgentProtocolServerList
	 * 
	 * @return The AgentProtocolServerList
	 */
	public AgentProtocolServerList getServerList()
	{
		return serverList;
	}

	/**
	 * Set the AgentProtocolServerList
	 * 
	 * @param serverList The AgentProtocolServerList to set
	 */
	public void setServerList (AgentProtocolServerList serverList)
	{
		this.serverList = serverList;
	}

	/**
	 * Set the serial number of the token
	 * 
	 * @param serialNo The serial number of the token
	 */
	public void setSerialNo (String serialNo)
	{
		this.serialNo = serialNo;
	}

	/**
	 * Get the serial no
	 * 
	 * @return The serial number
	 */
	public String getSerialNo()
	{
		return serialNo;
	}

	/**
	 * Set the token matched
	 * 
	 * @param tokenMatched The token mathing the user info from a login request 
	 */
	public void setTokenMatched (Token tokenMatched)
	{
		this.tokenMatched = tokenMatched;
	}

	/**
	 * Get the token matched
	 * 
	 * @return The token matching the agent's user info
	 */
	public Token getTokenMatched()
	{
		return tokenMatched;
	}

	/**
	 * Set the agent namespace
	 * 
	 * @param agentNs The agent with the connecting node
	 */
	public void setAgentNs (Agent agentNs)
	{
		this.agentNs = agentNs;
	}

	/**
	 * Get the agent namespace
	 * 
	 * @return The Agent that represents the connecting node agent
	 */
	public Agent getAgentNs()
	{
		return agentNs;
	}

	/**
	 * Set the node secret
	 * 
	 * @param nodeSecret The node secret, encoded
	 */
	public void setNodeSecret (byte[] nodeSecret)
	{
		this.nodeSecret = nodeSecret;
	}

	/**
	 * Get the node secret
	 *
	 * @return The node secret, encoded
	 */
	public byte[] getNodeSecret()
	{
		return nodeSecret;
	}

	/**
	 * Set the principal.
	 * 
	 * @param principal The principal to set
	 */
	public void setPrincipal (Principal principal)
	{
		this.principal = principal;
	}

	/**
	 * Return the principal
	 * 
	 * @return The principal
	 */
	public Principal getPrincipal()
	{
		return principal;
	}

	/**
	 * Set the AMPrincipalAlias
	 * 
	 * @param amPrincipalAlias The AMPrincipalAlias to set
	 */
	public void setAMPrincipalAlias (AMPrincipalAlias amPrincipalAlias)
	{
		this.amPrincipalAlias = amPrincipalAlias;
	}

	/**
	 * Get the AMPrincipalAlias
	 * 
	 * @return The AMPrincipalAlias
	 */
	public AMPrincipalAlias getAMPrincipalAlias()
	{
		return amPrincipalAlias;
	}

	/**
	 * Set the shell
	 * 
	 * @param shell The shell to set
	 */
	public void setShell (String shell)
	{
		this.shell = shell;
	}

	/**
	 * Get the shell
	 * 
	 * @return The shell
	 */
	public String getShell()
	{
		return shell;
	}

	/**
	 * Set the user agent
	 * 
	 * @param agentUser The Agent representing the user agent
	 */
	public void setAgentUser (Agent agentUser)
	{
		this.agentUser = agentUser;
	}

	/**
	 * Get the user agent
	 * 
	 * @return The user agent
	 */
	public Agent getAgentUser()
	{
		return agentUser;
	}

	/**
	 * Prepare the response datagram
	 * 
	 * @throws DatagramException
	 */
	protected void preparePacket() throws DatagramException
	{
		this.responseDatagram = Datagrams.buildResponse (requestDatagram,
				508,
					(byte) 108,
						(byte) 5,
							1,
								0,
									1);
	}

	/**
	 * Set the activated group guid
	 * 
	 * @param agentActivatedGroupGuid The activated agent group guid
	 */
	public void setAgentActivatedGroupGuid (GUID agentActivatedGroupGuid)
	{
		this.agentActivatedGroupGuid = agentActivatedGroupGuid;
	}

	/**
	 * Get the activated agent GUID
	 * 
	 * @return The activated agent GUID
	 */
	public GUID getAgentActivatedGroupGuid()
	{
		return agentActivatedGroupGuid;
	}

	/**
	 * Get the agent activated the trusted user agent's GUID
	 * 
	 * @return The trusted user agent's GUID
	 */
	public GUID getAgentActivatedTrustedUserGroupGuid()
	{
		return agentActivatedTrustedUserGroupGuid;
	}

	/**
	 * Set the agent's activated trusted user GUID
	 * 
	 * @param agentActivatedTrustedUserGroupGuid The agent's trusted user GUID
	 */
	public void setAgentActivatedTrustedUserGroupGuid (GUID agentActivatedTrustedUserGroupGuid)
	{
		this.agentActivatedTrustedUserGroupGuid = agentActivatedTrustedUserGroupGuid;
	}

	/**
	 * Get the request object
	 * 
	 * @return The AceMessage
	 */
	public AceMessage getRequestObject()
	{
		return requestObject;
	}

	/**
	 * Sets the request object
	 * 
	 * @param requestObject The AceMessage representaion of the request
	 */
	public void setRequestObject (AceMessage requestObject)
	{
		this.requestObject = requestObject;
	}

	/**
	 * Whether this is a remote authentication
	 * @return true if a remote authentication
	 */
	public boolean isRemoteAuth()
	{
		return remoteAuth;
	}

	/**
	 * Flag to indicate whether this is a remote authentication
	 * 
	 * @param remoteAuth true if this is a remote authentication
	 */
	public void setRemoteAuth (boolean remoteAuth)
	{
		this.remoteAuth = remoteAuth;
	}

	/**
	 * Get the session ID
	 * 
	 * @return The session ID
	 */
	public String getSessionId()
	{
		return sessionId;
	}

	/**
	 * Set the session ID
	 * 
	 * @param sessionId The session ID to set
	 */
	public void setSessionId (String sessionId)
	{
		this.sessionId = sessionId;
	}

	/**
	 * Get the user name
	 * 
	 * @return The user name
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Set the user name
	 * 
	 * @param userName The user name to set
	 */
	public void setUserName (String userName)
	{
		this.userName = userName.trim();
	}

	/**
	 * Get the Remote Principal 
	 * 
	 * @return The remote principal
	 */
	public RemotePrincipal getRemotePrincipal()
	{
		return remotePrincipal;
	}

	/**
	 * Set the remote principal
	 * 
	 * @param remotePrincipal The remote principal
	 */
	public void setRemotePrincipal (RemotePrincipal remotePrincipal)
	{
		this.remotePrincipal = remotePrincipal;
	}

	/**
	 * Get the circuit ID
	 * 
	 * @return The circuit ID
	 */
	public byte getCircuitID()
	{
		return circuitID;
	}

	/**
	 * Set the circuit ID
	 * 
	 * @param circuitID The circuit ID
	 */
	public void setCircuitID (byte circuitID)
	{
		this.circuitID = circuitID;
	}

	/**
	 * Get the word passage code array
	 * 
	 * @return The word passage code array
	 */
	public FixedByteBuffer[] getWpCodeArray()
	{
		return wpCodeArray;
	}

	/**
	 * Set the word passage code array
	 * 
	 * @param wpCodeArray The word passage code array to set
	 */
	public void setWpCodeArray (FixedByteBuffer[] wpCodeArray)
	{
		this.wpCodeArray = wpCodeArray;
	}

	/**
	 * Get the request ID
	 * 
	 * @return The request ID
	 */
	public byte[] getRequestID()
	{
		return requestID;
	}

	/**
	 * Set the request ID
	 * 
	 * @param requestID The request ID
	 */
	public void setRequestID (byte[] requestID)
	{
		this.requestID = requestID;
	}

	/**
	 * Get the port number
	 * 
	 * @return The port number
	 */
	public int getPortNum()
	{
		return portNum;
	}


	/**
	 * set the port number
	 * 
	 * @param portNum The port number
	 */
	public void setPortNum (int portNum)
	{
		this.portNum = portNum;
	}

	/**
	 * Get the user location hint
	 * 
	 * @return The user location hint
	 */
	public String getUserLocationHint()
	{
		return userLocationHint;
	}

	/**
	 * Set the userLocationHint
	 * 
	 * @param userLocationHint The userLocationHint to set
	 */
	public void setUserLocationHint (String userLocationHint)
	{
		this.userLocationHint = userLocationHint;
	}

	/**
	 * Get the high water mark (read ahead position)
	 * 
	 * @return the high water mark
	 */
	public int getHighWaterMark()
	{
		return highWaterMark;
	}

	/**
	 * Set the highWaterMark (read ahead position)
	 * @param highWaterMark The hish water mark to set
	 */
	public void setHighWaterMark (int highWaterMark)
	{
		this.highWaterMark = highWaterMark;
	}

	/**
	 * Get the protocol version
	 * 
	 * @return The protocol version
	 */
	public int getProtocolVer()
	{
		return protocolVer;
	}

	/**
	 * Set the protocol version
	 * 
	 * @param protocolVer The protocol version
	 */
	public void setProtocolVer (int protocolVer)
	{
		this.protocolVer = protocolVer;
	}

	/**
	 * Check the protocol version
	 * 
	 * @return true if the protocol version is 6.
	 */
	public boolean isV5()
	{
		return protocolVer == 6;
	}

	/**
	 * Get the realm to send to
	 * 
	 * @return The Realm to send request to
	 * @see com.rsa.authmgr.internal.protocol.ace.crossrealm.XDConstants.SendToRealm
	 */
	public int getRealmToSendTo()
	{
		return realmToSendTo;
	}

	/**
	 * Set the realm to send the request
	 * 
	 * @param realmToSendTo The Realm to send the request
	 * @see com.rsa.authmgr.internal.protocol.ace.crossrealm.XDConstants.SendToRealm
	 */
	public void setRealmToSendTo (int realmToSendTo)
	{
		this.realmToSendTo = realmToSendTo;
	}

	/**
	 * Get the legacy remote authentication status.
	 * 
	 * @return Return true for legacy remote authentication
	 */
	public boolean isLegacyRemoteAuth()
	{
		return legacyRemoteAuth;
	}

	/**
	 * Set the legacy remote authentication status. See 
	 * {@link #isLegacyRemoteAuth()}.
	 * 
	 * @param legacyRemoteAuth true for legacy remote authentication
	 */
	public void setLegacyRemoteAuth (boolean legacyRemoteAuth)
	{
		this.legacyRemoteAuth = legacyRemoteAuth;
	}

	/**
	 * Get the remote session ID.
	 * 
	 * @return the remote sessionID.
	 */
	public String getRemoteSessionID()
	{
		return remoteSessionID;
	}

	/**
	 * Set the remote session ID.
	 * 
	 * @param remoteSessionID The session ID for the remote Realm 
	 */
	public void setRemoteSessionID (String remoteSessionID)
	{
		this.remoteSessionID = remoteSessionID;
	}

	/**
	 * Get the authentication method
	 * 
	 * @return The authentication method
	 */
	public String getAuthenticationMethod()
	{
		return authenticationMethod;
	}

	/**
	 * Set the authentication method
	 * @param authenticationMethod The authentication method
	 */
	public void setAuthenticationMethod (String authenticationMethod)
	{
		this.authenticationMethod = authenticationMethod;
	}

	public UserDetails getUserDetails() { return userDetails; }
	public void setUserDetails(UserDetails userDetails) { this.userDetails = userDetails; }

	public AgentDetails getAgentDetails() { return agentDetails; }
	public void setAgentDetails(AgentDetails agentDetails) { this.agentDetails = agentDetails; }

	public AuthnPolicyDetails getAuthnPolicyDetails() { return authnPolicyDetails; }
	public void setAuthnPolicyDetails(AuthnPolicyDetails policyDetails) { this.authnPolicyDetails = policyDetails; }

	/**
	 * Gets remaining additional message template parameters.
	 * 
	 * @return  array containing the first parameters of the message template (result could be null)
	 */
	public String[] getAuxiliaryMessageArgs() { return auxiliaryMessageArgs; }

	/**
	 * Sets remaining additional message template parameters for audit logging.
	 * 
	 * @param auxiliaryMessageArgs  the first parameters of the message template
	 */
	public void setAuxiliaryMessageArgs(String[] auxiliaryMessageArgs) { this.auxiliaryMessageArgs = auxiliaryMessageArgs; }

	/**
	 * The Remote Target
	 *
	 * @return CommandTarget The remote CommandTarget
	 */
	public CommandTarget getRemoteTarget()
	{
		return remoteTarget;
	}

	/**
	 * Set the Remote Target
	 *
	 * @param remoteTarget The remote CommandTarget
	 */
	public void setRemoteTarget(CommandTarget remoteTarget)
	{
		this.remoteTarget = remoteTarget;
	}

	/**
	 * Prepares an encoded string constant for decoding.
	 */
	private static char[] toChars (String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x61;
		}
		return chars;
	}

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode (char[] chars)
	{
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

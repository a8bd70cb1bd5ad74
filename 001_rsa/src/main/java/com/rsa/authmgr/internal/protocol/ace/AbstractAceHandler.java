/*
 * Base class for ACE handlers that keeps their collaborators, loads the server configuration and
 * records authentication outcomes. Helpers and configuration objects arrive through the setters,
 * and init then runs the configuration action as the system subject and caches the result for
 * getServerConfiguration. Each protected log method pairs one AuthEventLogger audit call with a
 * trace message from the static messages table. That table is built once at class initialization
 * by passing each entry through toXorChars and then xorDecode.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.authmgr.internal.common.util.SMCUtil;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.eap32.authn.InvalidPepperException;
import com.rsa.authmgr.internal.protocol.ace.util.AgentCredentialCheck;
import com.rsa.authmgr.internal.protocol.ace.util.AgentResolver;
import com.rsa.authmgr.internal.protocol.ace.util.impl.AuthEventLogger;
import com.rsa.authmgr.internal.util.UpnNormalizer;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.net.InetAddress;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public abstract class AbstractAceHandler {

	protected static final TraceLog trace = TraceLog.getTraceLogger(AbstractAceHandler.class);
	/**
	 * Created per instance from getClass(), so audit entries name the concrete subclass rather
	 * than this abstract class.
	 */
	protected AuditLog auditLog = AuditLogFactory.getLog(this.getClass());
	private AgentCredentialCheck loginHelper;
	private AgentResolver agentHelper;
	private SMCUtil smcUtil = null;
	private ServerConfiguration serverConfiguration = null;
	ConfigurationService configurationService = null;
	ConfigurationBuilder configurationBuilder = null;
	/**
	 * Captured when the handler is constructed, so loadServerConfiguration runs under this subject
	 * rather than the caller's.
	 */
	private Subject systemSubject = SecurityContext.getSystemSubject();
	/**
	 * The action is given this handler when it is built, and it is what loadServerConfiguration
	 * executes to produce the ServerConfiguration.
	 */
	private PrivilegedExceptionAction<ServerConfiguration> serverConfigAction = new ServerConfigAction(this);

	/**
	 * Setters only store the reference and check nothing, so each getter returns null until its
	 * setter has run.
	 */
	public void setLoginHelper(AgentCredentialCheck loginHelper) {
		this.loginHelper = loginHelper;
	}

	public void setAgentHelper(AgentResolver agentHelper) {
		this.agentHelper = agentHelper;
	}

	public void setSmcUtil(SMCUtil smcUtil) {
		this.smcUtil = smcUtil;
	}

	public AgentResolver getAgentHelper() {
		return agentHelper;
	}

	public AgentCredentialCheck getLoginHelper() {
		return loginHelper;
	}

	public SMCUtil getSmcUtil() {
		return smcUtil;
	}

	public void setConfigurationBuilder(ConfigurationBuilder configurationBuilder) {
		this.configurationBuilder = configurationBuilder;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	/**
	 * Returns null until init or loadServerConfiguration has completed successfully at least once.
	 */
	public ServerConfiguration getServerConfiguration() {
		return serverConfiguration;
	}

	protected void logAgentNotFound(
			AgentNotFoundException e
	) {
		// The audit entry carries only the address taken from the exception, and the full
		// exception goes to trace at VERBOSE.
		AuthEventLogger.logAgentLookupFailure(auditLog, e.getAgentAddress());
		// Each log method checks isEnabled first, so the trace text and any string concatenation
		// are built only when VERBOSE tracing is on.
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[15], e);
		}
	}

	protected void logPrincipalResolutionFailure(
			InetAddress agent,
			Agent agentRecord,
			String username,
			PrincipalResolutionException e
	) {
		// Records the exception's reason key, not its message, along with the agent address, the
		// agent record and the submitted username.
		AuthEventLogger.logPrincipalResolutionFailure(
				auditLog, agent, agentRecord, username, e.getReasonKey());
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[13], e);
		}
	}

	protected void logRemotePrincipal(
			InetAddress agentAddr,
			Agent agent,
			RemotePrincipal remotePrincipal
	) {
		AuthEventLogger.logRemotePrincipalResolved(auditLog, agentAddr, agent, remotePrincipal);
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[11]);
		}
	}

	protected void logPacketError(
			InetAddress agentAddr,
			Agent agent,
			PacketException e
	) {
		AuthEventLogger.logUdpPacketFailure(auditLog, agentAddr, agent);
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[10], e);
		}
	}

	protected void logSecondaryFailure(
			InetAddress agentAddr,
			Agent agent,
			Principal principal,
			AMPrincipalAlias primaryAlias,
			Exception e
	) {
		// Unlike the neighbouring methods, this one writes the trace line before the audit entry.
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[6], e);
		}
		AuthEventLogger.logSecondarySegmentFailure(
				auditLog, agentAddr, agent, principal, primaryAlias);
	}

	protected void logSessionError(
			InetAddress agentAddr,
			Agent agent,
			SessionOperationException e
	) {
		AuthEventLogger.logSessionOperationFailure(auditLog, agentAddr, agent);

		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[5], e);
		}
	}

	protected void logNodeVerificationError(
			InetAddress agentAddr,
			Agent agent,
			NodeVerificationException e
	) {
		AuthEventLogger.logNodeVerificationFailure(auditLog, agentAddr, agent, e);

		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[3], e);
		}
	}

	protected void logAgentAccessDenied(
			InetAddress agentAddr,
			Agent agent,
			Principal principal,
			AMPrincipalAlias primaryAlias,
			AgentAccessCheckException e
	) {
		AuthEventLogger.logAgentAccessCheckFailure(auditLog, agentAddr, agent, principal, primaryAlias, e);
		if (trace.isEnabled(Level.VERBOSE)) {
			// A null agent is replaced by messages[0], so the concatenation never calls toString
			// on null.
			trace.log(Level.VERBOSE, messages[2] + (agent == null ? messages[0] : agent.toString()), e);
		}
	}

	protected void logPrincipalAlias(InetAddress agentAddr, Agent agent, Principal principal, AMPrincipalAlias primaryAlias) {
		// The audit event written is the agent-access-denied event, and no exception is attached.
		AuthEventLogger.logAgentAccessDenied(auditLog, agentAddr, agent, principal, primaryAlias);
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[2] + (agent == null ? messages[0] : agent.toString()));
		}
	}

	protected void logRemoteAccessDenied(
			InetAddress agentAddr,
			Agent agent,
			RemotePrincipal remotePrincipal,
			AgentAccessCheckException e) {
		AuthEventLogger.logTrustedUserAccessCheckFailure(auditLog, agentAddr, agent, remotePrincipal, e);
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[2] + (agent == null ? messages[0] : agent.toString()), e);
		}
	}

	protected void logPrincipalAliasDenied(InetAddress agentAddr, Agent agent, Principal principal, AMPrincipalAlias primaryAlias) {
		// Writes the agent-disabled audit event, and its trace line uses messages[1] instead of
		// the access-denied text above.
		AuthEventLogger.logAgentDisabled(auditLog, agentAddr, agent, principal, primaryAlias);
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[1] + (agent == null ? messages[0] : agent.toString()));
		}
	}

	protected void logAgentPrincipal(Agent agent, Principal principal, AMPrincipalAlias primaryAlias) {
		// Audits an agent paired with a disabled user, and no agent address is passed.
		AuthEventLogger.logAgentWithDisabledUser(auditLog, agent, principal, primaryAlias);
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[16] + (agent == null ? messages[0] : agent.toString()));
		}
	}

	protected void logAgentAddress(InetAddress agentAddr, Agent agent) {
		// Audits that the node secret was sent to this agent, and the trace line appends the
		// address itself.
		AuthEventLogger.logNodeSecretSent(auditLog, agentAddr, agent);
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[14] + agentAddr.toString());
		}
	}

	protected void logAgentName(InetAddress agentAddr, Agent agent, String username) {
		// Audits a cancelled new-PIN exchange for this username and traces the username.
		AuthEventLogger.logNewPinCancelled(auditLog, agentAddr, agent, username);
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.log(Level.VERBOSE, messages[12] + username);
		}
	}

	public void init() {
		// init does nothing beyond loading the configuration, so calling it again reloads it.
		loadServerConfiguration();
	}

	/**
	 * Loads the latest Server Configuration Details.
	 */
	public void loadServerConfiguration() {

		try {
			// If the action throws, the assignment is skipped and any configuration loaded earlier
			// stays in place.
			serverConfiguration = SecurityContext.doAs(systemSubject, serverConfigAction);
		} catch(InsufficientPrivilegeException ipe){
			// The method declares no throws, so each checked failure is wrapped in the unchecked
			// SystemException, with a separate message per cause.
			throw new SystemException(messages[9], ipe);
		}
		catch(DataNotFoundException dnfe){
			throw new SystemException(messages[7], dnfe);
		}catch (SystemException se){
			// An existing SystemException is rethrown unchanged. This clause must stay ahead of
			// the catch-all so it is not wrapped a second time.
			throw se;
		} catch(Exception e){
			throw new SystemException(messages[8], e);
		}

	
	}

	/**
	 * Applies the username to the current context from the AceRequest which has already been parsed.
	 * @param context the current context
	 * @param aceRequest the request with the username information
	 */
	protected void applyUserName(ProtocolContext context, SecuredAceRequest aceRequest) {
		// new String(byte[]) decodes with the platform default charset before normalization, so
		// non-ASCII names depend on that charset.
		context.setUserName(UpnNormalizer.normalize(new String(aceRequest.getUserNameBytes())));
}

	protected void logInvalidPepper(InetAddress agentAddr, Agent agent, Principal principal, InvalidPepperException e) {
		AuthEventLogger.logEap32Auth(auditLog, e, agentAddr, agent, principal);
		// Logged at WARN with the exception message, unlike the VERBOSE traces in the other log
		// methods.
		if (trace.isEnabled(Level.WARN)) {
			trace.log(Level.WARN, messages[4] + e.getMessage());
		}
	}	
	
	/**
	 * Filled in index order during class initialization. The trailing numbers are the indices the
	 * log methods use, and xorDecode interns each entry.
	 */
	private static String [] messages ={
		xorDecode(toXorChars("")),//0
		xorDecode(toXorChars("")),//1
		xorDecode(toXorChars("")),//2
		xorDecode(toXorChars("")),//3
		xorDecode(toXorChars("")),//4
		xorDecode(toXorChars("")),//5
		xorDecode(toXorChars("")),//6
		xorDecode(toXorChars("")),//7
		xorDecode(toXorChars("")),//8
		xorDecode(toXorChars("")),//9
		xorDecode(toXorChars("")),//10
		xorDecode(toXorChars("")),//11
		xorDecode(toXorChars("")),//12
		xorDecode(toXorChars("")),//13
		xorDecode(toXorChars("")),//14
		xorDecode(toXorChars("")),//15
		xorDecode(toXorChars("")),//16
	};
	
	/**
	 * Converts the string to chars; a single char is flipped with 3.
	 */
	private static char[] toXorChars(String key){
		// Only a one-character input has its char XORed with 3 here; inputs of any other length
		// reach xorDecode unchanged.
		char [] chars=key.toCharArray();
		if(chars.length==1){
			chars[0]=(char) (chars[0]^3);
		}
		return chars;
	}
	
	
	/**
	 * xor decoding method
	 */
	private static String xorDecode(char [] key){
		
		// Each char is XORed in place with a key chosen by its position modulo 5, so the five keys
		// repeat; position 7, for example, uses the case 2 key because 7 % 5 = 2.
		for(int i=0;i<key.length;i++){
			 int xor_key;
			 switch(i%5){
			 	case 0:{
			 		xor_key=85;
			 		break;
			    }
			 
			 	case 1:{
			 		xor_key=91;
			 		break;
			 	}
			 	
			 	case 2:{
			 		xor_key=47;
			 		break;
			 	}
			 	
			 	case 3:{
			 		xor_key=7;
			 		break;
			 	}
			 	
			 	default:{
			 		xor_key=3;
			 		break;
			 	}
			 }
			 
			 key[i]=(char)(key[i]^xor_key);
		}
		// The result is interned, so equal decoded strings share one instance.
		return(new String(key)).intern();
	}
}

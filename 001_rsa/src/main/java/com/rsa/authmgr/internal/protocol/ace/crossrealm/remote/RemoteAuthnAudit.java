/*
 * Writes audit records for the steps of a remote, cross-realm authentication: whether a remote
 * principal was discovered, whether a realm is disabled, and how a login or PIN event ended. Each
 * public method picks an action, a result and a reason. It then uses the shared helpers to build
 * user, agent and trust details from the authentication context, and passes everything to one
 * audit log created when the class loads. Agent details depend on the static AdminDirector set
 * through setAdminDirector. The context and prompt keys all come from the lookupStrings table.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.XDConstants;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.data.ObjectParameter;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleUserDetails;

public class RemoteAuthnAudit
{
	/**
	 * Created once in the static initializer and shared by every logging method.
	 */
	private static AuditLog auditLog;

	/**
	 * Static, so a value set through setAdminDirector is seen by every static logging call. While
	 * it is null, the lookup in buildAgentDetails throws inside its try block, and the agent
	 * details come out null.
	 */
	private static AdminDirector adminDirector = null;
	
	// Authentication context / Audit lookup strings
	private static String[] lookupStrings = 
	{
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
		
	};

	/**
	 * The private constructor stops code outside this class from creating instances; all logging
	 * goes through the static methods.
	 */
	private RemoteAuthnAudit()
	{
		
	}
	
	static
	{
		auditLog = AuditLogFactory.getLog(RemoteAuthnAudit.class);
	}
	
	/**
	 * Logs that a Remote Principal was not Discovered.
	 * @param ac Authentication Context
	 * @param reason reason for the failure
	 */
	public static void logPrincipalNotDiscovered(AuthenticationContext ac, ReasonKey reason)
	{
		
		com.rsa.ims.logging.auditsys.AuthnActionKey action = 
			AMAuthnActionKey.TR_R_REMOTE_PRINCIPAL_NOT_DISCOVERED;
		Result result = Result.FAIL;
		
		SimpleUserDetails userDetails = buildUserDetails(ac);

		SimpleAgentDetails agentDetails = buildAgentDetails(ac);
	
		// No trust is known at this point, so the trust details are a single empty string instead
		// of the three-entry array that buildTrustDetails returns.
		String[] trustDetails = new String[] {""};

		auditLog.logAuthnEvent(action, result, reason, userDetails, agentDetails, null, trustDetails);		

	}
	

	/**
	 * Logs that a Remote Principal was Discovered
	 * @param ac Authentication Context
	 * @param trust Trust Instance
	 */
	public static void logPrincipalDiscovered(AuthenticationContext ac, Trust trust)
	{
		
		com.rsa.ims.logging.auditsys.AuthnActionKey action = 
			AMAuthnActionKey.TR_R_REMOTE_PRINCIPAL_DISCOVERED;
		Result result = Result.SUCCESS;
		// Discovery always logs success with the same resolution reason; only the user, agent and
		// trust details change from call to call.
		com.rsa.ims.logging.auditsys.ReasonKey reason = AMReasonKey.REMOTE_AUTH_RESOLUTION_SUCCESS;
		
		SimpleUserDetails userDetails = buildUserDetails(ac);

		String[] trustDetails = buildTrustDetails(ac, trust);
		
		SimpleAgentDetails agentDetails = buildAgentDetails(ac);

	
		
		auditLog.logAuthnEvent(action, result, reason, userDetails, agentDetails, null, trustDetails);		
	}

	/**
	 * Logs that a Realm is Disabled.
	 * @param ac Authentication Context
	 * @param trust Trust Instance
	 * @param isLocalRealm whether the disabled realm is the local one
	 */
	public static void logRealmDisabled(AuthenticationContext ac, Trust trust, 
			boolean isLocalRealm)
	{
		com.rsa.ims.logging.auditsys.AuthnActionKey action;
		com.rsa.ims.logging.auditsys.Result result;
		com.rsa.ims.logging.auditsys.ReasonKey reason;
		
		// Both branches log a failure; only the action and the reason show whether the remote
		// realm or the local realm was disabled.
		if (!isLocalRealm)
		{
			action = AMAuthnActionKey.TR_R_REALM_DISABLED;
			result = Result.FAIL;
			reason = AMReasonKey.REMOTE_AUTH_REALM_DISABLED;
		}
		else
		{
			action = AMAuthnActionKey.TR_R_LOCAL_REALM_DISABLED;
			result = Result.FAIL;			
			reason = AMReasonKey.REMOTE_AUTH_LOCAL_REALM_DISABLED;
		}
		
		
		SimpleUserDetails userDetails = buildUserDetails(ac);

		String[] trustDetails = buildTrustDetails(ac, trust);
		
		SimpleAgentDetails agentDetails = buildAgentDetails(ac);
	
		
		auditLog.logAuthnEvent(action, result, reason, userDetails, agentDetails, null, trustDetails);

	}

	/**
	 * Logs a remote authentication event
	 * Use integer event type to determine which message is being logged
	 * @param ac Authentication Context
	 * @param eventType integer event type
	 * @param trust Trust Instance
	 */
	public static void logLoginEvent(AuthenticationContext ac, int eventType, Trust trust)
	{
		AuthnActionKey action = null;
		Result result = null;
		com.rsa.ims.logging.auditsys.ReasonKey reason = null;

		// Event codes: 0 is login success, 1 is login failure, 5 is success after a new PIN, 6 and
		// 7 are PIN change success and failure, and 2 is next-tokencode activation, which has no
		// reason. Any other code leaves action, result and reason null.
		switch (eventType)
		{
		case 1:
			action = AMAuthnActionKey.TR_R_AUTHN_LOGIN_EVENT;
			result = Result.FAIL;
			reason = AMReasonKey.AUTHN_METHOD_FAILED;				
			break;
		case 0:
			action = AMAuthnActionKey.TR_R_AUTHN_LOGIN_EVENT;
			result = Result.SUCCESS;
			reason = AMReasonKey.AUTHN_METHOD_SUCCESS;			
			break;

		case 6:
			action = AMAuthnActionKey.TR_R_AUTHMGR_PIN_CHANGE;
			result = Result.SUCCESS;
			reason = AMReasonKey.AM_PIN_VALID;
			break;

		case 5:
			action = AMAuthnActionKey.TR_R_AUTHN_LOGIN_EVENT;
			result = Result.SUCCESS;
			reason = AMReasonKey.NEW_PIN_AUTH_SUCCESS;
			break;

		case 7:
			action = AMAuthnActionKey.TR_R_AUTHMGR_PIN_CHANGE;
			result = Result.FAIL;
			reason = AMReasonKey.AM_PIN_INVALID_GENERIC;
			break;
		
		case 2:
			action = AMAuthnActionKey.TR_R_AUTHMGR_NEXT_TOKENCODE_ACTIVATED;
			result = Result.SUCCESS;
			reason = null;
			break;
		}
		
		// Only a SUCCESS result increments the OK counter; a FAIL result or a null result from an
		// unknown event code increments the FAIL counter.
		if (result == Result.SUCCESS)
			AMInstrumentation.TR_AUTH_REMOTE_OK.put();
		else
			AMInstrumentation.TR_AUTH_REMOTE_FAIL.put();
		
		SimpleUserDetails userDetails = buildUserDetails(ac);

		String[] trustDetails = buildTrustDetails(ac, trust);
		
		SimpleAgentDetails agentDetails = buildAgentDetails(ac);
	
		
		auditLog.logAuthnEvent(action, result, reason, userDetails, agentDetails, null, trustDetails);		
	}
	
	/**
	 * Returns three entries: a fixed label from the lookup table, the realm name chosen by
	 * describeTrust, and the trust data string stored in the context.
	 */
	private static String[] buildTrustDetails(AuthenticationContext ac, Trust trust)
	{
		String sendToRealm = describeTrust(ac, trust);		
	
		String trustData = (String) ac.getAdditionalContextData(lookupStrings[3]);

		return new String[] { lookupStrings[4], sendToRealm, trustData};
	}
	
	private static SimpleUserDetails buildUserDetails(AuthenticationContext ac)
	{
		String sessionId = ac.getSessionId();

		RemotePrincipal loadedPrincipal = (RemotePrincipal) ac.getAdditionalContextData(
				lookupStrings[2]);
		String loginName = "";
		GUID secDomain = null;
		GUID guid = null;
		
		// A remote principal already loaded into the context supplies the login name, security
		// domain and id. Without one, the context's principal id is used as the login name and
		// both GUIDs stay null.
		if (loadedPrincipal != null)
		{
			loginName = loadedPrincipal.getLoginName();
			secDomain = loadedPrincipal.getSecurityDomainId();
			guid = loadedPrincipal.getId();
		}
		else
			loginName = ac.getPrincipalId();

		// The same login name fills three of the name fields of the user details.
		SimpleUserDetails userDetails = new SimpleUserDetails(
				sessionId, guid, secDomain, null, loginName, loginName, loginName);
		
		
		return userDetails;
	}
	
	private static String describeTrust(AuthenticationContext ac, Trust trust)
	{
		// A null trust gives an empty realm name instead of failing.
		if (trust == null)
		{
			return "";
		}
		// Type 2 trusts have a primary and a secondary realm. The integer stored in the context is
		// compared with the PRIMARY ordinal; any other value selects the secondary name.
		if (trust.getType() == 2)
		{
			int sendToRealm = (Integer) ac.getAdditionalContextData(
					lookupStrings[1]);
			if (sendToRealm == XDConstants.SendToRealm.PRIMARY.ordinal())
				return CrossRealmUtils.getPrimaryTrustName(trust);
			else
				return CrossRealmUtils.getSecondaryTrustName(trust);

		}
		else
		{
			return trust.getName();
		}		
	}
	
	private static SimpleAgentDetails buildAgentDetails(AuthenticationContext ac)
	{
		SimpleAgentDetails agentDetails = null;
		
		// The agent's GUID arrives as a string in the request prompt parameters.
		ObjectParameter paramData = (ObjectParameter) ac.getRequestPromptParameters()
				.get(lookupStrings[0]);
		
		String agentID = paramData.getStringValue();
	
		Agent agent = null;
		
		try
		{

			// Any exception from parsing the GUID or from the lookup makes this method return
			// null, so the audit event is still logged, only without agent details.
			agent = adminDirector.findAgentByGuid(GUID.parse(agentID));
		}
		catch (Exception e)
		{
			return null;

		}
		
		// Agent details are built from the agent's id, security domain, the primary IP address of
		// its host, its name and its client type.
		agentDetails = new SimpleAgentDetails(agent.getId().getId(),
				agent.getSecurityDomainId(), agent.getHost().getPrimaryIpAddress(),
				agent.getName(), agent.getClientType());
		
		return agentDetails;
	}
	
	public AdminDirector getAdminDirector()
	{
		return adminDirector;
	}

	public void setAdminDirector(AdminDirector adminDirector)
	{
		// This writes the static field, so the new director applies to every logging method.
		this.adminDirector = adminDirector;
	}

    // XORs each character with a five-byte repeating key
    private static String decodeString(char[] chars) {
         // Each character is XORed with one of five key values, chosen by its index modulo 5; for
         // example, index 7 uses the key for index 2.
         for (int i = 0, len = chars.length; i < len; i++) {
             int key;
             switch (i % 5) {
                 case 0:
                     key = 38;
                     break;
                 case 1:
                     key = 26;
                     break;
                 case 2:
                     key = 127;
                     break;
                 case 3:
                     key = 55;
                     break;
                 default:
                     key = 52;
                     break;
             }
             chars[i] ^= key;
         }
         // Interning makes equal decoded strings share one instance.
         return new String(chars).intern();
     }
    
 	private static char[] toXorChars(String someStr) 
	{
		char[] returnChars = someStr.toCharArray();
		
		// Only one-character input gets this extra XOR before decodeString applies its own key at
		// index 0; empty and longer strings pass through unchanged.
		if (returnChars.length == 1)
			returnChars[0] ^= 0x34;
		
		return returnChars;
		
	}

}

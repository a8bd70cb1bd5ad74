/*
 * Turns one migrated audit log entry into a LogEvent for the audit system. buildEvent looks the
 * entry's message id up in two maps, one giving the action key, result and reason, the other the
 * short text and severity, and falls back to defaults when either is missing. It fills a ten-slot
 * argument array from the entry, lets the mapping swap slots, then builds an authentication event
 * or an admin event depending on the action key's type. mappingsByMessageId produces the mapping
 * table that callers pass in, keyed by each mapping's message id.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.internal.admin.acemigrate61.LogEventMapping;
import com.rsa.authmgr.internal.admin.acemigrate61.SwapPair;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AuditLogEntry;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LogMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.common.GUID;
import com.rsa.ims.common.TimestampHelper;
import com.rsa.ims.logging.auditsys.ActionKey;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.UserDetails;
import com.rsa.ims.logging.auditsys.events.AdminLogEvent;
import com.rsa.ims.logging.auditsys.events.AuthnLogEvent;
import com.rsa.ims.logging.auditsys.events.LogEvent;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleAuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleUserDetails;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Create a LogEvent entry object.
 */
public class LogEventFactory {
	/**
	 * Used as the action key when the entry's message id has no mapping, so unmapped entries
	 * become authentication events.
	 */
	public static final AuthnActionKey defaultActionKey;
	public static final Result defaultResult;
	public static final String defaultMessage;
	/**
	 * Set in the static block; both entries are the arguments of the exception buildEvent throws
	 * on null input.
	 */
	private static String[] strings;

	static {
		String[] decoded = new String[2];
		defaultMessage = decode(prepare(""));
		decoded[0] = decode(prepare(""));
		decoded[1] = decode(prepare(""));
		strings = decoded;
		defaultActionKey = AMAuthnActionKey.AM61_MIGRATED_AUTHN_LOG_MESSAGE;
		defaultResult = Result.SUCCESS;
	}

	public static LogEvent buildEvent(Map<Integer, LogMessage> messages,
									  Map<Integer, LogEventMapping> mappings,
									  AuditLogEntry entry,
									  GUID userGuid) {
		// userGuid is not checked and may be null; it is passed through to the user and object
		// details.
		if (messages == null
			|| mappings == null
			|| entry == null) {
			throw new AceMigrationSystemException(strings[1],
												  strings[0]);
		}
		
		String shortMsg = null;
		int severity = 0;
		ActionKey actionKey;
		Result result;
		ReasonKey reasonKey = null;
		String args[] = new String[10];

		UserDetails userDetails = buildUserDetails(entry, userGuid);

		AgentDetails agentDetails = buildAgentDetails(entry);

		// Both maps are keyed by the same message id; an id with a mapping but no LogMessage still
		// gets the mapping's keys, and the reverse also holds.
		LogEventMapping mapping =
			mappings.get(entry.getLogMsgId());
		
		// if mapping was found, set action key, result and reason
		if (mapping != null) {
			actionKey = mapping.getActionKey();
			result = mapping.getResult();
			reasonKey = mapping.getReasonKey();
			
			// A mapping with no result falls back to SUCCESS; a null reason key is kept as null.
			if (result == null) {
				result = defaultResult;
			}
		}
		// otherwise set to default values
		else {
			actionKey = defaultActionKey;
			result = defaultResult;
		}	

		LogMessage message =
			messages.get(entry.getLogMsgId());

		// set args
		if (message != null) {
			shortMsg = message.getShortmsg();
			severity = message.getSeverity();
		}

		// Slot positions are fixed because swap pairs address slots by index, so changing this
		// layout changes what every swap moves. Without a LogMessage, slot 0 is null and slot 1 is
		// "0".
		args[0]= shortMsg;  
		args[1]= Integer.valueOf(severity).toString();
		args[2]= entry.getUserName();
		args[3]= entry.getLogin();
		args[4]= entry.getAffectedUser();
		args[5]= entry.getSerialNumber();
		args[6]= entry.getAgentHost();
		args[7]= entry.getServeName();
		args[8]= Integer.valueOf(entry.getLogId()).toString();
		args[9]= Integer.valueOf(entry.getLogMsgId()).toString();

		// Must run after the array is filled and before it is copied into the event.
		swapArgs(args, mapping);
		
		LogEvent event;
		
		// Authentication Log Events
		if (actionKey instanceof AuthnActionKey) {

			AuthnPolicyDetails policyDetails =
				buildAuthnPolicyDetails(mapping);

			event = new AuthnLogEvent(
				(AuthnActionKey)actionKey, result, reasonKey, userDetails, agentDetails, policyDetails,
				new String[] {args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9]});
		}
		// Admin Log Events
		else {

			SimpleDomainObjectDetails objectDetails =
				new SimpleDomainObjectDetails((DomainObjectType) null,
											  entry.getAffectedUser(),
											  (GUID) null, 
											  userGuid,
											  (GUID) null);
			event = new AdminLogEvent(
				(AdminActionKey)actionKey, result, reasonKey, objectDetails, null,
				new String[] {args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9]});

			// The admin constructor used here takes no user details, so they are set on the field
			// afterwards.
			event.userDetails = userDetails;
		}

		// The event time comes from the entry's GMT date passed through
		// TimestampHelper.denormalize, not from the current time.
		event.time = TimestampHelper.denormalize(new Timestamp(entry.getGmtDate().getTime())).getTime();

		return event;
	}
		
	/**
	 * Swap the field values based on the contents of argSwap of the LogEventMapping
	 * @param args String[] the array of values to change
	 * @param mapping LogEventMapping the mapped object to use
	 */	
	private static void swapArgs(String args[], LogEventMapping mapping) {
		// With no mapping or an empty swap list the arguments stay as built.
		if (mapping != null
			&& mapping.getArgSwap() != null
			&& mapping.getArgSwap().length > 0) {

			for (SwapPair pair: mapping.getArgSwap()) {

				// A pair missing either end is skipped rather than failing.
				if (pair.getSwapFrom() == null || pair.getSwapTo() == null) {
					continue;
				}

				String fromValue, toValue;

				// Pairs are applied in order, so a later pair sees earlier results; e.g. swapping
				// 2 with 3 and then 3 with 4 moves the original slot 2 value to slot 4. An index
				// outside 0 to 9 throws ArrayIndexOutOfBoundsException.
				fromValue = args[pair.getSwapFrom().getArgIndex()];
				toValue = args[pair.getSwapTo().getArgIndex()];
						
				args[pair.getSwapFrom().getArgIndex()] = toValue;
				args[pair.getSwapTo().getArgIndex()] = fromValue;
			}
		}
	}
	
	/**
	 * Only the agent host is carried over; the other fields are null and the last is 0.
	 */
	private static AgentDetails buildAgentDetails(AuditLogEntry entry) {

		return new SimpleAgentDetails(
				   null,
				   null,
				   null,
				   entry.getAgentHost(),
				   0);
	}

	/**
	 * Carries the user GUID, login and user name; the other fields are null.
	 */
	private static UserDetails buildUserDetails(AuditLogEntry entry, GUID userGuid) {

		return new SimpleUserDetails(
				   null,
				   null,
				   userGuid,
				   null,
				   entry.getLogin(),
				   null,
				   entry.getUserName());
	}

	private static AuthnPolicyDetails buildAuthnPolicyDetails(LogEventMapping mapping) {

		SimpleAuthnPolicyDetails details;
		
		// Without a mapping or an auth method the authentication event gets null policy details.
		if (mapping == null || mapping.getAuthMethod() == null) {
			details = null;
		}
		else {

			details = new SimpleAuthnPolicyDetails(null,
						mapping.getAuthMethod(),
						null,
				        null);
		}

		return details;
	}		
	
	/**
	 * Iterates the enum in declaration order, so if two constants share a message id the later one
	 * replaces the earlier in the map.
	 */
	public static Map<Integer, LogEventMapping> mappingsByMessageId() {

		Map<Integer, LogEventMapping> mappings = new HashMap<Integer, LogEventMapping>();

		for (LogEventMapping map: LogEventMapping.values()) {

			mappings.put(map.getAceMessageId(), map);
		}

		return mappings;
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x37;
		}
		return chars;
	}

	// decodes the obfuscated string constants
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 48;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

package com.rsa.authmgr.internal.common;

import com.rsa.common.Description;
import com.rsa.ims.logging.auditsys.AuthnActionKey;

/**
 * A type-safe enumeration of auditsys action codes.
 *
 *
 */
public class AMAuthnActionKey extends AuthnActionKey {
	/**
	 * Fixed serialization version: if instances are serialized, changing this value makes
	 * previously serialized keys fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -715563154625639489L;

	/**
	 * Offset for every action type in this class, to which each key adds its own index, so
	 * AUTH_UDP_PACKET_PROCESSING gets 23000 + 1 = 23001. Being a static final int with a constant
	 * initializer, it is a compile-time constant that is inlined, so its value is ready before any
	 * key below is built.
	 */
	private static final int actionCodeBase = 23000;

	@Description(title = "Authentication packet processing", message = "")
	public static final AuthnActionKey AUTH_UDP_PACKET_PROCESSING = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 1);
	@Description(title = "Received unsupported request", message = "")
	public static final AuthnActionKey AUTH_UNSUPPORTED_PROTOCOL = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 2);
	@Description(title = "Authentication log request", message = "")
	public static final AuthnActionKey AUTH_LOG_REQUEST = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 3);
	@Description(title = "Authentication agent access check", message = "")
	public static final AuthnActionKey AUTH_AGENT_ACCESS_CHECK = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 4);
	@Description(title = "Node secret verification", message = "")
	public static final AuthnActionKey AUTH_NODE_VERIFICATION = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 5);
	@Description(title = "Node secret sent", message = "")
	public static final AuthnActionKey AUTH_NODE_SECRET_SENT = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 6);
	@Description(title = "Secondary segment processing failed", message = "")
	public static final AuthnActionKey AUTH_SECONDARY_SEGMENT_PROCESSING_FAILURE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 7);
	@Description(title = "Resolve principal by userid/alias", message = "")
	public static final AuthnActionKey AUTH_PRINCIPAL_RESOLUTION = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 8);
	@Description(title = "Session operation failure", message = "")
	public static final AuthnActionKey AUTH_SESSION_OPEATION_FAILURE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 9);
	@Description(title = "New pin cancelled for user", message = "")
	public static final AuthnActionKey AUTH_NEW_PIN_CANCELLED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 10);
	@Description(title = "Create Token", message = "")
	public static final AuthnActionKey CREATE_AM_TOKEN = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 11);
	@Description(title = "Update Token", message = "")
	public static final AuthnActionKey UPDATE_AM_TOKEN = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 12);
	@Description(title = "Delete Token", message = "")
	public static final AuthnActionKey DELETE_AM_TOKEN = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 13);
	/**
	 * The message template refers to argument position 0, so whoever fills in this description
	 * must supply the administrator name at that position; an empty message, as on most other
	 * keys, has no placeholders at all.
	 */
	@Description(title = "Token Statistics Search", message = "Administrator \u201c{0}\u201d attempted to search for token statistics")
	public static final AuthnActionKey AUTHMGR_TOKEN_STAT_SEARCH = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 14);
	@Description(title = "Offline Login Event", message = "")
	public static final AuthnActionKey OFFLINE_LOGIN_EVENT = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 15);
	@Description(title = "Offline Authentication Data Download", message = "")
	public static final AuthnActionKey OA_DATA_DOWNLOAD = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 16);
	@Description(title = "Offline Authentication Data Download Failed", message = "")
	public static final AuthnActionKey OA_DATA_DOWNLOAD_FAILED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 17);
	@Description(title = "Windows Password Updated", message = "Windows password updated for user \u201c{0}\u201d")
	public static final AuthnActionKey OA_WINDOWS_PASSWORD_UPDATE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 18);
	/**
	 * Placeholder indexes are fixed argument positions shared across templates rather than
	 * numbered from zero per message. This one uses only position 3, the same position the agent
	 * name takes in AUTOREG_AGENT_NOT_FOUND and AUTOREG_CLEAR_NODESECRET.
	 */
	@Description(title = "Domain Secret Updated", message = "Domain secret updated for agent \u201c{3}\u201d")
	public static final AuthnActionKey OA_DOMAIN_SECRET_UPDATE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 19);
	@Description(title = "New pin mode activated for token", message = "")
	public static final AuthnActionKey AUTHMGR_NEW_PIN_ACTIVATED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 20);
	@Description(title = "Next tokencode mode activated for token", message = "")
	public static final AuthnActionKey AUTHMGR_NEXT_TOKENCODE_ACTIVATED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 21);
	@Description(title = "Token replaced, original token deleted", message = "")
	public static final AuthnActionKey AUTHMGR_TOKEN_REPLACEMENT_ORIGINAL_DELETED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 22);
	@Description(title = "Token replaced, original token unassigned", message = "")
	public static final AuthnActionKey AUTHMGR_TOKEN_REPLACEMENT_ORIGINAL_UNASSIGNED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 23);
	@Description(title = "Authentication attempted", message = "")
	public static final AuthnActionKey AUTHMGR_PASSCODE_REUSE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 24);
	@Description(title = "SID method", message = "SID method")
	public static final AuthnActionKey AUTHMGR_SID_METHOD_INFO = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 25);
	@Description(title = "PIN change attempted", message = "")
	public static final AuthnActionKey AUTHMGR_PIN_CHANGE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 26);
	@Description(title = "Fixed passcode change", message = "Administrator \u201c{0}\u201d attempted to change fixed passcode")
	public static final AuthnActionKey AUTHMGR_FIXED_PASSCODE_CHANGE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 27);
	/**
	 * Position 4 carries the IP address here and in AGENT_AUTO_REG_START, matching the second
	 * placeholder of AUTOREG_AGENT_NOT_FOUND.
	 */
	@Description(title = "Lookup Authentication agent", message = "Lookup authentication agent by IP address \u201c{4}\u201d")
	public static final AuthnActionKey AUTH_AGENT_LOOKUP = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 28);
	@Description(title = "Agent auto-registration request", message = "Received an agent auto-registration request from IP address \u201c{4}\u201d")
	public static final AuthnActionKey AGENT_AUTO_REG_START = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 29);
	@Description(title = "New authentication agent was registered with Authentication Manager", message = "")
	public static final AuthnActionKey AUTO_REG_NEW_AGENT = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 30);
	@Description(title = "Getting Security Domain for agent auto-registration", message = "")
	public static final AuthnActionKey AUTOREG_GET_SECURITY_DOMAIN = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 31);
	@Description(title = "Found another agent with the same IP address while trying to auto-register an agent", message = "")
	public static final AuthnActionKey AUTO_REG_DUPLICATE_IP = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 32);
	@Description(title = "Updated agent with the new IP address", message = "")
	public static final AuthnActionKey AUTOREG_UPDATE_AGENT = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 33);
	@Description(title = "While updating an agent, found another agent with the same IP address. Unassigning IP address", message = "")
	public static final AuthnActionKey AUTOREG_UNASSIGN_IP = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 34);
	@Description(title = "Registering new agent. Found agent with the same name", message = "")
	public static final AuthnActionKey AUTO_REG_DUPLICATE_AGENT = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 35);
	@Description(title = "Agent node secret verification", message = "")
	public static final AuthnActionKey AUTOREG_VERIFY_NODESECRET = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 36);
	@Description(title = "Trying to update IP address for an agent with node secret, but it does not exist", message = "Trying to update the agent \u201c{3}\u201d that has node secret with new IP address \u201c{4}\u201d. Agent does not exist")
	public static final AuthnActionKey AUTOREG_AGENT_NOT_FOUND = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 37);
	@Description(title = "While registering an agent, found another agent with the same alias IP address", message = "")
	public static final AuthnActionKey AUTOREG_DHCP_ERROR = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 38);
	/**
	 * This template combines two positions, 3 for the agent and 5 for the security domain, so both
	 * arguments must be present for the message to be complete.
	 */
	@Description(title = "Agent node secret has been cleared", message = "Cleared node secret for the agent \u201c{3}\u201d in Security Domain \u201c{5}\u201d")
	public static final AuthnActionKey AUTOREG_CLEAR_NODESECRET = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 39);
	@Description(title = "Trusted Realm: PIN change attempted", message = "")
	public static final AuthnActionKey TR_H_AUTHMGR_PIN_CHANGE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 40);
	@Description(title = "Trusted Realm authentication attempted", message = "")
	public static final AuthnActionKey TR_H_AUTHMGR_PASSCODE_REUSE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 41);
	@Description(title = "Trusted Realm Authentication", message = "")
	public static final AuthnActionKey TR_H_AUTHN_LOGIN_EVENT = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 42);
	@Description(title = "Trusted Realm Authentication Requested", message = "")
	public static final AuthnActionKey TR_R_AUTHN_LOGIN_EVENT = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 43);
	@Description(title = "Trusted Realm Authentication Request activated next tokencode mode for token", message = "")
	public static final AuthnActionKey TR_R_AUTHMGR_NEXT_TOKENCODE_ACTIVATED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 44);
	@Description(title = "Trusted Realm new PIN created by user", message = "")
	public static final AuthnActionKey TR_R_AUTHMGR_PIN_CHANGE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 45);
	@Description(title = "Trusted Realm: New pin mode activated for token", message = "")
	public static final AuthnActionKey TR_H_AUTHMGR_NEW_PIN_ACTIVATED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 46);
	@Description(title = "Trusted Realm: Next tokencode mode activated for token", message = "")
	public static final AuthnActionKey TR_H_AUTHMGR_NEXT_TOKENCODE_ACTIVATED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 47);
	/**
	 * Uses positions 0 and 9; position 9 holds the trusted realm name here and in
	 * TR_R_REALM_DISABLED and TR_R_LOCAL_REALM_DISABLED.
	 */
	@Description(title = "Trusted User Discovered", message = "The trusted user \u201c{0}\u201d was discovered in the trusted realm \u201c{9}\u201d.")
	public static final AuthnActionKey TR_R_REMOTE_PRINCIPAL_DISCOVERED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 48);
	@Description(title = "Resolve user by User ID/alias/Trusted realm search", message = "The user login \u201c{0}\u201d could not be discovered in the local realm or by searching configured trusted realms.")
	public static final AuthnActionKey TR_R_REMOTE_PRINCIPAL_NOT_DISCOVERED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 49);
	/**
	 * Position 8 carries the token serial number here and in the next two expiry keys, while
	 * NTLM_MAPPING_NOT_FOUND and AM61_MIGRATED_AUTHN_LOG_MESSAGE put other values at the same
	 * position.
	 */
	@Description(title = "Login with One Time Tokencode Event", message = "Token with serial number \u201c{8}\u201d does not have any more one time tokencodes associated with it.")
	public static final AuthnActionKey NO_MORE_OTT = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 50);
	@Description(title = "Login with Temporary Fixed Tokencode Event", message = "Fixed emergency access tokencode associated with token with serial number \u201c{8}\u201d has expired.")
	public static final AuthnActionKey TFT_EXPIRED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 51);
	@Description(title = "Login with One Time Tokencode Event", message = "One time emergency access tokencode set associated with token with serial number \u201c{8}\u201d has expired.")
	public static final AuthnActionKey OTTS_EXPIRED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 52);
	@Description(title = "EAP-32 Authentication", message = "User \u201c{0}\u201d attempted to resume the existing EAP-32 Session.")
	public static final AuthnActionKey EAP32_SESSION_RESUME = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 53);
	@Description(title = "Resolve trusted user by userid", message = "")
	public static final AuthnActionKey REMOTE_AUTH_PRINCIPAL_RESOLUTION = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 54);
	@Description(title = "AM61 Migrated log message", message = "AM61 Migrated log message. Original message: \u201c{8}\u201d.")
	public static final AuthnActionKey AM61_MIGRATED_AUTHN_LOG_MESSAGE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 55);
	/**
	 * This key and the next share the title "Trusted Realm Disabled". They differ only by message
	 * and by action type, 23056 versus 23057.
	 */
	@Description(title = "Trusted Realm Disabled", message = "The Trusted Realm \u201c{9}\u201d has rejected the connection.")
	public static final AuthnActionKey TR_R_REALM_DISABLED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 56);
	@Description(title = "Trusted Realm Disabled", message = "The Trusted Realm \u201c{9}\u201d is disabled.")
	public static final AuthnActionKey TR_R_LOCAL_REALM_DISABLED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 57);
	@Description(title = "NTLM mapping not found", message = "There is no NTLM mapping for \u201c{8}\u201d.")
	public static final AuthnActionKey NTLM_MAPPING_NOT_FOUND = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 58);
	@Description(title = "Failed to lookup NTLM mapping", message = "Could not lookup NTLM mapping for \u201c{8}\u201d.")
	public static final AuthnActionKey FAILED_TO_LOOKUP_NTLM_MAPPINGS = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 59);
	@Description(title = "EAP-32 Authentication", message = "User \u201c{0}\u201d attempted EAP-32 authentication")
	public static final AuthnActionKey EAP32_AUTH = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 60);
	@Description(title = "EAP-32 Authentication", message = "User \u201c{0}\u201d received new EAP-32 Pepper")
	public static final AuthnActionKey EAP32_NEW_PEPPER = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 61);
	@Description(title = "Token Expired", message = "")
	public static final AuthnActionKey TOKEN_EXPIRED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 62);
	/**
	 * Titles are not unique. "Agent log request" labels the keys at indices 63, 64, 65, 75, 76, 77
	 * and 78, so only the action type, 23063 through 23078, tells them apart.
	 */
	@Description(title = "Agent log request", message = "")
	public static final AuthnActionKey AUTH_AGENT_LOG_REQUEST_SUCCESS = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 63);
	@Description(title = "Agent log request", message = "")
	public static final AuthnActionKey AUTH_AGENT_LOG_REQUEST_FAIL = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 64);
	@Description(title = "Agent log request", message = "")
	public static final AuthnActionKey AUTH_AGENT_ENABLE_REQUEST = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 65);
	@Description(title = "PIN change attempted for On-Demand Tokencode Service", message = "")
	public static final AuthnActionKey AUTHMGR_SMS_PIN_CHANGE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 66);
	@Description(title = "Authentication attempted", message = "")
	public static final AuthnActionKey AUTHMGR_SMS_PASSCODE_REUSE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 67);
	@Description(title = "New pin mode activated for On-Demand Tokencode Service", message = "")
	public static final AuthnActionKey AUTHMGR_SMS_NEW_PIN_ACTIVATED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 68);
	@Description(title = "Authentication agent access check", message = "")
	public static final AuthnActionKey AUTH_AGENT_TRUSTED_USER_ACCESS_CHECK = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 69);
	@Description(title = "Agent update failed", message = "")
	public static final AuthnActionKey AUTOREG_UPDATE_FAILED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 70);
	/**
	 * This title and the next two repeat "Authentication attempted", already used at indices 24
	 * and 67. The failure variants at 71, 72 and 73 are distinguished only by their action types
	 * 23071 to 23073.
	 */
	@Description(title = "Authentication attempted", message = "")
	public static final AuthnActionKey AUTH_FAILED_BAD_TOKENCODE_GOOD_PIN = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 71);
	@Description(title = "Authentication attempted", message = "")
	public static final AuthnActionKey AUTH_FAILED_BAD_PIN_GOOD_TOKENCODE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 72);
	@Description(title = "Authentication attempted", message = "")
	public static final AuthnActionKey AUTH_FAILED_BAD_PIN_PREVIOUS_TOKENCODE = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 73);
	@Description(title = "Trusted realm next token code accepted", message = "")
	public static final AuthnActionKey TR_R_AUTHMGR_NTC_ACCEPTED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 74);
	@Description(title = "Agent log request", message = "")
	public static final AuthnActionKey AUTH_AGENT_ENABLE_SUCCESS = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 75);
	@Description(title = "Agent log request", message = "")
	public static final AuthnActionKey AUTH_AGENT_ENABLE_FAILED = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 76);
	@Description(title = "Agent log request", message = "")
	public static final AuthnActionKey AUTH_AGENT_ARA_LOGIN = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 77);
	/**
	 * Last key in the sequence: 23000 + 78 = 23078 is the highest action type this class assigns.
	 */
	@Description(title = "Agent log request", message = "")
	public static final AuthnActionKey AUTH_AGENT_CHAP_LOGIN = new AMAuthnActionKey(decodeString(toObfuscatedChars("")), actionCodeBase + 78);

	/**
	 * Construct a new AMAuthnActionKey with the given code.
	 *
	 * @param code A valid AM action code.
	 */
	protected AMAuthnActionKey(String code, int actionType) {
		// Passes both values straight to AuthnActionKey. This class holds no instance state of its
		// own, so any checking of the code or action type happens in the superclass.
		super(code, actionType);
	}

	// --------------------------------------------------------------------------------
	// Private methods
	// --------------------------------------------------------------------------------

	private static char[] toObfuscatedChars(String code) {
		// toCharArray returns a fresh array, so the in-place edits below and in decodeString never
		// alter the literal passed in. A null argument throws NullPointerException here.
		char[] codeChars = code.toCharArray();
		// Only a one-character input is altered; empty and longer inputs pass through unchanged.
		// For one character, this XOR with 0x38 and the index-0 mask 38 in decodeString combine
		// into a single XOR with 56 ^ 38 = 30.
		if (codeChars.length == 1) {
			// Compound ^= on a char includes the implicit narrowing cast, and both operands fit in
			// 16 bits, so no information is lost.
			codeChars[0] ^= 0x38;
		}
		// Returns the same array it built, possibly modified, and decodeString then modifies it
		// again in place.
		return codeChars;
	}

	/**
	 * Replaces each character by its XOR with a mask picked by position from a five-step cycle,
	 * writing results back into the given array. The caller's array is therefore consumed. Because
	 * XOR is its own inverse, running the same characters through this loop twice restores them.
	 */
	private static String decodeString(char[] codeChars) {
		// l caches the length for the loop bound. An empty array skips the loop entirely and goes
		// straight to building the String.
		for (int i = 0, l = codeChars.length; i < l; i++) {
			char ch = codeChars[i];
			char mask;
			// The mask depends only on the index modulo 5. For example, indices 0, 5 and 10 use
			// 38, while index 7 gives 7 % 5 = 2 and uses 6. Index 9 gives 4, which falls to the
			// default and uses 56, so a seven-character array sees 38, 46, 6, 36, 56, 38, 46.
			switch (i % 5) {
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 46;
				break;
			case 2:
				mask = 6;
				break;
			case 3:
				mask = 36;
				break;
			default:
				mask = 56;
			}
			// Every mask is below 64, so only the low six bits flip and a character never leaves
			// its aligned block of 64 code points. The compound assignment casts back to char.
			ch ^= mask;
			// ch is a local copy, so this store is what actually puts the transformed character
			// into the array that becomes the String.
			codeChars[i] = ch;
		}
		// new String copies the transformed array, so later changes to codeChars would not affect
		// it. intern then returns the pooled instance, so equal codes built here share one String
		// object.
		return new String(codeChars).intern();
	}
}

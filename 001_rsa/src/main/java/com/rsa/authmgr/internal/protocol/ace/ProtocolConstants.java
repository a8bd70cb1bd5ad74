/*
 * Shared numeric values for the ACE protocol: packet type bytes, protocol versions, response and
 * status codes, field lengths in bytes, segment types and legacy status values. The class is final
 * and its constructor is private, so it serves only as a namespace of constants. Values repeat
 * across groups, so a constant's meaning depends on the field it is compared with; ACM_HI_VER and
 * ACM_VER_61, for example, are both 0x06.
 */
package com.rsa.authmgr.internal.protocol.ace;

public final class ProtocolConstants {
	// Packet codes
	public static final byte ACM_REQ_LOCK_NAME = 0x5B;
	
	/**
	 * Packet codes are signed bytes. Every one here is at most 0x7F, so all are positive and
	 * compare directly with a byte read from a packet.
	 */
	public static final byte ACM_REQ_AUTH_4 = 0x5C;      
	public static final byte ACM_CLIENT_AUTH_4 = 0x5D;   //93
	public static final byte ACM_REQ_AUTH_3 = 0x60;      //96
	public static final byte ACM_NEW_PIN_REQUIRED_2 = 0x61; 
	public static final byte ACM_NEXT_CODE_REQUIRED_2 = 0x62;
	public static final byte ACM_CLIENT_AUTH_2 = 0x63;
	public static final byte ACM_VALID_ADMIN_2 = 0x64;
	public static final byte ACM_REQ_AUTH = 0x65;  //101
	public static final byte ACM_SHELL_REQ = 0x66;
	public static final byte ACM_TIME_REQ = 0x67;
	public static final byte ACM_SUSPECT = 0x68;
	public static final byte ACM_LOG_REQ = 0x69;
	public static final byte ACM_USER_CHECK = 0x6A;  // 106
	public static final byte ACM_BATCH_CHECK = 0x6B; // 107
	public static final byte ACM_RESP = 0x6C;          // 108
	/**
	 * The extended-auth pair 0x5E and 0x5F sits between ACM_CLIENT_AUTH_4 (0x5D) and
	 * ACM_REQ_AUTH_3 (0x60).
	 */
	public static final byte ACM_EXTAUTH_REQ = 0x5E;   // 94
	public static final byte ACM_EXTAUTH_RESP = 0x5F;  // 95
	public static final byte ACM_UPDATE_KEY = 0x6D;
	public static final byte ACM_ACK = 0x6E;
	public static final byte ACM_CONF_REQ = 0x6F;
	public static final byte ACM_CONF_DATA = 0x70;
	public static final byte ACM_ADMIN = 0x71;
	public static final byte ACM_DEFERRED = 0x72;
	public static final byte ACM_SPECIAL = 0x73;

	public static final byte ACM_CERT_CHECK = 0x75;
	public static final byte ACM_LOG_NAME_REQ = 0x76;  //118
	public static final byte ACM_VALID_ADMIN = 0x77; //119
	public static final byte ACM_CLIENT_AUTH = 0x78;
	
	public static final byte ACM_CLIENT_USER_CHECK = 0x79;  //121
	public static final byte ACM_CLIENT_LOG = 0x7A;
	public static final byte ACM_CLIENT_ENABLE = 0x7B;  // 123

	/**
	 * The version-5 codes take 0x57 to 0x5A, directly below ACM_REQ_LOCK_NAME at 0x5B.
	 */
	public static final byte ACM_NEW_PIN_REQUIRED_5 = 0x57; //87
	public static final byte ACM_NEXT_CODE_REQUIRED_5 = 0x58;//88
	public static final byte ACM_REQ_AUTH_5 = 0x59;   //89
	public static final byte ACM_CLIENT_AUTH_5 = 0x5A; //90
	
	// Protocol versions
	public static final byte ACM_VER = 0x02;
	/**
	 * Version bytes are 0x02, 0x03, 0x05 and 0x06, and ACM_HI_VER has the same value as ACM_VER_61
	 * below.
	 */
	public static final byte ACM_MD5RC5_VER = 0x03;
	public static final byte ACM_VER_5 = 0x05;
	public static final byte ACM_HI_VER = 0x06;
	// Response codes
	public static final int ACM_OK = 0;
	/**
	 * Response codes are ints, unlike the byte packet codes, and are not contiguous: after 10 they
	 * go to 13, then 16, then 17 through 29.
	 */
	public static final int ACM_ACCESS_DENIED = 1;
	public static final int ACM_NEXT_CODE_REQUIRED = 2;
	public static final int ACM_NEXT_CODE_OK = 3;
	public static final int ACM_NEXT_CODE_BAD = 4;
	public static final int ACM_NEW_PIN_REQUIRED = 5;
	public static final int ACM_NEW_PIN_ACCEPTED = 6;
	public static final int ACM_NEW_PIN_REJECTED = 7;
	public static final int ACM_SHELL_OK = 8;
	public static final int ACM_SHELL_BAD = 9;
	public static final int ACM_TIME_OK = 10;
	public static final int ACM_SUSPECT_ACK = 13;
	public static final int ACM_LOG_ACK = 16;
	public static final int ACM_PC_OK = 17;
	public static final int ACM_PC_BAD = 18;
	public static final int ACM_CLOSE_CLIENT_SESSION = 19;
	public static final int ACM_ADMIND_START_OK = 20;
	public static final int ACM_OK_2 = 25;
	public static final int ACM_DOWNGRADE = 26;
	public static final int ACM_ACK_NAMELOCK = 27; 
	public static final int ACM_OK_5 = 28;
	public static final int ACM_EAP_INVALID_PEPPER = 29;

	/**
	 * This is the only negative response value, so it cannot collide with any response code above.
	 */
	public static final int ACM_ENTRY_ERR = -1;

	// Message items
	public static final int MAX_LENPRN = 8;    
	
	/**
	 * The _61 variants widen the older limits; LENUSERNAME_61, for example, is 128 bytes against
	 * 64 for LENUSERNAME.
	 */
	public static final int LENACMFILE = 64;
	public static final int LENUSERNAME = 64;
	public static final int LENUSERNAME_61 = 128;
	public static final int LENPRNST = 16;
	public static final int LENMAXPIN_61 = 32;
	public static final int MAX_SECONDARY_LENGTH = 320;
	public static final int NODE_SECRET_LEN = 16;
	public static final int CLIENT_ADDR_LEN = 4;
	public static final int MAX_RESPONSE_SIZE = 508;
	public static final int MAX_REQUEST_SIZE = 1024; 
	public static final int MAX_RESPONSE_DATA = 100; 
	public static final int SENDER_PRI_NET_ADDR_LEN = 52;
	public static final int MSG_PIN_LEN = 12;
	public static final int MSG_SHORT_NAME_LEN = 32;
	public static final int MSG_DOUBLE_NAME_LEN = 64;
	public static final int MSG_CLIENT_NAME_LEN = 49;
	public static final int MSG_NAME_LEN = 52;
	/**
	 * Equals NODE_SECRET_LEN (16), and ClientLogRequest multiplies it by 4 to skip a 64-byte
	 * block.
	 */
	public static final int LENSECRET = 16; 
	
	// Defined lengths
	public static final int LEGACY_RESPONSE_SIZE = 124;
	public static final int MAX_NONCE_LENGTH =	8;

	// Encoding and encryption types
	public static final byte ENCODE_CLEARTEXT = 0;
	/**
	 * Encoding types are consecutive bytes from 0 to 3, with cleartext at 0.
	 */
	public static final byte ENCODE_WPCODE_F2 = 1;
	public static final byte ENCODE_WPCODE_SHA1 = 2;
	public static final byte ENCODE_ENCRYPT = 3;

	// Segment types
	public static final byte SEG_SERVER_LIST = 1;
	public static final byte SEG_SERVER_STATUS = 2;
	public static final byte SEG_IDENTIFY_CLIENT = 3;
	public static final byte SEG_CAPABILITY = 4;
	public static final byte SEG_NAMELOCK_KEY = 5;
	public static final byte SEG_HASH_TYPE = 6;
	public static final byte SEG_ENCRYPT_TYPE = 7;
	public static final byte SEG_DA_DOWNLOAD = 8;
	public static final byte SEG_LOGIN_PASSWORD = 9;
	public static final byte SEG_USER_POLICY = 10;

	/**
	 * Continues the segment numbering after SEG_USER_POLICY (10): 0x0B to 0x0F are 11 to 15.
	 */
	public static final byte SEG_STRING_RADIUS_PROFILE = 0x0B;
	public static final byte SEG_STRING_RADIUS_USREXT = 0x0C;
	public static final byte SEG_STRING_EAP32_KEYS = 0x0D;
	public static final byte SEG_STRING_EAP32_PEPPER = 0x0E;
	public static final byte SEG_STRING_EAP32_MACA = 0x0F;

	/**
	 * 65 and 66 lie well above the consecutive segment types 1 to 15, so they cannot be confused
	 * with them.
	 */
	public static final byte SEG_ID1 = 65;
	public static final byte SEG_ID2 = 66;

	/**
	 * Each value is a single bit (128 and 64), so both can be set or tested independently in one
	 * int.
	 */
	public static final int STATUS_SWITCH_SELF = 0x80;
	public static final int STATUS_SWITCH_PRIMARY = 0x40;

	/**
	 * Server list states run from 1 to 4, with no zero value.
	 */
	public static final byte SERVER_LIST_UP = 1;
	public static final byte SERVER_LIST_DOWN = 2;
	public static final byte SERVER_LIST_UNREACHABLE = 3;
	public static final byte SERVER_LIST_UNKNOWN = 4;
	
	public static final int MAX_ALIAS = 3;
	public static final int MAX_SERVER_INFO = 11;
	public static final int CAPABILITY_ENTRIES = 30;

	public static final int LPI_OK = 0;
	public static final int LPI_PW_UPDATE_REQUIRED = 1;
	public static final int LPI_NOT_ALLOWED = 2;
	public static final int LOGIN_PASSWORD_LEN = 128;

	public static final int DA_DOWNLOAD_OK = 0;
	public static final int DA_DOWNLOAD_NOT_REQUIRED = 1;
	public static final int DA_DOWNLOAD_NOT_ALLOWED = 2;
	public static final int DA_DOWNLOAD_NOT_FUNCTIONING = 3;
	/**
	 * Four bytes of 0xFF, the same length as CLIENT_ADDR_LEN.
	 */
	public static final byte[] DA_SAME_SERVER = { (byte) -1, (byte) -1, (byte) -1,
			(byte) -1 };

	public static final short ACE_CLIENT = 16;

	public static final byte CANNOT_CHOOSE_PIN = 0;
	public static final byte USER_SELECTABLE = 1;
	public static final byte MUST_CHOOSE_PIN = 2;

	/**
	 * Log event kinds start at 1, unlike the zero-based PIN modes just above.
	 */
	public static final byte LOG_BOOT = 1;
	public static final byte LOG_SHUTDOWN = 2;
	public static final byte LOG_DISC = 3;
	public static final byte LOG_ERROR = 4;

	/**
	 * 0x7E and 0x7F are 126 and 127, the top of the signed byte range, so the casts keep their
	 * values. Together with 0x7C and 0x7D they carry packet codes past ACM_CLIENT_ENABLE (0x7B).
	 */
	public static final byte INSERT_REALM_REQ		= (byte)0x7E;
	public static final byte INSERT_REALM_RESP		= (byte)0x7F;
	public static final byte ACM_CR_REQ					= (byte)0x7C;
	public static final byte ACM_CR_RESP				= (byte)0x7D;

	// Status codes
	public static final int SERVER_ERROR_GROUP = 10000;
	public static final int STATUS_SUCCESS = 0;
	/**
	 * Status codes are SERVER_ERROR_GROUP plus an offset; STATUS_USER_PASSWORD_OK, for example, is
	 * 10000 + 93 = 10093. STATUS_SUCCESS alone sits at 0, outside that group.
	 */
	public static final int STATUS_USER_PASSWORD_OK = SERVER_ERROR_GROUP + 93;
	public static final int STATUS_NEW_PIN_MODE = SERVER_ERROR_GROUP + 12;
	public static final int STATUS_NEXT_TOKENCODE_MODE = SERVER_ERROR_GROUP + 13;
	public static final int STATUS_NEW_PIN_CREATED = SERVER_ERROR_GROUP + 53;
	public static final int STATUS_NEW_PIN_GENERATED  = SERVER_ERROR_GROUP + 52;
	public static final int STATUS_LOST_TOKEN_AUTH_OK  = SERVER_ERROR_GROUP + 80;
	public static final int STATUS_BAD_WPCODE_NTM_LIMIT = SERVER_ERROR_GROUP + 34;
	public static final int STATUS_BATCH_TOKENCODE_GOOD = SERVER_ERROR_GROUP + 54;
	public static final int STATUS_CERTIFICATE_GOOD = SERVER_ERROR_GROUP + 56;
	public static final int STATUS_GOOD_SPECIAL_REQUEST = SERVER_ERROR_GROUP + 59;
	public static final int STATUS_BAD_WPCODE_DISABLE_LIMIT = SERVER_ERROR_GROUP + 11;
	public static final int STATUS_NEW_PIN_REJECTED = SERVER_ERROR_GROUP + 44;
	public static final int STATUS_USER_PASSWORD_NEW_PIN = SERVER_ERROR_GROUP + 101;
	
	// ACE 6.1 specific constants	
	public static final byte ACM_VER_61 = 0x06;
	/**
	 * A version byte of 0x06 matches both this constant and ACM_HI_VER.
	 */
	public static final int LENREALMID = 24;
	public static final int MAX_CREDENTIAL = 256;
	public static final int MAX_PIN_CREDENTIAL = 64;
	public static final int MAX_CRYPT_OVERHEAD = 36;
	
	// Legacy Protocol
	//Legacy status codes	
	public static final int CHAP_LOGIN	= 0x427;
	/**
	 * Legacy status codes are consecutive from 0x427 (1063) to 0x42C (1068). CHAP and ARAP take
	 * the lowest two, the TACACS enable pair comes next at 0x429 and 0x42A, then TACACS fail and
	 * success.
	 */
	public static final int ARAP_LOGIN	= 0x428;
	public static final int TACACS_SUCCESS	= 0x42C;
	public static final int TACACS_FAIL	= 0x42B;
	public static final int TACACS_ENABLE_SUCCESS = 0x42A;
	public static final int TACACS_ENABLE_FAIL = 0x429;

	/**
	 * Private and never called, so the class cannot be instantiated, and since it is final it
	 * cannot be extended.
	 */
	private ProtocolConstants() {
		// Prevent construction
	}
}

/*
 * Collects shared constants for token administration: property names used as search filter fields,
 * bit-flag form-factor codes, and small integer codes for token types, PIN modes, algorithms, seed
 * output and protection, emergency access, replacement state, sync offsets and filters, and
 * statistics query slots. Fields without modifiers are still public static final, as in any
 * interface, so every constant is visible to all importers.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

public interface TokenConstants {

	public static final String FILTER_PRINCIPAL_ID = "principalId";
	public static final String FILTER_SERIAL_NO    = "serialNumber";
	// the string value should match Token.TokenType of target token property.
	public static final String FILTER_TOKEN_TYPE   = "tokenType";
	public static final String FILTER_EXPIRES_ON   = "tokenShutdownDate";
	public static final String FILTER_ASSIGNED_ON  = "tokenAssignedDate";
	/**
	 * The dotted value names a property of a nested tokenRuntime object rather than a top-level
	 * token field; EVENT_REMAINING_COUNTER uses the same form.
	 */
	public static final String FILTER_LAST_LOGIN_ON  = "tokenRuntime.lastLoginDate";
	public static final String FILTER_LAST_MODIFIED_ON = "lastUpdatedOn";
	public static final String FILTER_LAST_MODIFIED_BY = "lastUpdatedBy";
	public static final String FILTER_ASSIGNED_BY = "assignedBy";
	public static final String FILTER_LAST_EXPORTED_ON = "lastExportedOn";
	public static final String FILTER_LAST_EXPORTED_BY = "lastExportedBy";
	public static final String FILTER_IMPORTED_ON = "importedOn";
	public static final String FILTER_IMPORTED_BY = "importedBy";
	
	/**
	 * Further token property names, written the same way as the FILTER_ keys above.
	 */
	public static final String ENABLED_TOKEN		= "enabled";
	public static final String LOST_TOKEN			= "tokenLost";
	public static final String REPLACED_TOKEN		= "replacedByToken";
	public static final String SOFTWARE_TOKEN		= "softidDeployed";
	public static final String REQUIRE_PIN			= "pinType";
	public static final String ASSIGNED_TOKEN		= "assignedToken";	
	public static final String CTKIP_CAPABLE		= "ctkipCapable";
	public static final String EVENT_REMAINING_COUNTER = "tokenRuntime.eventTokenRemainingCounter";

	public static final int    TKN_MODE_MIN  =  0;
	public static final int    TKN_MODE_MAX  =  3;
	public static final char   TKN_ATTR_ENC  = '=';

	/**
	 * The L suffix matters: written as an int, 0x80000000 is -2147483648 and would widen to
	 * 0xFFFFFFFF80000000, while here it is 2147483648 with only bit 31 set.
	 */
	public static final long   TKN_FF_MANUFACTURING = 0x80000000L;
	public static final long   TKN_FF_PUSHBUTTON    = 0x08000000;
	/**
	 * Form factors combine a family bit with a low variant bit: TKN_FF_HW is 0x10000000 and
	 * TKN_FF_HW_FOB is 0x10000001, so masking with 0x10000000 keeps the hardware family bit.
	 */
	public static final long   TKN_FF_HW            = 0x10000000;
	public static final long   TKN_FF_HW_FOB        = 0x10000001;
	public static final long   TKN_FF_HW_STD_CARD   = 0x10000002;
	public static final long   TKN_FF_HW_PINPAD_CARD= 0x10000004;
	public static final long   TKN_FF_HW_PROTEUS    = 0x10000008;
	public static final long   TKN_FF_SW			 = 0x20000000;
	/**
	 * Evaluates to 0x10000040, the hardware family bit with variant bit 0x40.
	 */
	public static final long   TKN_FF_HW_FLEX		 = 0x10000000 | 0x40;
	public static final long   TKN_FF_SW_PC          = 0x20000001;
	public static final long   TKN_FF_SW_SMARTCARD   = 0x20000002;
	public static final long   TKN_FF_SW_PDA         = 0x20000004;
	public static final long   TKN_FF_SW_CELLPHONE   = 0x20000008;
	public static final long   TKN_FF_SW_JAVACARD	 = 0x20000010;
	public static final long   TKN_FF_SW_PAGER	 	 = 0x20000020;
	public static final long   TKN_FF_USB			 = 0x40000000;
	/**
	 * Built from TKN_FF_USB, so it evaluates to 0x40000001.
	 */
	public static final long   TKN_FF_USB_COSMO		 = TKN_FF_USB | 0x1;

	/**
	 * Evaluates to 0x20000001, the software family bit with variant bit 0x1.
	 */
	public static final long   TKN_FF_SW_GENERIC_TOKEN = TKN_FF_SW | 0x1;

	/**
	 * Token type numbers run from 0 to 11 without gaps.
	 */
	static final int STDCARD    = 0;
	static final int PINPAD     = 1;
	static final int KEYFOB     = 2;
	static final int WATCH      = 3;
	static final int SOFTID     = 4;
	static final int SMARTID    = 5;
	static final int MODEM      = 6;
	static final int CRYPTO     = 7;
	static final int PROTEUS    = 8;
	static final int USBCOSMO	= 9;
	static final int FLEXTOKEN	= 10;
	static final int SMSAUTHENTICATOR = 11;
	
	
	// pin modes
	static final int USE_PASSCODE  =  0;
	static final int USE_TOKENCODE =  1;   // only token codes used
	static final int USE_PIN	   =  3;

	// algorithm Types
	static final int ALGORITH_PRNG = 0;
	static final int ALGORITH_AES = 1;
	static final int ALGORITH_EVENT= 2; //Event OTP token

	// output types
	static final int ST_OUTPUT_ONE_PER_FILE       = 0; // one seed per file
	static final int ST_OUTPUT_MULTIPLE_PER_FILE  = 1;

	// protection types
	static final int ST_PROTECTED_BY_PASSWORD = 0;
	static final int ST_PROTECTED_BY_USERID   = 1;
	static final int ST_PROTECTED_BY_BOTH     = 2;
	/**
	 * -1 sits outside the 0-to-2 range of the other protection codes, so a range test over 0 to 2
	 * leaves it out.
	 */
	static final int ST_PROTECTED_BY_NONE     = -1;

	static final int DISABLE_EA_ON_AUTH = 1;
	static final int DISABLE_EA_ON_EXPIRE = 2;
	static final int DISABLE_EA_NEVER = 3;

	static final int NO_REPLACEMENT_TKN = 0;
	static final int HAS_REPLACEMENT_TKN = 1;
	static final int IS_REPLACEMENT_TKN = 2;
	static final int HAS_BEEN_REPLACED = 3;

	
	// output format
	static final int ST_FORMAT_STDID2 = 1;
	static final int ST_FORMAT_STDID3 = 2;
	
	/**
	 * Both sync groups use 0 for UNSET, so a zero-initialized int field reads as not set.
	 */
	static final int SYNC_OFFSET_TYPE_UNSET = 0;
	static final int SYNC_OFFSET_TYPE_ABSOLUTE = 1;
	static final int SYNC_OFFSET_TYPE_RELATIVE = 2;
	
	static final int SYNC_FILTER_TYPE_UNSET = 0;
	static final int SYNC_FILTER_TYPE_ALL_TOKENS = 1;
	static final int SYNC_FILTER_TYPE_ASSIGNED_TOKENS = 2;
	static final int SYNC_FILTER_TYPE_UNASSIGNED_TOKENS = 3;  
	

	/**
	 * Equals the number of QUERY_ codes below, which run from 0 to 10, so it can size an array
	 * indexed by those codes.
	 */
	static final int TOKEN_STATISTICS_CATEGORIES=11;
	
	//token statistics query Types	
	static final int QUERY_ASSIGNED_TOKENS=0;
	static final int QUERY_AVAILABLE_TOKENS=1;
	static final int QUERY_EXPIRED_TOKENS=2;
	static final int QUERY_EXPIRING_WITHIN_90_DAYS=3;
	static final int QUERY_ENABLED_TOKENS=4;
	static final int QUERY_ASSIGNED_DISABLED_TOKENS=5;
	static final int QUERY_ENABLED_FOR_EA=6;
	static final int QUERY_REPLACEMENT_TOKENS=7;
	static final int QUERY_PENDING_REPLACEMENT=8;
	static final int QUERY_DAYS_OFFLINE_DATA=9;
	static final int QUERY_EVENT_OTP_TOKENS = 10;
	
	// generic software token subtype
	public static final String SOFTWARE_TOKEN_SUBTYPE_GENERIC = "softid.rsa_generic_software_token";
	
	public static final int EVENT_TOKEN_NO_MAXIMUM_COUNTER = -100000;
	public static final int TIMELY_TOKEN_REMAINING_COUNTER = -500000;
	public static final int TEMPORARY_FIXED_TOKENCODE_EMERGENCY_ACCESS = 1;
	public static final int ONE_TIME_TOKENCODE_EMERGENCY_ACCESS = 2;
	public static final int EMERGENCY_ACCESS_TOKENCODE_SIZE = 8;
	
	/**
	 * TokenPINStatus copies PIN_PROVIDED and TRANSMIT_SYSTEM_GENERATED into its valid set, so its
	 * setStatus refuses NO_PIN (2).
	 */
	public static final int PIN_PROVIDED = 0;
	public static final int TRANSMIT_SYSTEM_GENERATED = 1;
	public static final int NO_PIN = 2;
}

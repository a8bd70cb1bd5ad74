package com.rsa.authmgr.common;

import com.rsa.common.Description;

/**
 * Final holder of message keys; it is never instantiated and has no behaviour, only constants.
 * What callers match on is each constant's string value, not the field name. Some values differ
 * from their names, for example AGENTMGT_AGENT_GUID_NOT_EXPECTED holds
 * "AGENTMGT_GUID_NOT_EXPECTED", so renaming a field is safe but editing a value changes which text
 * it resolves to. Some fields share one value and so resolve to the same text.
 */
public final class MessageKey implements com.rsa.common.MessageKey{
  /** Attempt to update a data item with a GUID that already exists in the database. */
  public static final String DAL_DUPLICATE_OBJECT = "DAL_DUPLICATE_OBJECT";
  /** Could not find object in the database. */
  public static final String DAL_OBJECT_NOT_FOUND = "DAL_OBJECT_NOT_FOUND";
  /** Could not find object by criteria in the database. */
  public static final String DAL_OBJECT_NOT_FOUND_BY_CRITERIA = "DAL_OBJECT_NOT_FOUND_BY_CRITERIA";


  /** Empty array of token GUIDs. */
  public static final String TOKENMGT_EMPTY_TOKEN_GUID_ARRAY = "TOKENMGT_EMPTY_TOKEN_GUID_ARRAY";
  /** Null token GUID. */
  public static final String TOKENMGT_NULL_TOKEN_GUID = "TOKENMGT_NULL_TOKEN_GUID";
  /** Empty string token GUID. */
  public static final String TOKENMGT_EMPTY_STRING_TOKEN_GUID = "TOKENMGT_EMPTY_STRING_TOKEN_GUID";
  /** An unknown principal token GUID. */
  public static final String TOKENMGT_INVALID_TOKEN_GUID = "TOKENMGT_INVALID_TOKEN_GUID";
  /** An unknown token attribute GUID. */
  public static final String TOKENMGT_INVALID_TOKEN_ATTRIBUTE_GUID = "TOKENMGT_INVALID_TOKEN_ATTRIBUTE_GUID";
  /** Internal (not exposed) error that privileged action based on GUID failed. */
  public static final String TOKENMGT_PRIVILEGED_ACTION_FAILED = "TOKENMGT_PRIVILEGED_ACTION_FAILED";

  /** The specified token format field, also known as user token factor, contains 1 or more uppercase characters when these are invalid and have been switched off via the Security Domain object's "All users groups or accounts names must be lowercase" checkbox.*/
  public static final String TOKENMGT_BAD_TFT_WITH_UPPERCASE_CHAR = "TOKENMGT_BAD_TFT_WITH_UPPERCASE_CHAR";
  /** The specified token format field, also known as user token factor, may be of zero length.*/
  public static final String TOKENMGT_BAD_TFT_WITH_INVALID_LENGTH = "TOKENMGT_BAD_TFT_WITH_INVALID_LENGTH";
  /** The specified token format field, also known as user token factor, contains 1 or more excluded parameters (characters) that may not be used.*/
  public static final String TOKENMGT_BAD_TFT_WITH_EXCLUDED_CHAR = "TOKENMGT_BAD_TFT_WITH_EXCLUDED_CHAR";

  /** Invalid (not exposed) error that a guid is invalid. */
  public static final String TOKENMGT_INVALID_GUID = "TOKENMGT_INVALID_GUID";
  /** Pinless mode is invalid for new pin mode specified when update token (assign pin). */
  public static final String TOKENMGT_PINLESS_NPM = "TOKENMGT_PINLESS_NPM";
  /** Principal's host security domain unknown. */
  public static final String TOKENMGT_PRINCIPAL_SECDOMAIN_NOT_FOUND = "TOKENMGT_PRINCIPAL_SECDOMAIN_NOT_FOUND";
  /** There are no more token assignments to assign. */
  public static final String TOKENMGT_NO_MORE_TOKEN_ASSIGNMENTS = "TOKENMGT_NO_MORE_TOKEN_ASSIGNMENTS";
  /** The maximum number of token assignments has already been reached. */
  public static final String TOKENMGT_MAX_TOKEN_ASSIGNMENTS = "TOKENMGT_MAX_TOKEN_ASSIGNMENTS";
  /** The token XML data could not be created due to an internal error. */
  public static final String TOKENMGT_XML_DATA_CORRUPT = "TOKENMGT_XML_DATA_CORRUPT";
  /** No administrative roles could be found. */
  public static final String TOKENMGT_STATISTICS_NO_ADMIN_ROLES = "TOKENMGT_STATISTICS_NO_ADMIN_ROLES";
  /** The specified guid was malformed. */
  public static final String TOKENMGT_STATISTICS_BAD_SECDOMAIN_GUID = "TOKENMGT_STATISTICS_BAD_SECDOMAIN_GUID";
  /** A search performed on the specified secdomain GUID found no such secdomain. */
  public static final String TOKENMGT_STATISTICS_SECDOMAIN_NOT_FOUND = "TOKENMGT_STATISTICS_SECDOMAIN_NOT_FOUND";
  /** The administrator has insufficient privilege to perform this operation. */
  public static final String TOKENMGT_STATISTICS_INSUFFICIENT_PRIVS = "TOKENMGT_STATISTICS_INSUFFICIENT_PRIVS";
  /** The token was already assigned, the operation should be attempted only after the token is unassigned. */
  public static final String TOKENMGT_TOKEN_ALREADY_ASSIGNED = "TOKENMGT_TOKEN_ALREADY_ASSIGNED";
  /** The administrator has insufficient privileges to perform operation on the selected token. */
  public static final String TOKENMGT_TOKEN_INSUFFICIENT_PRIVILEGE = "TOKENMGT_TOKEN_INSUFFICIENT_PRIVILEGE";
  /** The token memory checkbox is set to false. No PIN is allowed. */
  public static final String TOKENMGT_TOKEN_INCOMPATIBLE_PIN = "TOKENMGT_TOKEN_INCOMPATIBLE_PIN";
  /** The administrator has insufficient privilege to perform actions on the authorization code object. */
  public static final String CTKIPMGT_AUTHCODE_INSUFFICIENT_PRIVILEGE = "CTKIPMGT_AUTHCODE_INSUFFICIENT_PRIVILEGE";
  /** Object in use. Object cannot be modified. */
  public static final String CTKIPMGT_AUTHCODE_OBJECT_INUSE = "CTKIPMGT_AUTHCODE_OBJECT_INUSE";
  /** Authorization code data not found. */
  public static final String CTKIPMGT_AUTHCODE_DATA_NOT_FOUND = "CTKIPMGT_AUTHCODE_DATA_NOT_FOUND";
  /** Unable to add the authorization code to the data store due to an uniqueness constraint violation. */
  public static final String CTKIPMGT_AUTHCODE_DUPLICATE = "CTKIPMGT_AUTHCODE_DUPLICATE";
  /** Authorization code entered is invalid. */
  public static final String CTKIPMGT_AUTHCODE_INVALID = "CTKIPMGT_AUTHCODE_INVALID";
  /** The RADIUS client issued an invalid request to the CT-KIP server. */
  public static final String AM_CTKIP_SERVICE_INVALID_CLIENT_REQUEST = "AM_CTKIP_SERVICE_INVALID_CLIENT_REQUEST";
  /** The CT-KIP server experienced a failure for an unknown reason. */
  public static final String AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED = "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED";
  /** The token type or subtype is not supported by the CT-KIP service. */
  public static final String AM_CTKIP_SERVICE_INVALID_TOKEN_TYPE_OR_SUBTYPE = "AM_CTKIP_SERVICE_INVALID_TOKEN_TYPE_OR_SUBTYPE";
  /** The CT-KIP service cannot find the state data that corresponds to the ASPERA_SERIALN attribute. */
  public static final String AM_CTKIP_SERVICE_INVALID_TOKEN_SERIAL_NUMBER = "AM_CTKIP_SERVICE_INVALID_TOKEN_SERIAL_NUMBER";
  /** Authorization code entered is invalid. */
  public static final String AM_CTKIP_SERVICE_INVALID_AUTHORIZATION_CODE = "AM_CTKIP_SERVICE_INVALID_AUTHORIZATION_CODE";
  /** The client attempts to perform an operation for which the server does not have been configured to support. */
  public static final String AM_CTKIP_SERVICE_INVALID_CONFIGURATION = "AM_CTKIP_SERVICE_INVALID_CONFIGURATION";
  /** Session ID provided in the request is not valid. */
  public static final String AM_CTKIP_SERVICE_INVALID_SESSION_ID = "AM_CTKIP_SERVICE_INVALID_SESSION_ID";
  /** Session ID was not provided in the request. */
  public static final String AM_CTKIP_SERVICE_SESSION_ID_NOT_PROVIDED = "AM_CTKIP_SERVICE_SESSION_ID_NOT_PROVIDED";
  /** Value of token attribute not defined. */
  public static final String AM_CTKIP_TOKEN_ATTRIBUTE_NOT_DEFINED = "AM_CTKIP_TOKEN_ATTRIBUTE_NOT_DEFINED";

  /** The failed status message for importing tokens.*/
  public static final String TOKENMGT_TOKEN_INSUFFICIENT_PRIVILEGE_IMPORT = "TOKENMGT_TOKEN_INSUFFICIENT_PRIVILEGE_IMPORT";

  /** The token assignment limit reached. */
  public static final String TOKENMGT_TOKEN_LIMIT_REACHED = "TOKENMGT_TOKEN_LIMIT_REACHED";
  /** Error creating zip file of token files. */
  public static final String TOKENMGT_SOFTTOKEN_CANNOT_CREATE_FILE = "TOKENMGT_SOFTTOKEN_CANNOT_CREATE_FILE";
  /** Error performing search for issuable tokens. */
  public static final String TOKENMGT_SOFTTOKEN_SEARCH_OUT_OF_MEMORY = "TOKENMGT_SOFTTOKEN_SEARCH_OUT_OF_MEMORY";
  /** The type of batch request is missing or unrecognized. */
  public static final String TOKENMGT_SOFTTOKEN_BATCH_MISSING_REQUEST = "TOKENMGT_SOFTTOKEN_BATCH_MISSING_REQUEST";
  /** The search base entry was missing. */
  public static final String TOKENMGT_SOFTTOKEN_BATCH_MISSING_SEACH_BASE = "TOKENMGT_SOFTTOKEN_BATCH_MISSING_SEACH_BASE";
  /** The search base entry is not valid. */
  public static final String TOKENMGT_SOFTTOKEN_BATCH_INVALID_SEACH_BASE = "TOKENMGT_SOFTTOKEN_BATCH_INVALID_SEACH_BASE";
  /** Software token is not currently assigned. */
  public static final String TOKENMGT_SOFTTOKEN_NOT_ASSIGNED = "TOKENMGT_SOFTTOKEN_NOT_ASSIGNED";
  /** Software token download file not found. Please check the path. */
  public static final String TOKENMGT_SOFTTOKEN_DOWNLOAD_FILE_NOT_FOUND = "TOKENMGT_SOFTTOKEN_DOWNLOAD_FILE_NOT_FOUND";
  /** Software token download file is too large to be imported. */
  public static final String TOKENMGT_SOFTTOKEN_DOWNLOAD_FILE_TOO_BIG = "TOKENMGT_SOFTTOKEN_DOWNLOAD_FILE_TOO_BIG";
  /** Software token download file is not readable. Please check the path. */
  public static final String TOKENMGT_SOFTTOKEN_DOWNLOAD_FILE_NOT_READABLE = "TOKENMGT_SOFTTOKEN_DOWNLOAD_FILE_NOT_READABLE";
  /** Software token download file error. Please check the file and try again. */
  public static final String TOKENMGT_SOFTTOKEN_DOWNLOAD_FILE_NOT_COMPLETELY_READ = "TOKENMGT_SOFTTOKEN_DOWNLOAD_FILE_NOT_COMPLETELY_READ";
  /** Software token issuance is limited to ${maxTokensPerRequest} token(s) per request. Please select fewer tokens and reissue. */
  public static final String TOKENMGT_SOFTTOKEN_ISSUE_MAX_PER_REQUEST_EXCEEDED = "TOKENMGT_SOFTTOKEN_ISSUE_MAX_PER_REQUEST_EXCEEDED";
  /** Software token issuance is limited to ${maxTokensPerFile} token(s) per token file Please select fewer tokens and reissue. */
  public static final String TOKENMGT_SOFTTOKEN_ISSUE_MAX_PER_TOKEN_FILE_EXCEEDED = "TOKENMGT_SOFTTOKEN_ISSUE_MAX_PER_TOKEN_FILE_EXCEEDED";
  /** You must issue one or more tokens. */
  public static final String TOKENMGT_SOFTTOKEN_ISSUE_MUST_SPECIFY_TOKENS = "TOKENMGT_SOFTTOKEN_ISSUE_MUST_SPECIFY_TOKENS";
  /** A non-software token cannot be issued.  Please select only software-based tokens. */
  public static final String TOKENMGT_SOFTTOKEN_CAN_ONLY_ISSUE_SOFT = "TOKENMGT_SOFTTOKEN_CAN_ONLY_ISSUE_SOFT";
  /** The selected software token device type is not recognized. */
  public static final String TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_RECOGNIZED = "TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_RECOGNIZED";
  /** The software token device type is missing.  Please select a device type. */
  public static final String TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_IN_REQUEST = "TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_IN_REQUEST";
  /** The software token device type is missing from the token configuration. */
  public static final String TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_IN_TOKEN = "TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_IN_TOKEN";
  /** The token configuration device type and the issue request device type combination is invalid */
  public static final String TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_COMPATIBLE_WITH_TOKEN = "TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_COMPATIBLE_WITH_TOKEN";
  /** The software token device type does not support CT-KIP. */
  public static final String TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_CTKIP_CAPABLE = "TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_CTKIP_CAPABLE";
  /** No device types were returned from your search */
  public static final String TOKENMGT_SOFTTOKEN_DEV_TYPES_NOT_FOUND = "TOKENMGT_SOFTTOKEN_DEV_TYPES_NOT_FOUND";
  /** Version must be specified */
  public static final String TOKENMGT_SOFTTOKEN_DEV_TYPE_INVALID_VERSION = "TOKENMGT_SOFTTOKEN_DEV_TYPE_INVALID_VERSION";
  /** Family must be specified */
  public static final String TOKENMGT_SOFTTOKEN_DEV_TYPE_INVALID_FAMILY = "TOKENMGT_SOFTTOKEN_DEV_TYPE_INVALID_FAMILY";
  /** The random algorithm used for issuing software tokens has failed. */
  public static final String TOKENMGT_SOFTTOKEN_RANDOM_ALG_ERROR = "TOKENMGT_SOFTTOKEN_RANDOM_ALG_ERROR";
  /** Software tokens can not be issued because the attribute list is null or empty. */
  public static final String TOKENMGT_SOFTTOKEN_INVALID_TOKEN_ATTRIBUTES = "TOKENMGT_SOFTTOKEN_INVALID_TOKEN_ATTRIBUTES";

  /** This token code is invalid or is undefined.*/
  public static final String TOKENMGT_INVALID_TOKENCODE = "TOKENMGT_INVALID_TOKENCODE";
  /** This token code has been used by the same user.*/
  public static final String TOKENMGT_TOKENCODE_REUSE = "TOKENMGT_TOKENCODE_REUSE";
  /** The token is already unassigned.*/
  public static final String TOKENMGT_TOKEN_ALREADY_UNASSIGNED = "TOKENMGT_TOKEN_ALREADY_UNASSIGNED";
  /** The agent GUID was found where none was expected. */
  public static final String AGENTMGT_AGENT_GUID_NOT_EXPECTED = "AGENTMGT_GUID_NOT_EXPECTED";
  /** The agent host name was expected and was not found. */
  public static final String AGENTMGT_AGENT_HOSTNAME_EXPECTED = "AGENTMGT_AGENT_HOSTNAME_EXPECTED";
  /** The agent host was expected and was not found. */
  public static final String AGENTMGT_AGENT_HOST_EXPECTED = "AGENTMGT_AGENT_HOST_EXPECTED";
  /** The agent host IP was expected. */
  public static final String AGENTMGT_AGENT_HOST_IP_EXPECTED = "AGENTMGT_AGENT_HOST_IP_EXPECTED";
  /** There is a conflict with names at different hierarchy levels. */
  public static final String AGENTMGT_AGENT_HOST_NAME_CONFLICT = "AGENTMGT_AGENT_HOST_NAME_CONFLICT";
  /** Only one primary IP address is allowed. */
  public static final String AGENTMGT_AGENT_HOST_ONE_PRIMARY_MAXIMUM = "AGENTMGT_AGENT_HOST_ONE_PRIMARY_REQUIRED";
  /** %IPV4OR6% allows a maximum of {1} aliases. */
  public static final String AGENTMGT_AGENT_HOST_THREE_ALIASES_MAXIMUM = "AGENTMGT_AGENT_HOST_THREE_ALIASES_MAXIMUM";
  /** The guid wasn't found in the database. */
  public static final String AGENTMGT_AGENT_HOST_GUID_NOT_FOUND = "AGENTMGT_AGENT_HOST_GUID_NOT_FOUND";
  /** RSA Agent data already exists. */
  public static final String AGENTMGT_AGENT_ALREADY_EXISTS = "AGENTMGT_AGENT_ALREADY_EXISTS";
  /** RSA Agent data already exists in this domain. */
  public static final String AGENTMGT_AGENT_ALREADY_EXISTS_IN_DOMAIN = "AGENTMGT_AGENT_ALREADY_EXISTS_IN_DOMAIN";
  /** Manual APS list association requires a valid APS list GUID. */
  public static final String AGENTMGT_MANUAL_APSLIST_ASSOC_REQUIRES_VALID_APSLIST_GUID = "AGENTMGT_MANUAL_APSLIST_ASSOC_REQUIRES_VALID_APSLIST_GUID";
  /** An APS list GUID cannot be provided with automatic APS list association. */
  public static final String AGENTMGT_AUTO_APSLIST_ASSOC_CANNOT_PROVIDE_APSLIST_GUID = "AGENTMGT_AUTO_APSLIST_ASSOC_CANNOT_PROVIDE_APSLIST_GUID";
  /** An APS list GUID cannot be updated for an automatic APS list association a valid APS list GUID. */
  public static final String AGENTMGT_AUTO_APSLIST_ASSOC_CANNOT_CHANGE_APSLIST_GUID = "AGENTMGT_AUTO_APSLIST_ASSOC_CANNOT_CHANGE_APSLIST_GUID";
  /** An unexpected datastore error could not be trapped and is fatal. */
  public static final String AGENTMGT_AGENT_UNEXPECTED_DATASTORE = "AGENTMGT_AGENT_UNEXPECTED_DATASTORE";
  /** An invalid argument was used. */
  public static final String AGENTMGT_AGENT_INVALID_ARGUMENT = "AGENTMGT_AGENT_INVALID_ARGUMENT";
  /** An invalid secret type identifier was used; value should be either 1 or 2. */
  public static final String AGENTMGT_AGENT_INVALID_TYPE = "AGENTMGT_AGENT_INVALID_TYPE";
  /** The administrator does not have privileges to perform the requested operation. */
  public static final String AGENTMGT_AGENT_INSUFFICIENT_PRIVILEGE = "AGENTMGT_AGENT_INSUFFICIENT_PRIVILEGE";
  /** The object is in-use. The update could not be performed. */
  public static final String AGENTMGT_AGENT_OBJECT_INUSE = "AGENTMGT_AGENT_OBJECT_INUSE";
  /** The data being added has a conflict with a unique data constraint. */
  public static final String AGENTMGT_AGENT_DUPLICATE_DATA = "AGENTMGT_AGENT_DUPLICATE_DATA";
  /** The data being updated has already been updated by another user. */
  public static final String AGENTMGT_AGENT_CONCURRENT_UPDATE = "AGENTMGT_AGENT_CONCURRENT_UPDATE";
  /** Agent data was not found. */
  public static final String AGENTMGT_AGENT_DATA_NOT_FOUND = "AGENTMGT_AGENT_DATA_NOT_FOUND";
  /** Agent data was not found by name. */
  public static final String AGENTMGT_AGENT_LOOKUP_BY_NAME_NOT_FOUND = "AGENTMGT_AGENT_LOOKUP_BY_NAME_NOT_FOUND";
  /** Agent data was not found by primary IP address. */
  public static final String AGENTMGT_AGENT_LOOKUP_BY_PRIMARY_IP_NOT_FOUND = "AGENTMGT_AGENT_LOOKUP_BY_PRIMARY_IP_NOT_FOUND";
  /** The hostname is invalid for the RSA Agent. */
  public static final String AGENTMGT_AGENT_HOSTNAME_INVALID = "AGENTMGT_AGENT_HOSTNAME_INVALID";
  /** The security domain object for the RSA Agent was not found. */
  public static final String AGENTMGT_AGENT_SECDOMAIN_NOT_FOUND = "AGENTMGT_AGENT_SECDOMAIN_NOT_FOUND";
  /** An IP address already exists in the Agent host. */
  public static final String AGENTMGT_AGENT_IP_EXISTS  = "AGENTMGT_AGENT_IP_EXISTS";


  /** Cannot add an object with a string value that exceeds the maximum allowable length. */
  public static final String ADMIN_GENERIC_STRING_TOO_LONG = "ADMIN_GENERIC_STRING_TOO_LONG";
  /** The two provided link lists must be same size. */
  public static final String ADMIN_LINK_LISTS_SIZE_MISMATCH = "ADMIN_LINK_LISTS_SIZE_MISMATCH";

  /** When the PIN alphanumeric state checkbox is checked, Min. Alphams chars is required as 1.*/
  public static final String TOKEN_POLICYMGT_PIN_NO_ALPHANUM_CHARS = "TOKEN_POLICYMGT_PIN_MISSING_ALPHANUMERIC_CHARS";

  /** When the FixedPasscode alphanumeric state checkbox is checked, Min. Alphams chars is required as 1.*/
  public static final String TOKEN_POLICYMGT_FIXED_PASSCODE_NO_ALPHANUM_CHARS = "TOKEN_POLICYMGT_FIXED_PASSCODE_NO_ALPHANUM_CHARS";

  /** The specified policy name was invalid. */
  public static final String TOKEN_POLICYMGT_NAME_INVALID = "TOKEN_POLICYMGT_NAME_INVALID";
  /** The specified security domain GUID was invalid. */
  public static final String TOKEN_POLICYMGT_SECDOMAIN_INVALID = "TOKEN_POLICYMGT_SECDOMAIN_INVALID";
  /** Found more than one token policy with the same name.*/
  public static final String TOKEN_POLICYMGT_DUPLICATE_FOUND = "TOKEN_POLICYMGT_DUPLICATE_FOUND";
  /** An invalid argument was used.*/
  public static final String TOKEN_POLICYMGT_INVALID_ARG = "TOKEN_POLICYMGT_INVALID_ARG";
  /** Token policy not found with the specified GUID.*/
  public static final String TOKEN_POLICYMGT_DATA_NOT_FOUND = "TOKEN_POLICYMGT_DATA_NOT_FOUND";
  /** The administrator has no privileges to perform the requested operation.*/
  public static final String TOKEN_POLICYMGT_INSUFFICIENT_PRIVILEGE = "TOKEN_POLICYMGT_INSUFFICIENT_PRIVILEGE";
  /** The object is in use. The update could not be performed.*/
  public static final String TOKEN_POLICYMGT_OBJECT_INUSE = "TOKEN_POLICYMGT_OBJECT_INUSE";
  /** Realm Default Token Policy cannot be deleted.*/
  public static final String TOKEN_POLICYMGT_CANNOT_DELETE_REALM_DEFAULT = "TOKEN_POLICYMGT_CANNOT_DELETE_REALM_DEFAULT";
  /** Cannot update realm default token policy name or security domain.*/
  public static final String TOKEN_POLICYMGT_CANNOT_UDPATE_REALM_DATA = "TOKEN_POLICYMGR_CANNOT_UDPATE_REALM_DATA";
  /** Cannot unset "Default for realm" flag on any token policy.*/
  public static final String TOKEN_POLICYMGT_CANNOT_UNSET_REALM_DEFAULT_FLAG = "TOKEN_POLICYMGT_CANNOT_UNSET_REALM_DEFAULT_FLAG";
  /** An invalid GUID was specified for the token policy. */
  public static final String TOKEN_POLICYMGT_BAD_GUID = "TOKEN_POLICYMGT_BAD_GUID";
  /** Token policy has already been updated. Cannot update concurrently.*/
  public static final String TOKEN_POLICYMGT_CANNOT_UPDATE_CONCURRENTLY = "TOKEN_POLICYMGT_CANNOT_UPDATE_CONCURRENTLY";
 /** The guids provided were not found in the database.*/
  public static final String TOKEN_POLICYMGT_GUIDS_NOT_FOUND = "TOKEN_POLICYMGT_GUIDS_NOT_FOUND";
  /** A realm default token policy could not be found for the specified security domain. */
  public static final String TOKEN_POLICYMGT_NO_REALM_DEFAULT_FOUND = "TOKEN_POLICYMGT_NO_REALM_DEFAULT_FOUND";
  /** Invalid token policy search filter.*/
  public static final String TOKEN_POLICYMGT_INVALID_FILTER = "TOKEN_POLICYMGT_INVALID_FILTER";

  /** A token policy for PIN policy could not be found for the specified security domain. */
  public static final String TOKEN_POLICYMGT_PIN_POLICY = "TOKEN_POLICYMGT_PIN_POLICY";
  /** A token policy for Fixed Passcode policy could not be found for the specified security domain. */
  public static final String TOKEN_POLICYMGT_TFT_POLICY = "TOKEN_POLICYMGT_TFT_POLICY";

  //PIN Specific exceptions
  /** The specified PIN length range was invalid. */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_MAX_MIN_LEN = "TOKEN_POLICYMGT_INVALID_MAX_MIN_PIN_LEN";
  /** The specified PIN length range is too small to allow the number of alphanumeric characters required. */
  public static final String TOKEN_POLICYMGT_ALPHANUM_EXCEEDS_PIN_LEN = "TOKEN_POLICYMGT_ALPHANUM_EXCEEDS_PIN_LEN";
  /** The specified minimum PIN length was greater than the maximum length. */
  public static final String TOKEN_POLICYMGT_PIN_MIN_GREATER_THAN_MAX_LEN = "TOKEN_POLICYMGT_PIN_MIN_GREATER_THAN_MAX_LEN";
  /** A PIN attempt to cannot both prohibit and require all character sets */
  public static final String TOKEN_POLICYMGT_PIN_CANNOT_PROHIBIT_ALL = "TOKEN_POLICYMGT_PIN_CANNOT_PROHIBIT_ALL";
  /** Cannot prohibit and require the same character set. */
  public static final String TOKEN_POLICYMGT_PIN_CANNOT_PROHIBIT_AND_REQUIRE = "TOKEN_POLICYMGT_PIN_CANNOT_PROHIBIT_AND_REQUIRE";
  /** That minimum number of alphanumeric characters exceeds the available range. */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_NUM_FOR_MIN_CHARS = "TOKEN_POLICYMGT_PIN_INVALID_NUM_FOR_MIN_CHARS";
  /** You cannot set a minimum length for a PIN that is larger than the maximum length. */
  public static final String TOKEN_POLICYMGT_PIN_MIN_LENGTH_EXCEEDED = "TOKEN_POLICYMGT_PIN_MIN_LENGTH_EXCEEDED";
  /** The field must be a non-negative integer or empty. */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_NUM_EXCLUSION = "TOKEN_POLICYMGT_PIN_INVALID_NUM_EXCLUSION";
  /** The field must be a valid uppercase string or empty. */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_UPPERCASE_EXCLUSION = "TOKEN_POLICYMGT_PIN_INVALID_UPPERCASE_EXCLUSION";
  /** The field must be a valid lowercase string or empty. */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_LOWERCASE_EXCLUSION = "TOKEN_POLICYMGT_PIN_INVALID_LOWERCASE_EXCLUSION";
  /** The field must be an integer between 0 and 40 (inclusive). */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_MIN_LIFETIME = "TOKEN_POLICYMGT_PIN_INVALID_MIN_LIFETIME";
  /** The field must be integer value or empty. */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_MAX_LIFETIME = "TOKEN_POLICYMGT_PIN_INVALID_MAX_LIFETIME";
  /** The specified maximum value cannot be less than the minimum length. */
  public static final String TOKEN_POLICYMGT_PIN_MORETHAN_MAX_LIFETIME = "TOKEN_POLICYMGT_PIN_MORETHAN_MAX_LIFETIME";
  /** The field must be an integer between 0 and 5 (inclusive). */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_HISTORY = "TOKEN_POLICYMGT_PIN_INVALID_HISTORY";
  /** The field must be an integer between 0 and 32 (inclusive). */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_MIN_ALPHA = "TOKEN_POLICYMGT_PIN_INVALID_MIN_ALPHA";
  /** The minimum PIN length specified allow a number of alphanumeric characters greater the alphanumeric range so there can be no combination of alphabetic and numeric characters. */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_ALPHACHARS_OUT_OF_RANGE = "TOKEN_POLICYMGT_PIN_INVALID_ALPHA_OUT_OF_RANGE";
  /** The minimum PIN length specified allow a number of alphanumeric characters greater the alphanumeric range so there can be no combination of alphabetic and numeric characters. */
  public static final String TOKEN_POLICYMGT_PIN_INVALID_NUMCHARS_OUT_OF_RANGE = "TOKEN_POLICYMGT_PIN_INVALID_ALPHA_OUT_OF_RANGE";

  // problem can be caused by allowing numeric and alphabetic, but disallowing alphanumeric
  /** Please make sure the alphanumeric state minimum and maximum alphanumeric character length specifications are greater than 0. */
  public static final String TOKEN_POLICYMGT_PIN_ALPHANUM_STATE_INVALID = "TOKEN_POLICYMGT_PIN_ALPHANUM_STATE_INVALID";
  /** Please make sure the alphanumeric state minimum and maximum characters length specifications are greater than 0. */
  public static final String TOKEN_POLICYMGT_PASSCODE_ALPHANUM_STATE_INVALID = "TOKEN_POLICYMGT_PASSCODE_ALPHANUM_STATE_INVALID";

  // Fixed Passcode Specific exceptions
  /** The specified Fixed Passcode length range was invalid. */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_MAX_MIN_LEN = "TOKEN_POLICYMGT_INVALID_MAX_MIN_TFT_LEN";
  /** The specified minimum Fixed Passcode length was greater than the maximum length. */
  public static final String TOKEN_POLICYMGT_TFT_MIN_GREATER_THAN_MAX_LEN = "TOKEN_POLICYMGT_TFT_MIN_GREATER_THAN_MAX_LEN";
  /** A Fixed Passcode attempt to cannot both prohibit and require all character sets */
  public static final String TOKEN_POLICYMGT_TFT_CANNOT_PROHIBIT_ALL = "TOKEN_POLICYMGT_TFT_CANNOT_PROHIBIT_ALL";
  /** Cannot prohibit and require the same character set. */
  public static final String TOKEN_POLICYMGT_TFT_CANNOT_PROHIBIT_AND_REQUIRE = "TOKEN_POLICYMGT_TFT_CANNOT_PROHIBIT_AND_REQUIRE";
  /** That minimum number of alphanumeric characters exceeds the available range. */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_NUM_FOR_MIN_CHARS = "TOKEN_POLICYMGT_TFT_INVALID_NUM_FOR_MIN_CHARS";
  /** You cannot set a minimum length for a Fixed Passcode that is larger than the maximum length. */
  public static final String TOKEN_POLICYMGT_TFT_MIN_LENGTH_EXCEEDED = "TOKEN_POLICYMGT_TFT_MIN_LENGTH_EXCEEDED";
  /** The field must be a non-negative integer or empty. */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_NUM_EXCLUSION = "TOKEN_POLICYMGT_TFT_INVALID_NUM_EXCLUSION";
  /** The field must be a valid uppercase string or empty. */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_UPPERCASE_EXCLUSION = "TOKEN_POLICYMGT_TFT_INVALID_UPPERCASE_EXCLUSION";
  /** The field must be a valid lowercase string or empty. */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_LOWERCASE_EXCLUSION = "TOKEN_POLICYMGT_TFT_INVALID_LOWERCASE_EXCLUSION";
  /** The field must be an integer between 0 and 40 (inclusive). */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_MIN_LIFETIME = "TOKEN_POLICYMGT_TFT_INVALID_MIN_LIFETIME";
  /** The field must be integer value or empty. */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_MAX_LIFETIME = "TOKEN_POLICYMGT_TFT_INVALID_MAX_LIFETIME";
  /** The specified maximum value cannot be less than the minimum length. */
  public static final String TOKEN_POLICYMGT_TFT_MORETHAN_MAX_LIFETIME = "TOKEN_POLICYMGT_TFT_MORETHAN_MAX_LIFETIME";
  /** The field must be an integer between 0 and 5 (inclusive). */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_HISTORY = "TOKEN_POLICYMGT_TFT_INVALID_HISTORY";
  /** The minimum Fixed Passcode length specified allow a number of alphanumeric characters greater the alphanumeric range so there can be no combination of alphabetic and numeric characters. */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_ALPHACHARS_OUT_OF_RANGE = "TOKEN_POLICYMGT_PIN_INVALID_ALPHA_OUT_OF_RANGE";
  /** The minimum Fixed Passcode length specified allow a number of alphanumeric characters greater the alphanumeric range so there can be no combination of alphabetic and numeric characters. */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_NUMCHARS_OUT_OF_RANGE = "TOKEN_POLICYMGT_PIN_INVALID_ALPHA_OUT_OF_RANGE";

  /** The field must be an integer between 0 and 32 (inclusive). */
  public static final String TOKEN_POLICYMGT_TFT_INVALID_MIN_ALPHA = "TOKEN_POLICYMGT_TFT_INVALID_MIN_ALPHA";
  // Dictionary not found
  /** The specified PIN dictionary was invalid. */
  public static final String TOKEN_POLICYMGT_PIN_DICTIONARY_NOT_FOUND = "TOKEN_POLICYMGT_PIN_DICTIONARY_NOT_FOUND";
  /** The specified Fixed Passcode dictionary was invalid. */
  public static final String TOKEN_POLICYMGT_TFT_DICTIONARY_NOT_FOUND = "TOKEN_POLICYMGT_TFT_DICTIONARY_NOT_FOUND";

  /** Unable to create a token policy with the specified name because one already exists in the specified realm.*/
  public static final String TOKEN_POLICYMGT_NAME_EXISTS_IN_REALM = "TOKEN_POLICYMGT_NAME_EXISTS_IN_REALM";
  /** Unable to perform the requested operation because the encrypted data within the token policy is corrupted.*/
  public static final String TOKEN_POLICYMGT_BAD_TOKEN_POLICY = "TOKEN_POLICYMGT_BAD_TOKEN_POLICY";
  /** The TokenPolicy security domain reference link is bad.*/
  public static final String TKN_POLICY_SD_LINK_INVALID = "TKN_POLICY_SD_LINK_INVALID";

	/** Token Record was set to files onlly and generated PIN is not meet the requirement.*/
  public static final String ADDED_PIN_LEADING_ZERO = "ADDED_PIN_LEADING_ZERO";

	/** Failed to generate the APS server configuration.*/
  public static final String APS_SERVER_CONFIG_GENERATION_PROBLEM = "APS_SERVER_CONFIG_GENERATION_PROBLEM";

	/** Server configuration data was not found.*/
  public static final String APS_SERVER_CONFIG_DATA_NOT_FOUND = "APS_SERVER_CONFIG_DATA_NOT_FOUND";

	/** The administrator has inadequate privileges to perform on the server configuration.*/
  public static final String APS_SERVER_CONFIG_INSUFFICIENT_PRIVILEGE = "APS_SERVER_CONFIG_INSUFFICIENT_PRIVILEGE";


	/** Host already exists.*/
  public static final String AM_HOST_DUPLICATE = "AM_HOST_DUPLICATE";

	/** Address object already exists for host.*/
  public static final String AM_HOST_ADDRESS_DUPLICATE = "AM_HOST_ADDRESS_DUPLICATE";

	/** Attempted to create a host with host addresses that already exist as another host.*/
  public static final String AM_HOST_ALREADY_EXITS_WITH_DIFFERENT_NAME = "AM_HOST_ALREADY_EXITS_WITH_DIFFERENT_NAME";

	/** Cannot update the APS primary IP address once it is set to the primary IP address of the host.*/
  public static final String AM_APS_CANNOT_UPDATE_PRIMARY_IP_ADDR = "AM_APS_CANNOT_UPDATE_PRIMARY_IP_ADDR";

	/** Cannot update the APS hostname once it is set to the same name as its host. */
  public static final String AM_APS_CANNOT_UPDATE_HOSTNAME = "AM_APS_CANNOT_UPDATE_HOSTNAME";

	/** Cannot move APS to secondary IP address of a different host. */
  public static final String AM_APS_CANNOT_MOVE_HOST = "AM_APS_CANNOT_MOVE_HOST";

	/** Cannot change the instance of APS because it has a Server Instance ID. */
	public static final String AM_APS_CANNOT_CHANGE_INSTANCE = "AM_APS_CANNOT_CHANGE_INSTANCE";

	/** Cannot change the instance of APS because it has a white list. */
	public static final String AM_APS_LIST_CANNOT_CHANGE_INSTANCE = "AM_APS_LIST_CANNOT_CHANGE_INSTANCE";

	/** Invalid Server Instance ID. */
	public static final String AM_APS_LIST_INSTANCE_AUTO_LIST_NOT_FOUND = "AM_APS_LIST_INSTANCE_AUTO_LIST_NOT_FOUND";

	/** The hostname is already in use. */
  public static final String AM_APS_DUPLICATE = "AM_APS_DUPLICATE";

	/** The hostname is already in use, specify another host name.*/
  public static final String AM_APS_LIST_DUPLICATE = "AM_APS_LIST_DUPLICATE";

	/** The autocreated white list could not be deleted. The white list is associated with an agent using automatic APS list association.*/
  public static final String AM_APS_AUTO_LIST_CREATE_CONSTRAINT = "AM_APS_AUTO_LIST_CREATE_CONSTRAINT";

	/** Offline authentication policy already exists.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_DUPLICATE = "AM_OFFLINE_AUTHN_POLICY_DUPLICATE";

	/** The provided GUID was blank. */
  public static final String AM_OFFLINE_AUTHN_POLICY_NULL_GUID = "AM_OFFLINE_AUTHN_POLICY_NULL_GUID";

	/** The offline authentication policy has active or offline records.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_OBJECT_INUSE = "AM_OFFLINE_AUTHN_POLICY_OBJECT_INUSE";

	/** The GUID for the offline authentication policy was invalid.*/
  public static final String AM_OFFLINE_AUTHN_POLICYMGT_BAD_GUID = "AM_OFFLINE_AUTHN_POLICYMGT_BAD_GUID";

	/** Realm Default offline authentication policy was not found.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_NO_REALM_DEFAULT_FOUND = "AM_OFFLINE_AUTHN_POLICY_NO_REALM_DEFAULT_FOUND";

	/** The specified offline authentication policy name was invalid.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_NAME_INVALID = "AM_OFFLINE_AUTHN_POLICY_NAME_INVALID";

	/** The specified security domain GUID for the offline authentication policy was invalid.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_SECDOMAIN_INVALID = "AM_OFFLINE_AUTHN_POLICY_SECDOMAIN_INVALID";

	/** An invalid argument was used in offline authentication policy management.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_INVALID_ARG = "AM_OFFLINE_AUTHN_POLICY_INVALID_ARG";

	/** The reauthentication warning number of days can't exceeds the offline maximum lifetime days.*/
  public static final String AM_OFFLINE_AUTHN_WARNING_DAYS_EXCEEDS_OFFLINE_DAYS = "AM_OFFLINE_AUTHN_WARNING_DAYS_EXCEEDS_OFFLINE_DAYS";

	/** Grace period cannot exceed the token's lifetime.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_LIFETIME_LESS_MAX_OFFLINE_DAYS = "AM_OFFLINE_AUTHN_POLICY_LIFETIME_LESS_MAX_OFFLINE_DAYS";

	/** The administrator has no privileges to perform the requested operation on the offline authentication policy.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_INSUFFICIENT_PRIVILEGE = "AM_OFFLINE_AUTHN_POLICY_INSUFFICIENT_PRIVILEGE";

	/** The object has already been updated. Cannot update concurrently on the object.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_CANNOT_UPDATE_CONCURRENTLY = "AM_OFFLINE_AUTHN_POLICY_CANNOT_UPDATE_CONCURRENTLY";

	/** Found more than one offline authentication policy with the same name.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_DUPLICATE_FOUND = "AM_OFFLINE_AUTHN_POLICY_DUPLICATE_FOUND";

	/** Cannot delete realm default offline authentication policy.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_CANNOT_DELETE_REALM_DEFAULT = "AM_OFFLINE_AUTHN_POLICY_CANNOT_DELETE_REALM_DEFAULT";

	/** Cannot update realm default offline authentication policy name or security domain.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_CANNOT_UDPATE_REALM_DATA = "AM_OFFLINE_AUTHN_POLICY_CANNOT_UDPATE_REALM_DATA";
	/** Cannot unset the "use as realm default" flag on any data.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_CANNOT_UNSET_REALM_DEFAULT_FLAG = "AM_OFFLINE_AUTHN_POLICY_CANNOT_UNSET_REALM_DEFAULT_FLAG";

	/** An invalid GUID was specified for the offline authentication policy.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_BAD_GUID = "AM_OFFLINE_AUTHN_POLICY_BAD_GUID";

	/** Invalid search filter.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_INVALID_FILTER = "AM_OFFLINE_AUTHN_POLICY_INVALID_FILTER";

	/** Original token already has a replacement.*/
  public static final String ORIGINAL_TKN_ALREADY_HAS_REPLACEMENT = "ORIGINAL_TKN_ALREADY_HAS_REPLACEMENT";
	/** Original token not found. Possible cause: Token is not assigned to any user. */
  public static final String ORIGINAL_TKN_NOT_ASSIGNED = "ORIGINAL_TKN_NOT_ASSIGNED";

	/** Replacement token is already assigned.*/
  public static final String REPLACEMENT_TKN_ALREADY_ASSIGNED = "REPLACEMENT_TKN_ALREADY_ASSIGNED";
	/** Replacement token GUID not found.*/
  public static final String REPLACEMENT_TKN_UNKNOWN_GUID = "REPLACEMENT_TKN_UNKNOWN_GUID";
	/** The replacement token has expired.*/
  public static final String REPLACEMENT_TKN_EXPIRED = "REPLACEMENT_TKN_EXPIRED";

	/** Duplicate user group found.*/
  public static final String AM_GROUP_DUPLICATE = "AM_GROUP_DUPLICATE";

	/** User group has already been updated. Cannot update concurrently on the user group.*/
  public static final String AM_GROUP_CONCURRENT_UPDATE = "AM_GROUP_CONCURRENT_UPDATE";

	/** Cannot delete the selected user group because it has a rule associated with it.*/
  public static final String AM_GROUP_OBJECT_IN_USE = "AM_GROUP_OBJECT_IN_USE";


	/** Duplicate time restriction found.*/
  public static final String AM_TIME_RESTRICTED_ACCESS_DUPLICATE = "AM_TIME_RESTRICTED_ACCESS_DUPLICATE";

	/** Time restriction has already been updated. Cannot update concurrently on the user group.*/
  public static final String AM_TIME_RESTRICTED_ACCESS_CONCURRENT_UPDATE = "AM_TIME_RESTRICTED_ACCESS_CONCURRENT_UPDATE";

	/** Cannot delete the selected time restriction because it has a rule or agent associated with it.*/
  public static final String AM_TIME_RESTRICTED_ACCESS_OBJECT_IN_USE = "AM_TIME_RESTRICTED_ACCESS_OBJECT_IN_USE";

	/** No time restrictions data found.*/
  public static final String AM_TIME_RESTRICTED_ACCESS_DATA_NOT_FOUND = "AM_TIME_RESTRICTED_ACCESS_DATA_NOT_FOUND";

	/** Cannot delete the host because an automatic APS list is associated.*/
  public static final String AM_HOST_CANNOT_DELETE = "AM_HOST_CANNOT_DELETE";

	/** Cannot delete the APS cause associated host was removed.*/
  public static final String AM_APS_CANNOT_DELETE = "AM_APS_CANNOT_DELETE";

	/** Operation failed because the APS list belongs to an APS.*/
  public static final String AM_APS_LIST_CANNOT_DELETE = "AM_APS_LIST_CANNOT_DELETE";

	/** Operation failed because the APS list is the automatic APS list.*/
  public static final String AM_APS_LIST_CANNOT_DELETE_AUTOMATIC_LIST = "AM_APS_LIST_CANNOT_DELETE_AUTOMATIC_LIST";

	/** This user group cannot be deleted as it applies to at least one destination secret field.*/
  public static final String AM_GROUP_CANNOT_DELETE = "AM_GROUP_CANNOT_DELETE";

	/** The offline authentication policy does not exist, delete failed.*/
  public static final String AM_OFFLINE_AUTHN_POLICYMGT_GUIDS_NOT_FOUND = "AM_OFFLINE_AUTHN_POLICYMGT_GUIDS_NOT_FOUND";

	/** Cannot delete offline authentication policy with phone records.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_CANNOT_DELETE = "AM_OFFLINE_AUTHN_POLICY_CANNOT_DELETE";

	/**  Host  was not found.*/
  public static final String AM_HOST_NOT_FOUND = "AM_HOST_NOT_FOUND";

	/**  APS  was not found.*/
  public static final String AM_APS_NOT_FOUND = "AM_APS_NOT_FOUND";

	/**  APS list was not found.*/
  public static final String AM_APS_LIST_NOT_FOUND = "AM_APS_LIST_NOT_FOUND";

	/**  User group  was not found.*/
  public static final String AM_GROUP_NOT_FOUND = "AM_GROUP_NOT_FOUND";

	/**  Offline authentication policy was not found.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_NOT_FOUND = "AM_OFFLINE_AUTHN_POLICY_NOT_FOUND";
	/**  Offline authentication policy data was not found.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_DATA_NOT_FOUND = "AM_OFFLINE_AUTHN_POLICY_DATA_NOT_FOUND";
	/** Offline Authentication Policy security domain reference link is bad.*/
  public static final String AM_OFFLINE_AUTHN_POLICY_SD_LINK_INVALID = "AM_OFFLINE_AUTHN_POLICY_SD_LINK_INVALID";

	/** Agent protocol APS link is invalid, no APS found in list*/
  public static final String AM_AGENT_PROTOCOL_SERVER_APSLIST_LINK_INVALID = "AM_AGENT_PROTOCOL_SERVER_APSLIST_LINK_INVALID";
	/** Hostname is required.*/
  public static final String AM_HOST_NAME_REQUIRED = "AM_HOST_NAME_REQUIRED";
	/** Name is required.*/
  public static final String AM_APS_NAME_REQUIRED = "AM_APS_NAME_REQUIRED";
	/** The requested host was not found.*/
  public static final String AM_HOST_REQUIRED = "AM_HOST_REQUIRED";

	/** An IP address is required.*/
  public static final String AM_IP_ADDRESS_REQUIRED = "AM_IP_ADDRESS_REQUIRED";
	/** The IP address must follow the IPv4 or IPv6 address format.*/
  public static final String AM_IP_ADDRESS_FORMAT_INCORRECT = "AM_IP_ADDRESS_FORMAT_INCORRECT";
	/** An IP address octet begins with zero. IP address octets must not begin with zero.*/
  public static final String AM_IP_ADDRESS_BADFORMAT_ZERO_START = "AM_IP_ADDRESS_BADFORMAT_ZERO_START";
	/** A blank value was found within the IPv4 address. IP address octets cannot be empty.*/
  public static final String AM_IP_ADDRESS_BADFORMAT_EMPTY = "AM_IP_ADDRESS_BADFORMAT_EMPTY";
	/** The IP address has an incorrect length.*/
  public static final String AM_IP_ADDRESS_INCORRECT_LENGTH = "AM_IP_ADDRESS_INCORRECT_LENGTH";
	/** An invalid character was found within IPv4 address or IPv6 address.*/
	public static final String AM_IP_ADDRESS_BADFORMAT_CHARACTERS_FOUND = "AM_IP_ADDRESS_BADFORMAT_CHARACTERS_FOUND";
  /**  IP address must be between {0} and {1}. */
  public static final String AM_IP_ADDRESS_BADFORMAT_OUT_OF_RANGE = "AM_IP_ADDRESS_BADFORMAT_OUT_OF_RANGE";
	/** Only one primary IP address allowed. Please deselect the other primary IP address and setting again.*/
  public static final String AM_EXCEEDS_PRIMARY_IP_ADDRESS_NUM = "AM_EXCEEDS_PRIMARY_IP_ADDRESS_NUM";
	/** At least one primary IP address is required. Please select one primary IP address and try again.*/
  public static final String AM_INVALID_PRIMARY_IP_ADDRESS_NUM = "AM_INVALID_PRIMARY_IP_ADDRESS_NUM";
	/** The maximum number of aliases have been exceeded for IPv4 and IPv6 address. To add additional aliases, delete one or move an alias to primary IP address. */
  public static final String AM_EXCEEDS_ALIAS_IP_ADDRESS_NUM = "AM_EXCEEDS_ALIAS_IP_ADDRESS_NUM";
	/** Requested APS was not found.*/
  public static final String AM_APS_REQUIRED = "AM_APS_REQUIRED";

	/**  The administrator has insufficient privileges modify the APS.*/
  public static final String AM_APS_INSUFFICIENT_PRIVILEGE = "AM_APS_INSUFFICIENT_PRIVILEGE";
	/**  A GUID is required.*/
  public static final String AM_GENERIC_GUID_REQUIRED = "AM_GENERIC_GUID_REQUIRED";

	/**  The administrator has insufficient privileges to create an attribute definition object.*/
  public static final String AM_RADIUS_ATTRDEF_INSUFFICIENT_PRIVILEGE = "AM_RADIUS_ATTRDEF_INSUFFICIENT_PRIVILEGE";
	/**  A realm object is required.*/
  public static final String AM_REALM_GUID_REQUIRED = "AM_REALM_GUID_REQUIRED";
	/**  The maximum number of agent-protocol servers has been exceeded. To create new APS settings, you must first delete an existing server entry.*/
  public static final String AM_EXCEEDS_APS_NUM = "AM_EXCEEDS_APS_NUM";

  /** The version of authentication manager on the specified on disk database."*/
  public static final String ACEMIGRATE_UNSUPPORTED_VERSION = "ACEMIGRATE_UNSUPPORTED_VERSION";
  /** The version of the migration utility is not compatible with the RSA authentication manager license file version. */
  public static final String ACEMIGRATE_LICENSE_UNSUPPORTED_VERSION = "ACEMIGRATE_LICENSE_UNSUPPORTED_VERSION";
  /** A problem occurred while generating the RSA authentication manager dump file." */
  public static final String ACEMIGRATE_DUMP_DATA_ERROR = "ACEMIGRATE_DUMP_DATA_ERROR";
  /** There is a problem with the security block information given in the RSAACEDM.SEC file." */
  public static final String ACEMIGRATE_SECURITY_BLOCK_ERROR = "ACEMIGRATE_SECURITY_BLOCK_ERROR";
  /** The generated security block is too large. (i.e. Security block size) */
  public static final String ACEMIGRATE_SECURITY_BLOCK_SIZE = "ACEMIGRATE_SECURITY_BLOCK_SIZE";
  /** There is a problem reading data from or writing data to a disk. */
  public static final String ACEMIGRATE_IO_ERROR = "ACEMIGRATE_IO_ERROR";
 /** There is a problem with the validity of the license RSA authentication manager license file." */
  public static final String ACEMIGRATE_LICENSE_DECRYPTION = "ACEMIGRATE_LICENSE_DECRYPTION";
  /** The specified identity source is not found in the specified RSA authentication manager license file.  It may not exist, or it may have been specified with the wrong name or wrong case.  Use the Identity Source Utility to obtain the list of current identity source. If the Identity Source Utility does not display the identity source, import the identity source file. Then retry the dump operation " */
  public static final String ACEMIGRATE_IDSRC_NOT_FOUND = "ACEMIGRATE_IDSRC_NOT_FOUND";
  /** Unsupported form factor. Form factor is {0} " */
  public static final String ACEMIGRATE_UNSUPPORTED_FORM_FACTOR = "ACEMIGRATE_UNSUPPORTED_FORM_FACTOR";
  /** An unexpected exception occurred" */
  public static final String ACEMIGRATE_UNEXPECTED_EXC = "ACEMIGRATE_UNEXPECTED_EXC";
  /** The DUMP_DATA job was cancelled by the user. */
  public static final String ACEMIGRATE_BATCH_JOB_CANCELLED = "ACEMIGRATE_BATCH_JOB_CANCELLED";
  /** Invalid dump filename was specified in the command arguments. Check that the filename matches admin client input file format." */
  public static final String ACEMIGRATE_INVALID_DUMP_FILE = "ACEMIGRATE_INVALID_DUMP_FILE";
  /** The specified dump file does not exist" */
  public static final String ACEMIGRATE_DUMP_FILE_NOT_FOUND = "ACEMIGRATE_DUMP_FILE_NOT_FOUND";
  /** Invalid GUID of RSA authentication manager log dump file. "*/
  public static final String ACEMIGRATE_INVALID_LOG_DUMP_FILE = "ACEMIGRATE_INVALID_LOG_DUMP_FILE";
  /** Invalid dump file size {0}" */
  public static final String ACEMIGRATE_INVALID_LOG_DUMP_FILE_SIZE = "ACEMIGRATE_INVALID_LOG_DUMP_FILE_SIZE";
  /** Invalid RSA authentication manager dump file size {0}" */
  public static final String ACEMIGRATE_INVALID_DUMP_FILE_SIZE = "ACEMIGRATE_INVALID_DUMP_FILE_SIZE";
  /** Invalid license data size {0}"*/
  public static final String ACEMIGRATE_LICENSE_FILE_SIZE = "ACEMIGRATE_LICENSE_FILE_SIZE";
  /** Invalid locale data size {0}"*/
  public static final String ACEMIGRATE_LOCALE_FILE_SIZE = "ACEMIGRATE_LOCALE_FILE_SIZE";
  /** Log dump file not found in dump directory {0}" */
  public static final String ACEMIGRATE_LOG_DUMP_FILE_NOT_FOUND = "ACEMIGRATE_LOG_DUMP_FILE_NOT_FOUND";
  /** License file format is invalid. Check that the RSA authentication manager license file is in correct format. " */
  public static final String ACEMIGRATE_INVALID_LIC_FILE = "ACEMIGRATE_INVALID_LIC_FILE";
  /** The data dump process could not find the license file {0}". Check that RSA authentication manager license file exists in the correct directory. " */
  public static final String ACEMIGRATE_LICENSE_FILE_NOT_FOUND = "ACEMIGRATE_LICENSE_FILE_NOT_FOUND";
  /** Invalid locale file format. Check that the locale file is in correct format. " */
  public static final String ACEMIGRATE_INVALID_LOCALE_FILE = "ACEMIGRATE_INVALID_LOCALE_FILE";
  /** The print messages job could not find the locale file RSA authentication manager version {0}. */
  public static final String ACEMIGRATE_LOCALE_FILE_NOT_FOUND = "ACEMIGRATE_LOCALE_FILE_NOT_FOUND";
  /** Invalid attribute mapping definition file format. Check that the attribute mapping definition file is in correct format. " */
  public static final String ACEMIGRATE_INVALID_ATTR_MAP_FILE = "ACEMIGRATE_INVALID_ATTR_MAP_FILE";
  /** A location for the output files produced by RSA authentication manager migration utility is required. */
  public static final String ACEMIGRATE_MISSING_OUTPUT_DIRECTORY = "ACEMIGRATE_MISSING_OUTPUT_DIRECTORY";
  /** The specified output directory is not an existing directory. " */
  public static final String ACEMIGRATE_OUTPUT_LOC_IS_NOT_A_DIRECTORY = "ACEMIGRATE_OUTPUT_LOC_IS_NOT_A_DIRECTORY";
  /** The migration utility lacks sufficient permissions to read/write to the specified output directory." */
  public static final String ACEMIGRATE_NO_PERMS_TO_OUTPUT_DIRECTORY = "ACEMIGRATE_NO_PERMS_TO_OUTPUT_DIRECTORY";
  /** The list of tasks for migration contains a name that is not recognized by migration utility." */
  public static final String ACEMIGRATE_TASK_LIST_ITEM_NOT_FOUND = "ACEMIGRATE_TASK_LIST_ITEM_NOT_FOUND";
  /** The record type number specified in the RSA authentication manager dump file is invalid.  " */
  public static final String ACEMIGRATE_INVALID_TYPE_IN_DUMPFILE = "ACEMIGRATE_INVALID_TYPE_IN_DUMPFILE";
  /** The field ID number specified in the RSA authentication manager dump file is invalid." */
  public static final String ACEMIGRATE_INVALID_FIELD_ID_IN_DUMPFILE = "ACEMIGRATE_INVALID_FIELD_ID_IN_DUMPFILE";
  /** The Migration utility cannot find the current system security block (SSB). "*/
  public static final String ACEMIGRATE_INVALID_SYSTEM_SECURITY_BLOCK = "ACEMIGRATE_INVALID_SYSTEM_SECURITY_BLOCK";


  /**
   * Key for adding a principal that already exists.
   */
  public static final String AM_PRINCIPALMGT_ALREADY_EXISTS = "AM_PRINCIPALMGT_ALREADY_EXISTS";
  /**
   * Key for managing emergency access for a user with no assigned tokens. Such a user has no token
   * for emergency access to apply to.
   */
  public static final String CANNOT_MANAGE_EMERGENCY_ACCESS_TO_USER_WITH_NO_TOKENS_ASSIGNED = "CANNOT_MANAGE_EMERGENCY_ACCESS_TO_USER_WITH_NO_TOKENS_ASSIGNED";
  /** An unexpected datastore error could not be trapped and is fatal. "*/
  public static final String AM_PRINCIPALMGT_UNEXPECTED_DATASTORE = "AM_PRINCIPALMGT_UNEXPECTED_DATASTORE";
  /** The data being added has a conflict with a unique data constraint. */
  public static final String AM_PRINCIPALMGT_DUPLICATE_DATA = "AM_PRINCIPALMGT_DUPLICATE_DATA";
  /** The data being updated has already been updated by another user. */
  public static final String AM_PRINCIPALMGT_CONCURRENT_UPDATE = "AM_PRINCIPALMGT_CONCURRENT_UPDATE";
  /** An invalid argument was used. */
  public static final String AM_PRINCIPALMGT_INVALID_ARGUMENT = "AM_PRINCIPALMGT_INVALID_ARGUMENT";
  /** The administrator does not have sufficient privileges to perform the requested operation. */
  public static final String AM_PRINCIPALMGT_INSUFFICIENT_PRIVILEGE = "AM_PRINCIPALMGT_INSUFFICIENT_PRIVILEGE";
  /** The principal is currently in use and cannot be modified. */
  public static final String AM_PRINCIPALMGT_OBJECT_INUSE = "AM_PRINCIPALMGT_OBJECT_INUSE";
  /** The data being requested was not found. */
  public static final String AM_PRINCIPALMGT_DATA_NOT_FOUND = "AM_PRINCIPALMGT_DATA_NOT_FOUND";
  /**The principal could not be found. */
  public static final String AM_ADMIN_PRINCIPAL_NOT_FOUND = "AM_ADMIN_PRINCIPAL_NOT_FOUND";
  /**The principal alias could not be found. */
  public static final String AM_PRINCIPALMGT_ALIAS_CONFIG_MISSING = "AM_ADMIN_PRINCIPAL_NOT_FOUND";
  /** The security domain could not be found.*/
  public static final String AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND = "AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND";
  /** The security domain must be specified.*/
  public static final String AM_ADMIN_SECURITY_DOMAIN_REQUIRED = "AM_ADMIN_SECURITY_DOMAIN_REQUIRED";


  /** The recovery file is too large.*/
  public static final String SERVERMGT_SDCONF_REC_FILE_TOO_BIG = "SERVERMGT_SDCONF_REC_FILE_TOO_BIG";
  /** The recovery file could not be read. Please verify that the file exists in the specified location.*/
  public static final String SERVERMGT_SDCONF_REC_FILE_NOT_READABLE = "SERVERMGT_SDCONF_REC_FILE_NOT_READABLE";

  /** Found an alias configuration with no principal reference specified") */
  public static final String AM_PRINCIPAL_ALIAS_MISSING_PRINCIPAL_REF = "AM_PRINCIPAL_ALIAS_MISSING_PRINCIPAL_REF";
  /** No group reference in alias configuration") */
  public static final String AM_PRINCIPAL_ALIAS_MISSING_GROUP_REF = "AM_PRINCIPAL_ALIAS_MISSING_GROUP_REF";
  /** Empty alias user id.") */
  public static final String AM_PRINCIPAL_ALIAS_EMPTY_ALIAS_USER_ID = "AM_PRINCIPAL_ALIAS_EMPTY_ALIAS_USER_ID";
  /** The agent guid and/or alias are missing. a search cannot be performed. */
  public static final String AM_PRINCIPAL_ALIAS_EMPTY_ALIAS_FOR_SEARCH = "AM_PRINCIPAL_ALIAS_EMPTY_ALIAS_FOR_SEARCH";
  /** The principal for this alias configuration was not found.") */
  public static final String AM_PRINCIPAL_ALIAS_PRINCIPAL_NOT_FOUND = "AM_PRINCIPAL_ALIAS_PRINCIPAL_NOT_FOUND";
  /** The group, for this alias configuration, was not found. */
  public static final String AM_PRINCIPAL_ALIAS_GROUP_NOT_FOUND = "AM_PRINCIPAL_ALIAS_GROUP_NOT_FOUND";
  /** Failed to read the membership of the group. */
  public static final String AM_PRINCIPAL_ALIAS_GROUP_MEMBERSHIP_FAILED = "AM_PRINCIPAL_ALIAS_GROUP_MEMBERSHIP_FAILED";
  /** The name of the principal returned by the alias password plugin exceeds the maximum allowable length. */
  public static final String AM_PRINCIPAL_ALIAS_NAME_TOO_LONG = "AM_PRINCIPAL_ALIAS_NAME_TOO_LONG";
  /** The shell of the principal returned by the alias password plugin exceeds the maximum allowable length. */
  public static final String AM_PRINCIPAL_ALIAS_SHELL_TOO_LONG = "AM_PRINCIPAL_ALIAS_SHELL_TOO_LONG";
  /** The alias identity cannot be authenticated because the smdash configuration does not have sufficient access privileges. */
  public static final String AM_PRINCIPAL_ALIAS_INSUFFICIENT_PRIVILEGES = "AM_PRINCIPAL_ALIAS_INSUFFICIENT_PRIVILEGES";
  /** The alias identity cannot be mapped to the specifying principal by name.") */
  public static final String AM_PRINCIPAL_ALIAS_IDENTITY_CANNOT_BE_RECOGNIZED = "AM_PRINCIPAL_ALIAS_IDENTITY_CANNOT_BE_RECOGNIZED";
  /** The agent for the search is invalid.") */
  public static final String AM_PRINCIPAL_ALIAS_SEARCH_WITH_BAD_AGENT_GUID = "AM_PRINCIPAL_ALIAS_SEARCH_WITH_BAD_AGENT_GUID";
  /** The agent for the search was not found.") */
  public static final String AM_PRINCIPAL_ALIAS_AGENT_NOT_FOUND_FOR_SEARCH = "AM_PRINCIPAL_ALIAS_AGENT_NOT_FOUND_FOR_SEARCH";
  /** Failed to move principal to location of the Alias group") */
  public static final String AM_PRINCIPAL_ALIAS_GROUP_MEMBERSHIP_EXCEPTION = "AM_PRINCIPAL_ALIAS_GROUP_LOCATION_EXCEPTION";
  /** Invalid TokenGuidProvider exception, token guid does not exist in admin datastore.*/
  public static final String AM_INVALID_TOKEN_GUID_EXCEPTION = "AM_INVALID_TOKEN_GUID_EXCEPTION";
  /** Invalid internal realmGuidProvider, realm guid does not exist in admin datastore.*/
  public static final String AM_INVALID_REALM_GUID = "AM_INVALID_REALM_GUID";
  /** The token identifier is missing or invalid.*/
  public static final String AM_GENERATE_EMERGENCY_ACCESS_CODE_BAD_GUID = "AM_GENERATE_EMERGENCY_ACCESS_CODE_BAD_GUID";
  /** The emergency access tokencode has expired.*/
  public static final String AM_EMERGENCY_ACCESS_CODE_EXPIRED = "AM_EMERGENCY_ACCESS_CODE_EXPIRED";
  /** An emergency access policy must be applied to a token to enable emergency access authentication.*/
  public static final String AM_MISSING_POLICY = "AM_MISSING_POLICY";
  /** The server cannot create any emergency access codes.*/
  public static final String AM_CODE_GENERATION_ERROR = "AM_CODE_GENERATION_ERROR";

  /** The administrator has insufficient privilege to perform actions of the import token batch job.*/
  public static final String AM_IMPORT_TOKEN_JOB_INSUFFICIENT_PRIVILEGE = "AM_IMPORT_TOKEN_JOB_INSUFFICIENT_PRIVILEGE";
  /** The security domain GUID is invalid.*/
  public static final String AM_IMPORT_TOKEN_JOB_INVALID_SECURITY_DOMAIN_GUID = "AM_IMPORT_TOKEN_JOB_INVALID_SECURITY_DOMAIN_GUID";
  /** The file content requested is missing") */
  public static final String AM_IMPORT_TOKEN_FILE_CONTENT_MISSING = "AM_IMPORT_TOKEN_FILE_CONTENT_MISSING";
  /** Cannot import token file, the file name is empty.*/
  public static final String AM_IMPORT_TOKEN_FILE_NAME_MISSING = "AM_IMPORT_TOKEN_FILE_NAME_MISSING";
  /** Token file could not be processed.*/
  public static final String AM_IMPORT_TOKEN_JOB_VALIDATE_NO_BATCHJOB = "AM_IMPORT_TOKEN_JOB_VALIDATE_NO_BATCHJOB";
  /** Could not find results of a token file validation.")*/
  public static final String AM_BATCH_JOB_RESULTS_NOT_FOUND = "AM_BATCH_JOB_RESULTS_NOT_FOUND";
  /** The system encountered a file error.*/
  public static final String AM_SYNC_TOKENS_JOB_OUTPUT_FILE_ERROR = "AM_SYNC_TOKENS_JOB_OUTPUT_FILE_ERROR";
  /** The administrator has insufficient privilege to perform actions of the synchronization batch job.*/
  public static final String AM_SYNC_TOKENS_JOB_SEARCH_UNAUTHORIZED = "AM_SYNC_TOKENS_JOB_SEARCH_UNAUTHORIZED";
  /** The principal is unknown.*/
  public static final String AM_SYNC_TOKENS_JOB_PRINCIPAL_UNKNOWN = "AM_SYNC_TOKENS_JOB_PRINCIPAL_UNKNOWN";
  /** The security domain is unknown.*/
  public static final String AM_SYNC_TOKENS_JOB_SECDOMAIN_UNKNOWN = "AM_SYNC_TOKENS_JOB_SECDOMAIN_UNKNOWN";
  /** The principal look up is unauthorized.")*/
  public static final String AM_SYNC_TOKENS_JOB_PRINCIPAL_LOOKUP_UNAUTHORIZED = "AM_SYNC_TOKENS_JOB_PRINCIPAL_LOOKUP_UNAUTHORIZED";
  /** The principal is not found.*/
  public static final String AM_SYNC_TOKENS_JOB_PRINCIPAL_NOT_FOUND = "AM_SYNC_TOKENS_JOB_PRINCIPAL_NOT_FOUND";
  /** The security domain look up is unauthorized.*/
  public static final String AM_SYNC_TOKENS_JOB_SECDOMAIN_LOOKUP_UNAUTHORIZED = "AM_SYNC_TOKENS_JOB_SECDOMAIN_LOOKUP_UNAUTHORIZED";
  /** The batch job has an invalid number for search argument.*/
  public static final String AM_SYNC_TOKENS_JOB_BAD_SEARCH_ARGS = "AM_SYNC_TOKENS_JOB_BAD_SEARCH_ARGS";
  /** The token synchronization file is invalid.*/
  public static final String AM_SYNC_TOKENS_JOB_TOKEN_FILE_INVALID = "AM_SYNC_TOKENS_JOB_TOKEN_FILE_INVALID";
  /** Cannot update the principal with an invalid argument.*/
  public static final String AM_SYNC_TOKENS_JOB_PRINCIPAL_UPDATE_INVALID_ARG = "AM_SYNC_TOKENS_JOB_PRINCIPAL_UPDATE_INVALID_ARG";
  /**Cannot update the principal as the principal already exists.*/
  public static final String AM_SYNC_TOKENS_JOB_PRINCIPAL_UPDATE_DUPLICATE = "AM_SYNC_TOKENS_JOB_PRINCIPAL_UPDATE_DUPLICATE";
  /** Cannot update principal.")*/
  public static final String AM_SYNC_TOKENS_JOB_PRINCIPAL_CONCURRENT_UPDATE = "AM_SYNC_TOKENS_JOB_PRINCIPAL_CONCURRENT_UPDATE";
  /**  Cannot look up token guid.*/
  public static final String AM_SYNC_TOKENS_JOB_TOKEN_LOOKUP_FAILED = "AM_SYNC_TOKENS_JOB_TOKEN_LOOKUP_FAILED";
  /** Cannot update a token with an offset out of range.*/
  public static final String AM_SYNC_TOKENS_JOB_CLOCK_OFFSET_TYPE_OUT_OF_RANGE = "AM_SYNC_TOKENS_JOB_CLOCK_OFFSET_TYPE_OUT_OF_RANGE";
  /** Cannot assign a token with the token filter out of range.*/
  public static final String AM_SYNC_TOKENS_JOB_TOKEN_FILTER_OUT_OF_RANGE = "AM_SYNC_TOKENS_JOB_TOKEN_FILTER_OUT_OF_RANGE";
  /** The system encountered a token synchronization file error.")*/
  public static final String AM_SYNC_TOKENS_JOB_FILE_ERROR = "AM_SYNC_TOKENS_JOB_FILE_ERROR";
  /** Found both tokenDescriptor array and a tokenSynchronizationFile. There can only be one.*/
  public static final String AM_SYNC_TOKENS_JOB_FILE_DB_COMBINATION_INVALID = "AM_SYNC_TOKENS_JOB_FILE_DB_COMBINATION_INVALID";

  /** The user name does not matched the user name defined in the configuration file.*/
  public static final String CONFIGURATION_HAS_UNEXPECTED_DATABASE_USERNAME = "CONFIGURATION_HAS_UNEXPECTED_DATABASE_USERNAME";
  /** Failed to decrypt the value from the configuration file.*/
  public static final String CR_FAILED_DECRYPTION = "CR_FAILED_DECRYPTION";
  /** Failed to read the property from the configuration file.*/
  public static final String CR_PARSE_FAILED = "CR_PARSE_FAILED";

  /** A token serial number must contain {0} digits.") */
  public static final String AM_SDTIDV2_SERIAL_NUMBER_LENGTH_INVALID = "AM_SDTIDV2_SERIAL_NUMBER_LENGTH_INVALID";
  /** A token batch name must have a length of less than {0} characters.  */
  public static final String AM_SDTIDV2_BATCH_NAME_LENGTH_INVALID = "AM_SDTIDV2_BATCH_NAME_LENGTH_INVALID";
  /** A user name must have a length of less than {0} characters.  */
  public static final String AM_SDTIDV2_USER_NAME_LENGTH_INVALID = "AM_SDTIDV2_USER_NAME_LENGTH_INVALID";
  /** A login name must have a length of less than {0} characters.  */
  public static final String AM_SDTIDV2_LOGIN_NAME_LENGTH_INVALID = "AM_SDTIDV2_LOGIN_NAME_LENGTH_INVALID";
  /** An administrator name must consist of not more than {0} characters.  */
  public static final String AM_SDTIDV2_ADMIN_NAME_LENGTH_INVALID = "AM_SDTIDV2_ADMIN_NAME_LENGTH_INVALID";
  /** A password must have a length of less than {0} characters.  */
  public static final String AM_SDTIDV2_PASSWORD_LENGTH_INVALID = "AM_SDTIDV2_PASSWORD_LENGTH_INVALID";
  /**
   * Key for an SDTID location field whose length is outside the allowed range.
   */
  public static final String AM_SDTIDV2_LOCATION_LENGTH_INVALID = "AM_SDTIDV2_LOCATION_LENGTH_INVALID";
  /** Invalid token seed. */
  public static final String AM_SDTIDV2_TOKEN_SEED_INVALID = "AM_SDTIDV2_TOKEN_SEED_INVALID";
  /** A customer name must consist of less than {0} characters.  */
  public static final String AM_SDTIDV2_CUSTOMER_NAME_LENGTH_INVALID = "AM_SDTIDV2_CUSTOMER_NAME_LENGTH_INVALID";
  /**  An order number must consist of {0} characters.  */
  public static final String AM_SDTIDV2_ORDER_NUMBER_LENGTH_INVALID = "AM_SDTIDV2_ORDER_NUMBER_LENGTH_INVALID";
  /** The first token serial number must contain {0} digits.  */
  public static final String AM_SDTIDV2_FIRST_TOKEN_SERIAL_NUM_LENGTH_INVALID = "AM_SDTIDV2_FIRST_TOKEN_SERIAL_NUM_LENGTH_INVALID";
  /** The last token serial number must contain {0} digits.  */
  public static final String AM_SDTIDV2_LAST_TOKEN_SERIAL_NUM_LENGTH_INVALID = "AM_SDTIDV2_LAST_TOKEN_SERIAL_NUM_LENGTH_INVALID";
  /** A header text length exceeds {0} characters.  */
  public static final String AM_SDTIDV2_HEADER_TEXT1_LENGTH_INVALID = "AM_SDTIDV2_HEADER_TEXT1_LENGTH_INVALID";
  /** A header text line length exceeds {0} characters.  */
  public static final String AM_SDTIDV2_HEADER_TEXT2_LENGTH_INVALID = "AM_SDTIDV2_HEADER_TEXT2_LENGTH_INVALID";
  /** A header text line length exceeds {0} characters.  */
  public static final String AM_SDTIDV2_HEADER_TEXT3_LENGTH_INVALID = "AM_SDTIDV2_HEADER_TEXT3_LENGTH_INVALID";
  /** A header textline length exceeds {0} characters.  */
  public static final String AM_SDTIDV2_HEADER_TEXT4_LENGTH_INVALID = "AM_SDTIDV2_HEADER_TEXT4_LENGTH_INVALID";
  /** A token text 1 length exceeds {0} characters.  */
  public static final String AM_SDTIDV2_TOKEN_TEXT1_LENGTH_INVALID = "AM_SDTIDV2_TOKEN_TEXT1_LENGTH_INVALID";
  /** A token text 2 length exceeds {0} characters.  */
  public static final String AM_SDTIDV2_TOKEN_TEXT2_LENGTH_INVALID = "AM_SDTIDV2_TOKEN_TEXT2_LENGTH_INVALID";
  /** The system encountered a string data conversion error for the requested string. Characters are being lost during the purge. */
  public static final String AM_SDTIDV2_STRING_DATA_CONVERSION_ERROR = "AM_SDTIDV2_STRING_DATA_CONVERSION_ERROR";
  /** The system encountered a flag data conversion error. */
  public static final String AM_SDTIDV2_FLAG_DATA_CONVERSION_ERROR = "AM_SDTIDV2_FLAG_DATA_CONVERSION_ERROR";
  /** The system failed to generate a secure random sequence. */
  public static final String AM_SDTIDV2_SECURITY_RAND_NUM_GEN_ERROR = "AM_SDTIDV2_SECURITY_RAND_NUM_GEN_ERROR";
  /** The system encountered an IO error while writing the header to the RSA SecurID SD token file in the path. ") */
  public static final String AM_SDTIDV2_IO_HEADER_WRITE_ERROR = "AM_SDTIDV2_IO_HEADER_WRITE_ERROR";
  /** The system encountered an IO error while writing a token to the RSA SecurID SD token file in path {0}") */
  public static final String AM_SDTIDV2_IO_TOKEN_WRITE_ERROR = "AM_SDTIDV2_IO_TOKEN_WRITE_ERROR";
  /** The system encountered an IO error while updating the header parameters in the RSA SecurID SD token file in path {0}.") */
  public static final String AM_SDTIDV2_IO_HEADER_UPDATE_ERROR = "AM_SDTIDV2_IO_HEADER_UPDATE_ERROR";
  /** The system encountered an IO error while closing the RSA SecurID SD token file in the path {0}".") */
  public static final String AM_SDTIDV2_IO_FILE_CLOSING_ERROR = "AM_SDTIDV2_IO_FILE_CLOSING_ERROR";
  /** The system encountered an IO error while opening the RSA SecurID SD token file in path {0}.") */
  public static final String AM_SDTIDV2_IO_FILE_OPEN_ERROR = "AM_SDTIDV2_IO_FILE_OPEN_ERROR";
  /** Invalid JSafe parameter.") */
  public static final String AM_SDTIDV2_MD5HASH_INVALID_JSAFE_PARAMETER = "AM_SDTIDV2_MD5HASH_INVALID_JSAFE_PARAMETER";
  /** Unimplemented function.") */
  public static final String AM_SDTIDV2_MD5HASH_UNIMPLEMENTED = "AM_SDTIDV2_MD5HASH_UNIMPLEMENTED";
  /** Invalid use.") */
  public static final String AM_SDTIDV2_MD5HASH_INVALIDUSE = "AM_SDTIDV2_MD5HASH_INVALIDUSE";

  /** A token with the given serial number already exists in the database.") */
  public static final String AM_SDTIDV2_DUPLICATE_TOKEN_FOUND = "AM_SDTIDV2_DUPLICATE_TOKEN_FOUND";
  /** The current operation does not support password type.") */
  public static final String AM_SDTIDV2_UNSUPPORTED_PASSWORD_TYPE = "AM_SDTIDV2_UNSUPPORTED_PASSWORD_TYPE";

  /** Unable to start the token consumption calculation job. ")*/
  public static final String AM_LICENSE_UPDATE_NO_BATCHJOB = "AM_LICENSE_UPDATE_NO_BATCHJOB";
  /** Could not retrieve the user counts for this license file.  This license migh be invalid.")*/
  public static final String AM_LICENSE_JOB_COUNT_FAILED = "AM_LICENSE_JOB_COUNT_FAILED";
  /** Invalid number of parameters") */
  public static final String AM_LICENSE_JOB_NO_SECURITY_DOMAIN = "AM_LICENSE_NO_SECURITY_DOMAIN";
  /** The security domain GUID is invalid") */
  public static final String AM_LICENSE_JOB_INVALID_SECURITY_DOMAIN_GUID = "AM_LICENSE_JOB_INVALID_SECURITY_DOMAIN_GUID";

  /** The requested feature is not available in the current license.")*/
  public static final String AM_LICENSE_FEATURE_NOT_LICENSED = "AM_LICENSE_FEATURE_NOT_LICENSED";
  /** The operation would exceed the limits of the current license. */
  public static final String AM_LICENSE_VIOLATION = "AM_LICENSE_VIOLATION";
  /** Could not find licemse strategy.") */
  public static final String AM_LICENSE_STRATEGY_NOT_FOUND = "AM_LICENSE_STRATEGY_NOT_FOUND";

  /** Unable to find the user name or the user is not specified.*/
  public static final String PRINCIPAL_RESOLUTION_FAILED = "PRINCIPAL_RESOLUTION_FAILED";

  /** Invalid argument to internal method.") */
  public static final String TEST_ACCESS_INVALID_ARGUMENT = "TEST_ACCESS_INVALID_ARGUMENT";

  /** In static passcode history, the passcode can be null or empty or historyCount zero or negative number. In each case, - 1. passcode array is null or empty - 2. passcode is null or empty - 3. historyCount(max - min) is zero or less than zero */
  public static final String STATIC_PASSCODE_HIST_INVALID_ARG = "STATIC_PASSCODE_HIST_INVALID_ARG";

  /** Invalid GUID was specified in the deleteBefore advisory callback.*/
  public static final String SECDOMAIN_DELETE_BEFORE_ADVICE_INVALID_GUID = "SECDOMAIN_DELETE_BEFORE_ADVICE_INVALID_GUID";

  /** During security domain deletion, some objects bound to the Security domain is found. Security domains cannot be deleted unless those objects are removed.*/
  public static final String SECDOMAIN_DELETE_FAILED_DOMAIN_OBJECTS_FOUND = "SECDOMAIN_DELETE_FAILED_DOMAIN_OBJECTS_FOUND";
  /** The agent-protocol profile that you requested to update or delete is already in use by a RADIUS profile for this realm */
  public static final String AM_AGENT_PROTOCOL_SERVER_IN_USE = "AM_AGENT_PROTOCOL_SERVER_IN_USE";
  /** The agent-protocol server list that you requested to update or delete is already in use by a RADIUS profile for this realm */
  public static final String AM_AGENT_PROTOCOL_SERVER_LIST_IN_USE = "AM_AGENT_PROTOCOL_SERVER_LIST_IN_USE";

  /** No Security Domain found with the GUID {0}") */
  public static final String AM_REPORT_INVALID_SECURITY_DOMAIN_GUID = "AM_REPORT_INVALID_SECURITY_DOMAIN_GUID";
  /** No Identity Source found with the GUID {0}") */
  public static final String AM_REPORT_INVALID_IDSRC_GUID = "AM_REPORT_INVALID_IDSRC_GUID";
  /** No Security Domain found with the name {0}")*/
  public static final String AM_REPORT_SECURITY_DOMAIN_NOT_FOUND = "AM_REPORT_SECURITY_DOMAIN_NOT_FOUND";
  /** No Identity Source found with the name {0}") */
  public static final String AM_REPORT_IDENTITY_SOURCE_NOT_FOUND = "AM_REPORT_IDENTITY_SOURCE_NOT_FOUND";
  /** The calling administrator is not authorized to look up domains by name.") */
  public static final String AM_REPORT_SDLOOKUP_AUTHZ_FAILED = "AM_REPORT_SDLOOKUP_AUTHZ_FAILED";
  /** The calling administrator is not authorized to look up identity sources by name.") */
  public static final String AM_REPORT_IDSRCLOOKUP_AUTHZ_FAILED = "AM_REPORT_IDSRCLOOKUP_AUTHZ_FAILED";
  /** The administrator can not set expiration date to secret fields.") */
  public static final String AM_REPORT_NO_EXPIRATION_DATE = "AM_REPORT_NO_EXPIRATION_DATE";
  /** Neither a status nor a date was specified.") */
  public static final String AM_REPORT_NO_EVENT = "AM_REPORT_NO_EVENT";

  /** This object is referenced by the {0}.")*/
  public static final String AM_REP_DELETE_HANDLER_MSG = "AM_REP_DELETE_HANDLER_MSG";

  /** Directory password does not match password composition policy.") */
  public static final String AM_EXPORT_NS_INVALID_PWD_COMPOSITION = "AM_EXPORT_NS_INVALID_PWD_COMPOSITION";
  /** Directory password length should be at least {0} characters.") */
  public static final String AM_EXPORT_NS_INVALID_PWD_LENGTH = "AM_EXPORT_NS_INVALID_PWD_LENGTH";
  /** The password contains spaces.") */
  public static final String AM_EXPORT_NS_PWD_SPACE_FOUND = "AM_EXPORT_NS_PWD_SPACE_FOUND";
  /** The password contains special characters.") */
  public static final String AM_EXPORT_NS_PWD_SPECIAL_CHARS_FOUND = "AM_EXPORT_NS_PWD_SPECIAL_CHARS_FOUND";
  /** The password contains more than {0} spaces.") */
  public static final String AM_EXPORT_NS_PWD_SPACES_FOUND = "AM_EXPORT_NS_PWD_SPACES_FOUND";
  /** Password policy not found in directory.") */
  public static final String AM_EXPORT_NS_PWD_POLICY_ABSENT = "AM_EXPORT_NS_PWD_POLICY_ABSENT";
  /** The password should be between {0} and {1} characters.") */
  public static final String AM_EXPORT_NS_PWD_OUTSIDE_MIN_MAX_RANGE = "AM_EXPORT_NS_PWD_OUTSIDE_MIN_MAX_RANGE";
  /** The password should contain alphabetic characters.") */
  public static final String AM_EXPORT_NS_PWD_ALPHABETS_EXPECTED = "AM_EXPORT_NS_PWD_ALPHABETS_EXPECTED";
  /** The password should contain at least {0} uppercase letters.") */
  public static final String AM_EXPORT_NS_PWD_UPPERCASE_EXPECTED = "AM_EXPORT_NS_PWD_UPPERCASE_EXPECTED";
  /** The password should contain at least {0} lowercase letters.") */
  public static final String AM_EXPORT_NS_PWD_LOWERCASE_EXPECTED = "AM_EXPORT_NS_PWD_LOWERCASE_EXPECTED";
  /** The password should contain at least {0} digits.") */
  public static final String AM_EXPORT_NS_PWD_NUMERIC_EXPECTED = "AM_EXPORT_NS_PWD_NUMERIC_EXPECTED";
  /** The password should contain at least {0} special characters.") */
  public static final String AM_EXPORT_NS_PWD_SPECIAL_EXPECTED = "AM_EXPORT_NS_PWD_SPECIAL_EXPECTED";

  /** A token policy cannot be applied to a sub-domain and excluded from its parent domain simultaneously. */
  public static final String SUB_DOMAIN_POLICY_EXCLUSION = "SUB_DOMAIN_POLICY_EXCLUSION";

 /** The user user group is duplicated.")*/
  public static final String TRUSTED_USER_GROUP_DUPLICATE = "TRUSTED_USER_GROUP_DUPLICATE";

  /** The TrustedUserGroup referenced by another object.")*/
  public static final String TRUSTED_USER_GROUP_CANNOT_DELETE = "TRUSTED_USER_GROUP_CANNOT_DELETE";

  /** The specified user group could not be found.")*/
  public static final String TRUSTED_USER_GROUP_NOT_FOUND = "TRUSTED_USER_GROUP_NOT_FOUND";

  /** The user group name is required.")*/
  public static final String TRUSTED_USER_GROUP_NAME_REQUIRED = "TRUSTED_USER_GROUP_NAME_REQUIRED";

  /** The security domain must be specified.")*/
  public static final String TRUSTED_USER_GROUP_SECURITY_DOMAIN_REQUIRED = "TRUSTED_USER_GROUP_SECURITY_DOMAIN_REQUIRED";

   /** The specified trusted user group GUID is invalid.")*/
  public static final String TRUSTED_USER_GROUP_BAD_GUID  = "TRUSTED_USER_GROUP_BAD_GUID";
  /** The specified trusted user group GUIDs could not be found.")*/
  public static final String TRUSTED_USER_GROUP_GUIDS_NOT_FOUND  = "TRUSTED_USER_GROUP_GUIDS_NOT_FOUND";
  /** Could not update the trusted user group.")*/
  public static final String TRUSTED_USER_GROUP_CONCURRENT_UPDATE = "TRUSTED_USER_GROUP_CONCURRENT_UPDATE";
 /** Invalid argument(s) specified.")*/
  public static final String TRUSTED_USER_GROUP_INVALID_ARGUMENT = "TRUSTED_USER_GROUP_INVALID_ARGUMENT";
 /** The logged in administrator has insufficient privilege.")*/
  public static final String TRUSTED_USER_GROUP_INSUFFICIENT_PRIVILEGE = "TRUSTED_USER_GROUP_INSUFFICIENT_PRIVILEGE";
 /** The security domain for a trusted user group could not be found.")*/
  public static final String TRUSTED_USER_GROUP_SECURITY_DOMAIN_NOT_FOUND = "TRUSTED_USER_GROUP_SECURITY_DOMAIN_NOT_FOUND";
 /** An unexpected error has occured.")*/
  public static final String TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION = "TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION";


  /** The principal or security domain already exist.") */
  public static final String REMOTE_PRINCIPALMGT_ALREADY_EXISTS = "REMOTE_PRINCIPALMGT_ALREADY_EXISTS";
  /** An unexpected datastore error could not be trapped and is fatal. ") */
  public static final String REMOTE_PRINCIPALMGT_UNEXPECTED_DATASTORE = "REMOTE_PRINCIPALMGT_UNEXPECTED_DATASTORE";
  /** An invalid argument was used. */
  public static final String REMOTE_PRINCIPALMGT_INVALID_ARGUMENT = "REMOTE_PRINCIPALMGT_INVALID_ARGUMENT";
  /** The principal is currently in use and cannot be modified.") */
  public static final String REMOTE_PRINCIPALMGT_OBJECT_INUSE = "REMOTE_PRINCIPALMGT_OBJECT_INUSE";
  /** Failed to fetch the requested data from the datastore.") */
  public static final String REMOTE_PRINCIPALMGT_DATA_NOT_FOUND = "REMOTE_PRINCIPALMGT_DATA_NOT_FOUND";
  /** The principal or security domain already exist.") */
  public static final String REMOTE_PRINCIPALMGT_DUPLICATE_DATA = "REMOTE_PRINCIPALMGT_DUPLICATE_DATA";
  /** The data being updated has already been updated by another user. */
  public static final String REMOTE_PRINCIPALMGT_CONCURRENT_UPDATE = "REMOTE_PRINCIPALMGT_CONCURRENT_UPDATE";
  /** Security domain creation requires the AMAddSecurityDomain role.") */
  public static final String REMOTE_PRINCIPALMGT_INSUFFICIENT_PRIVILEGE = "REMOTE_PRINCIPALMGT_INSUFFICIENT_PRIVILEGE";

  /** The administrator has no privileges to perform the requested operation on the group.") */
  public static final String AMGROUPMGT_GROUP_INSUFFICIENT_PRIVILEGE = "AM_GROUPMGT_GROUP_INSUFFICIENT_PRIVILEGE";

  /** The administrator has no access to the requested group.") */
  public static final String AM_GROUPMGT_GROUP_INSUFFICIENT_PRIVILEGE = "AM_GROUPMGT_GROUP_INSUFFICIENT_PRIVILEGE";

  /** You must specify a week full of times or modify the default days in settings.") */
  public static final String RESTRICTED_ACCESS_HOURS_INVALID_LENGTH = "RESTRICTED_ACCESS_HOURS_INVALID_LENGTH";

  /** You must specify number of Days agent Not Updated for enabling attribute  Days Agent Not Updated") */
  public static final String NUM_DAYS_AGENT_NOT_UPDATED_REQUIRED = "NUM_DAYS_AGENT_NOT_UPDATED_REQUIRED";

  /** The  OTTS Tokencodes maximum lifetime is invalid") */
  public static final String OTTS_MAX_TOKENCODES_INVALID_ARGUMENT = "OTTS_MAX_TOKENCODES_INVALID_ARGUMENT";

  /** The admin has inadequate privileges to perform the requested operation.") */
  public static final String TOKENTYPEMGT_INSUFFICIENT_PRIVILEGE = "TOKENTYPEMGT_INSUFFICIENT_PRIVILEGE";
  /** Invalid (not exposed) error that a guid is invalid.") */
  public static final String TOKENTYPEMGT_INVALID_GUID = "TOKENTYPEMGT_INVALID_GUID";

  /** Attribute definition could not be created, attribute definition already exists.") */
  public static final String ATTRIBUTEMGT_ALREADY_EXISTS = "ATTRIBUTEMGT_ALREADY_EXISTS";

  /** An unexpected datastore error occurred. */
  public static final String ATTRIBUTEMGT_UNEXPECTED_DATASTORE = "ATTRIBUTEMGT_UNEXPECTED_DATASTORE";
  /** An invalid argument was used. */
  public static final String ATTRIBUTEMGT_INVALID_ARGUMENT = "ATTRIBUTEMGT_INVALID_ARGUMENT";
  /** The attribute definition is currently in use and cannot be modified.") */
  public static final String ATTRIBUTEMGT_OBJECT_INUSE = "ATTRIBUTEMGT_OBJECT_INUSE";
  /** The specified attribute definition GUID could not be found.") */
  public static final String ATTRIBUTEMGT_DATA_NOT_FOUND = "ATTRIBUTEMGT_DATA_NOT_FOUND";
  /** Attribute definition could not be created, attribute definition already exists.") */
  public static final String ATTRIBUTEMGT_DUPLICATE_DATA = "ATTRIBUTEMGT_DUPLICATE_DATA";
  /** The data being updated has already been updated by another user.") */
  public static final String ATTRIBUTEMGT_CONCURRENT_UPDATE = "ATTRIBUTEMGT_CONCURRENT_UPDATE";
  /** The administrator has inadequate privileges to perform the requested operation.") */
  public static final String ATTRIBUTEMGT_INSUFFICIENT_PRIVILEGE = "ATTRIBUTEMGT_INSUFFICIENT_PRIVILEGE";
  /**  An unknown security role was specified for the emergency access tokencode option */
  public static final String INVALID_EMERGENCY_ACCESS_OPTION = "INVALID_EMERGENCY_ACCESS_OPTION";
  /** The software token device type does not exist for the specified secure ID family version. */
  public static final String SOFTTOKEN_DEVICE_TYPE_LINK_INVALID = "SOFTTOKEN_DEVICE_TYPE_LINK_INVALID";
  /** The Generic Software Token soft token device type cannot be deleted. */
  public static final String CANNOT_DELETE_GENERIC_SOFTWARE_TOKEN_DEVICE_TYPE = "CANNOT_DELETE_GENERIC_SOFTWARE_TOKEN_DEVICE_TYPE";
  /** The Software Token Device is still assigned to users, device can't be deleted.") */
  public static final String CANNOT_DELETE_SOFTWARE_TOKEN_DEVICE_TYPE_BECAUSE_DEVICE_IN_USE = "CANNOT_DELETE_SOFTWARE_TOKEN_DEVICE_TYPE_BECAUSE_DEVICE_IN_USE";

  /** Pepper already exists.") */
  public static final String EAP32_PEPPER_ALREADY_EXISTS = "EAP32_PEPPER_ALREADY_EXISTS";

  /** Pepper has already been updated. Cannot update concurrently.") */
  public static final String EAP32_PEPPER_CONCURRENT_UPDATE = "EAP32_PEPPER_CONCURRENT_UPDATE";

  /** Cannot delete current pepper which is in use currently.") */
  public static final String EAP32_PEPPER_OBJECT_INUSE = "EAP32_PEPPER_OBJECT_INUSE";

  /** Pepper data could not be found.") */
  public static final String EAP32_PEPPER_DATA_NOT_FOUND  = "EAP32_PEPPER_DATA_NOT_FOUND";

  /** Cannot delete trust while there are still non-deleted authenticators. Delete the or converted all of them.") */
  public static final String AM_TRUST_CANNOT_DELETE_NONEMPTY_TRUST = "TRUST_CANNOT_DELETE_NONEMPTY_TRUST";
  /** Pepper has invalid arg."); */
  public static final String EAP32_PEPPER_INVALID_ARGUMENT = "EAP32_PEPPER_INVALID_ARGUMENT";

  /**  Could not enable SMS because some attributes were already enabled.*/
  public static final String SMS_ALREADY_ENABLED = "SMS_ALREADY_ENABLED";

  /**  Can not assign OTP without a PIN. Assign a PIN to the user first.*/
  public static final String SMS_PIN_NOT_SET = "SMS_PIN_NOT_SET";

  /**  The SmsAuthenticator attributes must be initialized with the uniqueId provided on GenerateOTP if the SmsAuthenticator was initialized on EnrollUser.*/
  public static final String PRINCIPAL_GUID_NULL = "PRINCIPAL_GUID_NULL";

  /**  The SMS PIN format is invalid.*/
  public static final String INVALID_SMS_PIN = "INVALID_SMS_PIN";

  /**  The SMS PIN is empty or null.*/
  public static final String SMS_PIN_NULL = "SMS_PIN_NULL";

  /**  Can't find a user attribute matching certain attributes.*/
  public static final String SMS_DEST_ATTR_NON_EXISTANT = "SMS_DEST_ATTR_NON_EXISTANT";

  /**  The destination attribute is less than the minimum length of one.*/
  public static final String SMS_DEST_ATTR_INVALID = "SMS_DEST_ATTR_INVALID";

  /**
   * Key for an SMS maximum tokencode lifetime value outside what is accepted.
   */
  public static String SMS_MAX_TOKENCODE_LIFETIME_INVALID = "SMS_MAX_TOKENCODE_LIFETIME_INVALID";

  /**
   * Key for an SMS plugin that is not recognised.
   */
  public static final String SMS_PLUGIN_UNKNOWN = "SMS_PLUGIN_UNKNOWN";

  /**
   * Key for an SMS one-time tokencode message template longer than the allowed length.
   */
  public static final String SMS_OTT_MSG_TEMPLATE_TOO_LONG = "SMS_OTT_MSG_TEMPLATE_TOO_LONG";

  /**
   * Key for an SMS one-time tokencode message template that lacks a required substitution marker.
   */
  public static final String SMS_OTT_MSG_TEMPLATE_MISSING_SUB = "SMS_OTT_MSG_TEMPLATE_MISSING_SUB";

  /**
   * Key for turning SMS on before SMTP settings are configured. SMTP must be set up first.
   */
  public static final String SMS_MUST_CONFIG_SMTP_BEFORE_ENABLE = "SMS_MUST_CONFIG_SMTP_BEFORE_ENABLE";

  /**
   * Key for an SMS operation tried while SMS is not enabled.
   */
  public static final String SMS_NOT_ENABLED = "SMS_NOT_ENABLED";

  /**
   * Key for an SMS destination value that fails validation.
   */
  public static final String SMS_DESTINATION_INVALID = "SMS_DESTINATION_INVALID";

  /**
   * Key for a missing SMS authenticator, where one is required to go on.
   */
  public static final String SMS_AUTHENTICATOR_NULL = "SMS_AUTHENTICATOR_NULL";

  /**
   * Key for this SMS gateway configuration when a required value is left empty.
   */
  public static final String SMS_CLICKATELL_CONFIG_MISSING_REQUIRED_VALUE = "SMS_CLICKATELL_CONFIG_MISSING_REQUIRED_VALUE";

  /**
   * Key for an HTTP proxy setting that is not valid in this SMS gateway configuration.
   */
  public static final String SMS_CLICKATELL_CONFIG_HTTP_PROXY_INVALID = "SMS_CLICKATELL_CONFIG_HTTP_PROXY_INVALID";

  /**
   * Key for a missing SMS PIN indicator.
   */
  public static final String SMS_PIN_INDICATOR_NULL = "SMS_PIN_INDICATOR_NULL";

  /**
   * Key for an SMS request in which none of the principal IDs given are valid.
   */
  public static final String SMS_NO_VALID_PRINCIPAL_IDS = "SMS_NO_VALID_PRINCIPAL_IDS";

  /**
   * Key for choosing an SMS transmission mechanism that has not been configured.
   */
  public static final String SMS_SELECTED_TX_MECH_NOT_CONFIGURED = "SMS_SELECTED_TX_MECH_NOT_CONFIGURED";

  /**
   * Key for importing a software token device type that already exists.
   */
  public static final String IMPORT_SOFT_TOKEN_DEVICE_TYPE_EXISTED = "IMPORT_SOFT_TOKEN_DEVICE_TYPE_EXISTED";

  /**
   * Key for an SMS PIN indicator that is present but not an accepted value. A missing indicator
   * uses SMS_PIN_INDICATOR_NULL instead.
   */
  public static final String SMS_PIN_INDICATOR_INVALID = "SMS_PIN_INDICATOR_INVALID";

  /**
   * Key for a missing SMS principal ID.
   */
  public static final String SMS_PRINCIPAL_ID_NULL = "SMS_PRINCIPAL_ID_NULL";

  /**
   * Key for an SMS search filter that is not valid.
   */
  public static final String SMS_SEARCH_FILTER_INVALID = "SMS_SEARCH_FILTER_INVALID";

  /**
   * Key for an SMS search filter that names a transmission mechanism but no attribute.
   */
  public static final String SMS_SEARCH_FILTER_TX_MECH_NO_ATTR = "SMS_SEARCH_FILTER_TX_MECH_NO_ATTR";

  /**
   * Key for a RADIUS server operation that needs the server to be running when it is not.
   */
  public static final String RADIUS_SERVER_NOT_RUNNING = "RADIUS_SERVER_NOT_RUNNING";

  /**
   * Key for a request to start a RADIUS server that is already running.
   */
  public static final String RADIUS_SERVER_ALREADY_RUNNING = "RADIUS_SERVER_ALREADY_RUNNING";

  /**
   * Key for a request to start a RADIUS server that is already in the middle of starting.
   */
  public static final String RADIUS_SERVER_ALREADY_STARTING = "RADIUS_SERVER_ALREADY_STARTING";

  /**
   * Key for a RADIUS server start that failed.
   */
  public static final String RADIUS_SERVER_START_FAILED = "RADIUS_SERVER_START_FAILED";

  /**
   * Key for a RADIUS server stop that failed.
   */
  public static final String RADIUS_SERVER_STOP_FAILED = "RADIUS_SERVER_STOP_FAILED";

  /**
   * Key for a request to stop a RADIUS server that is already stopped.
   */
  public static final String RADIUS_SERVER_STOPPED_ALREADY = "RADIUS_SERVER_STOPPED_ALREADY";

  /**
   * Key for a request made while the RADIUS server is in the middle of stopping.
   */
  public static final String RADIUS_SERVER_STOPPING = "RADIUS_SERVER_STOPPING";

  /**
   * Key for a RADIUS server operation that needs the server to have been started.
   */
  public static final String RADIUS_SERVER_NOT_STARTED = "RADIUS_SERVER_NOT_STARTED";

  /**
   * Key for a local RADIUS setup whose configuration is not valid.
   */
  public static final String RADIUS_LOCAL_MISCONFIGURED = "RADIUS_LOCAL_MISCONFIGURED";

  /**  PUK data could not be found.*/
  public static final String PUK_DATA_NOT_FOUND = "PUK_DATA_NOT_FOUND";

  /**  The administrator has insufficient privileges to perform actions related to the PUK.*/
  public static final String PUK_INSUFFICIENT_PRIVILEGE = "PUK_INSUFFICIENT_PRIVILEGE";

  /**  The family name of the software token is required.*/
  public static final String AM_ADMIN_SOFT_DEVICE_FAMILY_NAME_REQUIRED = "AM_ADMIN_SOFT_DEVICE_FAMILY_NAME_REQUIRED";

  /**  The version number of the software token is required.*/
  public static final String AM_ADMIN_SOFT_DEVICE_VERSION_REQUIRED = "AM_ADMIN_SOFT_DEVICE_VERSION_REQUIRED";

  /**  The SMS initial PIN file is too large.*/
  public static final String SMS_INITIAL_PIN_FILE_TOO_BIG = "SMS_INITIAL_PIN_FILE_TOO_BIG";

  /**  Could not read the file.*/
  public static final String SMS_INITIAL_PIN_FILE_NOT_READABLE = "SMS_INITIAL_PIN_FILE_NOT_READABLE";

  /**  The SMS initial pin file had duplicate records.*/
  public static final String SMS_INITIAL_PIN_FILE_DUPLICATE_DATA = "SMS_INITIAL_PIN_FILE_DUPLICATE_DATA";

  /**  Unable to start SMS cleanup job.*/
  public static final String SMS_CLEANUP_NO_BATCHJOB = "SMS_CLEANUP_NO_BATCHJOB";

  /**  Unable to complete SMS cleanup job.*/
  public static final String SMS_CLEANUP_BATCHJOB_FAILED = "SMS_CLEANUP_BATCHJOB_FAILED";

  /**  The SmsAutenticator has expired or is not enabled.*/
  public static final String SMS_AUTHENTICATOR_EXPIRED = "SMS_AUTHENTICATOR_EXPIRED";

  /**  Authentication Manager could not be activated because no license was found that permits the SMS feature.*/
  public static final String AM_LICENSE_SMS_NOT_FOUND = "AM_LICENSE_SMS_NOT_FOUND";

  /**  Authentication Manager could not be activated because the number of user allowed by the current license file is less than the number of users configured in the Authentication Mananager database.*/
  public static final String AM_SMS_LICENSE_VIOLATION = "AM_SMS_LICENSE_VIOLATION";

  /**  The proxy URL specified in the country code configuration is invalid.*/
  public static final String SMS_COUNTRY_CODE_INVALID = "SMS_COUNTRY_CODE_INVALID";

  /**  The shared attributes must be specified for SMS.*/
  public static final String SMS_CONFIG_INVALID_ATTR_SHARED = "SMS_CONFIG_INVALID_ATTR_SHARED";

  /**  Make sure you specify a country code in the phone number.*/
  public static final String SMS_PHONE_NUM_INVALID_NO_COUNTRY_CODE = "SMS_PHONE_NUM_INVALID_NO_COUNTRY_CODE";

  /**  The phone number contains characters other than numerals and hyphens.*/
  public static final String SMS_PHONE_NUM_INVALID_CONTAINS_ALPHA = "SMS_PHONE_NUM_INVALID_CONTAINS_ALPHA";

  /**  The phone number does not exist*/
  public static final String SMS_PHONE_NUM_INVALID_MISSING = "SMS_PHONE_NUM_INVALID_MISSING";

  /**  The email address is missing.*/
  public static final String SMTP_ADDR_INVALID_MISSING = "SMTP_ADDR_INVALID_MISSING";

  /**  The email address contains an invalid format. */
  public static final String SMTP_ADDR_INVALID_BAD_FORMAT = "SMTP_ADDR_INVALID_BAD_FORMAT";

  /**  An $ATTRIBUTE_NAME$ that is set for OTP destination must be mapped to a user attribute for retrieving the destination.*/
  public static final String SMS_DEST_ATTR_NOT_MAPPED = "SMS_DEST_ATTR_NOT_MAPPED";

  /**
   * Key for an administrator without the privilege to read or change realm settings.
   */
  public static final String REALM_SETTINGS_INSUFFICIENT_PRIVILEGE = "REALM_SETTINGS_INSUFFICIENT_PRIVILEGE";

  //on demand tokencode exceptions
  /**  This On-Demand Authenticator has already been activated. */
  public static final String BCO_ALREADY_ACTIVATED = "BCO_ALREADY_ACTIVATED";

  /**  The On-Demand Authenticator is currently not activated. */
  public static final String BCO_NO_ACTIVATIONS = "BCO_NO_ACTIVATIONS";

  /**  The On-Demand Authenticator has expired. */
  public static final String BCO_EXPIRED = "BCO_EXPIRED";

  /**  The trusted user certificate file is invalid.  It must contain at least one certificate. */
  public static final String PFX_FILE_MISSING_CERTIFICATES = "PFX_FILE_MISSING_CERTIFICATES";

  /**  The trusted user certificate file is invalid.  The password provided was incorrect. */
  public static final String PFX_UNABLE_TO_DECRYPT_BAD_PASSWORD = "PFX_UNABLE_TO_DECRYPT_BAD_PASSWORD";

  /**  The trusted user certificate file is invalid. */
  public static final String PFX_UNABLE_TO_DECRYPT_OTHER = "PFX_UNABLE_TO_DECRYPT_OTHER";

  /**  The administrator has insufficient privilege to perform the NTLM2UPN admin operations. */
  public static final String MANAGE_NTLM2UPN_MAPPINGS_INSUFFICIENT_PRIVS = "MANAGE_NTLM2UPN_MAPPINGS_INSUFFICIENT_PRIVS";

  /**  RADIUS Server self-registration hasn't updated current host with requested data */
  public static final String DATA_NOT_REPLICATED = "DATA_NOT_REPLICATED";


  /**
   * PIN change refused because the Token Policy allows only PINs the system generates. This key
   * takes no arguments.
   */
  @Description(title = "The Token Policy requires the use of system generated PINs.")
  public static final String POLICY_VIOLATION_PIN_SYSGEN = "POLICY_VIOLATION_PIN_SYSGEN";

  /**
   * {0} is the shortest and {1} the longest allowed PIN length, in that order. With 4 and 8 the
   * title reads "The PIN must be between 4 and 8 characters."
   */
  @Description(title = "The PIN must be between {0} and {1} characters.")
  public static final String POLICY_VIOLATION_PIN_INVALID_LENGTH = "POLICY_VIOLATION_PIN_INVALID_LENGTH";

  /**
   * {0} is how many earlier PINs the new one is compared against. With 3 it reads "different from
   * your last 3 PINs"; a PIN equal to any of those three is refused.
   */
  @Description(title = "The PIN must be different from your last {0} PINs.")
  public static final String POLICY_VIOLATION_PIN_CANNOT_REUSE = "POLICY_VIOLATION_PIN_CANNOT_REUSE";

  /**
   * {0} is filled with the characters the policy excludes, shown as one list. With "0O1l" the
   * title ends "characters: 0O1l."
   */
  @Description(title = "The PIN cannot contain the following characters: {0}.")
  public static final String POLICY_VIOLATION_PIN_EXCLUDED_CHARS = "POLICY_VIOLATION_PIN_EXCLUDED_CHARS";

  /**
   * The PIN contains a letter while the policy prohibits alphabetic characters. A PIN of "12a4"
   * fails; "1234" passes this check.
   */
  @Description(title = "The PIN must not contain alphabetic characters.")
  public static final String POLICY_VIOLATION_PIN_ALPHA_PROHIBITED = "POLICY_VIOLATION_PIN_ALPHA_PROHIBITED";

  /**
   * The PIN contains a digit while the policy prohibits numeric characters. "abc1" fails; "abcd"
   * passes this check.
   */
  @Description(title = "The PIN must not contain numeric characters.")
  public static final String POLICY_VIOLATION_PIN_NUMERIC_PROHIBITED = "POLICY_VIOLATION_PIN_NUMERIC_PROHIBITED";

  /**
   * The PIN contains a character that is neither letter nor digit while the policy prohibits
   * special characters.
   */
  @Description(title = "The PIN must not contain special characters.")
  public static final String POLICY_VIOLATION_PIN_SPECIAL_PROHIBITED = "POLICY_VIOLATION_PIN_SPECIAL_PROHIBITED";

  /**
   * The PIN matched an entry in the policy's dictionary of excluded PINs. No argument is filled
   * in, so the matched word is not shown to the user.
   */
  @Description(title = "The given PIN was found in the dictionary of excluded PINs")
  public static final String POLICY_VIOLATION_PIN_DISALLOWED = "POLICY_VIOLATION_PIN_DISALLOWED";

  /**
   * The title takes five values in a fixed order: {0} alphabetic, {1} uppercase, {2} lowercase,
   * {3} numeric and {4} special. With 2, 1, 1, 1 and 0 it reads "at least: 2 alphabetic, 1
   * uppercase, 1 lowercase, 1 numeric, and 0 special characters", so changing the argument order
   * puts counts under the wrong class.
   */
  @Description(title = "The PIN must contain at least: {0} alphabetic, {1} uppercase, {2} lowercase, {3} numeric, and {4} special characters.")
  public static final String POLICY_VIOLATION_PIN_CHAR_REQS = "POLICY_VIOLATION_PIN_CHAR_REQS";

  /**
   * {0} is the earliest moment a new PIN is accepted. A change tried before that moment raises
   * this key and the PIN stays as it was.
   */
  @Description(title = "The PIN cannot be changed until after {0}")
  public static final String POLICY_VIOLATION_PIN_MIN_LIFETIME = "POLICY_VIOLATION_PIN_MIN_LIFETIME";

  /**
   * Fallback PIN rejection with no arguments, for a breach none of the more specific PIN keys
   * above describes.
   */
  @Description(title = "The PIN must meet the requirements of the Token Policy")
  public static final String POLICY_VIOLATION_PIN_GENERAL = "POLICY_VIOLATION_PIN_GENERAL";

  /**
   * Same bounds as the PIN length rule, applied to the Fixed Passcode: {0} the minimum and {1} the
   * maximum. With 6 and 12 it reads "between 6 and 12 characters."
   */
  @Description(title = "The Fixed Passcode must be between {0} and {1} characters.")
  public static final String POLICY_VIOLATION_FIXED_PCODE_INVALID_LENGTH = "POLICY_VIOLATION_FIXED_PCODE_INVALID_LENGTH";

  /**
   * {0} is the number of earlier Fixed Passcodes the new one must differ from. With 5, reusing any
   * of the last five fails.
   */
  @Description(title = "The Fixed Passcode must be different from your last {0} Fixed Passcodes.")
  public static final String POLICY_VIOLATION_FIXED_PCODE_CANNOT_REUSE = "POLICY_VIOLATION_FIXED_PCODE_CANNOT_REUSE";

  /**
   * {0} lists the characters the policy excludes from the Fixed Passcode, in the same form as the
   * PIN variant.
   */
  @Description(title = "The Fixed Passcode cannot contain the following characters: {0}.")
  public static final String POLICY_VIOLATION_FIXED_PCODE_EXCLUDED_CHARS = "POLICY_VIOLATION_FIXED_PCODE_EXCLUDED_CHARS";

  /**
   * The Fixed Passcode contains a letter while the policy prohibits alphabetic characters.
   */
  @Description(title = "The Fixed Passcode must not contain alphabetic characters.")
  public static final String POLICY_VIOLATION_FIXED_PCODE_ALPHA_PROHIBITED = "POLICY_VIOLATION_FIXED_PCODE_ALPHA_PROHIBITED";

  /**
   * The Fixed Passcode contains a digit while the policy prohibits numeric characters.
   */
  @Description(title = "The Fixed Passcode must not contain numeric characters.")
  public static final String POLICY_VIOLATION_FIXED_PCODE_NUMERIC_PROHIBITED = "POLICY_VIOLATION_FIXED_PCODE_NUMERIC_PROHIBITED";

  /**
   * The Fixed Passcode contains a special character while the policy prohibits them.
   */
  @Description(title = "The Fixed Passcode must not contain special characters.")
  public static final String POLICY_VIOLATION_FIXED_PCODE_SPECIAL_PROHIBITED = "POLICY_VIOLATION_FIXED_PCODE_SPECIAL_PROHIBITED";

  /**
   * The Fixed Passcode matched an entry in the dictionary of excluded Fixed Passcodes. The matched
   * word is not passed to the title.
   */
  @Description(title = "The given Fixed Passcode was found in the dictionary of excluded Fixed Passcodes")
  public static final String POLICY_VIOLATION_FIXED_PCODE_DISALLOWED = "POLICY_VIOLATION_FIXED_PCODE_DISALLOWED";

  /**
   * Same five-value layout as the PIN rule, applied to the Fixed Passcode: {0} alphabetic, {1}
   * uppercase, {2} lowercase, {3} numeric, {4} special. Given 3, 0, 0, 2 and 1 it asks for 3
   * alphabetic, 0 uppercase, 0 lowercase, 2 numeric and 1 special characters.
   */
  @Description(title = "The Fixed Passcode must contain at least: {0} alphabetic, {1} uppercase, {2} lowercase, {3} numeric, and {4} special characters.")
  public static final String POLICY_VIOLATION_FIXED_PCODE_CHAR_REQS = "POLICY_VIOLATION_FIXED_PCODE_CHAR_REQS";

  /**
   * {0} is the earliest moment the Fixed Passcode may be changed. Earlier attempts are refused
   * with this key.
   */
  @Description(title = "The Fixed Passcode cannot be changed until after {0}")
  public static final String POLICY_VIOLATION_FIXED_PCODE_MIN_LIFETIME = "POLICY_VIOLATION_FIXED_PCODE_MIN_LIFETIME";

  /**
   * Fallback Fixed Passcode rejection with no arguments, for breaches the specific keys above do
   * not cover.
   */
  @Description(title = "The Fixed Passcode must meet the requirements of the Token Policy")
  public static final String POLICY_VIOLATION_FIXED_PCODE_GENERAL = "POLICY_VIOLATION_FIXED_PCODE_GENERAL";

  // On-Demand Exceptions

  @Description(title = "You have exceeded the allowable number of On-Demand tokencode requests in a {0} minute time period.  Please wait one minute and then try your request again.")
  public static final String ON_DEMAND_PEEK_AHEAD_LIMIT_EXCEEDED = "ON_DEMAND_PEEK_AHEAD_LIMIT_EXCEEDED";

  /**
   * Update of an On-Demand Authenticator failed because another process changed the same record
   * first. Reload it before retrying.
   */
  @Description(title = "The On-Demand Authenticator has been modified by another process.")
  public static final String ON_DEMAND_CONCURRENT_UPDATE = "ON_DEMAND_CONCURRENT_UPDATE";

  /**
   * Key for a host entry with no IP address. It is a separate value from AM_IP_ADDRESS_REQUIRED,
   * so each resolves to its own text.
   */
  public static final String AM_HOST_IP_REQUIRED = "AM_HOST_IP_REQUIRED";

  /**
   * {0} is the day count that was rejected. With -2 the title reads "Invalid number of days - -2".
   */
  @Description(title = "Invalid number of days - {0}")
  public static final String INVALID_NO_OF_DAYS = "INVALID_NO_OF_DAYS";

  /**
   * Key for an administrator without the privilege to manage token attribute definitions. It is a
   * separate key from the RADIUS attribute definition one.
   */
  public static final String AM_TOKEN_ATTRDEF_INSUFFICIENT_PRIVILEGE = "AM_TOKEN_ATTRDEF_INSUFFICIENT_PRIVILEGE";

  /**
   * {0} is the number of days given and {1} the upper limit it broke. For 45 days against a limit
   * of 30 the title reads "No of Days 45 should not greater than 30".
   */
  @Description(title = "No of Days {0} should not greater than {1}")
  public static final String LONGER_NO_OF_DAYS = "LONGER_NO_OF_DAYS";

  /**
   * RADIUS profile deletion stopped because the realm's Default RADIUS profile setting could not
   * be updated to match. The profile is left in place.
   */
  @Description(title = "Unable to delete requested RADIUS profile because system  could not delete the update the Default RADIUS profile for this realm ")
  public static final String DELETE_RADIUS_PROFILE_FAILED_IN_UPDATING_REALM_SETTINGS = "DELETE_RADIUS_PROFILE_FAILED_IN_UPDATING_REALM_SETTINGS";

  //Software Token Issue exceptions
  @Description(title = "The tokencode duration selected is not valid for the chosen software token device type.")
  public static final String TOKENMGT_SOFTTOKEN_ISSUE_INVALID_INTERVAL = "TOKENMGT_SOFTTOKEN_ISSUE_INVALID_INTERVAL";

  /**
   * Issue request asked for a tokencode length that the chosen software token device type does not
   * support.
   */
  @Description(title = "The tokencode length selected is not valid for the chosen software token device type.")
  public static final String TOKENMGT_SOFTTOKEN_ISSUE_INVALID_LENGTH = "TOKENMGT_SOFTTOKEN_ISSUE_INVALID_LENGTH";

  /**
   * Issue request asked for a tokencode type that the chosen software token device type does not
   * support.
   */
  @Description(title = "The tokencode type selected is not valid for the chosen software token device type.")
  public static final String TOKENMGT_SOFTTOKEN_ISSUE_INVALID_TYPE = "TOKENMGT_SOFTTOKEN_ISSUE_INVALID_TYPE";

  /**
   * Issue request chose a displayed-value option that the chosen software token device type does
   * not support.
   */
  @Description(title = "The displayed value option selected is not valid for the chosen software token device type.")
  public static final String TOKENMGT_SOFTTOKEN_ISSUE_INVALID_DISPLAY = "TOKENMGT_SOFTTOKEN_ISSUE_INVALID_DISPLAY";

  /**
   * {0} is the largest number of tokens one batch operation may carry. With 100, a request for 101
   * tokens fails as a whole under this key.
   */
  @Description(title = "The maximum number of tokens allowed per batch operation was exceeded. The maximum batch size is {0}")
  public static final String TOKENMGT_MAX_BATCH_SIZE_EXCEEDED = "TOKENMGT_MAX_BATCH_SIZE_EXCEEDED";

  /**
   * Key for choosing a replica that is already in use.
   */
  public static final String REPLICA_ALREADY_IN_USE = "REPLICA_ALREADY_IN_USE";

  /**
   * Key for choosing a node that is already in use.
   */
  public static final String NODE_ALREADY_IN_USE = "NODE_ALREADY_IN_USE";

  /**
   * {0} names the RADIUS server whose self-registration with SBR could not be confirmed.
   */
  @Description(title = "RADIUS server {0} is NOT properly self-registered with SBR")
  public static final String RADIUS_SERVER_NOT_REGISTERED_TO_SBR = "RADIUS_SERVER_NOT_REGISTERED_TO_SBR";

  /**
   * {0} is the replica hostname that was rejected and {1} the reason text. Both must be supplied,
   * or the title shows an empty reason.
   */
  @Description(title = "Replica hostname {0} is invalid: {1}")
  public static final String AM_GEN_REPLICA_HOSTNAME_INVALID = "AM_GEN_REPLICA_HOSTNAME_INVALID";

  /**
   * Forward lookup: {0} is the fully-qualified name and {1} is the IP it was expected to resolve
   * to. The reverse-lookup key below swaps them, so the two keys cannot share one argument list.
   */
  @Description(title = "Unable to resolve replica fully-qualified domain name {0} to IP {1}.")
  public static final String AM_GEN_REPLICA_HOSTNAME_RESOLUTION = "AM_GEN_REPLICA_HOSTNAME_RESOLUTION";

  @Description(title = "Unable to resolve replica IP {0} to fully-qualified domain name {1}.")
  public static final String AM_GEN_REPLICA_IP_REVERSE_LOOKUP = "AM_GEN_REPLICA_IP_REVERSE_LOOKUP";
}

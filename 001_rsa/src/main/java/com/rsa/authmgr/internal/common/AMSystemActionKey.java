/*
 * Defines a fixed catalogue of audit action keys. Each key is an AMSystemActionKey built once
 * during class initialization from a name and a distinct numeric code between 26001 and 26109.
 * Every name comes from running a string literal through toMaskedChars and then unmaskToString,
 * which XOR the characters against fixed values and intern the result. That order is required
 * because the second helper rewrites, in place, the array the first one returns. Each constant
 * also carries a @Description annotation with a display title and a message template containing
 * numbered placeholders such as {0} or {3}.
 */
package com.rsa.authmgr.internal.common;

import com.rsa.common.Description;
import com.rsa.ims.logging.auditsys.SystemActionKey;

/**
 * Extends SystemActionKey, so every constant here can be passed wherever that type is expected;
 * the fields are declared with the base type. Because the constructor is protected, new instances
 * can be created only inside this class, its package or a subclass.
 */
public class AMSystemActionKey extends SystemActionKey {
  /**
   * Fixed serialization version number. Java serialization compares it with the value recorded in
   * a stream and rejects a mismatch, so changing it makes keys serialized earlier unreadable.
   */
  private static final long serialVersionUID = 20060813L;
  /**
   * Each literal code below is this base plus a small offset: for example, 26001 is 26000 + 1 and
   * 26109 is 26000 + 109.
   */
  private static final int ACTION_CODE_BASE = 26000;

	
  /**
   * Passes the name and code to SystemActionKey unchanged, with no check here. Keeping codes
   * distinct depends on the literals below, which are all different in this class and rise by one
   * per declaration, except that 26084 is not assigned.
   */
  protected AMSystemActionKey(String _name, int _code) {
    super(_name, _code);
  }
  
  /**
   * Converts the input into a new char array with String.toCharArray, so the later in-place XOR in
   * unmaskToString changes only this copy and never the string literal. Only an input of exactly
   * one character is altered here; empty and longer inputs come back as plain copies, so "ab"
   * returns {'a','b'}. A null input throws NullPointerException at toCharArray.
   */
  private static char[] toMaskedChars(String s) {
    char[] ca = s.toCharArray();
    // The compound ^= narrows the int result back to char without an explicit cast. A
    // one-character input is XORed with 66 here and again with 37 at index 0 in unmaskToString, so
    // the two passes together XOR it with 103 (66 ^ 37).
    if (ca.length == 1)
      ca[0] ^= 66; 
    // The returned array goes straight to unmaskToString, which takes it over and overwrites its
    // contents.
    return ca;
  }

  // XOR-decodes the characters in place with a rolling five-value key
  private static String unmaskToString(char[] ca) {
    // Index i selects key value i % 5, so positions 0 to 4 use 37, 40, 34, 6 and 66, and position
    // 5 starts over at 37; a seven-character array therefore uses 37, 40, 34, 6, 66, 37, 40. The
    // length is read once into n, and a zero-length array skips the loop entirely. The (char) cast
    // is needed because ^ on a char and an int yields an int. Since every key value is below 128,
    // only the low seven bits of each character can change.
    for (int i = 0, n = ca.length; i < n; i++)
      ca[i] = (char)(ca[i] ^ new int[] { 37, 40, 34, 6, 66 }[i % 5]); 
    // intern returns the pooled String instance for these characters. Equal names from separate
    // calls therefore resolve to one shared object and compare equal by reference as well as by
    // equals.
    return (new String(ca)).intern();
  }

  
  /**
   * Codes start at 26001 and, in declaration order, rise by one per field. Because each code is
   * written as a literal, moving a field within the class does not change its code; only editing
   * the number does. The templates in this class use placeholder indexes 0, 1, 3, 4 and 5, and
   * none uses 2.
   */
  @Description(title = "Convert Bean", message = "Administrator “{0}” attempted to convert one bean to other")
  public static final SystemActionKey AUTHMGR_BEAN_CONVERT = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26001);
  @Description(title = "Create Agent", message = "Administrator “{0}” attempted to create an AM agent")
  public static final SystemActionKey AUTHMGR_AGENT_CREATE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26002);
  @Description(title = "Delete Agent", message = "Administrator “{0}” attempted to delete an AM agent")
  public static final SystemActionKey AUTHMGR_AGENT_DELETE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26003);
  @Description(title = "Enable Agent", message = "Administrator “{0}” attempted to enable an AM agent")
  public static final SystemActionKey AUTHMGR_AGENT_ENABLE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26004);
  @Description(title = "Read Agent", message = "Administrator “{0}” attempted to read an AM agent")
  public static final SystemActionKey AUTHMGR_AGENT_READ = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26005);
  @Description(title = "Update Agent", message = "Administrator “{0}” attempted to update an AM agent")
  public static final SystemActionKey AUTHMGR_AGENT_UPDATE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26006);
  @Description(title = "Read Agent Protocol Server List Config", message = "Administrator “{0}” attempted to read Agent Protocol Server list config “{3}”")
  public static final SystemActionKey AUTHMGR_APS_LIST_CONFIG_READ = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26007);
  @Description(title = "Update AM Principal", message = "Administrator “{0}” attempted to update principal")
  public static final SystemActionKey UPDATE_AM_PRINCIPAL = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26008);
  @Description(title = "Export Soft Token", message = "Administrator “{0}” attempted to export soft token")
  public static final SystemActionKey EXPORT_SOFT_TOKEN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26009);
  @Description(title = "Import Token", message = "Administrator “{0}” attempted to import token")
  public static final SystemActionKey IMPORT_TOKEN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26010);
  @Description(title = "Process Referential Integrity Message", message = "Administrator “{0}” attempted to process referential integrity message")
  public static final SystemActionKey PROCESS_REFERENTIAL_INTEGRITY_MESSAGES = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26011);
  /**
   * Shares the title "Read Agent" with AUTHMGR_AGENT_READ and differs only in its message wording.
   * The title alone does not tell the two keys apart; their codes, 26005 and 26012, do.
   */
  @Description(title = "Read Agent", message = "Administrator “{0}” attempted to read agent")
  public static final SystemActionKey READ_AGENT = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26012);
  @Description(title = "Read AM Principal", message = "Administrator “{0}” attempted to read AM principal")
  public static final SystemActionKey READ_AM_PRINCIPAL = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26013);
  @Description(title = "Read Token Emergency Access Info", message = "Administrator “{0}” attempted to read token emergency access")
  public static final SystemActionKey READ_AM_TOKEN_EMERGENCY_ACCESS_INFO = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26014);
  /**
   * Unlike the administrator-prefixed templates around it, this message has no {0}, so its text
   * names no administrator.
   */
  @Description(title = "Read Offline Authentication Policy", message = "Attempted to read offline authentication policy")
  public static final SystemActionKey READ_OA_POLICY = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26015);
  @Description(title = "Locate Realm Default Offline Authentication Policy", message = "Administrator “{0}” attempted to locate realm default offline authentication policy")
  public static final SystemActionKey LOCATE_REALM_DEFAULT_OA_POLICY = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26016);
  @Description(title = "Read Replacement Token", message = "Administrator “{0}” attempted to read replacement token")
  public static final SystemActionKey READ_REPLACEMENT_TOKEN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26017);
  /**
   * READ_SERVER_CONFIG, READ_SERVER_LIST and READ_TOKEN, at 26018 to 26020, have templates with no
   * placeholder at all, so their messages are fixed text.
   */
  @Description(title = "Read Server Configuration", message = "Attempted to read server configuration")
  public static final SystemActionKey READ_SERVER_CONFIG = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26018);
  @Description(title = "Read Server List", message = "Attempted to read server list")
  public static final SystemActionKey READ_SERVER_LIST = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26019);
  @Description(title = "Read Token", message = "Attempted to read token")
  public static final SystemActionKey READ_TOKEN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26020);  
  @Description(title = "Sync Token", message = "Administrator “{0}” attempted to sync token “{3}” ")
  public static final SystemActionKey SYNC_TOKENS = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26021);  
  @Description(title = "Update Token Offline Emergency Access Info", message = "Administrator “{0}” attempted to update token offline emergency access")
  public static final SystemActionKey UPDATE_AM_TOKEN_OFFLINE_EMERGENCY_ACCESS_INFO = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26022);  
  @Description(title = "Socket Connection Error", message = "")
  public static final SystemActionKey CONNECTION_ERROR = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26023);  
  @Description(title = "Init WPCODE Matcher", message = "Attempted to initialize the WPCODE matcher")
  public static final SystemActionKey INIT_WPCODE_MATCHER = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26024);  
  @Description(title = "Get Next Available Token", message = "Administrator “{0}” attempted to get the next available token")
  public static final SystemActionKey NEXT_AVAILABLE_AM_TOKEN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26025);  
  @Description(title = "Search Token", message = "Administrator “{0}” attempted to search token")
  public static final SystemActionKey SEARCH_AM_TOKEN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26026);  
  /**
   * The three validation keys at 26027 to 26029 likewise have fixed-text messages with no
   * placeholders and no administrator name.
   */
  @Description(title = "Validate New PIN", message = "Attempted to validate the new PIN")
  public static final SystemActionKey VALIDATE_NEW_PIN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26027);  
  @Description(title = "Validate Next Tokencode", message = "Attempted to validate the next tokencode")
  public static final SystemActionKey VALIDATE_NEXT_TOKENCODE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26028);  
  @Description(title = "Validate Passcode", message = "Attempted to validate the passcode")
  public static final SystemActionKey VALIDATE_PASSCODE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26029);  
  @Description(title = "Auth Agent Lookup", message = "Administrator “{0}” attempted to lookup an auth agent")
  public static final SystemActionKey AUTH_AGENT_LOOKUP = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26030); 
  @Description(title = "Read Agent Activated Groups", message = "Administrator “{0}” attempted to read agent activated groups")
  public static final SystemActionKey READ_AGENT_ACTIVATED_GROUPS = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26031);  
  @Description(title = "Read Token Policy", message = "Attempted to read token policy")
  public static final SystemActionKey READ_TOKEN_POLICY = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26032);  
  @Description(title = "Locate Realm Default Token Policy", message = "Administrator “{0}” attempted to locate realm default token policy")
  public static final SystemActionKey LOCATE_REALM_DEFAULT_TOKEN_POLICY = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26033);  
  @Description(title = "Validate New Static Passcode", message = "Attempted to validate the new static passcode")
  public static final SystemActionKey VALIDATE_NEW_STATIC_PASSCODE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26034);  
  @Description(title = "Lookup Object", message = "Administrator “{0}” attempted to lookup object")
  public static final SystemActionKey LOOKUP_OBJECT = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26035);  
  @Description(title = "Create Session", message = "Administrator “{0}” attempted to create session")
  public static final SystemActionKey SESSION_CREATE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26036);  
  @Description(title = "System Default Policy Misconfigured", message = "System default policy is misconfigured")
  public static final SystemActionKey SYSTEM_DEFAULT_POLICY_MISCONFIGURED = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26037);  
  @Description(title = "Update Token", message = "Administrator “{0}” attempted to update token")
  public static final SystemActionKey UPDATE_AM_TOKEN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26038);  
  @Description(title = "Link Token To Principal", message = "Administrator “{0}” attempted to link token to principal")
  public static final SystemActionKey AM_LINK_TOKEN_PRINCIPAL = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26039);  
  @Description(title = "Get Registered Users", message = "Administrator “{0}” attempted to get registered users")
  public static final SystemActionKey GET_REG_USERS = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26040);  
  /**
   * This template embeds two values in one message: {3} after "current:" and {4} after
   * "expected:".
   */
  @Description(title = "Clock Setback Detected", message = "Detected clock setback, current:“{3}” expected:“{4}”")
  public static final SystemActionKey ADJUDICATOR_CLOCK_SETBACK = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26041);  
  @Description(title = "Adjudicator Processing", message = "Attempted to process adjudicator request")
  public static final SystemActionKey ADJUDICATOR_PROCESS = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26042);  
  @Description(title = "Adjudicator Configuration", message = "Attempted to initialize adjudicator configuration")
  public static final SystemActionKey ADJUDICATOR_CONFIGURATION = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26043);  
  /**
   * Here {3} and {4} appear without the curly quotation marks that surround most other
   * placeholders in this class, so the inserted values show up unquoted in the text.
   */
  @Description(title = "Adjudicator Failover Configuration", message = "Adjudicator Failover configured for instance {3} using this order: {4}")
  public static final SystemActionKey ADJUDICATOR_FAILOVER_CONFIGURATION = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26044);  
  @Description(title = "Time Synchronization Processing", message = "Attempted Time Synchronization, correct time:“{3}”, system time:“{4}”")
  public static final SystemActionKey ADJUDICATOR_TIME_CHECK = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26045);  
  @Description(title = "Adjudicator Failover Event", message = "Adjudicator Failover Event at node “{3}”")
  public static final SystemActionKey ADJUDICATOR_FAILOVER = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26046);  
  @Description(title = "Session Modification", message = "Attempted to modify session")
  public static final SystemActionKey SESSION_MODIFICATION = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26047);  
  @Description(title = "Agent Request Handle", message = "Attempted to handle an agent request")
  public static final SystemActionKey AGENT_REQUEST_HANDLE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26048);  
  @Description(title = "Agent Packet Retrieve", message = "Attempted to retrieve an agent packet “{3}”")
  public static final SystemActionKey AGENT_PACKET_RETRIEVE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26049);  
  @Description(title = "Agent Response Send", message = "Attempted to send queued results back to agent")
  public static final SystemActionKey AGENT_RESPONSE_SEND = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26050);  
  @Description(title = "Generate Report", message = "Administrator “{0}” attempted to generate report")
  public static final SystemActionKey GENERATE_REPORT = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26051);  
  @Description(title = "Update Agent Protocol Server List", message = "Administrator “{0}” attempted to update agent protocol server list")
  public static final SystemActionKey AUTHMGR_APS_LIST_UPDATE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26052);  
  @Description(title = "Agent Protocol Server Synchronization", message = "Administrator “{0}” attempted to synchronize agent protocol servers")
  public static final SystemActionKey AUTHMGR_APS_SYNCHRONIZATION = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26053);  
  @Description(title = "Delete Host", message = "Administrator “{0}” attempted to delete host")
  public static final SystemActionKey AUTHMGR_HOST_DELETE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26054);  
  @Description(title = "Delete Agent Protocol Server", message = "Administrator “{0}” attempted to delete Agent Protocol Server")
  public static final SystemActionKey AUTHMGR_APS_DELETE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26055);  
  @Description(title = "Delete Predeleted Token Attributes", message = "Administrator “{0}” attempted to delete attributes for predeleted token")
  public static final SystemActionKey AUTHMGR_REALM_PREDELETE_TOKEN_ATTR_DELETE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26056);  
  @Description(title = "Delete Predeleted Realm Token", message = "Administrator “{0}” attempted to delete token for predeleted instance")
  public static final SystemActionKey AUTHMGR_REALM_PREDELETE_TOKEN_DELETE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26057);  
  @Description(title = "Delete Predeleted Realm Host", message = "Administrator “{0}” attempted to delete host of predeleted Realm")
  public static final SystemActionKey AUTHMGR_REALM_PREDELETE_HOST_DELETE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26058);  
  @Description(title = "Delete Predeleted Realm Agent", message = "Administrator “{0}” attempted to delete agent of predeleted Realm")
  public static final SystemActionKey AUTHMGR_REALM_PREDELETE_AGENT_DELETE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26059);  
  @Description(title = "Validate Predelete", message = "Administrator “{0}” attempted to validate predeleted security domain properties")
  public static final SystemActionKey AUTHMGR_SD_PREDELETE_VALIDATION = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26060);  
  @Description(title = "CTKIP Service Process Request", message = "Attempted to process CTKIP request")
  public static final SystemActionKey CTKIP_SERVICE_PROCESS_REQUEST = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26061);  
  @Description(title = "Add Realm", message = "Administrator “{0}” attempted to add realm")
  public static final SystemActionKey AUTHMGR_REALM_ADD = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26062);  
  @Description(title = "Offline Authentication Service Startup", message = "Attempted to start the offline authentication service")
  public static final SystemActionKey OA_SERVER_START = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26063);  
  @Description(title = "Start Agent Protocol Server", message = "Attempted to start the agent protocol server")
  public static final SystemActionKey APS_SERVER_START = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26064);  
  @Description(title = "Start UDP Server", message = "Attempted to start the UDP server")
  public static final SystemActionKey AUTHMGR_SERVER_STARTUP = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26065);  
  @Description(title = "Link Agent With Agent Protocol Server List", message = "Administrator “{0}” attempted to link agent with agent protocol server list")
  public static final SystemActionKey AUTHMGR_AGENT_LINK_APSLIST = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26066);  
  @Description(title = "Execute Script", message = "Attempted to execute script")
  public static final SystemActionKey EXECUTE_SCRIPT = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26067);  
  @Description(title = "Started TCP Server", message = "u201c{3}” started on port -- “{4}” “{5}”")
  public static final SystemActionKey TCP_SERVER_STARTUP = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26068);  
  @Description(title = "Shutdown TCP Server", message = "u201c{3}” is shutting down on port -- “{4}”")
  public static final SystemActionKey TCP_SERVER_SHUTDOWN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26069);  
  @Description(title = "Started UDP Server", message = "u201c{3}” started on port -- “{4}”")
  public static final SystemActionKey UDP_SERVER_STARTUP = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26070);  
  @Description(title = "Shutdown UDP Server", message = "u201c{3}” is shutting down on port -- “{4}”")
  public static final SystemActionKey UDP_SERVER_SHUTDOWN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26071);  
  @Description(title = "Started Adjudicator Service", message = "Adjudicator service started with {3} nodes")
  public static final SystemActionKey ADJUDICATOR_SERVICE_STARTUP = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26072);  
  @Description(title = "Shutdown Adjudicator Service", message = "Adjudicator service is shutting down")
  public static final SystemActionKey ADJUDICATOR_SERVICE_SHUTDOWN = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26073);  
  @Description(title = "Execute SQL*Plus Command", message = "Attempted to execute a SQL*Plus command")
  public static final SystemActionKey SQLPLUS_COMMAND = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26074);  
  
  /**
   * Keys 26075 to 26078 cover create, read, update and delete of a trusted user group, in that
   * order. The remote principal keys 26079 to 26082 that follow use the same order.
   */
  @Description(title = "Create a trusted user group", message = "Attempted to create a trusted user group")
  public static final SystemActionKey TRUSTED_USER_GROUP_CREATE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26075);
  @Description(title = "Look up a trusted user group", message = "Attempted to look up a trusted user group")
  public static final SystemActionKey TRUSTED_USER_GROUP_READ = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26076);
  @Description(title = "Update a trusted user group", message = "Attempted to update a trusted user group")
  public static final SystemActionKey TRUSTED_USER_GROUP_UPDATE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26077);
  @Description(title = "Delete a trusted user group", message = "Attempted to delete a trusted user group")
  public static final SystemActionKey TRUSTED_USER_GROUP_DELETE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26078);

  @Description(title = "Create a remote principal", message = "Attempted to create a remote principal")
  public static final SystemActionKey REMOTE_PRINCIPAL_CREATE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26079);
  @Description(title = "Look up a remote principal", message = "Attempted to look up a remote principal")
  public static final SystemActionKey REMOTE_PRINCIPAL_READ = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26080);
  @Description(title = "Update a remote principal", message = "Attempted to update a remote principal")
  public static final SystemActionKey REMOTE_PRINCIPAL_UPDATE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26081);
  @Description(title = "Delete a remote principal", message = "Attempted to delete a remote principal")
  public static final SystemActionKey REMOTE_PRINCIPAL_DELETE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26082);

  /**
   * Shares the title "Validate Predelete" with AUTHMGR_SD_PREDELETE_VALIDATION. The two differ in
   * message wording and in code: 26060 versus 26083.
   */
  @Description(title = "Validate Predelete", message = "Administrator “{0}” attempted to validate predeleted trust properties")
  public static final SystemActionKey AUTHMGR_TRUST_PREDELETE_VALIDATION = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26083);

  /**
   * Code 26085 follows 26083 directly, with no 26084 in this class, so the codes are distinct but
   * not contiguous across the whole list. This message uses {1} rather than {0}.
   */
  @Description(title = "Create AM Principal", message = "Attempted to create AM Principal for Principal with  “{1}”.")
  public static final SystemActionKey CREATE_AM_PRINCIPAL = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26085);

  @Description(title = "Locate On-Demand Authenticator", message = "Attempted to locate On-Demand Authenticator for On-Demand-enabled Principal “{1}”.")
  public static final SystemActionKey LOCATE_SMS_AUTHENTICATOR = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26086);
  @Description(title = "Locate On-Demand Authenticator Count", message = "Attempted to locate On-Demand Authenticator Count.")
  public static final SystemActionKey LOCATE_SMS_AUTHENTICATOR_COUNT = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26087);

  /**
   * Keys 26088 to 26091 cover message dispatch and the message processor. The start, stop and drop
   * templates place their value at {4}, with no {3}.
   */
  @Description(title = "Dispatch message", message = "Attempted to dispatch a message")
  public static final SystemActionKey DISPATCH_MESSAGE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26088);
  @Description(title = "Start Message Processor", message = "Attempted to start the message processor: “{4}”")
  public static final SystemActionKey MESSAGE_PROCESSOR_START = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26089);
  @Description(title = "Stop Message Processor", message = "Attempted to stop the message processor: “{4}”")
  public static final SystemActionKey MESSAGE_PROCESSOR_STOP = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26090);
  @Description(title = "Message Processor Drop Message", message = "Dropped message: “{4}”")
  public static final SystemActionKey MESSAGE_PROCESSOR_DROP_MESSAGE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26091);
  @Description(title = "SMTP Transmission", message = "Attempted to transmit text message via SMTP plugin")
  public static final SystemActionKey TRANSMIT_TXT_MSG_SMTP = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26092);
  @Description(title = "SMS Transmission", message = "Attempted to transmit text message to “{3}” via “{4}” SMS plugin ")
  public static final SystemActionKey TRANSMIT_TXT_MSG_SMS = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26093);
  @Description(title = "Authentication Method Lookup", message = "Attempted to locate authentication method data")
  public static final SystemActionKey LOOKUP_AUTH_METHOD = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26094);
  @Description(title = "Message Handler Handle Message", message = "Attempted to handle message: “{4}”")
  public static final SystemActionKey MESSAGE_HANDLER_HANDLE_MESSAGE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26095);
  @Description(title = "Refresh Droppable Transmission Plugins", message = "Attempted to refresh droppable transmission plugins")
  public static final SystemActionKey REFRESH_TRANSMISSION_PLUGINS = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26096);
  /**
   * Keys 26097 to 26100 form an enable, disable, update and search set for On-Demand principal
   * data, each with a fixed-text message.
   */
  @Description(title = "Enabled Principal for On-Demand Authentication", message = "Attempted to enable principal for On-Demand Authentication")
  public static final SystemActionKey AM_ENABLE_PRINCIPAL_FOR_SMS = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26097);
  @Description(title = "Disabled Principal for On-Demand Authentication", message = "Attempted to disable principal for On-Demand Authentication")
  public static final SystemActionKey AM_DISABLE_PRINCIPAL_FOR_SMS = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26098);
  @Description(title = "Updated On-Demand Authentication Attributes for Principal", message = "Attempted to update On-Demand Authentication for principal")
  public static final SystemActionKey AM_UPDATE_SMS_FOR_PRINCIPAL = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26099);
  @Description(title = "Searched for On-Demand Authentication Attributes for Principals", message = "Attempted to search On-Demand Authentication Attributes for principals")
  public static final SystemActionKey AM_SEARCH_SMS_AUTHENTICATORS = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26100);
  /**
   * The message is two string literals joined with +. That still forms a compile-time constant,
   * which Java requires for annotation element values. The joined text ends with a colon and a
   * space and contains no placeholder.
   */
  @Description(title = "Cleanup Expired On-Demand Authenticators Batch Job", message = "Batch job cleaned up expired On-Demand authenticators. Total "
      + " number of deleted authenticators: ")
  public static final SystemActionKey CLEANUP_EXPIRED_AUTHENTICATORS_JOB = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26101);
  @Description(title = "SMS Clickatell API connection keep-alive", message = "Attempted to keep alive the connection to the Clickatell API")
  public static final SystemActionKey SMS_CLICKATELL_API_CONNECTION_KEEP_ALIVE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26102);
  @Description(title = "Update On-Demand Configuration", message = "Attempted to update the On-Demand Configuration")
  public static final SystemActionKey AM_UPDATE_SMS_CONFIGURATION = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26103);
  /**
   * Repeats the title of CLEANUP_EXPIRED_AUTHENTICATORS_JOB (26101). The message and code 26104
   * mark this one as the failure case, with {1} in the text.
   */
  @Description(title = "Cleanup Expired On-Demand Authenticators Batch Job", message = "Unexpected exception while attempting to clean up On-Demand authenticators. Skipping authenticator for principal “{1}”.")
  public static final SystemActionKey CLEANUP_EXPIRED_AUTHENTICATORS_JOB_FAILURE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26104);
  @Description(title = "Initialize Clickatell plugin", message = "Failure while initializing SSL connection to Clickatell.  Message transmissions may fail.")
  public static final SystemActionKey SMS_CLICKATELL_SSL_INITIALIZATION_FAILURE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26105);
  @Description(title = "User Home Node rebalance processing", message = "Attempted User Home Node rebalance processing")
  public static final SystemActionKey ADJUDICATOR_REHOMING = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26106);  
  @Description(title = "Adjudicator Instance configuration data processing", message = "Adjudicator Instance \\u201c{3}\\u201d configuration data procesing attempted")
  public static final SystemActionKey ADJUDICATOR_INSTANCE_CONFIGURATION = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26107);  
  @Description(title = "On-Demand authentication processing", message = "Unexpected error occured while processing On-Demand authentication attempt for principal \\u201c{3}\\u201d")
  public static final SystemActionKey ON_DEMAND_LOGIN_FAILURE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26108);  
  /**
   * Last key in the class; 26109 is the highest code here, so every code in this class lies
   * between 26001 and 26109, above the 26000 base.
   */
  @Description(title = "Database health monitor startup", message = "Major error occured while starting up database health monitor.  Agent failover will not work correctly.")
  public static final SystemActionKey HEALTH_MONITOR_STARTUP_FAILURE = new AMSystemActionKey(unmaskToString(toMaskedChars("")), 26109);
}

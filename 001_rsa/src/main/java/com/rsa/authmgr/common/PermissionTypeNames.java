/*
 * Holds the names of permission types as public String constants, grouped by what they act on:
 * tokens, agents, servers, offline authentication and token policies, server lists, SMS, RADIUS
 * clients, profiles, policies, servers and attributes, token attribute definitions, group
 * settings, remote principals and trusted user groups. Most groups follow a CREATE, VIEW, UPDATE,
 * DELETE pattern, with extra MANAGE or LINK entries. Every field is a static final String set from
 * a literal, so javac copies the value into each class that reads it. A changed value therefore
 * takes effect in those classes only after they are recompiled.
 */
package com.rsa.authmgr.common;

public final class PermissionTypeNames
{
	/**
	 * In the token group each value is exactly its field name, so comparing against the constant
	 * or against the same literal text gives the same result.
	 */
	public static final String CREATE_TOKEN = "CREATE_TOKEN";
	public static final String VIEW_TOKEN = "VIEW_TOKEN";
	public static final String UPDATE_TOKEN = "UPDATE_TOKEN";
	public static final String DELETE_TOKEN = "DELETE_TOKEN";
	public static final String RESETPIN_TOKEN = "RESETPIN_TOKEN";
	public static final String ENABLE_TOKEN = "ENABLE_TOKEN";
	public static final String UPDATETEMPTOKENCODE_TOKEN = "UPDATETEMPTOKENCODE_TOKEN";
	public static final String RESYNC_TOKEN = "RESYNC_TOKEN";
	public static final String REPLACE_TOKEN = "REPLACE_TOKEN";
	public static final String ASSIGN_TOKEN = "ASSIGN_TOKEN";
	public static final String ISSUE_TOKEN = "ISSUE_TOKEN";
	public static final String EXPORT_TOKEN = "EXPORT_TOKEN";
	
    /**
     * From here down to VIEW_LOGONALIAS a field name does not always match its value. For example,
     * MANAGE_ONLINE_TOKEN_EA holds TOKEN_ONLINE_EMERGENCY_ACCESS, and MANAGE_OFFLINE_EA_PASSCODE
     * and CLEAR_CACHED_CREDENTIAL both end in _PRINCIPAL. Any name that is stored or compared is
     * the value, not the field name.
     */
    public static final String MANAGE_ONLINE_TOKEN_EA = "TOKEN_ONLINE_EMERGENCY_ACCESS";
    public static final String MANAGE_OFFLINE_TOKEN_EA = "TOKEN_OFFLINE_EMERGENCY_ACCESS";
    public static final String MANAGE_OFFLINE_EA_PASSCODE = "MANAGE_OFFLINE_EA_PASSCODE_PRINCIPAL";
    public static final String VIEW_FIXEDPASSCODE = "VIEW_FIXEDPASSCODE";
    public static final String UPDATE_FIXEDPASSCODE = "UPDATE_FIXEDPASSCODE";
    public static final String CLEAR_BAD_PASSCODES = "CLEAR_BAD_PASSCODES";
    public static final String CLEAR_CACHED_CREDENTIAL = "CLEAR_CACHED_CREDENTIAL_PRINCIPAL";
    public static final String VIEW_DEFAULTSHELL = "VIEW_DEFAULTSHELL";
    public static final String UPDATE_DEFAULTSHELL = "UPDATE_DEFAULTSHELL";
    public static final String VIEW_LOGONALIAS = "VIEW_LOGONALIAS";
    public static final String UPDATE_LOGONALIAS = "UPDATE_LOGONALIAS";
    
	public static final String CREATE_AGENT = "CREATE_AGENT";
	public static final String VIEW_AGENT = "VIEW_AGENT";
	public static final String UPDATE_AGENT = "UPDATE_AGENT";
	public static final String DELETE_AGENT = "DELETE_AGENT";
	public static final String GRANTACCESS_AGENT = "GRANTACCESS_AGENT";
	
	public static final String CREATE_SERVER = "CREATE_SERVER";
	public static final String VIEW_SERVER = "VIEW_SERVER";
	public static final String UPDATE_SERVER = "UPDATE_SERVER";
	public static final String DELETE_SERVER = "DELETE_SERVER";

	/**
	 * These field names say OFFLINEAUTHN but the values say OFFLINEAUTHPOLICY, with no N. Renaming
	 * a field leaves matching unchanged, while editing a value changes which stored name it
	 * matches.
	 */
	public static final String CREATE_OFFLINEAUTHNPOLICY = "CREATE_OFFLINEAUTHPOLICY";
	public static final String VIEW_OFFLINEAUTHNPOLICY = "VIEW_OFFLINEAUTHPOLICY";
	public static final String UPDATE_OFFLINEAUTHNPOLICY = "UPDATE_OFFLINEAUTHPOLICY";
	public static final String DELETE_OFFLINEAUTHNPOLICY = "DELETE_OFFLINEAUTHPOLICY";
	
	public static final String CREATE_TOKENPOLICY = "CREATE_TOKENPOLICY";
	public static final String VIEW_TOKENPOLICY = "VIEW_TOKENPOLICY";
	public static final String UPDATE_TOKENPOLICY = "UPDATE_TOKENPOLICY";
	public static final String DELETE_TOKENPOLICY = "DELETE_TOKENPOLICY";
	
	/**
	 * The server list has only VIEW and UPDATE entries, with no CREATE or DELETE counterpart.
	 * MANAGE_NODE_SECRET is grouped with them.
	 */
	public static final String VIEW_SERVERLIST = "VIEW_SERVERLIST";
	public static final String UPDATE_SERVERLIST = "UPDATE_SERVERLIST";
	public static final String MANAGE_NODE_SECRET = "MANAGE_NODE_SECRET";
        
    public static final String MANAGE_SMS_AUTHENTICATOR = "MANAGE_SMS_AUTHENTICATOR";
    public static final String MANAGE_SMS_PIN = "MANAGE_SMS_PIN";
        
	public static final String CREATE_RADIUS_CLIENT = "CREATE_RADIUS_CLIENT";
	public static final String VIEW_RADIUS_CLIENT = "VIEW_RADIUS_CLIENT";
	public static final String UPDATE_RADIUS_CLIENT = "UPDATE_RADIUS_CLIENT";
	public static final String DELETE_RADIUS_CLIENT = "DELETE_RADIUS_CLIENT";
	
	public static final String CREATE_RADIUS_PROFILE = "CREATE_RADIUS_PROFILE";
	public static final String VIEW_RADIUS_PROFILE = "VIEW_RADIUS_PROFILE";
	public static final String UPDATE_RADIUS_PROFILE = "UPDATE_RADIUS_PROFILE";
	public static final String DELETE_RADIUS_PROFILE = "DELETE_RADIUS_PROFILE";
	public static final String LINK_PROFILE_PRINCIPAL = "LINK_PROFILE_PRINCIPAL";
	public static final String LINK_PROFILE_AGENT = "LINK_PROFILE_AGENT";

	public static final String CREATE_RADIUS_POLICY = "CREATE_RADIUS_POLICY";
	public static final String VIEW_RADIUS_POLICY = "VIEW_RADIUS_POLICY";
	public static final String UPDATE_RADIUS_POLICY = "UPDATE_RADIUS_POLICY";
	public static final String DELETE_RADIUS_POLICY = "DELETE_RADIUS_POLICY";

	public static final String CREATE_RADIUS_SERVER = "CREATE_RADIUS_SERVER";
	public static final String VIEW_RADIUS_SERVER = "VIEW_RADIUS_SERVER";
	public static final String UPDATE_RADIUS_SERVER = "UPDATE_RADIUS_SERVER";
	public static final String DELETE_RADIUS_SERVER = "DELETE_RADIUS_SERVER";
	
	public static final String CREATE_RADIUS_ATTRIBUTE_DEFINITION = "CREATE_RADIUS_ATTRIBUTE_DEFINITION";
	public static final String VIEW_RADIUS_ATTRIBUTE_DEFINITION = "VIEW_RADIUS_ATTRIBUTE_DEFINITION";
	public static final String UPDATE_RADIUS_ATTRIBUTE_DEFINITION = "UPDATE_RADIUS_ATTRIBUTE_DEFINITION";
	public static final String DELETE_RADIUS_ATTRIBUTE_DEFINITION = "DELETE_RADIUS_ATTRIBUTE_DEFINITION";
	
	/**
	 * RADIUS attribute values have only VIEW and MANAGE entries, not the four-way split used for
	 * the attribute definitions above.
	 */
	public static final String VIEW_RADIUS_ATTRIBUTE_VALUE = "VIEW_RADIUS_ATTRIBUTE_VALUE";
	public static final String MANAGE_RADIUS_ATTRIBUTE_VALUE = "MANAGE_RADIUS_ATTRIBUTE_VALUE";

	public static final String CREATE_TOKEN_ATTRIBUTE_DEFINITION = "CREATE_TOKEN_ATTRIBUTE_DEFINITION";
	public static final String VIEW_TOKEN_ATTRIBUTE_DEFINITION = "VIEW_TOKEN_ATTRIBUTE_DEFINITION";
	public static final String UPDATE_TOKEN_ATTRIBUTE_DEFINITION = "UPDATE_TOKEN_ATTRIBUTE_DEFINITION";
	public static final String DELETE_TOKEN_ATTRIBUTE_DEFINITION = "DELETE_TOKEN_ATTRIBUTE_DEFINITION";
	
	/**
	 * The TRA entries come in a local and a remote pair, each with only VIEW and UPDATE.
	 */
	public static final String VIEW_GROUP_TRA = "VIEW_GROUP_TRA";
	public static final String UPDATE_GROUP_TRA = "UPDATE_GROUP_TRA";
	public static final String VIEW_REMOTE_GROUP_TRA = "VIEW_REMOTE_GROUP_TRA";
	public static final String UPDATE_REMOTE_GROUP_TRA = "UPDATE_REMOTE_GROUP_TRA";
	
	/**
	 * MANAGE_PUK and MANAGE_TRUST stand alone, with no VIEW or UPDATE counterpart in this class.
	 */
	public static final String MANAGE_PUK = "MANAGE_PUK";
	public static final String MANAGE_TRUST = "MANAGE_TRUST";
	
	public static final String CREATE_REMOTE_PRINCIPAL = "CREATE_REMOTE_PRINCIPAL"; 
	public static final String VIEW_REMOTE_PRINCIPAL = "VIEW_REMOTE_PRINCIPAL";
	public static final String UPDATE_REMOTE_PRINCIPAL = "UPDATE_REMOTE_PRINCIPAL";
	public static final String DELETE_REMOTE_PRINCIPAL = "DELETE_REMOTE_PRINCIPAL";
	
	/**
	 * The spaces before the equals signs only align the columns; the values themselves contain no
	 * spaces.
	 */
	public static final String CREATE_TRUSTED_USER_GROUP        = "CREATE_TRUSTED_USER_GROUP";
	public static final String VIEW_TRUSTED_USER_GROUP          = "VIEW_TRUSTED_USER_GROUP";
	public static final String UPDATE_TRUSTED_USER_GROUP        = "UPDATE_TRUSTED_USER_GROUP";
	public static final String DELETE_TRUSTED_USER_GROUP        = "DELETE_TRUSTED_USER_GROUP";
	
	public static final String LINK_TRUSTED_USER_GROUP_AGENT              = "LINK_TRUSTED_USER_GROUP_AGENT";
	public static final String LINK_TRUSTED_USER_GROUP_REMOTE_PRINCIPAL   = "LINK_TRUSTED_USER_GROUP_REMOTE_PRINCIPAL";
		
	
	/**
	 * The constructor is private and empty, and the class is final, so the class can be neither
	 * instantiated nor subclassed; it only holds the constants.
	 */
	private PermissionTypeNames()
	{
	}

}

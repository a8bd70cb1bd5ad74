/*
 * Collects string constants that name localized message entries for RADIUS client, profile,
 * server, policy, registration, licensing and server-configuration errors. The class declares no
 * methods, and callers pass these values as message keys, so a lookup sees a constant's string
 * value, not its field name. Most values equal their field names, but
 * ADMIN_SECURITY_DOMAIN_REQUIRED carries an AM_ prefix and RADIUS_DTO_NULL holds the
 * policy-specific string.
 */
package com.rsa.authmgr.radius.common;

import com.rsa.common.MessageKey;

public class RadiusMessageKey implements MessageKey {

    
    /**
     * RadiusClient related i18N key's
     */
    
    public static final String RADIUS_CLIENT_CONCURRENT_UPDATES = "RADIUS_CLIENT_CONCURRENT_UPDATES";
    /**
     * Keys for client checks such as duplicates, privilege, an invalid DTO or GUIDs, and a
     * security domain that is not top level; NOT_TOP_LEVEL_SD_GUID lacks the RADIUS_ prefix its
     * neighbours carry.
     */
    public static final String RADIUS_CLIENT_DUPLICATE = "RADIUS_CLIENT_DUPLICATE";
    public static final String RADIUS_INSUFFICIENT_PRIVILEGE = "RADIUS_INSUFFICIENT_PRIVILEGE";
    public static final String RADIUS_CLIENT_DTO_INVALID = "RADIUS_CLIENT_DTO_INVALID";
    public static final String RADIUS_INVALID_GUIDS = "RADIUS_INVALID_GUIDS";
    public static final String NOT_TOP_LEVEL_SD_GUID = "NOT_TOP_LEVEL_SD_GUID";

    /**
     * RadiusProfile realted i18N key's
     */
    public static final String RADIUS_PROFILE_DUPLICATE = "RADIUS_PROFILE_DUPLICATE";
    /**
     * SECURITY_DOMAIN_NULL and RADIUS_SECURITY_DOMAIN_NOT_TOP_LEVEL are separate strings from the
     * client-side NOT_TOP_LEVEL_SD_GUID, so a profile error and a client error about the same
     * domain point at different entries.
     */
    public static final String SECURITY_DOMAIN_NULL = "SECURITY_DOMAIN_NULL";
    public static final String RADIUS_SECURITY_DOMAIN_NOT_TOP_LEVEL = "RADIUS_SECURITY_DOMAIN_NOT_TOP_LEVEL";
    public static final String RADIUS_PROFILE_DTO_NULL = "RADIUS_PROFILE_DTO_NULL";
    public static final String RADIUS_PROFILE_INVALID_REALM = "RADIUS_PROFILE_INVALID_REALM";
    public static final String RADIUS_PROFILE_DTO_INVALID = "RADIUS_PROFILE_DTO_INVALID";
    
    /**
     * RadiusServer realted
     */
    public static final String ADMIN_SECURITY_DOMAIN_REQUIRED = "AM_ADMIN_SECURITY_DOMAIN_REQUIRED";
    /**
     * RADIUS_SERVER_SERVER_DATA_NOT_FOUND below and RADIUS_SERVER_DATA_NOT_FOUND further down are
     * two distinct strings, so choosing one over the other selects a different message entry.
     */
    public static final String RADIUS_SERVER_SECDOMAIN_NOT_FOUND = "RADIUS_SERVER_SECDOMAIN_NOT_FOUND";
    public static final String RADIUS_SERVER_ALREADY_EXISTS = "RADIUS_SERVER_ALREADY_EXISTS";
    public static final String RADIUS_SERVER_UNEXPECTED_DATASTORE = 
        "RADIUS_SERVER_UNEXPECTED_DATASTORE";
    public static final String RADIUS_SERVER_INSUFFICIENT_PRIVILEGE = 
        "RADIUS_SERVER_INSUFFICIENT_PRIVILEGE";
    public static final String RADIUS_SERVER_SERVER_DATA_NOT_FOUND = 
        "RADIUS_SERVER_SERVER_DATA_NOT_FOUND";

    /**
     * Radius policy, profile, or client server.
     */
    public static final String RADIUS_DTO_NULL = "RADIUS_POLICY_DTO_NULL";
    /**
     * Policy keys; the null-DTO key just above has a generic field name, but its value is
     * RADIUS_POLICY_DTO_NULL.
     */
    public static final String RADIUS_POLICY_DTO_INVALID = "RADIUS_POLICY_DTO_INVALID";
    public static final String RADIUS_POLICY_NOT_FOUND = "RADIUS_POLICY_NOT_FOUND";

    /**
     * Field-level validation keys for integer, string, IP address, device model and secret inputs.
     */
    public static final String INVALID_INTEGER_ATTR = "INVALID_INTEGER_ATTR";
    public static final String INVALID_STRING_ATTR  = "INVALID_STRING_ATTR";
    public static final String INVALID_IP_ADDRESS   = "INVALID_IP_ADDRESS";
    public static final String RADIUS_CONNECTION_FAILURE = "RADIUS_CONNECTION_FAILURE";
    public static final String INVALID_DEVICE_MODEL = "INVALID_DEVICE_MODEL";
    public static final String INVALID_SECRETS      = "INVALID_SECRETS";
    public static final String INVALID_INTEGER      = "INVALID_INTEGER";
    
    public static final String XUI_ISSUE            = "XUI_ISSUE";
    
    public static final String RADIUS_CLIENT_AGENT_ASSOCIATION_NOT_FOUND = "RADIUS_CLIENT_AGENT_ASSOCIATION_NOT_FOUND";
    public static final String NOTIFY_REPLICATION_FAILED = "NOTIFY_REPLICATION_FAILED";
    public static final String EMPTY_IP_ADDRESS_REQUIRED = "EMPTY_IP_ADDRESS_REQUIRED";
    
    public static final String RADIUS_SYSTEM_STATS_RETRIEVAL_FAILED = "RADIUS_SYSTEM_STATS_RETRIEVAL_FAILED";
    public static final String RADIUS_CLIENTS_STATS_RETRIEVAL_FAILED = "RADIUS_CLIENTS_STATS_RETRIEVAL_FAILED";

    /*
     * Client Registration related message key
     */
    public static final String INVALID_REGISTER_RADIUS_SERVER_DTO = "INVALID_REGISTER_RADIUS_SERVER_DTO";
    public static final String RADIUS_REG_FAILED_TO_ADD_SERVER = "RADIUS_REG_FAILED_TO_ADD_SERVER";
    
    /**
     * Licensing keys; RADIUS_LICENSE_NOT_FOUND has the same string as the RadiusReasonKey constant
     * of that name, though one is a message key and the other a reason key.
     */
    public static final String RADIUS_LICENSE_NOT_FOUND = "RADIUS_LICENSE_NOT_FOUND";
    public static final String RADIUS_NOT_LICENSED = "RADIUS_NOT_LICENSED";

    public static final String RADIUS_SERVER_NOT_CONFIGURED = "RADIUS_SERVER_NOT_CONFIGURED";
    public static final String RADIUS_SERVER_NOT_PROPERLY_CONFIGURED = "RADIUS_SERVER_NOT_PROPERLY_CONFIGURED";
    public static final String RADIUS_SERVER_CRED_FAILURE = "RADIUS_SERVER_CRED_FAILURE";
    public static final String RADIUS_SERVER_CRETIFICATE_FAILURE = "RADIUS_SERVER_CRETIFICATE_FAILURE";
    
    public static final String RADIUS_RESOURCE_NOT_FOUND = "RADIUS_RESOURCE_NOT_FOUND";
    public static final String UNKNOW_GUID_TYPE_EXP = "UNKNOW_GUID_TYPE_EXP";
    
    // radius server config
    public static final String RADIUS_SERVER_HOST_NEEDED = "RADIUS_SERVER_HOST_NEEDED";
    public static final String RADIUS_SERVER_CONCURRENT_UPDATE = "RADIUS_SERVER_CONCURRENT_UPDATE";
    public static final String RADIUS_SERVER_OBJECT_INUSE = "RADIUS_SERVER_OBJECT_INUSE";
    public static final String RADIUS_SERVER_DATA_NOT_FOUND = "RADIUS_SERVER_DATA_NOT_FOUND";
    /**
     * The field name says NO_SERVER, but the stored key is RADIUS_SERVER_NEEDED, and that string
     * is what a lookup uses.
     */
    public static final String RADIUS_SERVER_NO_SERVER = "RADIUS_SERVER_NEEDED";
    
    /**
     * Keys named for server-record checks covering a GUID on add, IP address, hostname, moves
     * between domains or hosts, duplicate hosts and the primary server.
     */
    public static final String RADIUS_SERVER_NO_GUID_ON_ADD = "RADIUS_SERVER_NO_GUID_ON_ADD";
    public static final String RADIUS_SERVER_INVALID_IP = "RADIUS_SERVER_INVALID_IP";
    public static final String RADIUS_SERVER_INVALID_HOSTNAME = "RADIUS_SERVER_INVALID_HOSTNAME";
    public static final String RADIUS_SERVER_NO_EXISTING_SERVER = "RADIUS_SERVER_NO_EXISTING_SERVER";
    public static final String RADIUS_SERVER_NO_MOVE_SECDOMAIN = "RADIUS_SERVER_NO_MOVE_SECDOMAIN";
    public static final String RADIUS_SERVER_NO_MOVE_HOST = "RADIUS_SERVER_NO_MOVE_HOST";
    public static final String RADIUS_SERVER_DUPLICATE_HOST = "RADIUS_SERVER_DUPLICATE_HOST";
    public static final String RADIUS_SERVER_ONLY_ONE_PRIMARY = "RADIUS_SERVER_ONLY_ONE_PRIMARY";
}

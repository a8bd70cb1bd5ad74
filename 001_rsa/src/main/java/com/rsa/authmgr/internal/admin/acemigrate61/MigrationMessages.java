package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.common.Description;
import com.rsa.common.MessageKey;

/**
 * Message keys for ACE 6.1.x to AM 7.x migration messages.
 */
public class MigrationMessages implements MessageKey {

    private static final long serialVersionUID = 8981943082726828597L;

    @Description(
        title = "AM 6.x to 7.x migration version  #RSA_VERSION-am-7.1.0-build20080825111606#"
    )
    static public final String MIGRATION_VERSION;

    @Description(
        title =
            "********************************************************************************"
    )
    static public final String SEPARATOR;

    @Description( title = "," )
    static public final String COMMA;

    @Description( title = "Yes" )
    static public final String YES;

    @Description( title = "No" )
    static public final String NO;

    @Description( title = "\"" )
    static public final String QUOTE_OPEN;

    @Description( title = "\"" )
    static public final String QUOTE_CLOSE;

    @Description( title = "Starting AM 6.1.x migration job at {1,date} {1,time, long}" )
    static public final String START_JOB_MESSAGE;

    @Description( title = "Completing AM 6.1.x migration job at {1,date} {1,time, long}" )
    static public final String COMPLETE_JOB_MESSAGE;

    @Description( title = "{0}" )
    static public final String MESSAGE_ARG;

    @Description( title = "Completing migration job task {0} at {1,date} {1,time, long}" )
    static public final String TASK_COMPLETE_MESSAGE;

    @Description( title = "Migration task {0} {1,number,percent} complete" )
    static public final String MigrationTaskProgress;

    @Description( title = "Migration completed successfully" )
    static public final String MIGRATION_SUCCESS;

    @Description( title = "Migration completed with warnings" )
    static public final String MIGRATION_WARNINGS;

    @Description( title = "Migration did not complete successfully. Review the migration report or logs for details about the issue. Migration can be re-run and will ignore any information already migrated." )
    static public final String MIGRATION_FAILED;

    @Description( title = "Migration was cancelled. Migration can be re-run. Any information already migrated will be ignored." )
    static public final String MIGRATION_CANCELLED;

    @Description( title = "Migration task summary statistics" )
    static public final String SUMMARY_TITLE;

    @Description( title = "Task name                     Started                  Completed                        Created        Updated        Removed      Unchanged            " )
    static public final String SUMMARY_HEADER;

    @Description( title = "Migration task" )
    static public final String TASK_LABEL;

    @Description( title = "Started" )
    static public final String STARTED_LABEL;

    @Description( title = "Completed" )
    static public final String COMPLETED_LABEL;

    @Description( title = "Status" )
    static public final String STATUS_LABEL;

    @Description( title = "Added" )
    static public final String ADDED_LABEL;

    @Description( title = "Updated" )
    static public final String UPDATED_LABEL;

    @Description( title = "Removed" )
    static public final String REMOVED_LABEL;

    @Description( title = "Unchanged" )
    static public final String unchanged;

    @Description( title = "Please review the settings/policy changes made by migration through the following menus" )
    static public final String REVIEW_POLICY_NOTE;

    @Description( title = "Could not find the security domain with ID \"{0}\". Using default system domain..." )
    static public final String DOMAIN_NOT_FOUND_MESSAGE;

    @Description( title = "Migrated row full details" )
    static public final String ROW_DETAILS_TITLE;

    @Description( title = "The links below provide more detail on each row migrated. The detail is split into pages." )
    static public final String ROW_DETAILS_INTRO;

    @Description( title = "Number of pages" )
    static public final String PAGE_COUNT_LABEL;

    @Description( title = "Total rows" )
    static public final String TOTAL_ROWS_LABEL;

    @Description( title = "Next >" )
    static public final String NEXT_PAGE_LINK;

    @Description( title = "< Prev" )
    static public final String PREV_PAGE_LINK;

    @Description( title = "main report" )
    static public final String MAIN_REPORT_LINK;

    @Description( title = "Showing rows {0} to {1} of {2}" )
    static public final String ROWS_SHOWING_MESSAGE;

    @Description( title = "Showing page {0} of {1}" )
    static public final String PAGE_SHOWING_MESSAGE;
    
    @Description( title = "Unsupported characters were detected in the AM 6.1.x dump file. AM 7.x restricts " +
            "the usage of the following characters: \"&<>%`\". See migration guide for more " +
            "details." )
    static public final String UNSUPPORTED_CHARS_WARNING;

    @Description( title = "Records containing unsupported characters will be rejected." )
    static public final String UNSUPPORTED_REJECT_NOTE;

    @Description( title = "Unsupported characters will be replaced during migration." )
    static public final String UNSUPPORTED_REPLACE_NOTE;

    @Description( title = "Entity" )
    static public final String ENTITY_LABEL;

    @Description( title = "Field" )
    static public final String FIELD_LABEL;

    @Description( title = "Record key" )
    static public final String RECORD_KEY_LABEL;

    @Description( title = "Unsupported characters found" )
    static public final String UNSUPPORTED_CHARS_FOUND_LABEL;

    @Description( title = "Value" )
    static public final String VALUE_LABEL;

    @Description( title = "Replacement characters" )
    static public final String REPLACEMENT_LABEL;

    @Description( title = "Value with replacement applied" )
    static public final String REPLACED_VALUE_LABEL;

    @Description( title = "Unsupported character found during migration. Stopping migration. " +
            "Please see migration guide for more details" )
    static public final String UNSUPPORTED_STOP_MESSAGE;

    @Description( title = "{1} contains unsupported characters \"{2}\" in \"{3}\"" )
    static public final String UNSUPPORTED_DETAIL_MESSAGE;

    @Description( title = "User" )
    static public final String USER_LABEL;

    @Description( title = "User site resolution" )
    static public final String USER_SITE_RESOLUTION_LABEL;

    @Description( title = "AM Attributes For users" )
    static public final String USER_ATTRIBUTES_LABEL;

    @Description( title = "Group" )
    static public final String GROUP_LABEL;

    @Description( title = "Agent" )
    static public final String AGENT_LABEL;

    @Description( title = "Agent delta" )
    static public final String AGENT_DELTA_LABEL;

    @Description( title = "Token delta" )
    static public final String TOKEN_DELTA_LABEL;

    @Description( title = "OTP delta" )
    static public final String OTP_DELTA_LABEL;

    @Description( title = "Principal delta" )
    static public final String PRINCIPAL_DELTA_LABEL;

    @Description( title = "Admin log" )
    static public final String ADMIN_LOG_LABEL;

    @Description( title = "Authentication log" )
    static public final String AUTH_LOG_LABEL;

    @Description( title = "Identity Source" )
    static public final String IDENTITY_SOURCE_LABEL;

    @Description( title = "Agent alternate" )
    static public final String AGENT_ALTERNATE_LABEL;

    @Description( title = "Group Member" )
    static public final String GROUP_MEMBER_LABEL;

    @Description( title = "User alias" )
    static public final String USER_ALIAS_LABEL;

    @Description( title = "Group Agent activation" )
    static public final String GROUP_AGENT_ACTIVATION_LABEL;

    @Description( title = "Enabled user" )
    static public final String ENABLED_USER_LABEL;

    @Description( title = "Enabled user group" )
    static public final String ENABLED_USER_GROUP_LABEL;

    @Description( title = "Enabled remote user group" )
    static public final String ENABLED_REMOTE_GROUP_LABEL;

    @Description( title = "Enabled remote user" )
    static public final String ENABLED_REMOTE_USER_LABEL;

    @Description( title = "Admin Role (task list)" )
    static public final String adminRoleTaskList;

    @Description( title = "Admin Role Assign" )
    static public final String adminRoleAssign;

    @Description( title = "Token" )
    static public final String token;

    @Description( title = "Token Policy" )
    static public final String tokenPolicy;

    @Description( title = "Offline Access Policy" )
    static public final String offlineAccessPolicy;

    @Description( title = "Password Policy" )
    static public final String passwordPolicy;

    @Description( title = "Site" )
    static public final String site;

    @Description( title = "Realm" )
    static public final String realm;

    @Description( title = "Remote principal" )
    static public final String remotePrincipal;

    @Description( title = "Remote group" )
    static public final String remoteGroup;

    @Description( title = "Remote group member" )
    static public final String remoteGroupMember;

    @Description( title = "Site Extension" )
    static public final String siteExtension;

    @Description( title = "Administrator" )
    static public final String administrator;

    @Description( title = "Extension" )
    static public final String extension;

    @Description( title = "created" )
    static public final String createdStatus;

    @Description( title = "updated" )
    static public final String updatedStatus;

    @Description( title = "deleted" )
    static public final String deletedStatus;

    @Description( title = "unchanged" )
    static public final String unchangedStatus;

    @Description( title = "" )
    static public final String blankTextOne;

    @Description( title = "{0} \"{1}\" \"{2}\" {3} in identity source \"{4}\"" )
    static public final String identitySourceObjectChange;

    @Description( title = "" )
    static public final String blankTextTwo;
    
    @Description( title = "Full name" )
    static public final String fullName;

    @Description( title = "Login" )
    static public final String login;

    @Description( title = "Serial number" )
    static public final String serialNumber;

    @Description( title = "Legacy id" )
    static public final String legacyId;

    @Description( title = "GUID" )
    static public final String guid;

    @Description( title = "Messages" )
    static public final String messages;

    @Description( title = "Parameters" )
    static public final String parameters;

    @Description( title = "Pre migration dump file analysis results" )
    static public final String dumpAnalysisResults;

    @Description( title = "ACE 6.1.x to AM 7.1 migration report" )
    static public final String migrationReportTitle;

    @Description( title = "Copyright 1994 - 2007 Example Vendor Ltd. All rights reserved." )
    static public final String copyright;

    @Description( title = "Summary messages" )
    static public final String summaryMessages;

    @Description( title = "Identity Source" )
    static public final String identitySourceLabel;

    @Description( title = "System setting" )
    static public final String systemSetting;

    @Description( title = "AM 6.1 setting" )
    static public final String am61Setting;

    @Description( title = "Original setting" )
    static public final String originalSetting;

    @Description( title = "New setting" )
    static public final String newSetting;

    @Description( title = "Migrated from AM 6.1.x on {0, date}" )
    static public final String migratedFromAm61Date;

    @Description( title = "Migration Job ID" )
    static public final String migrationJobId;

    @Description( title = "Test Migration (no updates)" )
    static public final String testMigration;

    @Description( title = "License file" )
    static public final String licenseFile;

    @Description( title = "Dump file" )
    static public final String dumpFile;

    @Description( title = "Startup file" )
    static public final String startupFile;

    @Description( title = "Log dump file" )
    static public final String logDumpFile;

    @Description( title = "Migrate sync jobs to IS" )
    static public final String migrateSyncJobs;

    @Description( title = "LDAP map files directory" )
    static public final String ldapMapFilesDirectory;

    @Description( title = "Destination Identity Source             " )
    static public final String destinationIdentitySource;

    @Description( title = "If not found in LDAP, move to Internal Database    " )
    static public final String fallbackToInternalDatabase;

    @Description( title = "LDAP Sync jobs cert file                  " )
    static public final String ldapSyncCertFile;

    @Description( title = "Compress (GZIP) output             " )
    static public final String compressOutput;

    @Description( title = "Detailed migration report      " )
    static public final String detailedMigrationReport;

    // Value is decoded from a scrambled literal at class initialization
    @Description( title = "Overwrite SystemIS entries " )
    static public final String overwriteSystemEntries = decodeCharData(toCharData(""));

    @Description( title = "Migrate system settings            " )
    static public final String migrateSystemSettings;

    @Description( title = "Migrate task lists (admin roles)   " )
    static public final String migrateTaskLists;

    @Description( title = "Migrate RADIUS data " )
    static public final String migrateRadiusData;

    @Description( title = "Migrate deltas" )
    static public final String migrateDeltas;

    @Description( title = "Migrate cross realm " )
    static public final String migrateCrossRealm;

    @Description( title = "Convert NTLM logins to UPN format" )
    static public final String convertNtlmLogins;

    @Description( title = "Migration output directory" )
    static public final String migrationOutputDirectory;

    @Description( title = "Dump file unique realm id" )
    static public final String dumpUniqueRealmId;

    @Description( title = "Dump file primary server host name" )
    static public final String dumpPrimaryServerHost;

    @Description( title = "Core Attributes For users" )
    static public final String coreAttributesForUsers;

    @Description( title = "Remote users" )
    static public final String remoteUsers;

    @Description( title = "Enabled remote users" )
    static public final String enabledRemoteUsers;

    @Description( title = "Enabled remote groups" )
    static public final String enabledRemoteGroups;

    @Description( title = "Remote groups" )
    static public final String remoteGroups;
    
    @Description( title = "Analyzing Dump File" )
    static public final String analyzingDumpFile;
    
    @Description( title = "Agent data" )
    static public final String agentData;
    
    @Description( title = "Restricted access times" )
    static public final String restrictedAccessTimes;
    
    @Description( title = "User site resolution" )
    static public final String userSiteResolutionHeading;
    
    @Description( title = "Group premigration data" )
    static public final String groupPremigrationData;

    @Description( title = "Group membership" )
    static public final String groupMembership;

    @Description( title = "Enabled groups" )
    static public final String enabledGroups;

    @Description( title = "Remote group membership" )
    static public final String remoteGroupMembership;

    @Description( title = "Enabled users" )
    static public final String enabledUsers;

    @Description( title = "Restricted enabled users" )
    static public final String restrictedEnabledUsers;

    @Description( title = "User{0}Group_{1}" )
    static public final String userGroupPattern;

    @Description( title = "AM61_" )
    static public final String am61Prefix;

    @Description( title = "Secondary nodes" )
    static public final String secondaryNodes;

    @Description( title = "Group task" )
    static public final String groupTask;

    @Description( title = "Token data" )
    static public final String tokenData;

    @Description( title = "System settings" )
    static public final String systemSettings;

    @Description( title = "RADIUS settings" )
    static public final String radiusSettings;

    @Description( title = "Permissions" )
    static public final String permissions;

    @Description( title = "AM Attributes For User" )
    static public final String amAttributesForUser;

    @Description( title = "Token fixed passwords" )
    static public final String tokenFixedPasswords;

    @Description( title = "Site" )
    static public final String siteLabel;

    @Description( title = "Realm" )
    static public final String realmLabel;

    @Description( title = "Site Extension" )
    static public final String siteExtensionLabel;

    @Description( title = "Administrative Roles" )
    static public final String administrativeRoles;

    @Description( title = "Log message analysis" )
    static public final String logMessageAnalysis;

    @Description( title = "Log message migration" )
    static public final String logMessageMigration;

    @Description( title = "Unsupported character check" )
    static public final String unsupportedCharacterCheck;

    @Description( title = "Post Migration task" )
    static public final String postMigrationTask;

    @Description( title = "Warning:" )
    static public final String warningPrefix;

    @Description( title = "Migration of data cannot be run on a replica instance \"{0}\"." +
            " Only delta migration on this instance is allowed." )
    static public final String replicaMigrationError;

    @Description( title = "Unable to obtain server instance name." )
    static public final String serverInstanceNameError;

    @Description( title = "Unable to lookup server instance type. User \"{0}\" does not have permissions to do so." )
    static public final String serverInstanceTypeError;

    @Description( title = "User ID \"{1}\" with multiple group memberships has been assigned to security domain \"{2}\"." )
    static public final String multipleGroupMembershipWarning;

    @Description( title = "Failed to associate user ID \"{1}\" with security domain \"{2}\"." )
    static public final String securityDomainAssociationFailed;

    @Description( title = "User ID \"{1}\" association to security domain \"{2}\" has been dropped. Assigned to \"{3}\"." )
    static public final String securityDomainAssociationDropped;

    @Description( title = "Failed to lookup migration data for user with ID \"{0}\"." )
    static public final String migrationDataLookupFailed;

    @Description( title = "{0} {3} migration task failed to determine writable status of identity source {2}. Skipping record from migration..." )
    static public final String writableStatusFailed;

    @Description( title = "Cannot add new group \"{1}\" to read-only identity source \"{2}\". Skipping record from migration..." )
    static public final String readOnlyGroupAddFailed;

    @Description( title = "Cannot add manufactured group \"{1}\" to assign user \"{2}\" in ready-only identity source \"{3}\"" )
    static public final String manufacturedGroupAddFailed;

    @Description( title = "Cannot assign group \"{1}\" membership to user \"{2}\" in a read-only identity source \"{3}\". Skipping record from migration..." )
    static public final String readOnlyMembershipFailed;

    @Description( title = "Group is missing for user \"{1}\" in target read-only identity source \"{2}\". Check group migration for issues." )
    static public final String missingReadOnlyGroup;

    @Description( title = "User \"{2}\" is already a member of group \"{1}\" in the read-only identity source \"{3}\"." )
    static public final String alreadyMemberReadOnly;

    @Description( title = "Unexpected error encountered when reading the dump field {0}" )
    static public final String dumpFieldReadError;

    @Description( title = "Group with name \"{2}\" could not be added." )
    static public final String groupAddFailed;

    @Description( title = "Group \"{1}\" already exists in identity source \"{2}\"." )
    static public final String groupAlreadyExists;

    @Description( title = "Existing group \"1\" in identity source \"{2}\" is already registered." )
    static public final String existingGroupNotRegistered;

    @Description( title = "Existing group \"{1}\" in identity source \"{2}\" has been registered." )
    static public final String existingGroupRegistered;

    @Description( title = "Group \"{1}\" in identity source \"{2}\" already exists. Skipping migration..." )
    static public final String groupSkippingMigration;

    @Description( title = "Group \"{1}\" membership with user \"{2}\" already exists in identity source \"{3}\"." )
    static public final String groupMembershipExists;

    @Description( title = "{0} with ID {1} already linked to agent {2} via manufactured group {3}." )
    static public final String alreadyLinkedManufacturedGroup;

    @Description( title = "{0} with login name \"{3}\" is already activated on agent \"{1}\" via manufactured group \"{2}\"." )
    static public final String agentActivationExists;

    @Description( title = "Failed to link remote user group with name \"{0}\" to agent with name \"{1}\"." )
    static public final String remoteGroupLinkFailed;

    @Description( title = "{0} with name \"{2}\" is already linked to agent with name \"{3}\". Skipping group from migration." )
    static public final String groupAlreadyLinked;

    @Description( title = "Failed to lookup agent with GUID: \"{0}\"." )
    static public final String agentLookupFailed;

    @Description( title = "Failed to update agent with GUID: \"{0}\"." )
    static public final String agentUpdateFailed;

    @Description( title = "Failed to locate the remote group with GUID \"{0}\" for agent with name \"{1}\"." )
    static public final String remoteGroupLocateFailed;

    @Description( title = "{0} agent ID {1} with group {2} already linked with agent {3}." )
    static public final String agentGroupAlreadyLinked;

    @Description( title = "{0} number {1} with login ID {2} and shell {3} could not be located." )
    static public final String loginNotLocated;

    @Description( title = "User data for login ID {2} could not be found." )
    static public final String userDataNotFound;

    @Description( title = "{0} number {1} with login ID {2} and shell {3} encountered invalid alias data." )
    static public final String aliasDataInvalid;

    @Description( title = "{0} number {1} with login ID {2} and shell {3} could be be associated an alias." )
    static public final String aliasAssociationFailed;

    @Description( title = "{0} number {1} with login ID {2} and shell {3} already exists in target Authentication Manager." )
    static public final String alreadyInTargetAm;

    @Description( title = "{0} in identity source {1} could not be linked to group {2} for activation on agent {3}." )
    static public final String linkToGroupFailed;

    @Description( title = "{0} with number {1} cannot be found during migration." )
    static public final String numberNotFound;

    @Description( title = "{0} with client number {1} could not be linked with Authentication Manager agent {2}." )
    static public final String clientAgentLinkFailed;

    @Description( title = "Restricted agents could not be assigned to non-existent LDAP groups. Please review agent group assignments." )
    static public final String restrictedAgentsUnassignable;

    @Description( title = "Some groups could not be created in some read-only identity sources. " +
                  "Please review the group assignments after migration." )
    static public final String groupsNotCreatedReadOnly;

    @Description( title = "Group \"{1}\" cannot be created in read-only identity source \"{2}\". All agent and user assignments will be dropped." )
    static public final String groupCreationReadOnlyDrop;

    @Description( title = "Review agent\"{0}\" and group \"{1}\" activation via Access -> Authentication " +
                  "Agents -> Manage Existing menu option." )
    static public final String reviewAgentGroupActivation;

    @Description( title = "Unable to change agent \"{1}\" restriction type." )
    static public final String agentRestrictionChangeFailed;

    @Description( title = "Security domain created by migration on \"{0}\"." )
    static public final String securityDomainCreated;

    @Description( title = "Extension data migrated." )
    static public final String extensionDataMigrated;

    @Description( title = "Failed to lookup parent domain for site \"{0}\". Skipping site..." )
    static public final String parentDomainLookupFailed;

    @Description( title = "Failed to stage {0} with ID \"{1}\" and name \"{1}\"." )
    static public final String stageFailed;

    @Description( title = "Failed to stage {0} for extension key \"{3}\" and data \"{4}\" for ACE site ID \"{1}\" and site name \"{2}\"." )
    static public final String extensionStageFailed;

    @Description( title = "Added {0} key \"{3}\" and data \"{4}\" for ACE site ID \"{1}\" and site name \"{2}\"." )
    static public final String extensionAdded;

    @Description( title = "Some site extensions were dropped since extension data exceeded 255 character limit. See the Site Extension section for details." )
    static public final String extensionsDropped;

    @Description( title = "Extension key \"{1}\" and value \"{2}\" for site \"{3}\" exceeds 255 characters. Skipping site extension..." )
    static public final String extensionExceedsLimit;

    @Description( title = "Failed to add site security domain with name \"{0}\" to parent security domain \"{1}\"." )
    static public final String securityDomainAddFailed;

    @Description( title = "Failed to add realm with name \"{0}\"." )
    static public final String realmAddFailed;

    @Description( title = "Unable to locate realm with ACE ID \"{0}\"." )
    static public final String realmLocateFailed;

    @Description( title = "Unknown realm." )
    static public final String unknownRealm;

    @Description( title = "Unknown remote realm primary server." )
    static public final String unknownRemotePrimaryServer;

    @Description( title = "Failed to add remote principal with login name \"{0}\" and remote trust name \"{1}\"." )
    static public final String remotePrincipalAddFailed;

    @Description( title = "Failed to add remote grop with name \"{0}\" to security domain \"{1}\"." )
    static public final String remoteGroupAddFailed;

    @Description( title = "Failed to apply restricted access times for group with name \"{0}\"." )
    static public final String restrictedAccessFailed;

    @Description( title = "{0} number \"{1}\" with name \"{2}\" for security domain \"{3}\" already exists. Skipping migration of this remote group." )
    static public final String remoteGroupExists;

    @Description( title = "Failed to obtain essential data for remote user with login ID \"{0}\" and shell \"{1}\" for group \"{2}\"." )
    static public final String remoteUserDataFailed;

    @Description( title = "{0} for remote user with login \"{2}\" with shell \"{3}\" and remote group \"{1}\" already exists. Skipping this group membership." )
    static public final String remoteGroupMembershipExists;

    @Description( title = "Failed to link the remote user with login ID \"{0}\" to remote group \"{1}\"." )
    static public final String remoteUserLinkFailed;

    @Description( title = "{0} number \"{1}\" with name \"{2}\" for realm \"{3}\" already exists. Skipping migration of this remote principal." )
    static public final String remotePrincipalExists;

    @Description( title = "Failed to lookup trust for remote realm with unique ACE ID \"{0}\"." )
    static public final String remoteRealmTrustLookupFailed;

    @Description( title = "Failed to lookup RADIUS profile with unique ACE ID \"{0}\"." )
    static public final String radiusProfileLookupFailed;

    @Description( title = "Failed to lookup target security domain security for cross-realm." )
    static public final String crossRealmDomainLookupFailed;

    @Description( title = "A security domain with name \"{2}\" in the parent domain \"{3}\" already exists for site with ID \"{1}\".." )
    static public final String siteDomainExists;

    @Description( title = "Extension (\"{0}\"" )
    static public final String extensionOpenLabel;

    @Description( title = "Site with ACE ID \"{0}\" and name \"{1}\" has not been migrated. Creating security domain for the site..." )
    static public final String siteNotMigrated;

    @Description( title = "Missing data for site with ACE ID \"{0}\"." )
    static public final String siteDataMissing;

    @Description( title = "Site with ACE ID {0} and migrated GUID {1} could not be found." )
    static public final String siteNotFound;

    @Description( title = "Error:" )
    static public final String errorPrefix;

    @Description( title = "LegacyId" )
    static public final String legacyIdLabel;

    @Description( title = "GUID" )
    static public final String guidLabel;

    @Description( title = "Name" )
    static public final String NAME_LABEL;

    @Description( title = "AltName" )
    static public final String altNameLabel;

    @Description( title = "User data not found." )
    static public final String userDataNotFoundMessage;

    @Description( title = "Migration job data not found." )
    static public final String migrationJobDataNotFound;

    @Description( title = "Migration job tasks not found." )
    static public final String migrationJobTasksNotFound;

    @Description( title = "Invalid agent field found {0}." )
    static public final String invalidAgentField;

    @Description( title = "Invalid agent secondary node field found {0}." )
    static public final String invalidAgentSecondaryNodeField;

    @Description( title = "Invalid profile field found {0}." )
    static public final String invalidProfileField;

    @Description( title = "Invalid group membership ID field found {0}." )
    static public final String invalidGroupMembershipField;

    @Description( title = "Invalid site field found {0}." )
    static public final String invalidSiteField;

    @Description( title = "Invalid enabled user field found {0}." )
    static public final String invalidEnabledUserField;

    @Description( title = "Invalid enabled group field found {0}." )
    static public final String invalidEnabledGroupField;

    @Description( title = "Invalid one time password field found {0}." )
    static public final String invalidOtpField;

    @Description( title = "Invalid fixed passcode in migration job {0}." )
    static public final String invalidFixedPasscode;

    @Description( title = "Failed to stage static password for user." )
    static public final String staticPasswordStageFailed;

    @Description( title = "Invalid task list field found {0}." )
    static public final String invalidTaskListField;

    @Description( title = "Invalid task list item field found {0}." )
    static public final String invalidTaskListItemField;

    @Description( title = "Invalid administrator field found {0}." )
    static public final String invalidAdministratorField;

    @Description( title = "Invalid administrative role field found {0}." )
    static public final String invalidAdminRoleField;

    @Description( title = "Unexpected error occurred during migration {0}." )
    static public final String unexpectedMigrationError;

    @Description( title = "Invalid customer system extension field found {0}." )
    static public final String invalidCustomerSystemExtensionField;

    @Description( title = "Invalid customer agent extension field found {0}." )
    static public final String invalidCustomerAgentExtensionField;

    @Description( title = "Invalid customer group extension field found {0}." )
    static public final String invalidCustomerGroupExtensionField;

}

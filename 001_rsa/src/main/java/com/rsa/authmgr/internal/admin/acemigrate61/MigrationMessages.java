/*
 * Declares the migration tool's message and label keys as public static String fields, each
 * carrying a Description annotation whose title holds display text or a placeholder pattern. Apart
 * from serialVersionUID, every field gets its value from toKeyedChars followed by unscramble.
 * Three fields do this in their own initializers; all the others are blank finals assigned once
 * each in the single static block. The annotation titles and the computed field values are
 * separate; editing one never changes the other. Because the values come from method calls, they
 * are not compile-time constants, so other classes read them at run time and trigger this class's
 * initialization on first use.
 */
package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.common.Description;
import com.rsa.common.MessageKey;

/**
 * Message keys for ACE 6.1.x to AM 7.x migration messages.
 */
public class MigrationMessages implements MessageKey {

    /**
     * Every other field is static, and Java serialization writes no static fields. If an instance
     * is serialized through MessageKey, this number alone decides whether a stored form is
     * accepted. Changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 8981943082726828597L;

    /**
     * The title carries a build tag between # characters as plain text. Nothing in this class
     * reads or parses it, and the field's value is assigned separately in the static block.
     */
    @Description(
        title = "AM 6.x to 7.x migration version  #RSA_VERSION-am-7.1.0-build20080825111606#"
    )
    static public final String MIGRATION_VERSION;

    /**
     * The title is only asterisks, so its length is its whole content. Adding or removing
     * characters changes the width of the text, not its meaning.
     */
    @Description(
        title =
            "********************************************************************************"
    )
    static public final String SEPARATOR;

    /**
     * One-character titles such as this one, QUOTE_OPEN and QUOTE_CLOSE are the shape toKeyedChars
     * singles out. A stored literal of exactly one character gets an extra XOR before unscramble,
     * so it has to be encoded with both steps.
     */
    @Description( title = "," )
    static public final String COMMA;

    /**
     * This has the same title as YesLabel, but the two fields are assigned on separate lines of
     * the static block, so either can change without affecting the other.
     */
    @Description( title = "Yes" )
    static public final String YES;

    /**
     * This has the same title as NoLabel; the two are separate keys with separately computed
     * values.
     */
    @Description( title = "No" )
    static public final String NO;

    /**
     * QUOTE_OPEN and QUOTE_CLOSE share the same one-character title but are distinct keys. Code
     * that needs a matching pair must use both fields rather than one field twice.
     */
    @Description( title = "\"" )
    static public final String QUOTE_OPEN;

    /**
     * Its value is assigned far from QUOTE_OPEN's in the static block. Position there has no
     * effect, so the closing mark can be changed on its own.
     */
    @Description( title = "\"" )
    static public final String QUOTE_CLOSE;

    /**
     * The pattern uses java.text.MessageFormat elements. Argument 1 is rendered twice: first in
     * the default date style, then in the long time style. It must therefore be a Date or a
     * millisecond count. Argument 0 is not referenced, but the argument array still needs at least
     * two entries for {1} to be filled; a shorter array leaves "{1}" in the output as written.
     */
    @Description( title = "Starting AM 6.1.x migration job at {1,date} {1,time, long}" )
    static public final String START_JOB_MESSAGE;

    /**
     * This has the same layout as START_JOB_MESSAGE: index 1 holds the single timestamp used by
     * both the date element and the long time element, and index 0 is unused.
     */
    @Description( title = "Completing AM 6.1.x migration job at {1,date} {1,time, long}" )
    static public final String COMPLETE_JOB_MESSAGE;

    /**
     * The pattern is argument 0 alone, so already-built text can be emitted under a message key.
     * Only the pattern is parsed, so braces or apostrophes inside the argument are printed as they
     * are.
     */
    @Description( title = "{0}" )
    static public final String MESSAGE_ARG;

    /**
     * Argument 0 is the task text and is printed bare. Argument 1 is the completion time and feeds
     * both the date element and the long time element.
     */
    @Description( title = "Completing migration job task {0} at {1,date} {1,time, long}" )
    static public final String TASK_COMPLETE_MESSAGE;

    /**
     * The percent style multiplies by 100. A progress value of 0.25 renders as 25% in an English
     * locale, and 1.0 as 100%. The value passed must be a fraction from 0 to 1; passing 25 would
     * print 2,500%.
     */
    @Description( title = "Migration task {0} {1,number,percent} complete" )
    static public final String MigrationTaskProgress;

    /**
     * This is one of four outcome texts, with MIGRATION_WARNINGS, MIGRATION_FAILED and
     * MIGRATION_CANCELLED. Nothing in this class chooses between them; each is an independent key.
     */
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

    /**
     * The runs of spaces between headings are part of the title and set where each heading starts.
     * Lengthening or shortening one heading shifts every heading after it.
     */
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

    /**
     * The field name is lowercase; unchangedStatus is a separate key whose title is the lowercase
     * status word.
     */
    @Description( title = "Unchanged" )
    static public final String unchanged;

    @Description( title = "Please review the settings/policy changes made by migration through the following menus" )
    static public final String REVIEW_POLICY_NOTE;

    /**
     * Argument 0 appears between double quotes. The backslashes belong to the Java string literal
     * and are not part of the title text.
     */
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

    /**
     * The three arguments are, in order, first row, last row and total. Passing the numbers 51,
     * 100 and 1500 gives "Showing rows 51 to 100 of 1,500" in an English locale, because a bare
     * {n} formats a Number with grouping separators.
     */
    @Description( title = "Showing rows {0} to {1} of {2}" )
    static public final String ROWS_SHOWING_MESSAGE;

    /**
     * The arguments are the current page, then the page count. For example, 2 and 5 give "Showing
     * page 2 of 5".
     */
    @Description( title = "Showing page {0} of {1}" )
    static public final String PAGE_SHOWING_MESSAGE;
    
    /**
     * The title is split over three literals joined with +. Annotation values must be constant
     * expressions, and concatenating literals is one, so this compiles to a single string. None of
     * the listed characters is a brace or an apostrophe, so the list is shown as written.
     */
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

    /**
     * Only arguments 1 to 3 are used; argument 0 never appears. The array must hold four entries
     * for {3} to be filled.
     */
    @Description( title = "{1} contains unsupported characters \"{2}\" in \"{3}\"" )
    static public final String UNSUPPORTED_DETAIL_MESSAGE;

    @Description( title = "User" )
    static public final String USER_LABEL;

    /**
     * Same title as userSiteResolutionHeading; they are separate keys assigned on separate lines
     * of the static block.
     */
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

    /**
     * Same title as identitySourceLabel; the names differ only in style, and the two are
     * independent keys.
     */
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

    /**
     * site, siteLabel and Site all carry the same title. Java names are case-sensitive, so site
     * and Site are two different fields that are easy to confuse.
     */
    @Description( title = "Site" )
    static public final String site;

    /**
     * Same title as realmLabel; the two are independent keys.
     */
    @Description( title = "Realm" )
    static public final String realm;

    @Description( title = "Remote principal" )
    static public final String remotePrincipal;

    @Description( title = "Remote group" )
    static public final String remoteGroup;

    @Description( title = "Remote group member" )
    static public final String remoteGroupMember;

    /**
     * Same title as siteExtensionLabel; the two are independent keys.
     */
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

    /**
     * The pattern takes five arguments. Arguments 0 and 3 are printed bare, 1 and 2 in quotes, and
     * 4 in quotes after the identity source wording. The array needs five entries for {4} to
     * resolve.
     */
    @Description( title = "{0} \"{1}\" \"{2}\" {3} in identity source \"{4}\"" )
    static public final String identitySourceObjectChange;

    @Description( title = "" )
    static public final String blankTextTwo;
    
    @Description( title = "Full name" )
    static public final String fullName;

    /**
     * login and Login both carry the same title but are distinct fields, because the names differ
     * only in case.
     */
    @Description( title = "Login" )
    static public final String login;

    /**
     * serialNumber and SerialNumber differ only in the case of the first letter and are separate
     * keys with the same title.
     */
    @Description( title = "Serial number" )
    static public final String serialNumber;

    @Description( title = "Legacy id" )
    static public final String legacyId;

    /**
     * Same title as guidLabel; the two are separate keys.
     */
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

    /**
     * This duplicates the title of IDENTITY_SOURCE_LABEL under a camel-case name.
     */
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

    /**
     * Argument 0 is formatted with the default date style only, so no time of day appears.
     */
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

    /**
     * This and the following option labels end in runs of spaces of varying length. The spaces are
     * part of each title.
     */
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
    static public final String overwriteSystemEntries = unscramble(toKeyedChars(""));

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
    
    /**
     * Same title as USER_SITE_RESOLUTION_LABEL; the two are independent keys.
     */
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

    /**
     * Two arguments are inserted with no separators of their own. The arguments "A" and "B" yield
     * "UserAGroup_B". Numbers are formatted with grouping, so 1500 would appear as "1,500".
     */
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

    /**
     * Argument 0 is the instance name, in quotes. The two literals join into one sentence, with
     * the second piece starting with its own space.
     */
    @Description( title = "Migration of data cannot be run on a replica instance \"{0}\"." +
            " Only delta migration on this instance is allowed." )
    static public final String replicaMigrationError;

    @Description( title = "Unable to obtain server instance name." )
    static public final String serverInstanceNameError;

    /**
     * Argument 0 is the user name shown in quotes.
     */
    @Description( title = "Unable to lookup server instance type. User \"{0}\" does not have permissions to do so." )
    static public final String serverInstanceTypeError;

    /**
     * Only arguments 1 and 2 are used, for the user and the domain; argument 0 is not shown.
     */
    @Description( title = "User ID \"{1}\" with multiple group memberships has been assigned to security domain \"{2}\"." )
    static public final String multipleGroupMembershipWarning;

    @Description( title = "Failed to associate user ID \"{1}\" with security domain \"{2}\"." )
    static public final String securityDomainAssociationFailed;

    /**
     * Arguments 1, 2 and 3 are the user, the domain it was dropped from and the domain it was
     * assigned to. Argument 0 is unused.
     */
    @Description( title = "User ID \"{1}\" association to security domain \"{2}\" has been dropped. Assigned to \"{3}\"." )
    static public final String securityDomainAssociationDropped;

    @Description( title = "Failed to lookup migration data for user with ID \"{0}\"." )
    static public final String migrationDataLookupFailed;

    /**
     * References arguments 0, 3 and 2 in reading order and never 1. The array position, not the
     * order in the sentence, decides what appears where, so the array needs four entries.
     */
    @Description( title = "{0} {3} migration task failed to determine writable status of identity source {2}. Skipping record from migration..." )
    static public final String writableStatusFailed;

    @Description( title = "Cannot add new group \"{1}\" to read-only identity source \"{2}\". Skipping record from migration..." )
    static public final String readOnlyGroupAddFailed;

    /**
     * Uses arguments 1 to 3 for group, user and identity source; argument 0 is not referenced.
     */
    @Description( title = "Cannot add manufactured group \"{1}\" to assign user \"{2}\" in ready-only identity source \"{3}\"" )
    static public final String manufacturedGroupAddFailed;

    @Description( title = "Cannot assign group \"{1}\" membership to user \"{2}\" in a read-only identity source \"{3}\". Skipping record from migration..." )
    static public final String readOnlyMembershipFailed;

    @Description( title = "Group is missing for user \"{1}\" in target read-only identity source \"{2}\". Check group migration for issues." )
    static public final String missingReadOnlyGroup;

    /**
     * Argument 2 (the user) is read before argument 1 (the group), and argument 3 names the
     * identity source.
     */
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

    /**
     * Four arguments, 0 to 3, all printed bare without quotes.
     */
    @Description( title = "{0} with ID {1} already linked to agent {2} via manufactured group {3}." )
    static public final String alreadyLinkedManufacturedGroup;

    /**
     * Arguments appear in the sentence in the order 0, 3, 1, 2. Only 1, 2 and 3 are quoted.
     */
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

    /**
     * Four bare arguments, 0 to 3, in sentence order.
     */
    @Description( title = "{0} agent ID {1} with group {2} already linked with agent {3}." )
    static public final String agentGroupAlreadyLinked;

    /**
     * This four-part layout (0 entity, 1 number, 2 login, 3 shell) is shared by aliasDataInvalid,
     * aliasAssociationFailed and alreadyInTargetAm, so one argument array fits all four.
     */
    @Description( title = "{0} number {1} with login ID {2} and shell {3} could not be located." )
    static public final String loginNotLocated;

    /**
     * Only argument 2 is shown. An array laid out as for loginNotLocated, with the login at index
     * 2, fills it correctly.
     */
    @Description( title = "User data for login ID {2} could not be found." )
    static public final String userDataNotFound;

    @Description( title = "{0} number {1} with login ID {2} and shell {3} encountered invalid alias data." )
    static public final String aliasDataInvalid;

    @Description( title = "{0} number {1} with login ID {2} and shell {3} could be be associated an alias." )
    static public final String aliasAssociationFailed;

    @Description( title = "{0} number {1} with login ID {2} and shell {3} already exists in target Authentication Manager." )
    static public final String alreadyInTargetAm;

    /**
     * Four bare arguments, 0 to 3, in sentence order.
     */
    @Description( title = "{0} in identity source {1} could not be linked to group {2} for activation on agent {3}." )
    static public final String linkToGroupFailed;

    @Description( title = "{0} with number {1} cannot be found during migration." )
    static public final String numberNotFound;

    /**
     * Three bare arguments, 0 to 2.
     */
    @Description( title = "{0} with client number {1} could not be linked with Authentication Manager agent {2}." )
    static public final String clientAgentLinkFailed;

    @Description( title = "Restricted agents could not be assigned to non-existent LDAP groups. Please review agent group assignments." )
    static public final String restrictedAgentsUnassignable;

    @Description( title = "Some groups could not be created in some read-only identity sources. " +
                  "Please review the group assignments after migration." )
    static public final String groupsNotCreatedReadOnly;

    /**
     * Uses arguments 1 and 2 only; argument 0 is not referenced.
     */
    @Description( title = "Group \"{1}\" cannot be created in read-only identity source \"{2}\". All agent and user assignments will be dropped." )
    static public final String groupCreationReadOnlyDrop;

    /**
     * Argument 0 is the agent and 1 the group. The arrow characters and the wrapped literal are
     * plain text.
     */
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

    /**
     * Five arguments appear in the order 0, 3, 4, 1, 2. The array needs five entries, and the key
     * and data at 3 and 4 are read before the site fields at 1 and 2.
     */
    @Description( title = "Failed to stage {0} for extension key \"{3}\" and data \"{4}\" for ACE site ID \"{1}\" and site name \"{2}\"." )
    static public final String extensionStageFailed;

    /**
     * Same five-argument layout as extensionStageFailed, so the same array fills both.
     */
    @Description( title = "Added {0} key \"{3}\" and data \"{4}\" for ACE site ID \"{1}\" and site name \"{2}\"." )
    static public final String extensionAdded;

    /**
     * The 255-character limit appears only in this text; no code in this class checks any length.
     */
    @Description( title = "Some site extensions were dropped since extension data exceeded 255 character limit. See the Site Extension section for details." )
    static public final String extensionsDropped;

    /**
     * Uses arguments 1, 2 and 3 (key, value, site); argument 0 is unused.
     */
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

    /**
     * Four arguments: 0 and 1 name the entity, 2 is the quoted name, and 3 the quoted domain.
     */
    @Description( title = "{0} number \"{1}\" with name \"{2}\" for security domain \"{3}\" already exists. Skipping migration of this remote group." )
    static public final String remoteGroupExists;

    @Description( title = "Failed to obtain essential data for remote user with login ID \"{0}\" and shell \"{1}\" for group \"{2}\"." )
    static public final String remoteUserDataFailed;

    /**
     * Arguments appear in the order 0, 2, 3, 1. The remote group at index 1 is read last.
     */
    @Description( title = "{0} for remote user with login \"{2}\" with shell \"{3}\" and remote group \"{1}\" already exists. Skipping this group membership." )
    static public final String remoteGroupMembershipExists;

    @Description( title = "Failed to link the remote user with login ID \"{0}\" to remote group \"{1}\"." )
    static public final String remoteUserLinkFailed;

    /**
     * Same four-argument layout as remoteGroupExists, with argument 3 naming a realm instead of a
     * domain.
     */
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

    /**
     * Same title as the field Name; the two differ in naming style and are separate keys.
     */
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


    @Description(title = "Invalid customer site extension field found {0}.")
    public static final String InvalidCustomerSiteExtension;

    @Description(title = "Invalid customer token extension field found {0}.")
    public static final String InvalidCustomerTokenExtension;

    @Description(title = "Invalid customer user extension field found {0}.")
    public static final String InvalidCustomerUserExtension;

    @Description(title = "Migration could not find the startup.pf file {0}.")
    public static final String StartupPfFileNotFound;

    @Description(title = "Migration encountered an error while reading the startup.pf file {0}.")
    public static final String StartupPfReadError;

    @Description(title = "Unable to obtain character set for the configured locale {0}.")
    public static final String LocaleCharacterSetUnavailable;

    @Description(title = "Unable to locate a supported locale parameter {0}.")
    public static final String UnsupportedLocaleParameter;

    @Description(title = "The startup.pf does not contain a value for the expected code page {0}.")
    public static final String StartupPfMissingCodePage;

    @Description(title = "Invalid delta token record field found {0}.")
    public static final String InvalidDeltaTokenField;

    @Description(title = "Invalid delta agent record field found {0}.")
    public static final String InvalidDeltaAgentField;

    @Description(title = "Invalid delta user record field found {0}.")
    public static final String InvalidDeltaUserField;

    @Description(title = "Invalid delta One Time Password record field found {0}.")
    public static final String InvalidDeltaOtpField;

    @Description(title = "Missing startup.pf migration parameter.")
    public static final String MissingStartupPfParameter;

    @Description(title = "Deserializer is unable to obtain character set data.")
    public static final String DeserializerCharsetUnavailable;

    @Description(title = "Failed to generate password for user \"{1}\". Password generation failed.")
    public static final String PasswordGenerationFailed;

    @Description(title = "Failed to stage user {0}, with ACE ID {1} and with AM ID {2}.")
    public static final String StageUserFailed;

    @Description(title = "Failed to stage agent {0}, with ACE ID {1} and with Authentication Manager")
    public static final String StageAgentFailed;

    @Description(title = "Failed to stage group \"{0}\".")
    public static final String StageGroupFailed;

    @Description(title = "Failed to stage \"{0}\" with master name \"{1}\" and ACE ID \"{2}\".")
    public static final String StageMasterNameFailed;

    /**
     * Argument 0 names the entity and 1 its quoted number.
     */
    @Description(title = "{0} number \"{1}\" already exists. Skipping migration of this realm.")
    public static final String RealmNumberExists;

    @Description(title = "Failed to stage \"{0}\" with login name \"{1}\" with trust \"{2}\".")
    public static final String StageTrustedLoginFailed;

    /**
     * Uses arguments 1 and 2 only; argument 0 is not shown.
     */
    @Description(title = "Restricted access times have been set for user \"{1}\" via manufactured group \"{2}\".")
    public static final String RestrictedTimeSetViaManufacturedGroup;

    @Description(title = "Unable to obtain required data when setting restricted acces time for {0} \"{1}\". ")
    public static final String RestrictedTimeDataMissing;

    @Description(title = "Failed to set restricted access times for group \"{0}\".")
    public static final String GroupRestrictedTimeFailed;

    @Description(title = "Invalid group GUID \"{0}\" found when setting restricted time access to the group.")
    public static final String InvalidGroupGuid;

    /**
     * Only argument 1 is referenced, so the array needs two entries even though index 0 is unused.
     */
    @Description(title="Duplicate user found with login id \"{1}\"")
    public static final String DuplicateUserLoginId;

    @Description(title = "Token with SN \"{0}\" already exists.")
    public static final String TokenSerialNumberExists;

    @Description(title = "The user does not have sufficient permissions to perform the migration job {0}.")
    public static final String InsufficientMigrationPermissions;

    @Description(title = "Insufficient privileges to perform token migration with SN {0}.")
    public static final String InsufficientTokenMigrationPrivileges;

    @Description(title = "Migration aborted due to unexpected error.")
    public static final String MigrationAbortedUnexpectedError;

    @Description(title = "Unexpected error occurred while attempting to read ACE database dump file.")
    public static final String DumpFileReadUnexpectedError;

    @Description(title = "Migration aborted due to failure to read dump file.")
    public static final String MigrationAbortedDumpReadFailure;

    @Description(title = "User Migration stopped due to error.")
    public static final String UserMigrationStopped;

    @Description(title = "The agent migration batch job {0} was stopped due to an unexpected error.")
    public static final String AgentMigrationJobStopped;

    @Description(title = "The agent secondary nodes batch job {0} was stopped due to an unexpected error.")
    public static final String AgentSecondaryNodesJobStopped;

    /**
     * Uses arguments 1 and 3; indexes 0 and 2 are skipped. The two literals join into one
     * sentence.
     */
    @Description(title = "Skipped migration of core attributes for principal \"{1}\" " +
    "into identity source \"{3}\".")
    public static final String SkippedCoreAttributesMigration;

    /**
     * Only argument 1 is referenced.
     */
    @Description(title = "Skipped migration of Authentication Manager attributes " +
    "for principal \"{1}\".")
    public static final String SkippedAuthManagerAttributesMigration;

    @Description(title = "This was a test migration only. This operation did not migrate data to the database")
    public static final String TestMigrationOnlyNotice;

    @Description(title = "Token migration aborted due to unexpected error.")
    public static final String TokenMigrationAborted;

    @Description(title = "Token Migration stopped due to error.")
    public static final String TokenMigrationStopped;

    @Description(title = "Token with Serial Number {0} encountered an error while Migration.")
    public static final String TokenMigrationError;

    @Description(title = "Authentication Manager principal attributes migration stopped due to error.")
    public static final String PrincipalAttributesMigrationStopped;

    @Description(title = "Group migration job {0} was stopped due to an " +
    "unexpected error.")
    public static final String GroupMigrationJobStopped;

    @Description(title = "Enabled group migration job {0} was stopped due to an " +
    "unexpected error.")
    public static final String EnabledGroupMigrationJobStopped;

    @Description(title = "Enabled user migration job {0} was stopped due to an " +
    "unexpected error.")
    public static final String EnabledUserMigrationJobStopped;

    @Description(title = "Failed to activate remote user with ID \"{0}\" on agent " +
    "with name \"{1}\".")
    public static final String RemoteUserActivationFailed;

    @Description(title = "Failed to lookup agent with ACE ID \"{0}\" when " +
    "enabling remote user.")
    public static final String AgentLookupForRemoteUserFailed;

    @Description(title = "Failed to lookup remote user.")
    public static final String RemoteUserLookupFailed;

    @Description(title = "Group membership migration job {0} was stopped due to " +
    "an unexpected error.")
    public static final String GroupMembershipJobStopped;

    @Description(title = "Group \"{0}\" not found in the identity source. Proceeding with " +
    "adding the group.")
    public static final String GroupNotFoundAddingGroup;

    @Description(title = "Migration generated group.")
    public static final String MigrationGeneratedGroup;

    @Description(title = "Group \"{0}\" has no association to any identity " +
    "sources.")
    public static final String GroupNoIdentitySourceAssociation;

    @Description(title = "Unable to query with prepared statement.")
    public static final String PreparedStatementQueryFailed;

    @Description(title = "Site {0} to which the agent belongs to was not found.")
    public static final String AgentSiteNotFound;

    /**
     * Only argument 1 is shown; argument 0 is not referenced.
     */
    @Description(title = "Agent with ID {1} is not available to be associated with alternates.")
    public static final String AgentNotAvailableForAlternates;

    /**
     * Uses arguments 1 and 2; the title ends with a trailing space.
     */
    @Description(title = "The agent {1} to be assigned the secondary node {2} was not found due to dry-run. ")
    public static final String SecondaryNodeNotFoundDryRun;

    /**
     * Three bare arguments: agent, name and address at 0, 1 and 2.
     */
    @Description(title = "The agent {0} with name {1} and address {2} will use the default system domain.")
    public static final String AgentDefaultDomainNotice;

    /**
     * Four bare arguments, 0 to 3. EntityMigrationFailed uses the same layout, so one array fits
     * both.
     */
    @Description(title = "{0} {1} with name {2} and address {3} has already been migrated.")
    public static final String EntityAlreadyMigrated;

    @Description(title = "{0} {1} with name {2} and address {3} could not be migrated.")
    public static final String EntityMigrationFailed;

    @Description(title = "Agent migration task in dry-run mode.")
    public static final String AgentMigrationDryRun;

    /**
     * Four bare arguments, 0 to 3, in sentence order.
     */
    @Description(title = "{0} IP address for agent {1} with name {2} and IP {3} already exists.")
    public static final String AgentIpAddressExists;

    /**
     * Argument 1 (the address) appears before argument 0 (the host) in the sentence.
     */
    @Description(title = "Alternate IP address \"{1}\" for agent host \"{0}\" is malformed. Skipping alternate " +
        "IP address from migration.")
    public static final String AlternateIpMalformed;

    @Description(title = "Invalid alternate IP address were encountered during migration. See report for details.")
    public static final String InvalidAlternateIpEncountered;

    /**
     * Uses arguments 1 to 3 for agent, group and identity source; argument 0 is unused.
     */
    @Description(title = "Open agent \"{1}\" is now restricted due to group " +
        "\"{2}\" activation from identity source \"{3}\".")
    public static final String OpenAgentRestrictedByGroup;

    @Description(title = "Some open agents were converted to become restricted " +
            "due to enabled groups with restricted access times.")
    public static final String OpenAgentsConvertedByGroups;

    @Description(title = "Some users who were directly activated on agents but " +
            "without access times were dropped. See the details below.")
    public static final String DirectUserActivationDropped;

    /**
     * Uses arguments 1, 2 and 3 for user, identity source and agent.
     */
    @Description(title = "Direct activation of user \"{1}\" in identity source " +
            "\"{2}\" without any time access to agent \"{3}\" has been dropped.")
    public static final String DirectUserActivationDroppedDetail;

    @Description(title = "Some open agents were converted to become restricted " +
        "due to activated trusted groups with restricted access times.")
    public static final String OpenAgentsConvertedByTrustedGroups;

    @Description(title = "Open agent \"{1}\" is now restricted due to the activation " +
        "of trusted group \"{2}\" with restricted access times.")
    public static final String OpenAgentRestrictedByTrustedGroup;

    @Description(title = "Some trusted user groups were not migrated as " +
        "they were activated on open agents.")
    public static final String TrustedGroupsNotMigrated;

    @Description(title = "Some agent group activations were dropped in the absence of group time restrictions")
    public static final String AgentGroupActivationsDropped;

    /**
     * Argument 2 (the group) is read before argument 1 (the agent).
     */
    @Description(title = "Group \"{2}\" activation on agent \"{1}\" was dropped " +
            "in the absence of group time restrictions.")
    public static final String GroupActivationDropped;

    /**
     * Same order as GroupActivationDropped: argument 2 first, then argument 1.
     */
    @Description(title = "Trusted group \"{2}\" activation on agent \"{1}\" has been dropped " +
            "in the absence of group restricted access times")
    public static final String TrustedGroupActivationDropped;

    @Description(title = "Some trusted users with no time restrictions were not activated " +
            "on open agents. However manufactured groups contain these users.")
    public static final String TrustedUsersNotActivated;

    @Description(title = "Some users with no time restrictions were not activated on open agents. " +
            "Associations were dropped.")
    public static final String UsersNotActivatedNoTimeRestrictions;

    /**
     * Argument 2 is the user and 1 the agent. TrustedUserActivationDropped uses the same layout.
     */
    @Description(title = "User \"{2}\" activation on agent \"{1}\" has been " +
            "dropped due to absent user restriction times.")
    public static final String UserActivationDropped;

    @Description(title = "Trusted user \"{2}\" activation on agent \"{1}\" has been " +
            "dropped due to absent user restriction times.")
    public static final String TrustedUserActivationDropped;

    @Description(title = "Some open agents were converted to become restricted " +
            "due to enabled users with restricted access times.")
    public static final String OpenAgentsConvertedByUsers;

    @Description(title = "Some open agents were converted to become restricted " +
        "due to activated trusted users with restricted access times.")
    public static final String OpenAgentsConvertedByTrustedUsers;

    /**
     * Uses arguments 1 and 2; TrustedUserActivationSkipped has the same layout.
     */
    @Description(title = "Trusted user group \"{1}\" cannot be activated on an open agent \"{2}\". Skipping association...")
    public static final String TrustedGroupActivationSkipped;

    @Description(title = "Trusted user \"{1}\" cannot be activated on an open agent \"{2}\". Skipping association...")
    public static final String TrustedUserActivationSkipped;

    /**
     * Uses arguments 1 and 2 for agent and user; OpenAgentConvertedByUser's trusted-user twin has
     * the same layout.
     */
    @Description(title = "Open agent \"{1}\" has been converted to become restricted " +
            "due to enabled user \"{2}\" with restricted access times.")
    public static final String OpenAgentConvertedByUser;

    @Description(title = "Open agent \"{1}\" has been converted to become restricted " +
        "due to enabled trusted user \"{2}\" with restircted access times.")
    public static final String OpenAgentConvertedByTrustedUser;

    /**
     * Uses arguments 1, 2 and 3 for user, group and agent.
     */
    @Description(title = "User \"{1}\" who is member of group \"{2}\" cannot be " +
            "activated on agent \"{3}\" without time restrictions")
    public static final String GroupMemberActivationWithoutTimeRestrictions;

    @Description(title = "Some associations between open agents and users without " +
            "time restrictions were dropped.")
    public static final String OpenAgentUserAssociationsDropped;

    @Description(title = "Cannot create or delete delta record for agent " +
            "with name \"{0}\".")
    public static final String AgentDeltaRecordFailed;

    /**
     * Argument 0 is the agent name but is read last. Arguments 1 and 2 are the destination and
     * primary addresses.
     */
    @Description(title = "Mismatch found between destination \"{1}\" and primary " +
            "addresses \"{2}\" found for delta agent with name \"{0}\". " +
            "Skipping delta record.")
    public static final String AgentDeltaAddressMismatch;

    @Description(title = "OTP delta task for OTP with ACE ID \"{0}\" cannot " +
            "process unsupported mode \"{1}\".")
    public static final String OtpDeltaUnsupportedMode;

    /**
     * Same idea as AgentDeltaAddressMismatch: argument 0 is the OTP identifier and is printed
     * after the addresses at 1 and 2.
     */
    @Description(title = "OTP delta task found mismatch between destination " +
            "\"{1}\" and primary \"{2}\" addresses for OTP with ACE ID " +
            "\"{0}\". Skipping delta record.")
    public static final String OtpDeltaAddressMismatch;

    /**
     * Three arguments: 0 bare, then 1 and 2 quoted.
     */
    @Description(title = "{0} for OTP with ACE ID \"{1}\" and destination IP " +
            "address \"{2}\" already exists. Skipping migration of record.")
    public static final String OtpDestinationExists;

    /**
     * Argument 1 is printed before argument 0, so the token serial number sits at index 0 even
     * though it is read last.
     */
    @Description(title = "OTP delta task has removed OTP with with ACE ID " +
            "\"{1}\" from token with serial number \"{0}\".")
    public static final String OtpDeltaRemoved;

    @Description(title = "OTP delta task failed to stage OTP associated to " +
            "token \"{0}\".")
    public static final String OtpDeltaStageFailed;

    @Description(title = "OTP delta task failed to update token with serial " +
            "number \"{0}\" while attempting to remove OTPs.")
    public static final String OtpDeltaTokenUpdateFailed;

    @Description(title = "Mismatch found between destination \"{1}\" and primary " +
            "addresses \"{2}\" for delta token with serial number \"{0}\". " +
            "Skipping delta record")
    public static final String TokenDeltaAddressMismatch;

    @Description(title = "Could not migrate non-compliant fixed passcode for token with serial number \"{0}\".")
    public static final String FixedPasscodeMigrationFailed;

    @Description(title = "Token serial number \"{0}\" has been enabled more recently in the replica.")
    public static final String TokenEnabledInReplica;

    @Description(title = "Most recent login date for token with serial number " +
            "\"{0}\" was on the replica.")
    public static final String LastLoginDateInReplica;

    @Description(title = "Most recent pin for token with serial number " +
            "\"{0}\" was on the replica.")
    public static final String RecentPinInReplica;

    @Description(title = "Delta migration successfully deleted token with serial " +
            "number \"{0}\".")
    public static final String DeltaTokenDeleted;

    @Description(title = "First login found for delta token with serial number \"{0}\".")
    public static final String DeltaTokenFirstLogin;

    @Description(title = "Delta migration has marked day files as downloaded " +
            "for token with serial number \"{0}\".")
    public static final String DeltaDayFilesDownloaded;

    @Description(title = "Delta token migration has processed the emergency " +
            "access tokencode for token with serial number \"{0}\".")
    public static final String DeltaEmergencyTokencodeProcessed;

    /**
     * Argument 0 is the replaced token and 1 the replacing token. TokenReplacementProcessed uses
     * the same order.
     */
    @Description(title = "Processed unlinking of replaced token with serial number \"{0}\" and replacing token with serial number \"{1}\".")
    public static final String ReplacedTokenUnlinked;

    /**
     * Index 0 is the token that was replaced and index 1 its replacement, matching
     * ReplacedTokenUnlinked.
     */
    @Description(title = "Token replacement processed for token with serial number \"{0}\" which was replaced by token \"{1}\".")
    public static final String TokenReplacementProcessed;

    @Description(title = "Delta migration has processed token token changes for token with serial number \"{0}\".")
    public static final String DeltaTokenChangesProcessed;

    @Description(title = "Failed to unlink principal from token with serial number \"{0}\".")
    public static final String PrincipalTokenUnlinkFailed;

    @Description(title = "Failed to obtain replacing token for current token with serial number \"{0}\".")
    public static final String ReplacingTokenLookupFailed;

    @Description(title = "Failed to update delta information in token with serial number \"{0}\".")
    public static final String TokenDeltaUpdateFailed;

    @Description(title = "Unable to lookup principal with user ID \"{0}\" from Authentication Manager database.")
    public static final String PrincipalLookupFailed;

    /**
     * Three arguments; the two literals join into one sentence.
     */
    @Description(title = "{0} for principal with user ID \"{1}\" and destination IP address \"{2}\" already exists. " +
            "Skipping migration of this principal.")
    public static final String PrincipalDestinationExists;

    /**
     * Arguments are read in the order 1, 2, 0. Index 0 is the principal ID, printed last.
     */
    @Description(title = "Mismatch found between destination \"{1}\" and primary addresses \"{2}\" for delta " +
            "principal with ID \"{0}\". Skipping delta record")
    public static final String PrincipalDeltaAddressMismatch;

    @Description(title = "Unabel to update delta information for principal with user ID \"{0}\".")
    public static final String PrincipalDeltaUpdateFailed;

    @Description(title = "Unabel to update delta information for trusted remote principal with user ID \"{0}\".")
    public static final String TrustedRemotePrincipalDeltaUpdateFailed;

    @Description(title = "Most recent EAC expiration date for user with ID \"{0}\" found in replica dump.")
    public static final String MostRecentEacExpiration;

    @Description(title = "Most recent user secret updated user user with ID \"{0}\" found in the replica dump.")
    public static final String MostRecentUserSecretUpdate;

    @Description(title = "Could not locate Authentication Manager principal with user ID \"{0}\".")
    public static final String PrincipalNotFound;

    /**
     * Three arguments, 0 to 2. The title ends with a trailing space.
     */
    @Description(title = "Unsupported action found for {0} for principal with user ID \"{1}\" and destination IP address " +
            "\"{2}\". Skipping migration of this principal. ")
    public static final String UnsupportedPrincipalAction;

    @Description(title = "Failed to obtain Windows password from replica record security block of user with ID \"{0}\".")
    public static final String WindowsPasswordLookupFailed;

    @Description(title = "Most recent Windows password from replica dump set for user with ID \"{0}\".")
    public static final String MostRecentWindowsPassword;

    @Description(title = "Failed to look up tokens for user with ID \"{0}\".")
    public static final String UserTokenLookupFailed;

    @Description(title = "Failed to stage data for token delta record for principal with user ID \"{0}\".")
    public static final String PrincipalTokenDeltaStageFailed;

    /**
     * Three arguments, 0 to 2. AgentDestinationExists and TokenDestinationExists follow the same
     * layout.
     */
    @Description(title = "{0} for agent with name \"{1}\" and destination IP address \"{2}\" already exists. Skipping " +
            "migration of this record.")
    public static final String AgentDestinationExists;

    @Description(title = "{0} for token with serial number \"{1}\" and destination IP address \"{2}\" already exists. " +
            "Skipping migration of this token.")
    public static final String TokenDestinationExists;

    /**
     * Three arguments, 0 to 2, in sentence order.
     */
    @Description(title = "Removed association for {0} for token serial number \"{1}\" and destination IP address \"{2}\".")
    public static final String TokenAssociationRemoved;

    @Description(title = "Unsupported action found for {0} for token with serial number \"{1}\" and destination IP " +
            "address \"{2}\". Skipping migration of this token. ")
    public static final String UnsupportedTokenAction;

    /**
     * Argument 0 is the agent name and 1 the primary address.
     */
    @Description(title = "No delta changes were necessary for agent with name \"{0}\" on primary with IP address " +
            "\"{1}\". Continuing...")
    public static final String AgentNoDeltaChanges;

    @Description(title = "Failed to stage data for agent delta record for agent with name \"{0}\" and primary " +
            "IP address \"{1}\".")
    public static final String AgentDeltaStageFailed;

    @Description(title = "Failed to stage data for token delta record for token with serial number \"{0}\".")
    public static final String TokenDeltaStageFailed;

    @Description(title = "Failed extra pin for token with serial number \"{0}\" from token security block.")
    public static final String ExtraPinFailed;

    @Description(title = "Failed to set the Emergency Access Tokencode for " +
            "delta token with serial number \"{0}\".")
    public static final String EmergencyTokencodeSetFailed;

    @Description(title = "Failed to set temporary token code using lost token " +
            "password for token with serial number \"{0}\".")
    public static final String TemporaryTokenCodeFailed;

    @Description(title="Failed to make delta update for agent with " +
            "name \"{0}\" and primary IP address \"{1}\".")
    public static final String AgentDeltaUpdateFailed;

    @Description(title="Could not locate Authentication Manager agent for " +
            "legacy ACE client with name \"{0}\".")
    public static final String LegacyAgentNotFound;

    @Description(title="Could not locate Authentication Manager token with " +
            "serial number \"{0}\".")
    public static final String TokenNotFound;

    /**
     * Argument 1 (the principal) appears before argument 0 (the serial number).
     */
    @Description(title="Failed to set static password for principal with ID " +
            "\"{1}\" who has token with serial number \"{0}\".")
    public static final String StaticPasswordSetFailed;

    @Description(title="Unknown")
    public static final String UnknownMessage;

    /**
     * Argument 1 is the ID and 0 the serial number, the same order as StaticPasswordSetFailed.
     */
    @Description(title="Could not locate Authentication Manager principal for " +
            "ACE ID \"{1}\" associated to token with serial number \"{0}\".")
    public static final String PrincipalForAceIdNotFound;

    @Description(title="Failed to delete token with serial number \"{0}\".")
    public static final String TokenDeleteFailed;

    /**
     * Argument 1 is a bare placeholder, not a date element. A Date passed there is printed in
     * MessageFormat's default short date-and-time form.
     */
    @Description(title="Last modified date \"{1}\" has been updated for agent with name \"{0}\".")
    public static final String AgentLastModifiedUpdated;

    /**
     * Argument 0 is the agent name and 1 the address.
     */
    @Description(title="Primary IP address \"{1}\" of the delta record was set for agent with name \"{0}\".")
    public static final String AgentPrimaryIpSet;

    @Description(title="Node secret has been updated for agent with name \"{0}\".")
    public static final String AgentNodeSecretUpdated;

    /**
     * Arguments 0 and 1; the two literals join into one sentence.
     */
    @Description(title="Conflicting node secret for found agent with name \"{0}\" and IP address \"{1}\"." +
            " Clear node secret on server and agent.")
    public static final String AgentNodeSecretConflict;

    @Description(title="Failed to parse identity source info from scheduled job parameter string {0} in the scheduled job table")
    public static final String ScheduledJobIdentitySourceParseFailed;

    @Description(title="Token Already exists in the Security domain. Skipped migration of token {1}.")
    public static final String TokenExistsInSecurityDomain;

    @Description(title="Unexpected STYPE {0} defined for ldap sync job. Expected novell.map, sunone.map, active.map or netscape.map")
    public static final String UnexpectedSyncStype;

    /**
     * Argument 0 is the type found and 1 the accepted list.
     */
    @Description(title="Unexpected ldap sync job parameter type {0}. Expected one of {1}")
    public static final String UnexpectedLdapSyncParameterType;

    @Description(title="Unable to locate identity source for sync job {0}.")
    public static final String SyncJobIdentitySourceNotFound;

    @Description(title="Target migration identity source \"{0}\" is not linked to a realm.")
    public static final String TargetIdentitySourceNotLinked;

    /**
     * Uses arguments 0 and 1 for the identity source and the realm.
     */
    @Description(title="Target migration identity source \"{0}\" has been is not linked to a realm. Migration will link this identity source to realm \"{1}\"")
    public static final String TargetIdentitySourceLinkedOnMigration;

    @Description(title="Target identity source {0} is not linked to a realm that is a target for migration")
    public static final String TargetIdentitySourceNotMigrationRealm;

    @Description(title="Target identity source {0} could not be linked to security domain {1}. Security domain is not a top level security domain")
    public static final String IdentitySourceSecurityDomainNotTopLevel;

    @Description(title="Target identity source {0} could not be linked to the target realm for migration")
    public static final String IdentitySourceTargetRealmLinkFailed;

    @Description(title="Unexpected value for ldap sync job SCOPE parameter {0}. Expected one of {1}")
    public static final String UnexpectedSyncScopeParameter;

    @Description(title="Unexpected value for ldap sync job SYNCGRPSCP parameter {0}. Expected one of {1}")
    public static final String UnexpectedSyncGroupScopeParameter;

    @Description(title="User \"{1}\" has been migrated by a previous migration job run but deleted.")
    public static final String UserMigratedPreviouslyDeleted;

    /**
     * Reads arguments 1 and 3. UserNotFoundMigrationStopped reads 0 and 1 instead, so the same
     * array does not place values the same way in both.
     */
    @Description(title="Unable to find user \"{1}\" in identity source \"{3}\". Skipped migration")
    public static final String UserNotFoundSkipped;

    /**
     * Arguments 0 and 1 hold the user and the identity source, unlike the neighbouring keys, which
     * use 1 and 3.
     */
    @Description(title="Unable to find user \"{0}\" in identity source \"{1}\". Migration stopping (stop on error is set)")
    public static final String UserNotFoundMigrationStopped;

    /**
     * Same layout as UserNotFoundSkipped: arguments 1 and 3.
     */
    @Description(title="Unable to find user \"{1}\" in identity source \"{3}\". Migrating to Internal Database.")
    public static final String UserNotFoundMigratingInternal;

    @Description(title="While migrating Token, the static password {0} ,for Principal {1} also updated.")
    public static final String StaticPasswordMigratedNotice;

    @Description(title="Replacement Token data")
    public static final String ReplacementTokenData;

    @Description(title="Could not find staged token data for token with Serial number {0} while migration.")
    public static final String StagedTokenDataNotFound;


    /**
     * Same title as YES; the two are separate keys.
     */
    @Description(title="Yes")
    public static final String YesLabel;

    /**
     * Same title as NO; the two are separate keys.
     */
    @Description(title="No")
    public static final String NoLabel;

    /**
     * Argument 0 is rendered twice: default date style, then long time style. The long style
     * includes the time-zone name in an English locale.
     */
    @Description(title="{0,date} {0,time, long}")
    public static final String DateTimeFormat;

    @Description(title="Delta records")
    public static final String DeltaRecordsLabel;

    @Description(title="Users")
    public static final String UsersLabel;

    @Description(title="Agents")
    public static final String AgentsLabel;

    @Description(title="Tokens")
    public static final String TokensLabel;

    @Description(title="Sites")
    public static final String SitesLabel;

    @Description(title="Active LDAP sync jobs")
    public static final String ActiveLdapSyncJobsLabel;

    @Description(title="Unsupported LDAP sync jobs")
    public static final String UnsupportedLdapSyncJobsLabel;

    @Description(title="Number of LDAP sync jobs")
    public static final String LdapSyncJobCountLabel;

    @Description(title="Non LDAP user count")
    public static final String NonLdapUserCountLabel;

    @Description(title="Admin roles")
    public static final String AdminRolesLabel;

    @Description(title="Cross realm records")
    public static final String CrossRealmRecordsLabel;

    @Description(title="Custom user extensions")
    public static final String CustomUserExtensionsLabel;

    @Description(title="Custom agent extensions")
    public static final String CustomAgentExtensionsLabel;

    @Description(title="Custom token extensions")
    public static final String CustomTokenExtensionsLabel;

    @Description(title="Groups")
    public static final String GroupsLabel;

    @Description(title="One time passwords")
    public static final String OneTimePasswordsLabel;

    @Description(title="Radius profiles")
    public static final String RadiusProfilesLabel;

    /**
     * Argument 0 is the sync job. The title ends with a trailing space.
     */
    @Description(title="Details for sync job {0} were not found. This sync job may have been deleted in AM 6.x. " +
            "Users in this sync job will be migrated to the target identity source. ")
    public static final String SyncJobDetailsNotFound;

    @Description(title="AM 6.1 LDAP Sync job {0} details")
    public static final String SyncJobDetailsTitle;

    @Description(title="Sync job internal id")
    public static final String SyncJobInternalIdLabel;

    @Description(title="Run Once")
    public static final String RunOnceLabel;

    @Description(title="Initial Start")
    public static final String InitialStartLabel;

    @Description(title="Run Interval")
    public static final String RunIntervalLabel;

    @Description(title="Date Started")
    public static final String DateStartedLabel;

    @Description(title="Date Completed")
    public static final String DateCompletedLabel;

    @Description(title="Exit Status")
    public static final String ExitStatusLabel;

    @Description(title="Summary")
    public static final String SummaryLabel;

    @Description(title="Job Enabled")
    public static final String JobEnabledLabel;

    @Description(title="Ldap Host Name")
    public static final String LdapHostNameLabel;

    @Description(title="Port Number")
    public static final String PortNumberLabel;

    @Description(title="Ldap Base DN")
    public static final String LdapBaseDnLabel;

    @Description(title="SearMap file  Scope")
    public static final String SearMapFileScopeLabel;

    @Description(title="Ldap Type")
    public static final String LdapTypeLabel;

    @Description(title="SSL")
    public static final String SslLabel;

    @Description(title="Filter")
    public static final String FilterLabel;

    @Description(title="Bind Dn (login)")
    public static final String BindDnLabel;

    @Description(title="Password")
    public static final String PasswordLabel;

    @Description(title="Delete users no longer in LDAP")
    public static final String DeleteMissingUsersLabel;

    @Description(title="Disable/Enable Users Per LDAP")
    public static final String DisableEnableUsersLabel;

    @Description(title="Assign Users To Group")
    public static final String AssignUsersToGroupLabel;

    @Description(title="Assign User To Site")
    public static final String AssignUserToSiteLabel;

    @Description(title="Sync Groups From LDAP")
    public static final String SyncGroupsFromLdapLabel;


    @Description(title = "Sync Group Base DN")
    public static final String syncGroupBaseDn;

    @Description(title = "Sync Group Scope")
    public static final String syncGroupScope;

    @Description(title = "Sync Group Filter")
    public static final String syncGroupFilter;

    @Description(title = "Make Site From Group OU Level")
    public static final String makeSiteFromGroupOuLevel;

    @Description(title = "Delete Group Membership Not Found In LDAP")
    public static final String deleteGroupMembershipNotFoundInLdap;

    @Description(title = "Map file Default Login")
    public static final String mapFileDefaultLogin;

    @Description(title = "Map file LastName")
    public static final String mapFileLastName;

    @Description(title = "Map file FirstName")
    public static final String mapFileFirstName;

    @Description(title = "Map file DisabledUser")
    public static final String mapFileDisabledUser;

    @Description(title = "Map file GroupMembers")
    public static final String mapFileGroupMembers;

    @Description(title = "Map file Key1")
    public static final String mapFileKey1;

    @Description(title = "Map file Data1")
    public static final String mapFileData1;

    @Description(title = "Map file Key2")
    public static final String mapFileKey2;

    @Description(title = "Map file Data2")
    public static final String mapFileData2;

    @Description(title = "Map file Key3")
    public static final String mapFileKey3;

    @Description(title = "Map file Data3")
    public static final String mapFileData3;

    @Description(title = "Map file Key4")
    public static final String mapFileKey4;

    @Description(title = "Map file Data4")
    public static final String mapFileData4;
    
	@Description(title = "Number of AM6.1 users created by this sync job")
	public static final String amUsersCreatedCount;
	
	@Description(title = "Sync job was deleted in AM 6.1 - no sync job definition found")
	public static final String syncJobDeletedInAm61;

	/**
	 * Argument 0 is the serial number, printed bare.
	 */
	@Description(title = "Token with Serial number {0} found in the staging area but not in the database token table.")
	public static final String tokenMissingFromTokenTable;
	
	@Description(title = "Unable to assess pin history for token with Serial number {0}.")
	public static final String pinHistoryAssessFailed;

	@Description(title = "Unable to assess pin policy for token with Serial number {0}.")
	public static final String pinPolicyAssessFailed;
	
	@Description(title = "Unable to locate security domain \"{0}\".")
	public static final String securityDomainNotFound;
	
	@Description(title = "More than one security domain found with name: \"{0}\". Provide a unique target security domain name or provide security domain GUID")
	public static final String securityDomainNameAmbiguous;
	
	/**
	 * Argument 0 is the serial number and 1 the user.
	 */
	@Description(title = "Token with Serial number {0} migrated as unassigned because the user {1} not present on the staging area.")
	public static final String tokenMigratedUnassignedUserMissing;
	
	/**
	 * Only argument 1 is referenced.
	 */
	@Description(title = "Fixed Passcode {1} not migrated.")
	public static final String fixedPasscodeNotMigrated;
	
	@Description(title = "Token with Serial number {0} staged successfully.")
	public static final String tokenStagedSuccessfully;
	
	@Description(title = "Invalid argument while migration job {0}.")
	public static final String invalidMigrationArgument;
	
	@Description(title = "Must provide a valid attribute mapping file location for active.map and sunone.map")
	public static final String attributeMappingFileRequired;
	
	@Description(title = "System settings from AM 6.1 have been applied to this installation. Please review policy and setting changes.")
	public static final String systemSettingsApplied;
	
	@Description(title = "AM61 migrated token policy")
	public static final String amTokenPolicyName;
	
	@Description(title = "AM61 migrated token {0} policy")
	public static final String amTokenPolicyNameFormat;
	
	/**
	 * Under MessageFormat rules, the doubled apostrophe prints as one. A single apostrophe would
	 * start a quoted section and stop the later placeholders from being filled.
	 */
	@Description(title = "The current active token policy \"{0}\" has been copied and applied to Security Domain \"{1}\". It''s new name is \"{2}\".")
	public static final String activeTokenPolicyCopied;
	
	/**
	 * Argument 0 is the policy and 1 the domain. inactiveTokenPolicyUpdated uses the same order.
	 */
	@Description(title = "The current active token policy \"{0}\" in security domain \"{1}\" has been updated")
	public static final String activeTokenPolicyUpdated;
	
	/**
	 * Arguments 0 and 1; no time or number formatting is applied.
	 */
	@Description(title = "The token policy \"{0}\" in security domain \"{1}\" has been updated. This policy is currently not the default for the security domain and is not active.")
	public static final String inactiveTokenPolicyUpdated;
	
	@Description(title = "Unable to migrate token policy due to an unexpected error. Continuing")
	public static final String tokenPolicyMigrationFailed;
	
	@Description(title = "Migrated token policy failed AM 7.x validation. Continuing")
	public static final String tokenPolicyValidationFailed;
	
	@Description(title = "The following settings were migrated to policy \"{0}\"")
	public static final String tokenPolicySettingsMigrated;
	
	@Description(title = "PIN min length")
	public static final String pinMinLength;
	
	@Description(title = "PIN max length")
	public static final String pinMaxLength;
	
	@Description(title = "User created pin required. If false in AM6.1, PIN system generated setting is true")
	public static final String userCreatedPinRequired;
	
	@Description(title = "Alphanumeric pin allowed. If true in AM6.1, Alphanumeric pin will be allowed. If false in AM6.1, the existing AM 7.1 setting is not changed.")
	public static final String alphanumericPinAllowed;
	
	@Description(title = "Include numeric characters. Setting taken from emergency offline authentication in AM 6.1. This setting is applied to Offline and Online emergency access in AM 7.x")
	public static final String includeNumericCharacters;
	
	@Description(title = "Include alphabetic characters. Setting taken from emergency offline authentication in AM 6.1. This setting is applied to Offline and Online emergency access in AM 7.x")
	public static final String includeAlphabeticCharacters;
	
	@Description(title = "Include special characters. Setting taken from emergency offline authentication in AM 6.1. This setting is applied to Offline and Online emergency access in AM 7.x")
	public static final String includeSpecialCharacters;
	
	@Description(title = "Allow alphanumeric PINs")
	public static final String allowAlphanumericPins;
	
	@Description(title = "Require alphabetic PINs")
	public static final String requireAlphabeticPins;
	
	@Description(title = "Require numeric PINs")
	public static final String requireNumericPins;
	
	@Description(title = "Migrate to target sub domain")
	public static final String migrateToTargetSubDomain;

	@Description(title = "Unexpected error looking up policy id {0}")
	public static final String policyIdLookupFailed;

	@Description(title = "Unexpected error adding/updating policy named {0}")
	public static final String policyAddUpdateFailed;

	@Description(title = "AM61 migrated global setting")
	public static final String amGlobalSettingName;
	
	@Description(title = "Unable to migrate global settings due to an unexpected error. Continuing")
	public static final String globalSettingsMigrationFailed;
	
	@Description(title = "Migrated global settings failed AM 7.x validation. . Continuing")
	public static final String globalSettingsValidationFailed;
	
	@Description(title = "Unable to migrate realm settings due to an unexpected error. Continuing")
	public static final String realmSettingsMigrationFailed;
	
	@Description(title = "Unable to migrate realm settings. Migrated setting failed AM 7.x validation. Continuing")
	public static final String realmSettingsValidationFailed;
	
	@Description(title = "The following settings were applied to Authentication Methods Configuration")
	public static final String authMethodsSettingsApplied;
	
	@Description(title = "The following settings were applied to Authentication Manager Settings")
	public static final String authManagerSettingsApplied;
	
	@Description(title = "The following settings were applied to Authentication Manager Realm Settings")
	public static final String authManagerRealmSettingsApplied;
	
	@Description(title = "The following settings were applied globally")
	public static final String globalSettingsApplied;
	
	@Description(title = "Allow authentication agent auto-registration")
	public static final String allowAgentAutoRegistration;
	
	@Description(title = "Default realm to place agents after registration")
	public static final String defaultAgentRealm;
	
	@Description(title = "Disabled")
	public static final String disabledLabel;
	
	@Description(title = "Partial")
	public static final String partialLabel;
	
	@Description(title = "Full")
	public static final String fullLabel;
	
	@Description(title = "Console authentication policy includes SecurID")
	public static final String consoleAuthIncludesSecurId;
	
	@Description(title = "Console authentication policy includes SoftID")
	public static final String consoleAuthIncludesSoftId;
	
	@Description(title = "Automatically delete replaced tokens")
	public static final String autoDeleteReplacedTokens;
	
	@Description(title = "AM61 migrated Password policy")
	public static final String amPasswordPolicyName;
	
	/**
	 * Argument 0 fills the middle of the policy name.
	 */
	@Description(title = "AM61 migrated password {0} policy")
	public static final String amPasswordPolicyNameFormat;
	
	/**
	 * Same apostrophe escaping as activeTokenPolicyCopied; the doubled quote must stay doubled.
	 */
	@Description(title = "The current active password policy \"{0}\" has been copied and applied to Security Domain \"{1}\". It''s new name is \"{2}\".")
	public static final String activePasswordPolicyCopied;
	
	@Description(title = "The current active password policy \"{0}\" in security domain \"{1}\" has been updated")
	public static final String activePasswordPolicyUpdated;
	
	@Description(title = "The password policy \"{0}\" in security domain \"{1}\" has been updated. This policy is currently not the default for the security domain and is not active.")
	public static final String inactivePasswordPolicyUpdated;
	
	@Description(title = "Unable to migrate password policy due to an unexpected error. Continuing")
	public static final String passwordPolicyMigrationFailed;
	
	@Description(title = "Migrated password policy failed AM 7.x validation. Continuing")
	public static final String passwordPolicyValidationFailed;
	
	/**
	 * The 1440-day cap is stated only in this text; nothing here enforces it.
	 */
	@Description(title = "Maximum password lifetime (in days). AM 7.1 limits maximum password lifetime to 1440 days.")
	public static final String maxPasswordLifetimeDescription;
	
	@Description(title = "AM61 migrated offline authentication policy")
	public static final String amOfflineAuthPolicyName;
	
	@Description(title = "AM61 migrated offline authentication {0} policy")
	public static final String amOfflineAuthPolicyNameFormat;
	
	/**
	 * Same escaped apostrophe and same three-argument layout as activeTokenPolicyCopied.
	 */
	@Description(title = "The current active offline authentication policy \"{0}\" has been copied and applied to Security Domain \"{1}\". It''s new name is \"{2}\".")
	public static final String activeOfflineAuthPolicyCopied;
	
	@Description(title = "The current active offline authentication policy \"{0}\" in security domain \"{1}\" has been updated")
	public static final String activeOfflineAuthPolicyUpdated;
	
	@Description(title = "The offline authentication policy \"{0}\" in security domain \"{1}\" has been updated. This policy is currently not the default for the security domain and is not active.")
	public static final String inactiveOfflineAuthPolicyUpdated;
	
	@Description(title = "Unable to migrate offline authentication policy due to an unexpected error. Continuing")
	public static final String offlineAuthPolicyMigrationFailed;
	
	@Description(title = "Unable to migrate offline authentication policy. Migrated policy failed AM 7.x validation. Continuing")
	public static final String offlineAuthPolicyValidationFailed;

	/**
	 * Assigned in its own initializer, so it has no line in the static block; a second assignment
	 * to a final field would not compile. Initializers run in textual order, and this one runs
	 * before the static block, which is fine because it depends only on the two static helper
	 * methods.
	 */
	@Description(title = "Enable Offline Authentication")
	public static final String enableOfflineAuthentication = unscramble(toKeyedChars(""));

	@Description(title = "Enable Windows password integration")
	public static final String enableWindowsPasswordIntegration;
	
	@Description(title = "Maximum Days of Offline Data")
	public static final String maxOfflineDataDays;
	
	@Description(title = "Days of Offline Data Warning")
	public static final String offlineDataWarningDays;
	
	@Description(title = "Offline Emergency Codes enabled")
	public static final String offlineEmergencyCodesEnabled;
	
	@Description(title = "Offline Emergency Codes lifetime")
	public static final String offlineEmergencyCodesLifetime;
	
	@Description(title = "Offline Emergency Codes lifetime. Note this EA lifetime setting was increased to match the number of offline days.")
	public static final String offlineEmergencyCodesLifetimeNote;
	
	@Description(title = "Offline Emergency Codes lifetime cannot be less than the number of offline days. At least one EA lifetime was increased to match the number of offline days.")
	public static final String offlineEmergencyCodesLifetimeError;
		
	@Description(title = "Offline Emergency Token Codes allowed")
	public static final String offlineEmergencyTokenCodesAllowed;
	
	@Description(title = "Offline Emergency Passcodes allowed")
	public static final String offlineEmergencyPasscodesAllowed;
	
	@Description(title = "Offline fixed passcodes allowed")
	public static final String offlineFixedPasscodesAllowed;
	
	@Description(title = "Offline pinpad or software tokens allowed")
	public static final String offlinePinpadOrSoftwareAllowed;
	
	@Description(title = "Offline pinless tokens allowed")
	public static final String offlinePinlessTokensAllowed;
	
	@Description(title = "Minimum online passcode length")
	public static final String minOnlinePasscodeLength;
	
	@Description(title = "Max offline authentication failures")
	public static final String maxOfflineAuthFailures;
	
	/**
	 * Argument 0 fills the middle of the policy name.
	 */
	@Description(title = "AM61 migrated RADIUS {0} policy")
	public static final String amRadiusPolicyName;
	
	@Description(title = "Unable to migrate RADIUS global settings due to an unexpected error. Continuing")
	public static final String radiusGlobalMigrationFailed;
	
	@Description(title = "Unable to migrate RADIUS global settings. New settings failed validation")
	public static final String radiusGlobalValidationFailed;
	
	@Description(title = "The following settings were applied to Authentication Manager EAP32 Settings")
	public static final String eap32SettingsApplied;
	
	@Description(title = "Changes were applied to Authentication Manager EAP32 Settings")
	public static final String eap32SettingsChanged;
	
	@Description(title = "Changes applied to RADIUS global settings")
	public static final String radiusGlobalSettingsChanged;
	
	@Description(title = "Unable to migrate RADIUS EAP32 Reconnect settings. Existing setting not found. Continuing")
	public static final String radiusEap32ReconnectNotFound;

	/**
	 * Like enableOfflineAuthentication, this is initialized inline rather than in the static
	 * block, and it must stay out of that block.
	 */
	@Description(title = "Unexpected error updating existing RADIUS EAP32 Reconnect settings. Continuing")
	public static final String radiusEap32ReconnectUpdateFailed = unscramble(toKeyedChars(""));

	@Description(title = "New settings for RADIUS EAP32 failed AM 7.x validation")
	public static final String radiusEap32ValidationFailed;
	
	@Description(title = "The following settings changes were applied to global EAP32 reconnect Settings")
	public static final String eap32ReconnectGlobalChanged;
	
	@Description(title = "Unable to migrate RADIUS realm level policy settings due to an unexpected error. Continuing")
	public static final String radiusRealmMigrationFailed;
	
	@Description(title = "New RADIUS realm level policy settings failed AM 7.x validation")
	public static final String radiusRealmValidationFailed;
	
	@Description(title = "Updated existing realm level RADIUS policy settings")
	public static final String radiusRealmPolicyUpdated;
	
	@Description(title = "Created realm level RADIUS policy settings")
	public static final String radiusRealmPolicyCreated;
	
	@Description(title = "The following settings changes were applied to the realm level RADIUS policy")
	public static final String radiusRealmPolicyChanged;
	
	@Description(title = "Key Lifetime (in days)")
	public static final String keyLifetimeDays;
	
	@Description(title = "Key Refresh (in days)")
	public static final String keyRefreshDays;
	
	@Description(title = "Min Key Length")
	public static final String minKeyLength;
	
	@Description(title = "Max Key Length")
	public static final String maxKeyLength;
	
	@Description(title = "Min Hash Iteration Count")
	public static final String minHashIterationCount;
	
	@Description(title = "Max Hash Iteration Count")
	public static final String maxHashIterationCount;
	
	@Description(title = "Max Session Lifetime (hours)")
	public static final String maxSessionLifetimeHours;
	
	@Description(title = "Radius Attribute Format")
	public static final String radiusAttributeFormat;
	
	@Description(title = "Send attribute key, attribute name, and attribute value")
	public static final String sendAttributeKeyNameValue;
	
	@Description(title = "Send attribute name and attribute value")
	public static final String sendAttributeNameValue;
	
	@Description(title = "Send attribute value only")
	public static final String sendAttributeValueOnly;
	
	@Description(title = "Send Part of the key and data")
	public static final String sendPartialKeyAndData;
	
	@Description(title = "Send Key and Data")
	public static final String sendKeyAndData;
	
	@Description(title = "Send Data Only")
	public static final String sendDataOnly;
	
	@Description(title = "Send Radius User Extension")
	public static final String sendRadiusUserExtension;
	
	@Description(title = "EAP32 Reconnect interval (in hours)")
	public static final String eap32ReconnectIntervalHours;
	
	@Description(title = "One time passwords")
	public static final String oneTimePasswords;
	
	@Description(title = "One Time Passcode")
	public static final String oneTimePasscode;
	
	@Description(title = "OTP not migrated as Token with ACE number {0} not present on the staging area.")
	public static final String otpNotMigratedAceMissing;
	
	@Description(title = "Unable to locate token with ACE ID \"{0}\".")
	public static final String aceTokenNotFound;
	
	
	@Description(title = "Token data not found.")
	public static final String tokenDataNotFound;
	
	@Description(title = "User extension attributes")
	public static final String userExtensionAttributes;
	
	
	@Description(title = "Token extended attributes")
	public static final String tokenExtensionAttributes;
	
	@Description(title = "Extension attribute migration stopped due to error.")
	public static final String extensionMigrationStopped;
	
	/**
	 * Uses arguments 1 and 2; argument 0 is not referenced.
	 */
	@Description(title = "Unable to locate principal associated with extension attributes with key \"{1}\" and value \"{2}\"")
	public static final String extensionPrincipalNotFound;
	
	@Description(title = "AM61 migrated site task list")
	public static final String amSiteTaskListMigrated;
	
	@Description(title = "AM61 migrated site task list {0}")
	public static final String amSiteTaskListMigratedName;
	
	@Description(title = "AM61 migrated group task list")
	public static final String amGroupTaskListMigrated;
	
	@Description(title = "AM61 migrated group task list {0}")
	public static final String amGroupTaskListMigratedName;
	
	@Description(title = "AM61 migrated task list {0}")
	public static final String amTaskListMigratedName;
	
	/**
	 * Arguments 0 and 1 are joined by a single space.
	 */
	@Description(title = "AM61 migrated task list {0} {1}")
	public static final String amTaskListMigratedNameAndOwner;
	
	@Description(title = "Administrative role \"{0}\" has been created")
	public static final String adminRoleCreated;
	
	/**
	 * Argument 0 is the role and 1 the task list.
	 */
	@Description(title = "Unexpected error creating an admin role \"{0}\" from task list \"{1}\"")
	public static final String adminRoleCreationFailed;
	
	/**
	 * Argument 0 is the user number and 1 the task list.
	 */
	@Description(title = "Unexpected error assigning AM 6.1 user number \"{0}\" to migrated task list \"{1}\"")
	public static final String adminRoleAssignmentFailed;
	
	@Description(title = "AM61 migration of task list named \"{0}\" to an Administration Role failed")
	public static final String taskListToRoleFailed;
	
	@Description(title = "AM61 migration of task list named \"{0}\" to an Administration Role failed. Unsupported characters found in AM 6.1 task list name")
	public static final String taskListNameUnsupportedCharacters;
	
	@Description(title = "AM61 task lists have been migrated to administrative roles. Please review all permissions assigned to migrated administrative roles")
	public static final String taskListsMigratedToRoles;
	
	@Description(title = "Review migrated admin roles: Administration -> Administrative Roles -> Manage Existing")
	public static final String reviewAdminRoles;
	
	@Description(title = "Review migrated system settings: Setup -> Authentication Methods and Setup -> Component Configuration -> Authentication Manager")
	public static final String reviewSystemSettings;
	
	@Description(title = "Review migrated realm settings via the Realm: Configuration link")
	public static final String reviewRealmSettings;
	
	@Description(title = "The Authentication Manager 6.1 System Parameters have been migrated. Some default settings in Authentication Manager 7.1 policies may have been changed. Review the tables in this section"
			+ "and note any changes to the policies and settings of this installation.")
	public static final String amSystemParametersMigrated;
		
	@Description(title = "The following policies have been updated:")
	public static final String policiesUpdatedHeader;
	
	@Description(title = "The following settings were migrated to administration role \"{0}\"")
	public static final String settingsMigratedToAdminRole;
	
	@Description(title = "AM 6.1 build in Site task list has been migrated as admnistration role \"{0}\"")
	public static final String siteBuiltInTaskListMigrated;
	
	@Description(title = "AM 6.1 build in Site task list has not been migrated. Target admnistration role \"{0}\" or migration mapping already exists")
	public static final String siteBuiltInTaskListNotMigrated;
	
	@Description(title = "AM 6.1 build in Group task list has been migrated as admnistration role \"{0}\"")
	public static final String groupBuiltInTaskListMigrated;
	
	@Description(title = "AM 6.1 build in Group task list has not been migrated. Target admnistration role \"{0}\" or migration mapping already exists")
	public static final String groupBuiltInTaskListNotMigrated;
	
	/**
	 * Argument 0 is the source task list and 1 the new role name. The two neighbouring keys use
	 * the same order.
	 */
	@Description(title = "AM 6.1 custom task list \"{0}\" has been migrated as admnistration role \"{1}\"")
	public static final String customTaskListMigrated;
	
	@Description(title = "AM 6.1 empty custom task list \"{0}\" has been migrated as admnistration role \"{1}\"")
	public static final String emptyCustomTaskListMigrated;
	
	@Description(title = "AM 6.1 custom task list \"{0}\" has not been migrated. Target admnistration role \"{1}\" or migration mapping already exists")
	public static final String customTaskListNotMigrated;
	
	@Description(title = "Admnistration role \"{0}\" is not applied to a top level security domain. Only permissions applicable to a subdomain based role have been applied")
	public static final String adminRoleNotTopLevelDomain;
	
	/**
	 * Uses arguments 1 and 2 for logon and role; argument 0 is unused.
	 */
	@Description(title = "Admin with logon \"{1}\" cannot be assigned to admin role \"{2}\". Administrative roles cannot be assigned at the group level")
	public static final String adminGroupAssignmentNotAllowed;
	
	@Description(title = "Some administrators could not be assigned to an Administrative Role at a group level. Group based Administrative Role assignments are not supported")
	public static final String someAdminsGroupAssignmentFailed;
	
	@Description(title = "Admin with logon \"{1}\" could not be assigned to an admin role")
	public static final String adminRoleAssignmentUserFailed;
	
	
	@Description(title = "AM 6.1 Task list name")
	public static final String taskListNameLabel;
	
	@Description(title = "New permission applied")
	public static final String newPermissionLabel;
	
	@Description(title = "Administration Role name")
	public static final String adminRoleNameLabel;
	
	/**
	 * Starts a run of permission-name labels that continues through permissionListGroups. Nothing
	 * in this class links them to the permission description keys declared further down.
	 */
	@Description(title = "Run Custom 4GL")
	public static final String permissionRunCustom4gl;
	
	@Description(title = "Edit System Parameters")
	public static final String permissionEditSystemParameters;
	
	@Description(title = "Edit Offline Auth Configuration")
	public static final String permissionEditOfflineAuth;
	
	@Description(title = "Edit LDAP Maps")
	public static final String permissionEditLdapMaps;
	
	@Description(title = "Edit RADIUS Policy")
	public static final String permissionEditRadiusPolicy;
	
	@Description(title = "Edit EAP Protected OTP Policies")
	public static final String permissionEditEapOtpPolicies;
	
	@Description(title = "Edit Authorization Parameters")
	public static final String permissionEditAuthorizationParams;
	
	@Description(title = "Edit System Extension Data")
	public static final String permissionEditSystemExtensionData;
	
	@Description(title = "Edit Token/PIN/Password Policies")
	public static final String permissionEditTokenPinPasswordPolicies;
	
	@Description(title = "Add Task List")
	public static final String permissionAddTaskList;
	
	@Description(title = "Edit Task List")
	public static final String permissionEditTaskList;
	
	@Description(title = "Copy Task List")
	public static final String permissionCopyTaskList;
	
	@Description(title = "List Task List")
	public static final String permissionListTaskList;
	
	@Description(title = "Delete Task List")
	public static final String permissionDeleteTaskList;
	
	@Description(title = "Add User")
	public static final String permissionAddUser;
	
	@Description(title = "Edit User")
	public static final String permissionEditUser;
	
	@Description(title = "Edit Token-User Assignment")
	public static final String permissionEditTokenUserAssignment;
	
	@Description(title = "Edit Agent Host-User Activation")
	public static final String permissionEditAgentHostUserActivation;
	
	@Description(title = "Change Administrative Role")
	public static final String permissionChangeAdminRole;
	
	@Description(title = "Edit User Extension Data")
	public static final String permissionEditUserExtensionData;
	
	@Description(title = "Edit Access Times")
	public static final String permissionEditAccessTimes;
	
	@Description(title = "Set/Change User Password")
	public static final String permissionSetUserPassword;
	
	@Description(title = "Remove User Password")
	public static final String permissionRemoveUserPassword;
	
	@Description(title = "Change User PIN Settings")
	public static final String permissionChangeUserPinSettings;
	
	@Description(title = "Edit User First Name")
	public static final String permissionEditUserFirstName;
	
	@Description(title = "Edit User Last Name")
	public static final String permissionEditUserLastName;
	
	@Description(title = "Edit User Default Login")
	public static final String permissionEditUserDefaultLogin;
	
	@Description(title = "Edit User Default Shell")
	public static final String permissionEditUserDefaultShell;
	
	@Description(title = "View User Emergency Passcode")
	public static final String permissionViewUserEmergencyPasscode;
	
	@Description(title = "Change Temporary User Status")
	public static final String permissionChangeTemporaryUserStatus;
	
	@Description(title = "Clear Windows Password")
	public static final String permissionClearWindowsPassword;
	
	@Description(title = "Copy User")
	public static final String permissionCopyUser;
	
	@Description(title = "List User")
	public static final String permissionListUser;
	
	@Description(title = "Export Tokens by User")
	public static final String permissionExportTokensByUser;
	
	@Description(title = "Delete User")
	public static final String permissionDeleteUser;
	
	@Description(title = "Manage LDAP Users")
	public static final String permissionManageLdapUsers;
	
	@Description(title = "Token Statistics")
	public static final String permissionTokenStatistics;
	
	@Description(title = "Edit Token")
	public static final String permissionEditToken;
	
	@Description(title = "Resynchronize Token")
	public static final String permissionResynchronizeToken;
	
	@Description(title = "Set PIN to Next Tokencode")
	public static final String permissionSetPinToNextTokencode;
	
	@Description(title = "Enable/Disable Token")
	public static final String permissionEnableDisableToken;
	
	@Description(title = "Set New PIN Mode")
	public static final String permissionSetNewPinMode;
	
	@Description(title = "Clear PIN")
	public static final String permissionClearPin;
	
	@Description(title = "Edit Lost Status")
	public static final String permissionEditLostStatus;
	
	@Description(title = "View Token Emergency Tokencode")
	public static final String permissionViewTokenEmergencyTokencode;
	
	@Description(title = "Edit Token Extension Data")
	public static final String permissionEditTokenExtensionData;
	
	@Description(title = "List Tokens")
	public static final String permissionListTokens;
	
	@Description(title = "Import Tokens")
	public static final String permissionImportTokens;
	
	@Description(title = "Export Tokens")
	public static final String permissionExportTokens;
	
	@Description(title = "Replace Token")
	public static final String permissionReplaceToken;
	
	@Description(title = "Delete Tokens")
	public static final String permissionDeleteTokens;
	
	@Description(title = "Add Group")
	public static final String permissionAddGroup;
	
	@Description(title = "View Group")
	public static final String permissionViewGroup;
	
	@Description(title = "Edit Group")
	public static final String permissionEditGroup;
	
	@Description(title = "Edit User-Group Assignment")
	public static final String permissionEditUserGroupAssignment;
	
	@Description(title = "Edit Agent Host-Group Assignment")
	public static final String permissionEditAgentHostGroupAssignment;
	
	@Description(title = "Edit Group Extension Data")
	public static final String permissionEditGroupExtensionData;
	
	@Description(title = "Edit Group Access Times")
	public static final String permissionEditGroupAccessTimes;
	
	@Description(title = "Edit Group Offline Authentication")
	public static final String permissionEditGroupOfflineAuth;
	
	@Description(title = "Edit Group Windows PSW Integration")
	public static final String permissionEditGroupWindowsPsw;
	
	@Description(title = "Issue Software Tokens")
	public static final String permissionIssueSoftwareTokens;
	
	@Description(title = "Edit Token Authenticate With")
	public static final String permissionEditTokenAuthenticateWith;
	
	@Description(title = "Revoke Software Tokens")
	public static final String permissionRevokeSoftwareTokens;
	
	@Description(title = "Assign One-Time Passwords")
	public static final String permissionAssignOneTimePasswords;
	
	@Description(title = "Set Lost Token Fixed Password")
	public static final String permissionSetLostTokenFixedPassword;
	
	@Description(title = "Allow auto change of lost status")
	public static final String permissionAllowAutoChangeLostStatus;
	
	@Description(title = "Retain Software Token Info")
	public static final String permissionRetainSoftwareTokenInfo;
	
	@Description(title = "Copy Group")
	public static final String permissionCopyGroup;
	
	@Description(title = "List Groups")
	public static final String permissionListGroups;


  /////////////////////////////////////////
  // Group page
  ////////////////////////////////////////

  @Description(title = "Delete Groups")
  public static final String DeleteGroups;

  /////////////////////////////////////////
  // Agent Host page permissions naming
  ////////////////////////////////////////

  @Description(title = "Add Agent Host")
  public static final String AddAgentHost;

  @Description(title = "Edit Agent Host")
  public static final String EditAgentHost;

  @Description(title = "Select Secondary Node")
  public static final String SelectSecondaryNode;

  @Description(title = "Edit Agent Host Extension Data")
  public static final String EditAgentHostExtensionData;

  @Description(title = "Allow Offline Authentication")
  public static final String AllowOfflineAuthentication;

  @Description(title = "Enable Windows Password Integration")
  public static final String EnableWindowsPasswordIntegration;

  @Description(title = "Configure RADIUS Parameters")
  public static final String ConfigureRadiusParameters;

  @Description(title = "Copy Agent Host")
  public static final String CopyAgentHost;

  @Description(title = "List Agent Hosts")
  public static final String ListAgentHosts;

  @Description(title = "Delete Agent Hosts")
  public static final String DeleteAgentHosts;

  ////////////////////////////////////////
  // Realm page
  ////////////////////////////////////////

  @Description(title = "Add Realm")
  public static final String AddRealm;

  @Description(title = "Edit Realm")
  public static final String EditRealm;

  @Description(title = "List Realms")
  public static final String ListRealms;

  @Description(title = "Delete Realms")
  public static final String DeleteRealms;

  ////////////////////////////////////////
  // Site page
  ////////////////////////////////////////
  @Description(title = "Add Site")
  public static final String AddSite;

  @Description(title = "Edit Site")
  public static final String EditSite;

  @Description(title = "Edit Group-Site Associations")
  public static final String EditGroupSiteAssociations;

  @Description(title = "Edit Agent Host-Site Associations")
  public static final String EditAgentHostSiteAssociations;

  @Description(title = "Edit Site Extension Data")
  public static final String EditSiteExtensionData;

  @Description(title = "List Sites")
  public static final String ListSites;

  @Description(title = "Delete Sites")
  public static final String DeleteSites;

  ////////////////////////////////////////
  // Profile page
  ////////////////////////////////////////
  @Description(title = "Add Profile")
  public static final String AddProfile;

  @Description(title = "Edit Profile")
  public static final String EditProfile;

  @Description(title = "Edit User-Profile Association")
  public static final String EditUserProfileAssociation;

  @Description(title = "List Profiles")
  public static final String ListProfiles;

  @Description(title = "Delete Profiles")
  public static final String DeleteProfiles;

  ////////////////////////////////////////
  //RADIUS
  ///////////////////////////////////////
  @Description(title = "Manage RADIUS Server")
  public static final String ManageRadiusServer;

  ////////////////////////////////////////////////
  //Reports
  ////////////////////////////////////////////////

  @Description(title = "Log Statistics")
  public static final String LogStatistics;

  @Description(title = "Delete Log Entries")
  public static final String DeleteLogEntries;

  @Description(title = "Automate Log Maintenance")
  public static final String AutomateLogMaintenance;

  @Description(title = "Edit Log Extension Data")
  public static final String EditLogExtensionData;

  @Description(title = "Edit System Log Parameters")
  public static final String EditSystemLogParameters;

  @Description(title = "Enable/Disable System Logging")
  public static final String EnableDisableSystemLogging;

  @Description(title = "Configure Logged Events")
  public static final String ConfigureLoggedEvents;

  @Description(title = "Save Filter Configuration")
  public static final String SaveFilterConfiguration;

  @Description(title = "Restore Filter Configuration")
  public static final String RestoreFilterConfiguration;

  @Description(title = "Log Filtering")
  public static final String LogFiltering;

  @Description(title = "Generate Reports")
  public static final String GenerateReports;

  @Description(title = "Monitor System Log")
  public static final String MonitorSystemLog;

  ////////////////////////////////////////
  //LDAP Synchronization
  ///////////////////////////////////////

  @Description(title = "Add LDAP Synchronization")
  public static final String AddLdapSynchronization;

  @Description(title = "Edit LDAP Synchronization")
  public static final String EditLdapSynchronization;

  @Description(title = "Copy LDAP Synchronization")
  public static final String CopyLdapSynchronization;

  @Description(title = "List LDAP Synchronizations")
  public static final String ListLdapSynchronizations;

  @Description(title = "Delete LDAP Synchronization")
  public static final String DeleteLdapSynchronization;

  @Description(title = "Run LDAP Synchronization")
  public static final String RunLdapSynchronization;

  ////////////////////////////////////////
  //Other
  ///////////////////////////////////////

  @Description(title = "Custom Queries")
  public static final String CustomQueries;

  /**
   * Same title as USER_LABEL and the other User labels; each is a separate key.
   */
  @Description(title = "User")
  public static final String UserLabel;

  @Description(title = "Alias 1")
  public static final String Alias1;

  @Description(title = "Alias 2")
  public static final String Alias2;

  @Description(title = "Alias 3")
  public static final String Alias3;

  @Description(title = "Agent name")
  public static final String AgentName;

  @Description(title = "Comment")
  public static final String Comment;

  @Description(title = "From slave address")
  public static final String FromSlaveAddress;

  @Description(title = "From slave name")
  public static final String FromSlaveName;

  @Description(title = "Primary address")
  public static final String PrimaryAddress;

  @Description(title = "Primary name")
  public static final String PrimaryName;

  @Description(title = "Destination address")
  public static final String DestinationAddress;

  @Description(title = "Extension Key field")
  public static final String ExtensionKeyField;

  @Description(title = "Extension Data Field")
  public static final String ExtensionDataField;

  @Description(title = "First name")
  public static final String FirstName;

  @Description(title = "Fully qualified host name")
  public static final String FullyQualifiedHostName;

  @Description(title = "Group name")
  public static final String GroupName;

  @Description(title = "Last name")
  public static final String LastName;

  /**
   * Login and login differ only in case and are separate keys with the same title.
   */
  @Description(title = "Login")
  public static final String Login;

  @Description(title = "Master address")
  public static final String MasterAddress;

  @Description(title = "Master name")
  public static final String MasterName;

  /**
   * Name and NAME_LABEL share a title but are separate keys.
   */
  @Description(title = "Name")
  public static final String Name;

  @Description(title = "Net address")
  public static final String NetAddress;

  @Description(title = "Replica service name")
  public static final String ReplicaServiceName;

  @Description(title = "Remote alias")
  public static final String RemoteAlias;

  /**
   * SerialNumber and serialNumber are separate fields with the same title.
   */
  @Description(title = "Serial number")
  public static final String SerialNumber;

  @Description(title = "Shell")
  public static final String Shell;

  /**
   * Site shares its title with site and siteLabel; all three are independent keys.
   */
  @Description(title = "Site")
  public static final String Site;

  @Description(title = "Slave address")
  public static final String SlaveAddress;

  @Description(title = "Slave name")
  public static final String SlaveName;

  @Description(title = "Server Name")
  public static final String ServerName;

  @Description(title = "User name")
  public static final String UserName;

  ////////////////////////////////////////
  //Unknown permission migration
  ///////////////////////////////////////
  @Description(title = "Run Custom 4GL is not supported in AM")
  public static final String RunCustom4glNotSupported;

  @Description(title = "Edit System Parameters is not supported in AM")
  public static final String EditSystemParametersNotSupported;

  ////////////////////////////////////////
  //Permission not available in AM to migrate
  ///////////////////////////////////////
  @Description(title = "Offline Auth Configuration: All")
  public static final String OfflineAuthConfigurationAll;

  @Description(title = "Edit LDAP Maps not migrated to AM")
  public static final String EditLdapMapsNotMigrated;

  @Description(title = "RADIUS Policy: All")
  public static final String RadiusPolicyAll;

  /**
   * Same title as RadiusPolicyAll. Its value is computed on its own line in the static block, not
   * copied from that field.
   */
  @Description(title = "RADIUS Policy: All")
  public static final String RadiusPolicyAllSecond;

  @Description(title = "Edit Authorization Parameters. Permission not supported in AM")
  public static final String EditAuthorizationParameters;

  @Description(title = "Edit System Extension Data. Permission not supported in AM")
  public static final String EditSystemExtensionData;

  @Description(title = "Token Policies: All")
  public static final String TokenPoliciesAll;

  ////////////////////////////////////////
  //Admin role permissions
  ///////////////////////////////////////
  @Description(title = "Admin role: View, Create, Duplicate, Assign users")
  public static final String AdminRoleCreate;

  @Description(title = "Admin role: View, Update, Assign users")
  public static final String AdminRoleUpdate;

  @Description(title = "Admin role: View, Create, Duplicate, Update, Assign users")
  public static final String AdminRoleCreateUpdate;

  @Description(title = "Admin role: View")
  public static final String AdminRoleView;

  @Description(title = "Admin role: View, Delete")
  public static final String AdminRoleDelete;

  ////////////////////////////////////////
  //User permissions
  ///////////////////////////////////////
  @Description(title = "User: View, Add")
  public static final String UserViewAdd;

  @Description(title = "User: View, Update")
  public static final String UserViewUpdate;

  @Description(title = "Token: View, Assign Tokens to Users")
  public static final String TokenAssignTokens;

  @Description(title = "Agent Host-User Activation - Not supported")
  public static final String AgentHostUserActivation;

  @Description(title = "Administrative Role: View, Assign to User")
  public static final String AdministrativeRoleAssign;

  @Description(title = "Identity Attributes: All.  RADIUS User Attribute Definition: All.  RADIUS User Attribute Value: View, Manage")
  public static final String IdentityAttributes;

  @Description(title = "Edit Access Times - Not supported")
  public static final String EditAccessTimes;

  @Description(title = "Fixed Passcode: View, Edit")
  public static final String FixedPasscodeViewEdit;

  /**
   * Duplicates the title of FixedPasscodeViewEdit under a separate key.
   */
  @Description(title = "Fixed Passcode: View, Edit")
  public static final String FixedPasscodeViewEditSecond;

  @Description(title = "Token Policy: View, Edit")
  public static final String TokenPolicyViewEdit;

  @Description(title = "User: View, Edit")
  public static final String UserViewEdit;

  /**
   * UserViewEdit, UserViewEditSecond, UserViewEditThird and UserViewEditFourth share one title but
   * are four separate keys.
   */
  @Description(title = "User: View, Edit")
  public static final String UserViewEditSecond;

  @Description(title = "User: View, Edit")
  public static final String UserViewEditThird;

  /**
   * Same title as permissionEditUserDefaultShell; the two are separate keys.
   */
  @Description(title = "Edit User Default Shell")
  public static final String EditUserDefaultShell;

  @Description(title = "SecurID Tokens: Manage Offline Emergency Access Passcode")
  public static final String ManageOfflineEmergencyPasscode;

  @Description(title = "User: View, Edit")
  public static final String UserViewEditFourth;

  /**
   * Same title as permissionClearWindowsPassword; the two are separate keys.
   */
  @Description(title = "Clear Windows Password")
  public static final String ClearWindowsPassword;

  @Description(title = "User: View, Create, Update")
  public static final String UserViewCreateUpdate;

  @Description(title = "User: View")
  public static final String UserView;

  @Description(title = "Not supported")
  public static final String NotSupported;

  @Description(title = "User: View, Delete")
  public static final String UserViewDelete;

  @Description(title = "Manage LDAP Users - Super Admin only")
  public static final String ManageLdapUsers;

  ////////////////////////////////////////
  //Token permissions
  ///////////////////////////////////////

  @Description(title = "Token: View")
  public static final String TokenView;

  @Description(title = "Token: View, Edit")
  public static final String TokenViewEdit;

  @Description(title = "Token: View, Resync")
  public static final String TokenViewResync;

  @Description(title = "Set PIN to Next Tokencode - Not migrated")
  public static final String SetPinToNextTokencode;

  @Description(title = "Token: View, Enable")
  public static final String TokenViewEnable;

  @Description(title = "Token: View, Reset PIN")
  public static final String TokenViewResetPin;

  /**
   * Same title as TokenViewResetPin; the two are separate keys.
   */
  @Description(title = "Token: View, Reset PIN")
  public static final String TokenViewResetPinSecond;

  @Description(title = "Manage online token Emergency Access")
  public static final String ManageOnlineTokenEmergencyAccess;

  @Description(title = "Manage offline token Emergency Access")
  public static final String ManageOfflineTokenEmergencyAccess;

  @Description(title = "Token Attribute Definition: View, Create, Update, Delete")
  public static final String TokenAttributeDefinition;

  @Description(title = "Tokens: View")
  public static final String TokensView;

  @Description(title = "Tokens: View, Create")
  public static final String TokensViewCreate;

  @Description(title = "Token Export - Not Supported")
  public static final String TokenExport;

  @Description(title = "Token: View, Replace, Assign.  Principal: View")
  public static final String TokenViewReplaceAssign;

  @Description(title = "Token: View, Delete")
  public static final String TokenViewDelete;

  ////////////////////////////////////////
  //Group permissions
  ///////////////////////////////////////
  @Description(title = "Group: View, Add")
  public static final String GroupViewAdd;

  @Description(title = "Group: View")
  public static final String GroupView;

  @Description(title = "Group: View, Edit")
  public static final String GroupViewEdit;

  @Description(title = "Group: View, Assign User Group Membership.  Principal: View")
  public static final String GroupViewAssignMembership;

  @Description(title = "Group: View.  Agent: View, Grant Access to Restricted Agents")
  public static final String GroupViewAgentRestricted;

  @Description(title = "Edit Group Extension Data - not migrated")
  public static final String EditGroupExtensionData;

  @Description(title = "Access Times: View, Edit")
  public static final String AccessTimesViewEdit;

  @Description(title = "Edit Group Offline Authentication - not migrated")
  public static final String EditGroupOfflineAuthentication;

  @Description(title = "Edit Group Windows PSW Integration - not migrated")
  public static final String EditGroupWindowsPswIntegration;

  ////////////////////////////////////////
  //Assigned token permissions
  ///////////////////////////////////////

  @Description(title = "Tokens: View, Issue")
  public static final String TokensViewIssue;

  @Description(title = "Token: View, Update")
  public static final String TokenViewUpdate;

  @Description(title = "Tokens: View, Assign-Unassign from users")
  public static final String TokensViewAssignUnassign;

  @Description(title = "Assign One-Time Passwords - not migrated")
  public static final String AssignOneTimePasswords;

  @Description(title = "Manage Token Online Emergency Access")
  public static final String ManageTokenOnlineEmergencyAccess;

  @Description(title = "Allow Auto Change of Lost Status - not migrated")
  public static final String AllowAutoChangeOfLostStatus;

  @Description(title = "Retain Software Token Info - not migrated")
  public static final String RetainSoftwareTokenInfo;

  ////////////////////////////////////////
  //Group permissions
  ///////////////////////////////////////

  @Description(title = "Group: View, Add, Update")
  public static final String GroupViewAddUpdate;

  /**
   * Same title as GroupView; the two are separate keys.
   */
  @Description(title = "Group: View")
  public static final String GroupViewOnly;

  @Description(title = "Group: View, Delete")
  public static final String GroupViewDelete;

  ////////////////////////////////////////
  //Agent permissions
  ///////////////////////////////////////

  @Description(title = "Agent: View, Add")
  public static final String AgentViewAdd;

  @Description(title = "Agent: View, Update")
  public static final String AgentViewUpdate;

  /**
   * AgentViewUpdate, this key and AgentViewUpdateThird share one title.
   */
  @Description(title = "Agent: View, Update")
  public static final String AgentViewUpdateSecond;

  @Description(title = "Edit Agent Host Extension Data - not migrated")
  public static final String EditAgentHostExtensionDataNotMigrated;

  @Description(title = "Offline Authentication: All")
  public static final String OfflineAuthenticationAll;

  /**
   * Same title as OfflineAuthenticationAll; the two are separate keys.
   */
  @Description(title = "Offline Authentication: All")
  public static final String OfflineAuthenticationAllSecond;

  @Description(title = "RADIUS Profiles: All")
  public static final String RadiusProfilesAll;

  @Description(title = "Agent: View, Add, Update")
  public static final String AgentViewAddUpdate;

  @Description(title = "Agent: View")
  public static final String AgentView;

  @Description(title = "Agent: View, Delete")
  public static final String AgentViewDelete;

  ////////////////////////////////////////
  //Trusted Realms permissions
  ///////////////////////////////////////

  @Description(title = "Trusted Realms: Configure")
  public static final String TrustedRealmsConfigure;

  /**
   * TrustedRealmsConfigure, this key and TrustedRealmsConfigureThird share one title.
   */
  @Description(title = "Trusted Realms: Configure")
  public static final String TrustedRealmsConfigureSecond;

  @Description(title = "Trusted Realms - not migrated")
  public static final String TrustedRealmsNotMigrated;

  @Description(title = "Trusted Realms: Configure")
  public static final String TrustedRealmsConfigureThird;

  ////////////////////////////////////////
  //Security Domain permissions
  ///////////////////////////////////////

  @Description(title = "Security Domain: View, Add")
  public static final String SecurityDomainViewAdd;

  @Description(title = "Security Domain: View, Update")
  public static final String SecurityDomainViewUpdate;

  @Description(title = "Group: View, Edit.  Domain: View")
  public static final String GroupViewEditDomainView;

  ////////////////////////////////////////
  //Site permissions
  ///////////////////////////////////////

  @Description(title = "Agent: View, Update")
  public static final String AgentViewUpdateThird;

  @Description(title = "Edit Site Extension Data - not migrated")
  public static final String EditSiteExtensionDataNotMigrated;

  @Description(title = "Domain: View")
  public static final String DomainView;

  /**
   * Same title as DeleteSites; the two are separate keys.
   */
  @Description(title = "Delete Sites")
  public static final String DeleteSitesSecond;

  ////////////////////////////////////////
  // Radius permissions
  ///////////////////////////////////////

  @Description(title = "RADIUS Profile: View, Add")
  public static final String RadiusProfileViewAdd;

  @Description(title = "RADIUS Profile: View, Update")
  public static final String RadiusProfileViewUpdate;

  @Description(title = "Link User RADIUS Profile")
  public static final String LinkUserRadiusProfile;

  @Description(title = "RADIUS Profiles: View")
  public static final String RadiusProfilesView;

  @Description(title = "RADIUS Profiles: View, Delete")
  public static final String RadiusProfilesViewDelete;

  @Description(title = "RADIUS Server: All.  RADIUS Client: All.  RADIUS Profile: All.")
  public static final String RadiusServerClientProfileAll;

  ////////////////////////////////////////
  // For reports
  ///////////////////////////////////////
  @Description(title = "Log Statistics - not migrated")
  public static final String LogStatisticsNotMigrated;

  @Description(title = "Delete Log Entries - not migrated")
  public static final String DeleteLogEntriesNotMigrated;

  @Description(title = "Automatic Log Maintenance - not migrated")
  public static final String AutomaticLogMaintenanceNotMigrated;

  @Description(title = "Edit Log Extension Data - not migrated")
  public static final String EditLogExtensionDataNotMigrated;

  @Description(title = "Edit System Log Parameters - not migrated")
  public static final String EditSystemLogParametersNotMigrated;

  @Description(title = "Enable/Disable System Logging - not migrated")
  public static final String EnableDisableSystemLoggingNotMigrated;

  @Description(title = "Config Log Events - not migrated")
  public static final String ConfigLogEventsNotMigrated;

  @Description(title = "Log: View, Update")
  public static final String LogViewUpdate;

  @Description(title = "Restore Filter Configuration - not migrated")
  public static final String RestoreFilterConfigurationNotMigrated;

  @Description(title = "Report Job & Report Query: All")
  public static final String ReportJobAndQueryAll;

  @Description(title = "Reports: Manage Job, View, Run")
  public static final String ReportsManageJobViewRun;

  /**
   * ReportsManageJobViewRun, this key and ReportsManageJobViewRunThird share one title.
   */
  @Description(title = "Reports: Manage Job, View, Run")
  public static final String ReportsManageJobViewRunSecond;

  ///////////////////////////////
  // LDAP identity sources
  ///////////////////////////////

  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdmin;

  /**
   * This and the following IdentitySourceSuperAdmin keys repeat one title under six separate
   * names.
   */
  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminSecond;

  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminThird;

  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminFourth;

  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminFifth;

  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminSixth;

  @Description(title = "Reports: Manage Job, View, Run")
  public static final String ReportsManageJobViewRunThird;

  //////////////////////////////
  // Extension attributes logging
  //////////////////////////////
  @Description(title = "System extended attributes")
  public static final String SystemExtendedAttributes;

  @Description(title = "Group extended attributes")
  public static final String GroupExtendedAttributes;

  @Description(title = "Agent extended attributes")
  public static final String AgentExtendedAttributes;

  //////////////////////////////
  // Extension attributes delta logging
  //////////////////////////////
  @Description(title = "Agent delta records")
  public static final String AgentDeltaRecords;

  @Description(title = "Token delta records")
  public static final String TokenDeltaRecords;

  @Description(title = "Principal delta records")
  public static final String PrincipalDeltaRecords;

  @Description(title = "One-Time Password records")
  public static final String OneTimePasswordRecords;

  ///////////////////////////////
  // Extension attributes migration
  ///////////////////////////////

  @Description(title = "Unable to locate agent associated with extension attributes with key {0} and value {1}")
  public static final String UnableToLocateAgentForExtension;

  @Description(title = "Unable to locate group associated with extension attributes with key {0} and value {1}")
  public static final String UnableToLocateGroupForExtension;

  @Description(title = "Unable to locate token associated with extension attributes with key {0} and value {1}")
  public static final String UnableToLocateTokenForExtension;

  @Description(title = "Agent Extension")
  public static final String AgentExtension;

  @Description(title = "Group Extension")
  public static final String GroupExtension;

  @Description(title = "System Extension")
  public static final String SystemExtension;

  @Description(title = "Token Extension")
  public static final String TokenExtension;

  @Description(title = "Principal Extension")
  public static final String PrincipalExtension;

  /**
   * Uses arguments 1 to 3; the data at argument 2 is printed without quotes, unlike the key and
   * the number.
   */
  @Description(title = "Skipped migration of extension attributes for agent with key \"{1}\" and data {2} with agent ace number \"{3}\".  Extension is already imported.")
  public static final String SkippedAgentExtensionExists;

  @Description(title = "Skipped migration of extension attributes for agent with key \"{1}\" and data {2} with agent ace number \"{3}\".  Extension data size exceeds the limit (255).")
  public static final String SkippedAgentExtensionSizeExceeded;

  @Description(title = "Skipped migration of extension attributes for token with key \"{1}\" and data {2} with token ace number \"{3}\".")
  public static final String SkippedTokenExtension;

  /**
   * Uses arguments 1 and 2. The principal variants below use the same layout.
   */
  @Description(title = "Skipped migration of extension attributes for group with key \"{1}\" and data \"{2}\".")
  public static final String SkippedGroupExtension;

  @Description(title = "Skipped migration of extension attributes for principal with key \"{1}\" and data \"{2}\". Entry already exists.")
  public static final String SkippedPrincipalExtensionExists;

  @Description(title = "Skipped migration of extension attributes for principal with key \"{1}\" and data \"{2}\". Target identity source is read only or is an LDAP identity source.")
  public static final String SkippedPrincipalExtensionReadOnly;

  /**
   * Arguments 1 and 2 hold key and data. The token, group and system variants below use the same
   * layout.
   */
  @Description(title = "Migrated extension attributes for agent with key \"{1}\" and data \"{2}\".")
  public static final String MigratedAgentExtension;

  @Description(title = "Migrated extension attributes for token with key \"{1}\" and data \"{2}\".")
  public static final String MigratedTokenExtension;

  @Description(title = "Migrated extension attributes for group with key \"{1}\" and data \"{2}\".")
  public static final String MigratedGroupExtension;

  @Description(title = "Migrated extension attributes for system record with key \"{1}\" and data \"{2}\".")
  public static final String MigratedSystemExtension;

  /////////////////////
  // Physical/Logical User Attributes
  ///////////////////

  @Description(title = "Physical attribute named {0} could not be found in target Identity Source \"{1}\". Please check that the physical attribute is defined in the Identity Source. Also check the extended attributes defined in the passed MAP file exist in the identity source.")
  public static final String PhysicalAttributeNotFound;

  /**
   * Argument 0 is the attribute and 1 the identity source.
   */
  @Description(title = "Physical attribute named {0} could not be mapped to target Identity Source \"{1}\". Please check that this physical attribute is defined in the Identity Source")
  public static final String PhysicalAttributeNotMapped;

  /**
   * Three arguments: logical name, physical name, identity source.
   */
  @Description(title = "Logical attribute named \"{0}\" with physical name \"{1}\" could not be found in target Identity Source \"{2}\". Please check that the physical attribute is defined in the Identity Source. Also check the extended attributes defined in the passed MAP file exist in the identity source.")
  public static final String LogicalAttributeNotFound;

  @Description(title = "Logical attribute named \"{0}\" with physical name \"{1}\"  could not be mapped to target Identity Source \"{2}\". Please check that this physical attribute is defined in the Identity Source")
  public static final String LogicalAttributeNotMapped;

  @Description(title = "User attribute with key \"{0}\" and value \"{1}\" could not be migrated due to validation failure")
  public static final String UserAttributeValidationFailed;

  ////////////
  //  OTP
  ///////////

  @Description(title = "OTP for Token {0} stages successfully.")
  public static final String OtpStaged;

  ////////////////////////////////////////////
  // radius profile migration
  ///////////////////////////////////////////

  @Description(title = "Radius User Profile")
  public static final String RadiusUserProfile;

  /**
   * Same title as RadiusUserProfile and RadiusUserProfileThird; the three are separate keys.
   */
  @Description(title = "Radius User Profile")
  public static final String RadiusUserProfileSecond;

  @Description(title = "Radius user profile with Name {0} stages successfully.")
  public static final String RadiusUserProfileStaged;

  @Description(title = "Radius user profile with name {0} already exists.")
  public static final String RadiusUserProfileExists;

  /**
   * Only argument 1 is shown; argument 0 is not referenced.
   */
  @Description(title = "Radius user profile with name {1} already exists in AM database because of OutOfSynch resolver")
  public static final String RadiusUserProfileOutOfSync;

  @Description(title = "User radius profile")
  public static final String UserRadiusProfile;

  @Description(title = "Skipped migration of AM User profile as profile with name {0} already exists")
  public static final String SkippedProfileExists;

  @Description(title = "Skipped migration of AM User profile")
  public static final String SkippedAmUserProfile;

  @Description(title = "Could not find staged radius user profile data for profile with ACE number {0} while migration.")
  public static final String StagedRadiusProfileNotFound;

  /////////////////////////////////////////
  // User migration
  ////////////////////////////////////////

  @Description(title = "User Fixed Password")
  public static final String UserFixedPassword;

  @Description(title = "User failed AM 7.x validation and could not be migrated")
  public static final String UserFailedValidation;

  /////////////////////////////////////////
  // Parameter name
  /////////////////////////////////////////

  @Description(title = "OTP Name")
  public static final String OtpName;

  //same title as Radius User Profile, kept as a separate key
  @Description(title = "Radius User Profile")
  public static final String RadiusUserProfileThird;

  /////////////////////////////////////////
  // Exception
  /////////////////////////////////////////

  @Description(title = "Error while migrating Radius User Profile for {0}")
  public static final String ErrorMigratingRadiusProfile;

  /**
   * Uses arguments 1 and 2; argument 0 is unused.
   */
  @Description(title = "Token with Serial Number {1} updated with replacement token {2}")
  public static final String TokenReplacementUpdated;

  /////////////////////////////////////////
  // OTP Number
  /////////////////////////////////////////

  @Description(title = "OTP Number {1} for Token with Serial Number {2} has been created")
  public static final String OtpNumberCreated;

  /////////////////////////////////////////
  // User Extension
  /////////////////////////////////////////

  @Description(title = "Pre user extension")
  public static final String PreUserExtension;

  @Description(title = "User extension analysis")
  public static final String UserExtensionAnalysis;

  /////////////////////////////////////////
  // Analyzer
  /////////////////////////////////////////

  @Description(title = "Log migration performed with unique identifier \"{0}\"")
  public static final String LogMigrationPerformed;

  @Description(title = "Review migrated log information in Admin console -> Reporting -> Reports ")
  public static final String ReviewMigratedLogs;

  /////////////////////////////////////////
  // License Check
  /////////////////////////////////////////
  @Description(title = "The licensed user limit for the target system has been exceeded")
  public static final String LicensedUserLimitExceeded;

  @Description(title = "The number of licensed users is close to limit of the current license.")
  public static final String LicensedUserLimitClose;

  @Description(title = "After Migration the license limit reached.")
  public static final String LicenseLimitReachedAfterMigration;

  @Description(title = "After Migration the user license limit approaching.")
  public static final String LicenseUserLimitApproaching;

  /////////////////////////////////////////
  // Generic
  /////////////////////////////////////////

  @Description(title = "Error while migrating OTP")
  public static final String ErrorMigratingOtp;

  /**
   * Argument 0 is the user, printed bare.
   */
  @Description(title = "User {0} not Migrated because security block is null")
  public static final String UserSecurityBlockNull;

  @Description(title = "Token does not meet pin policy requirements of the target system. This token will be in new pin mode on the next authentication.")
  public static final String TokenPinPolicyNotMet;

  @Description(title = "Some tokens do not meet the pin policy of the target system. This could be due to target policy pin expiration requirements or pin length requirements. If the target policy does not change, tokens in this state will be in new pin mode on their next authentication")
  public static final String SomeTokensPinPolicyNotMet;

  @Description(title = "Token fixed password policy check failed. Password does not meet password policy requirements")
  public static final String TokenFixedPasswordPolicyFailed;

  @Description(title = "Token encountered Authentication exception while checking token policy requirements.")
  public static final String TokenAuthenticationException;

  /**
   * Argument 0 is printed as given, so a list of several domains must be joined into one argument
   * beforehand.
   */
  @Description(title = "Unable to find NTLM to UPN mapping for NTLM domain(s) {0}. Please update the NTLM to UPN mapping in the Operations Console.")
  public static final String NtlmUpnMappingNotFound;

  @Description(title = "NTLM to UPN conversion has been requested. Below are the NTLM to UPN mappings defined for Authentication Manager at this time. These mappings can be modified in the Operations Console if needed.")
  public static final String NtlmUpnConversionRequested;

  @Description(title = "Configured NTLM to UPN mapping")
  public static final String ConfiguredNtlmUpnMapping;

  @Description(title = "NTLM domain")
  public static final String NtlmDomain;

  @Description(title = "UPN domain")
  public static final String UpnDomain;

  @Description(title = "mapping not found")
  public static final String MappingNotFound;

  @Description(title = "Enabling NTLM to UPN conversion and defining NTLM to UPN mappings is recommended for migration of NTLM users to a non-internal identity source")
  public static final String NtlmUpnConversionRecommended;

  @Description(title = "SecurIdNative authentication is allowed in the dump file. As system settings were not migrated, an admin may not be able to log into admin console using SecurID as an authentication method.")
  public static final String SecurIdNativeAuthAllowed;

  @Description(title = "Examplesoft recommends that the minimum offline passcode length be at least 12 characters. For example, if your tokens display 6 characters, require your users to specify PINs of at least 6 characters. Otherwise some user passcodes will not meet the configured policy and no offline data will be migrated/generated.")
  public static final String OfflinePasscodeLengthRecommendation;

    static {
        // Each blank final declared above without an initializer gets its one required assignment
        // here. The compiler rejects the class if a field is assigned twice or not at all, so a
        // new key needs both a declaration and exactly one line here. The lines run in written
        // order, which differs from declaration order; that is harmless because no assignment
        // reads another field.
        adminRoleTaskList = unscramble(toKeyedChars(""));
        // If any call here threw, class initialization would fail with
        // ExceptionInInitializerError, and later uses would get NoClassDefFoundError. The helpers
        // throw only on a null argument, and every literal passed is non-null.
        adminRoleAssign = unscramble(toKeyedChars(""));
        token = unscramble(toKeyedChars(""));
        // Because each value comes from a method call, none of these fields is a compile-time
        // constant. They cannot serve as switch case labels or annotation values.
        tokenPolicy = unscramble(toKeyedChars(""));
        offlineAccessPolicy = unscramble(toKeyedChars(""));
        passwordPolicy = unscramble(toKeyedChars(""));
        site = unscramble(toKeyedChars(""));
        realm = unscramble(toKeyedChars(""));
        remotePrincipal = unscramble(toKeyedChars(""));
        remoteGroup = unscramble(toKeyedChars(""));
        remoteGroupMember = unscramble(toKeyedChars(""));
        // Upper-case keys such as USER_LABEL are mixed in among the lowercase ones. Their place in
        // this list does not affect any value.
        USER_LABEL = unscramble(toKeyedChars(""));
        siteExtension = unscramble(toKeyedChars(""));
        administrator = unscramble(toKeyedChars(""));
        extension = unscramble(toKeyedChars(""));
        createdStatus = unscramble(toKeyedChars(""));
        updatedStatus = unscramble(toKeyedChars(""));
        deletedStatus = unscramble(toKeyedChars(""));
        unchangedStatus = unscramble(toKeyedChars(""));
        blankTextOne = unscramble(toKeyedChars(""));
        identitySourceObjectChange = unscramble(toKeyedChars(""));
        blankTextTwo = unscramble(toKeyedChars(""));
        SUMMARY_TITLE = unscramble(toKeyedChars(""));
        fullName = unscramble(toKeyedChars(""));
        login = unscramble(toKeyedChars(""));
        serialNumber = unscramble(toKeyedChars(""));
        legacyId = unscramble(toKeyedChars(""));
        guid = unscramble(toKeyedChars(""));
        messages = unscramble(toKeyedChars(""));
        parameters = unscramble(toKeyedChars(""));
        dumpAnalysisResults = unscramble(toKeyedChars(""));
        migrationReportTitle = unscramble(toKeyedChars(""));
        USER_ALIAS_LABEL = unscramble(toKeyedChars(""));
        copyright = unscramble(toKeyedChars(""));
        summaryMessages = unscramble(toKeyedChars(""));
        identitySourceLabel = unscramble(toKeyedChars(""));
        systemSetting = unscramble(toKeyedChars(""));
        am61Setting = unscramble(toKeyedChars(""));
        originalSetting = unscramble(toKeyedChars(""));
        newSetting = unscramble(toKeyedChars(""));
        migratedFromAm61Date = unscramble(toKeyedChars(""));
        migrationJobId = unscramble(toKeyedChars(""));
        STATUS_LABEL = unscramble(toKeyedChars(""));
        testMigration = unscramble(toKeyedChars(""));
        licenseFile = unscramble(toKeyedChars(""));
        dumpFile = unscramble(toKeyedChars(""));
        startupFile = unscramble(toKeyedChars(""));
        logDumpFile = unscramble(toKeyedChars(""));
        migrateSyncJobs = unscramble(toKeyedChars(""));
        ldapMapFilesDirectory = unscramble(toKeyedChars(""));
        destinationIdentitySource = unscramble(toKeyedChars(""));
        fallbackToInternalDatabase = unscramble(toKeyedChars(""));
        ldapSyncCertFile = unscramble(toKeyedChars(""));
        compressOutput = unscramble(toKeyedChars(""));
        detailedMigrationReport = unscramble(toKeyedChars(""));
        // overwriteSystemEntries, declared between detailedMigrationReport and
        // migrateSystemSettings, has no line here because its own initializer already assigned it.
        migrateSystemSettings = unscramble(toKeyedChars(""));
        migrateTaskLists = unscramble(toKeyedChars(""));
        migrateRadiusData = unscramble(toKeyedChars(""));
        migrateDeltas = unscramble(toKeyedChars(""));
        migrateCrossRealm = unscramble(toKeyedChars(""));
        convertNtlmLogins = unscramble(toKeyedChars(""));
        migrationOutputDirectory = unscramble(toKeyedChars(""));
        dumpUniqueRealmId = unscramble(toKeyedChars(""));
        dumpPrimaryServerHost = unscramble(toKeyedChars(""));
        coreAttributesForUsers = unscramble(toKeyedChars(""));
        remoteUsers = unscramble(toKeyedChars(""));
        enabledRemoteUsers = unscramble(toKeyedChars(""));
        enabledRemoteGroups = unscramble(toKeyedChars(""));
        remoteGroups = unscramble(toKeyedChars(""));
        analyzingDumpFile = unscramble(toKeyedChars(""));
        agentData = unscramble(toKeyedChars(""));
        restrictedAccessTimes = unscramble(toKeyedChars(""));
        userSiteResolutionHeading = unscramble(toKeyedChars(""));
        groupPremigrationData = unscramble(toKeyedChars(""));
        groupMembership = unscramble(toKeyedChars(""));
        enabledGroups = unscramble(toKeyedChars(""));
        remoteGroupMembership = unscramble(toKeyedChars(""));
        enabledUsers = unscramble(toKeyedChars(""));
        restrictedEnabledUsers = unscramble(toKeyedChars(""));
        userGroupPattern = unscramble(toKeyedChars(""));
        am61Prefix = unscramble(toKeyedChars(""));
        secondaryNodes = unscramble(toKeyedChars(""));
        groupTask = unscramble(toKeyedChars(""));
        tokenData = unscramble(toKeyedChars(""));
        systemSettings = unscramble(toKeyedChars(""));
        radiusSettings = unscramble(toKeyedChars(""));
        permissions = unscramble(toKeyedChars(""));
        amAttributesForUser = unscramble(toKeyedChars(""));
        tokenFixedPasswords = unscramble(toKeyedChars(""));
        siteLabel = unscramble(toKeyedChars(""));
        realmLabel = unscramble(toKeyedChars(""));
        siteExtensionLabel = unscramble(toKeyedChars(""));
        administrativeRoles = unscramble(toKeyedChars(""));
        logMessageAnalysis = unscramble(toKeyedChars(""));
        logMessageMigration = unscramble(toKeyedChars(""));
        unsupportedCharacterCheck = unscramble(toKeyedChars(""));
        postMigrationTask = unscramble(toKeyedChars(""));
        MAIN_REPORT_LINK = unscramble(toKeyedChars(""));
        warningPrefix = unscramble(toKeyedChars(""));
        replicaMigrationError = unscramble(toKeyedChars(""));
        serverInstanceNameError = unscramble(toKeyedChars(""));
        serverInstanceTypeError = unscramble(toKeyedChars(""));
        multipleGroupMembershipWarning = unscramble(toKeyedChars(""));
        VALUE_LABEL = unscramble(toKeyedChars(""));
        MIGRATION_WARNINGS = unscramble(toKeyedChars(""));
        securityDomainAssociationFailed = unscramble(toKeyedChars(""));
        securityDomainAssociationDropped = unscramble(toKeyedChars(""));
        migrationDataLookupFailed = unscramble(toKeyedChars(""));
        writableStatusFailed = unscramble(toKeyedChars(""));
        readOnlyGroupAddFailed = unscramble(toKeyedChars(""));
        manufacturedGroupAddFailed = unscramble(toKeyedChars(""));
        readOnlyMembershipFailed = unscramble(toKeyedChars(""));
        missingReadOnlyGroup = unscramble(toKeyedChars(""));
        alreadyMemberReadOnly = unscramble(toKeyedChars(""));
        dumpFieldReadError = unscramble(toKeyedChars(""));
        groupAddFailed = unscramble(toKeyedChars(""));
        groupAlreadyExists = unscramble(toKeyedChars(""));
        existingGroupNotRegistered = unscramble(toKeyedChars(""));
        existingGroupRegistered = unscramble(toKeyedChars(""));
        groupSkippingMigration = unscramble(toKeyedChars(""));
        PAGE_SHOWING_MESSAGE = unscramble(toKeyedChars(""));
        groupMembershipExists = unscramble(toKeyedChars(""));
        alreadyLinkedManufacturedGroup = unscramble(toKeyedChars(""));
        agentActivationExists = unscramble(toKeyedChars(""));
        remoteGroupLinkFailed = unscramble(toKeyedChars(""));
        groupAlreadyLinked = unscramble(toKeyedChars(""));
        agentLookupFailed = unscramble(toKeyedChars(""));
        agentUpdateFailed = unscramble(toKeyedChars(""));
        PREV_PAGE_LINK = unscramble(toKeyedChars(""));
        remoteGroupLocateFailed = unscramble(toKeyedChars(""));
        agentGroupAlreadyLinked = unscramble(toKeyedChars(""));
        loginNotLocated = unscramble(toKeyedChars(""));
        userDataNotFound = unscramble(toKeyedChars(""));
        aliasDataInvalid = unscramble(toKeyedChars(""));
        aliasAssociationFailed = unscramble(toKeyedChars(""));
        alreadyInTargetAm = unscramble(toKeyedChars(""));
        linkToGroupFailed = unscramble(toKeyedChars(""));
        numberNotFound = unscramble(toKeyedChars(""));
        clientAgentLinkFailed = unscramble(toKeyedChars(""));
        restrictedAgentsUnassignable = unscramble(toKeyedChars(""));
        groupsNotCreatedReadOnly = unscramble(toKeyedChars(""));
        groupCreationReadOnlyDrop = unscramble(toKeyedChars(""));
        reviewAgentGroupActivation = unscramble(toKeyedChars(""));
        agentRestrictionChangeFailed = unscramble(toKeyedChars(""));
        securityDomainCreated = unscramble(toKeyedChars(""));
        extensionDataMigrated = unscramble(toKeyedChars(""));
        parentDomainLookupFailed = unscramble(toKeyedChars(""));
        stageFailed = unscramble(toKeyedChars(""));
        extensionStageFailed = unscramble(toKeyedChars(""));
        STARTED_LABEL = unscramble(toKeyedChars(""));
        extensionAdded = unscramble(toKeyedChars(""));
        extensionsDropped = unscramble(toKeyedChars(""));
        extensionExceedsLimit = unscramble(toKeyedChars(""));
        securityDomainAddFailed = unscramble(toKeyedChars(""));
        realmAddFailed = unscramble(toKeyedChars(""));
        realmLocateFailed = unscramble(toKeyedChars(""));
        UNSUPPORTED_REJECT_NOTE = unscramble(toKeyedChars(""));
        unknownRealm = unscramble(toKeyedChars(""));
        unknownRemotePrimaryServer = unscramble(toKeyedChars(""));
        remotePrincipalAddFailed = unscramble(toKeyedChars(""));
        remoteGroupAddFailed = unscramble(toKeyedChars(""));
        restrictedAccessFailed = unscramble(toKeyedChars(""));
        remoteGroupExists = unscramble(toKeyedChars(""));
        remoteUserDataFailed = unscramble(toKeyedChars(""));
        remoteGroupMembershipExists = unscramble(toKeyedChars(""));
        remoteUserLinkFailed = unscramble(toKeyedChars(""));
        remotePrincipalExists = unscramble(toKeyedChars(""));
        remoteRealmTrustLookupFailed = unscramble(toKeyedChars(""));
        radiusProfileLookupFailed = unscramble(toKeyedChars(""));
        crossRealmDomainLookupFailed = unscramble(toKeyedChars(""));
        siteDomainExists = unscramble(toKeyedChars(""));
        extensionOpenLabel = unscramble(toKeyedChars(""));
        siteNotMigrated = unscramble(toKeyedChars(""));
        siteDataMissing = unscramble(toKeyedChars(""));
        siteNotFound = unscramble(toKeyedChars(""));
        errorPrefix = unscramble(toKeyedChars(""));
        legacyIdLabel = unscramble(toKeyedChars(""));
        guidLabel = unscramble(toKeyedChars(""));
        NAME_LABEL = unscramble(toKeyedChars(""));
        altNameLabel = unscramble(toKeyedChars(""));
        userDataNotFoundMessage = unscramble(toKeyedChars(""));
        migrationJobDataNotFound = unscramble(toKeyedChars(""));
        GROUP_MEMBER_LABEL = unscramble(toKeyedChars(""));
        migrationJobTasksNotFound = unscramble(toKeyedChars(""));
        invalidAgentField = unscramble(toKeyedChars(""));
        ENTITY_LABEL = unscramble(toKeyedChars(""));
        invalidAgentSecondaryNodeField = unscramble(toKeyedChars(""));
        invalidProfileField = unscramble(toKeyedChars(""));
        // NO is assigned here, while YES is assigned near the end of the block. Both take the same
        // path and neither depends on the other.
        NO = unscramble(toKeyedChars(""));
        invalidGroupMembershipField = unscramble(toKeyedChars(""));
        invalidSiteField = unscramble(toKeyedChars(""));
        invalidEnabledUserField = unscramble(toKeyedChars(""));
        invalidEnabledGroupField = unscramble(toKeyedChars(""));
        invalidOtpField = unscramble(toKeyedChars(""));
        invalidFixedPasscode = unscramble(toKeyedChars(""));
        staticPasswordStageFailed = unscramble(toKeyedChars(""));
        invalidTaskListField = unscramble(toKeyedChars(""));
        invalidTaskListItemField = unscramble(toKeyedChars(""));
        invalidAdministratorField = unscramble(toKeyedChars(""));
        invalidAdminRoleField = unscramble(toKeyedChars(""));
        unexpectedMigrationError = unscramble(toKeyedChars(""));
        PRINCIPAL_DELTA_LABEL = unscramble(toKeyedChars(""));
        invalidCustomerSystemExtensionField = unscramble(toKeyedChars(""));
        invalidCustomerAgentExtensionField = unscramble(toKeyedChars(""));
        invalidCustomerGroupExtensionField = unscramble(toKeyedChars(""));
        InvalidCustomerSiteExtension = unscramble(toKeyedChars(""));
        InvalidCustomerTokenExtension = unscramble(toKeyedChars(""));
        InvalidCustomerUserExtension = unscramble(toKeyedChars(""));
        REVIEW_POLICY_NOTE = unscramble(toKeyedChars(""));
        StartupPfFileNotFound = unscramble(toKeyedChars(""));
        StartupPfReadError = unscramble(toKeyedChars(""));
        LocaleCharacterSetUnavailable = unscramble(toKeyedChars(""));
        UnsupportedLocaleParameter = unscramble(toKeyedChars(""));
        StartupPfMissingCodePage = unscramble(toKeyedChars(""));
        InvalidDeltaTokenField = unscramble(toKeyedChars(""));
        InvalidDeltaAgentField = unscramble(toKeyedChars(""));
        InvalidDeltaUserField = unscramble(toKeyedChars(""));
        InvalidDeltaOtpField = unscramble(toKeyedChars(""));
        MissingStartupPfParameter = unscramble(toKeyedChars(""));
        DeserializerCharsetUnavailable = unscramble(toKeyedChars(""));
        PasswordGenerationFailed = unscramble(toKeyedChars(""));
        StageUserFailed = unscramble(toKeyedChars(""));
        StageAgentFailed = unscramble(toKeyedChars(""));
        StageGroupFailed = unscramble(toKeyedChars(""));
        StageMasterNameFailed = unscramble(toKeyedChars(""));
        RealmNumberExists = unscramble(toKeyedChars(""));
        StageTrustedLoginFailed = unscramble(toKeyedChars(""));
        RestrictedTimeSetViaManufacturedGroup = unscramble(toKeyedChars(""));
        RestrictedTimeDataMissing = unscramble(toKeyedChars(""));
        GroupRestrictedTimeFailed = unscramble(toKeyedChars(""));
        InvalidGroupGuid = unscramble(toKeyedChars(""));
        DuplicateUserLoginId = unscramble(toKeyedChars(""));
        TokenSerialNumberExists = unscramble(toKeyedChars(""));
        InsufficientMigrationPermissions = unscramble(toKeyedChars(""));
        InsufficientTokenMigrationPrivileges = unscramble(toKeyedChars(""));
        MigrationAbortedUnexpectedError = unscramble(toKeyedChars(""));
        DumpFileReadUnexpectedError = unscramble(toKeyedChars(""));
        MigrationAbortedDumpReadFailure = unscramble(toKeyedChars(""));
        UserMigrationStopped = unscramble(toKeyedChars(""));
        AgentMigrationJobStopped = unscramble(toKeyedChars(""));
        AgentSecondaryNodesJobStopped = unscramble(toKeyedChars(""));
        SkippedCoreAttributesMigration = unscramble(toKeyedChars(""));
        FIELD_LABEL = unscramble(toKeyedChars(""));
        SkippedAuthManagerAttributesMigration = unscramble(toKeyedChars(""));
        TestMigrationOnlyNotice = unscramble(toKeyedChars(""));
        TokenMigrationAborted = unscramble(toKeyedChars(""));
        TokenMigrationStopped = unscramble(toKeyedChars(""));
        TokenMigrationError = unscramble(toKeyedChars(""));
        PrincipalAttributesMigrationStopped = unscramble(toKeyedChars(""));
        GroupMigrationJobStopped = unscramble(toKeyedChars(""));
        EnabledGroupMigrationJobStopped = unscramble(toKeyedChars(""));
        EnabledUserMigrationJobStopped = unscramble(toKeyedChars(""));
        RemoteUserActivationFailed = unscramble(toKeyedChars(""));
        AgentLookupForRemoteUserFailed = unscramble(toKeyedChars(""));
        RemoteUserLookupFailed = unscramble(toKeyedChars(""));
        GroupMembershipJobStopped = unscramble(toKeyedChars(""));
        GroupNotFoundAddingGroup = unscramble(toKeyedChars(""));
        MigrationGeneratedGroup = unscramble(toKeyedChars(""));
        GroupNoIdentitySourceAssociation = unscramble(toKeyedChars(""));
        PreparedStatementQueryFailed = unscramble(toKeyedChars(""));
        AgentSiteNotFound = unscramble(toKeyedChars(""));
        AgentNotAvailableForAlternates = unscramble(toKeyedChars(""));
        SecondaryNodeNotFoundDryRun = unscramble(toKeyedChars(""));
        AgentDefaultDomainNotice = unscramble(toKeyedChars(""));
        EntityAlreadyMigrated = unscramble(toKeyedChars(""));
        EntityMigrationFailed = unscramble(toKeyedChars(""));
        AgentMigrationDryRun = unscramble(toKeyedChars(""));
        AgentIpAddressExists = unscramble(toKeyedChars(""));
        AlternateIpMalformed = unscramble(toKeyedChars(""));
        InvalidAlternateIpEncountered = unscramble(toKeyedChars(""));
        OpenAgentRestrictedByGroup = unscramble(toKeyedChars(""));
        OpenAgentsConvertedByGroups = unscramble(toKeyedChars(""));
        DirectUserActivationDropped = unscramble(toKeyedChars(""));
        REPLACEMENT_LABEL = unscramble(toKeyedChars(""));
        DirectUserActivationDroppedDetail = unscramble(toKeyedChars(""));
        OpenAgentsConvertedByTrustedGroups = unscramble(toKeyedChars(""));
        OpenAgentRestrictedByTrustedGroup = unscramble(toKeyedChars(""));
        TrustedGroupsNotMigrated = unscramble(toKeyedChars(""));
        AgentGroupActivationsDropped = unscramble(toKeyedChars(""));
        GroupActivationDropped = unscramble(toKeyedChars(""));
        TrustedGroupActivationDropped = unscramble(toKeyedChars(""));
        TrustedUsersNotActivated = unscramble(toKeyedChars(""));
        UsersNotActivatedNoTimeRestrictions = unscramble(toKeyedChars(""));
        UserActivationDropped = unscramble(toKeyedChars(""));
        TrustedUserActivationDropped = unscramble(toKeyedChars(""));
        GROUP_AGENT_ACTIVATION_LABEL = unscramble(toKeyedChars(""));
        // QUOTE_CLOSE is set here, well before QUOTE_OPEN. The order does not matter, because each
        // value is computed independently.
        QUOTE_CLOSE = unscramble(toKeyedChars(""));
        OpenAgentsConvertedByUsers = unscramble(toKeyedChars(""));
        OpenAgentsConvertedByTrustedUsers = unscramble(toKeyedChars(""));
        TrustedGroupActivationSkipped = unscramble(toKeyedChars(""));
        TrustedUserActivationSkipped = unscramble(toKeyedChars(""));
        OpenAgentConvertedByUser = unscramble(toKeyedChars(""));
        OpenAgentConvertedByTrustedUser = unscramble(toKeyedChars(""));
        GroupMemberActivationWithoutTimeRestrictions = unscramble(toKeyedChars(""));
        // The first-declared key is assigned partway through the block. Every field is assigned by
        // the time initialization completes.
        MIGRATION_VERSION = unscramble(toKeyedChars(""));
        OpenAgentUserAssociationsDropped = unscramble(toKeyedChars(""));
        AgentDeltaRecordFailed = unscramble(toKeyedChars(""));
        AgentDeltaAddressMismatch = unscramble(toKeyedChars(""));
        OtpDeltaUnsupportedMode = unscramble(toKeyedChars(""));
        OtpDeltaAddressMismatch = unscramble(toKeyedChars(""));
        OtpDestinationExists = unscramble(toKeyedChars(""));
        OtpDeltaRemoved = unscramble(toKeyedChars(""));
        OtpDeltaStageFailed = unscramble(toKeyedChars(""));
        OtpDeltaTokenUpdateFailed = unscramble(toKeyedChars(""));
        ADMIN_LOG_LABEL = unscramble(toKeyedChars(""));
        TokenDeltaAddressMismatch = unscramble(toKeyedChars(""));
        FixedPasscodeMigrationFailed = unscramble(toKeyedChars(""));
        TokenEnabledInReplica = unscramble(toKeyedChars(""));
        LastLoginDateInReplica = unscramble(toKeyedChars(""));
        RecentPinInReplica = unscramble(toKeyedChars(""));
        SUMMARY_HEADER = unscramble(toKeyedChars(""));
        DeltaTokenDeleted = unscramble(toKeyedChars(""));
        DeltaTokenFirstLogin = unscramble(toKeyedChars(""));
        DeltaDayFilesDownloaded = unscramble(toKeyedChars(""));
        DeltaEmergencyTokencodeProcessed = unscramble(toKeyedChars(""));
        ReplacedTokenUnlinked = unscramble(toKeyedChars(""));
        TokenReplacementProcessed = unscramble(toKeyedChars(""));
        DeltaTokenChangesProcessed = unscramble(toKeyedChars(""));
        PrincipalTokenUnlinkFailed = unscramble(toKeyedChars(""));
        ReplacingTokenLookupFailed = unscramble(toKeyedChars(""));
        TokenDeltaUpdateFailed = unscramble(toKeyedChars(""));
        PrincipalLookupFailed = unscramble(toKeyedChars(""));
        PrincipalDestinationExists = unscramble(toKeyedChars(""));
        PrincipalDeltaAddressMismatch = unscramble(toKeyedChars(""));
        PrincipalDeltaUpdateFailed = unscramble(toKeyedChars(""));
        TrustedRemotePrincipalDeltaUpdateFailed = unscramble(toKeyedChars(""));
        MostRecentEacExpiration = unscramble(toKeyedChars(""));
        MostRecentUserSecretUpdate = unscramble(toKeyedChars(""));
        PrincipalNotFound = unscramble(toKeyedChars(""));
        UnsupportedPrincipalAction = unscramble(toKeyedChars(""));
        WindowsPasswordLookupFailed = unscramble(toKeyedChars(""));
        MostRecentWindowsPassword = unscramble(toKeyedChars(""));
        UserTokenLookupFailed = unscramble(toKeyedChars(""));
        PrincipalTokenDeltaStageFailed = unscramble(toKeyedChars(""));
        AgentDestinationExists = unscramble(toKeyedChars(""));
        TokenDestinationExists = unscramble(toKeyedChars(""));
        TokenAssociationRemoved = unscramble(toKeyedChars(""));
        UnsupportedTokenAction = unscramble(toKeyedChars(""));
        AgentNoDeltaChanges = unscramble(toKeyedChars(""));
        AgentDeltaStageFailed = unscramble(toKeyedChars(""));
        TokenDeltaStageFailed = unscramble(toKeyedChars(""));
        ExtraPinFailed = unscramble(toKeyedChars(""));
        EmergencyTokencodeSetFailed = unscramble(toKeyedChars(""));
        TemporaryTokenCodeFailed = unscramble(toKeyedChars(""));
        AgentDeltaUpdateFailed = unscramble(toKeyedChars(""));
        LegacyAgentNotFound = unscramble(toKeyedChars(""));
        UPDATED_LABEL = unscramble(toKeyedChars(""));
        TokenNotFound = unscramble(toKeyedChars(""));
        StaticPasswordSetFailed = unscramble(toKeyedChars(""));
        UnknownMessage = unscramble(toKeyedChars(""));
        PrincipalForAceIdNotFound = unscramble(toKeyedChars(""));
        TokenDeleteFailed = unscramble(toKeyedChars(""));
        AgentLastModifiedUpdated = unscramble(toKeyedChars(""));
        // COMMA is a one-character key, so if its stored literal is one character long,
        // toKeyedChars applies its extra step before unscramble.
        COMMA = unscramble(toKeyedChars(""));
        AgentPrimaryIpSet = unscramble(toKeyedChars(""));
        AgentNodeSecretUpdated = unscramble(toKeyedChars(""));
        AgentNodeSecretConflict = unscramble(toKeyedChars(""));
        ScheduledJobIdentitySourceParseFailed = unscramble(toKeyedChars(""));
        TokenExistsInSecurityDomain = unscramble(toKeyedChars(""));
        UnexpectedSyncStype = unscramble(toKeyedChars(""));
        UnexpectedLdapSyncParameterType = unscramble(toKeyedChars(""));
        SyncJobIdentitySourceNotFound = unscramble(toKeyedChars(""));
        TargetIdentitySourceNotLinked = unscramble(toKeyedChars(""));
        TargetIdentitySourceLinkedOnMigration = unscramble(toKeyedChars(""));
        TargetIdentitySourceNotMigrationRealm = unscramble(toKeyedChars(""));
        IdentitySourceSecurityDomainNotTopLevel = unscramble(toKeyedChars(""));
        AGENT_DELTA_LABEL = unscramble(toKeyedChars(""));
        IdentitySourceTargetRealmLinkFailed = unscramble(toKeyedChars(""));
        UnexpectedSyncScopeParameter = unscramble(toKeyedChars(""));
        UnexpectedSyncGroupScopeParameter = unscramble(toKeyedChars(""));
        UserMigratedPreviouslyDeleted = unscramble(toKeyedChars(""));
        UserNotFoundSkipped = unscramble(toKeyedChars(""));
        UserNotFoundMigrationStopped = unscramble(toKeyedChars(""));
        UserNotFoundMigratingInternal = unscramble(toKeyedChars(""));
        StaticPasswordMigratedNotice = unscramble(toKeyedChars(""));
        ReplacementTokenData = unscramble(toKeyedChars(""));
        StagedTokenDataNotFound = unscramble(toKeyedChars(""));
        // YesLabel and NoLabel are computed separately from YES and NO, which share their titles.
        YesLabel = unscramble(toKeyedChars(""));
        NoLabel = unscramble(toKeyedChars(""));
        DateTimeFormat = unscramble(toKeyedChars(""));
        DeltaRecordsLabel = unscramble(toKeyedChars(""));
        UsersLabel = unscramble(toKeyedChars(""));
        AgentsLabel = unscramble(toKeyedChars(""));
        TokensLabel = unscramble(toKeyedChars(""));
        SitesLabel = unscramble(toKeyedChars(""));
        ActiveLdapSyncJobsLabel = unscramble(toKeyedChars(""));
        UnsupportedLdapSyncJobsLabel = unscramble(toKeyedChars(""));
        LdapSyncJobCountLabel = unscramble(toKeyedChars(""));
        NonLdapUserCountLabel = unscramble(toKeyedChars(""));
        AdminRolesLabel = unscramble(toKeyedChars(""));
        CrossRealmRecordsLabel = unscramble(toKeyedChars(""));
        CustomUserExtensionsLabel = unscramble(toKeyedChars(""));
        CustomAgentExtensionsLabel = unscramble(toKeyedChars(""));
        CustomTokenExtensionsLabel = unscramble(toKeyedChars(""));
        GroupsLabel = unscramble(toKeyedChars(""));
        OneTimePasswordsLabel = unscramble(toKeyedChars(""));
        RadiusProfilesLabel = unscramble(toKeyedChars(""));
        SyncJobDetailsNotFound = unscramble(toKeyedChars(""));
        SyncJobDetailsTitle = unscramble(toKeyedChars(""));
        REMOVED_LABEL = unscramble(toKeyedChars(""));
        SyncJobInternalIdLabel = unscramble(toKeyedChars(""));
        RunOnceLabel = unscramble(toKeyedChars(""));
        UNSUPPORTED_REPLACE_NOTE = unscramble(toKeyedChars(""));
        InitialStartLabel = unscramble(toKeyedChars(""));
        RunIntervalLabel = unscramble(toKeyedChars(""));
        DateStartedLabel = unscramble(toKeyedChars(""));
        DateCompletedLabel = unscramble(toKeyedChars(""));
        ExitStatusLabel = unscramble(toKeyedChars(""));
        SummaryLabel = unscramble(toKeyedChars(""));
        JobEnabledLabel = unscramble(toKeyedChars(""));
        LdapHostNameLabel = unscramble(toKeyedChars(""));
        PortNumberLabel = unscramble(toKeyedChars(""));
        LdapBaseDnLabel = unscramble(toKeyedChars(""));
        SearMapFileScopeLabel = unscramble(toKeyedChars(""));
        LdapTypeLabel = unscramble(toKeyedChars(""));
        SslLabel = unscramble(toKeyedChars(""));
        FilterLabel = unscramble(toKeyedChars(""));
        BindDnLabel = unscramble(toKeyedChars(""));
        PasswordLabel = unscramble(toKeyedChars(""));
        DeleteMissingUsersLabel = unscramble(toKeyedChars(""));
        DisableEnableUsersLabel = unscramble(toKeyedChars(""));
        AssignUsersToGroupLabel = unscramble(toKeyedChars(""));
        AssignUserToSiteLabel = unscramble(toKeyedChars(""));
        SyncGroupsFromLdapLabel = unscramble(toKeyedChars(""));
        syncGroupBaseDn = unscramble(toKeyedChars(""));
        AGENT_LABEL = unscramble(toKeyedChars(""));
        syncGroupScope = unscramble(toKeyedChars(""));
        syncGroupFilter = unscramble(toKeyedChars(""));
        unchanged = unscramble(toKeyedChars(""));
        MIGRATION_FAILED = unscramble(toKeyedChars(""));
        makeSiteFromGroupOuLevel = unscramble(toKeyedChars(""));
        deleteGroupMembershipNotFoundInLdap = unscramble(toKeyedChars(""));
        mapFileDefaultLogin = unscramble(toKeyedChars(""));
        mapFileLastName = unscramble(toKeyedChars(""));
        mapFileFirstName = unscramble(toKeyedChars(""));
        mapFileDisabledUser = unscramble(toKeyedChars(""));
        mapFileGroupMembers = unscramble(toKeyedChars(""));
        mapFileKey1 = unscramble(toKeyedChars(""));
        mapFileData1 = unscramble(toKeyedChars(""));
        mapFileKey2 = unscramble(toKeyedChars(""));
        mapFileData2 = unscramble(toKeyedChars(""));
        mapFileKey3 = unscramble(toKeyedChars(""));
        ENABLED_REMOTE_USER_LABEL = unscramble(toKeyedChars(""));
        mapFileData3 = unscramble(toKeyedChars(""));
        mapFileKey4 = unscramble(toKeyedChars(""));
        COMPLETED_LABEL = unscramble(toKeyedChars(""));
        ROW_DETAILS_TITLE = unscramble(toKeyedChars(""));
        mapFileData4 = unscramble(toKeyedChars(""));
        amUsersCreatedCount = unscramble(toKeyedChars(""));
        syncJobDeletedInAm61 = unscramble(toKeyedChars(""));
        tokenMissingFromTokenTable = unscramble(toKeyedChars(""));
        pinHistoryAssessFailed = unscramble(toKeyedChars(""));
        pinPolicyAssessFailed = unscramble(toKeyedChars(""));
        securityDomainNotFound = unscramble(toKeyedChars(""));
        securityDomainNameAmbiguous = unscramble(toKeyedChars(""));
        tokenMigratedUnassignedUserMissing = unscramble(toKeyedChars(""));
        fixedPasscodeNotMigrated = unscramble(toKeyedChars(""));
        tokenStagedSuccessfully = unscramble(toKeyedChars(""));
        RECORD_KEY_LABEL = unscramble(toKeyedChars(""));
        invalidMigrationArgument = unscramble(toKeyedChars(""));
        attributeMappingFileRequired = unscramble(toKeyedChars(""));
        systemSettingsApplied = unscramble(toKeyedChars(""));
        amTokenPolicyName = unscramble(toKeyedChars(""));
        amTokenPolicyNameFormat = unscramble(toKeyedChars(""));
        activeTokenPolicyCopied = unscramble(toKeyedChars(""));
        TOTAL_ROWS_LABEL = unscramble(toKeyedChars(""));
        activeTokenPolicyUpdated = unscramble(toKeyedChars(""));
        inactiveTokenPolicyUpdated = unscramble(toKeyedChars(""));
        tokenPolicyMigrationFailed = unscramble(toKeyedChars(""));
        UNSUPPORTED_CHARS_FOUND_LABEL = unscramble(toKeyedChars(""));
        tokenPolicyValidationFailed = unscramble(toKeyedChars(""));
        tokenPolicySettingsMigrated = unscramble(toKeyedChars(""));
        pinMinLength = unscramble(toKeyedChars(""));
        pinMaxLength = unscramble(toKeyedChars(""));
        userCreatedPinRequired = unscramble(toKeyedChars(""));
        alphanumericPinAllowed = unscramble(toKeyedChars(""));
        includeNumericCharacters = unscramble(toKeyedChars(""));
        includeAlphabeticCharacters = unscramble(toKeyedChars(""));
        includeSpecialCharacters = unscramble(toKeyedChars(""));
        allowAlphanumericPins = unscramble(toKeyedChars(""));
        requireAlphabeticPins = unscramble(toKeyedChars(""));
        requireNumericPins = unscramble(toKeyedChars(""));
        migrateToTargetSubDomain = unscramble(toKeyedChars(""));
        policyIdLookupFailed = unscramble(toKeyedChars(""));
        policyAddUpdateFailed = unscramble(toKeyedChars(""));
        amGlobalSettingName = unscramble(toKeyedChars(""));
        globalSettingsMigrationFailed = unscramble(toKeyedChars(""));
        globalSettingsValidationFailed = unscramble(toKeyedChars(""));
        realmSettingsMigrationFailed = unscramble(toKeyedChars(""));
        realmSettingsValidationFailed = unscramble(toKeyedChars(""));
        authMethodsSettingsApplied = unscramble(toKeyedChars(""));
        authManagerSettingsApplied = unscramble(toKeyedChars(""));
        authManagerRealmSettingsApplied = unscramble(toKeyedChars(""));
        globalSettingsApplied = unscramble(toKeyedChars(""));
        allowAgentAutoRegistration = unscramble(toKeyedChars(""));
        defaultAgentRealm = unscramble(toKeyedChars(""));
        disabledLabel = unscramble(toKeyedChars(""));
        partialLabel = unscramble(toKeyedChars(""));
        fullLabel = unscramble(toKeyedChars(""));
        TASK_LABEL = unscramble(toKeyedChars(""));
        consoleAuthIncludesSecurId = unscramble(toKeyedChars(""));
        consoleAuthIncludesSoftId = unscramble(toKeyedChars(""));
        autoDeleteReplacedTokens = unscramble(toKeyedChars(""));
        amPasswordPolicyName = unscramble(toKeyedChars(""));
        SEPARATOR = unscramble(toKeyedChars(""));
        amPasswordPolicyNameFormat = unscramble(toKeyedChars(""));
        activePasswordPolicyCopied = unscramble(toKeyedChars(""));
        activePasswordPolicyUpdated = unscramble(toKeyedChars(""));
        inactivePasswordPolicyUpdated = unscramble(toKeyedChars(""));
        passwordPolicyMigrationFailed = unscramble(toKeyedChars(""));
        passwordPolicyValidationFailed = unscramble(toKeyedChars(""));
        maxPasswordLifetimeDescription = unscramble(toKeyedChars(""));
        amOfflineAuthPolicyName = unscramble(toKeyedChars(""));
        amOfflineAuthPolicyNameFormat = unscramble(toKeyedChars(""));
        activeOfflineAuthPolicyCopied = unscramble(toKeyedChars(""));
        activeOfflineAuthPolicyUpdated = unscramble(toKeyedChars(""));
        inactiveOfflineAuthPolicyUpdated = unscramble(toKeyedChars(""));
        offlineAuthPolicyMigrationFailed = unscramble(toKeyedChars(""));
        offlineAuthPolicyValidationFailed = unscramble(toKeyedChars(""));
        // enableOfflineAuthentication, declared just before enableWindowsPasswordIntegration, is
        // absent here because its initializer already assigned it.
        enableWindowsPasswordIntegration = unscramble(toKeyedChars(""));
        maxOfflineDataDays = unscramble(toKeyedChars(""));
        offlineDataWarningDays = unscramble(toKeyedChars(""));
        offlineEmergencyCodesEnabled = unscramble(toKeyedChars(""));
        offlineEmergencyCodesLifetime = unscramble(toKeyedChars(""));
        offlineEmergencyCodesLifetimeNote = unscramble(toKeyedChars(""));
        offlineEmergencyCodesLifetimeError = unscramble(toKeyedChars(""));
        offlineEmergencyTokenCodesAllowed = unscramble(toKeyedChars(""));
        offlineEmergencyPasscodesAllowed = unscramble(toKeyedChars(""));
        offlineFixedPasscodesAllowed = unscramble(toKeyedChars(""));
        offlinePinpadOrSoftwareAllowed = unscramble(toKeyedChars(""));
        offlinePinlessTokensAllowed = unscramble(toKeyedChars(""));
        minOnlinePasscodeLength = unscramble(toKeyedChars(""));
        maxOfflineAuthFailures = unscramble(toKeyedChars(""));
        amRadiusPolicyName = unscramble(toKeyedChars(""));
        radiusGlobalMigrationFailed = unscramble(toKeyedChars(""));
        radiusGlobalValidationFailed = unscramble(toKeyedChars(""));
        eap32SettingsApplied = unscramble(toKeyedChars(""));
        eap32SettingsChanged = unscramble(toKeyedChars(""));
        radiusGlobalSettingsChanged = unscramble(toKeyedChars(""));
        radiusEap32ReconnectNotFound = unscramble(toKeyedChars(""));
        // radiusEap32ReconnectUpdateFailed, declared between radiusEap32ReconnectNotFound and this
        // key, is initialized inline and so has no line here.
        radiusEap32ValidationFailed = unscramble(toKeyedChars(""));
        eap32ReconnectGlobalChanged = unscramble(toKeyedChars(""));
        radiusRealmMigrationFailed = unscramble(toKeyedChars(""));
        radiusRealmValidationFailed = unscramble(toKeyedChars(""));
        radiusRealmPolicyUpdated = unscramble(toKeyedChars(""));
        radiusRealmPolicyCreated = unscramble(toKeyedChars(""));
        radiusRealmPolicyChanged = unscramble(toKeyedChars(""));
        keyLifetimeDays = unscramble(toKeyedChars(""));
        keyRefreshDays = unscramble(toKeyedChars(""));
        minKeyLength = unscramble(toKeyedChars(""));
        maxKeyLength = unscramble(toKeyedChars(""));
        minHashIterationCount = unscramble(toKeyedChars(""));
        maxHashIterationCount = unscramble(toKeyedChars(""));
        maxSessionLifetimeHours = unscramble(toKeyedChars(""));
        radiusAttributeFormat = unscramble(toKeyedChars(""));
        sendAttributeKeyNameValue = unscramble(toKeyedChars(""));
        GROUP_LABEL = unscramble(toKeyedChars(""));
        AUTH_LOG_LABEL = unscramble(toKeyedChars(""));
        sendAttributeNameValue = unscramble(toKeyedChars(""));
        sendAttributeValueOnly = unscramble(toKeyedChars(""));
        sendPartialKeyAndData = unscramble(toKeyedChars(""));
        sendKeyAndData = unscramble(toKeyedChars(""));
        sendDataOnly = unscramble(toKeyedChars(""));
        sendRadiusUserExtension = unscramble(toKeyedChars(""));
        eap32ReconnectIntervalHours = unscramble(toKeyedChars(""));
        oneTimePasswords = unscramble(toKeyedChars(""));
        oneTimePasscode = unscramble(toKeyedChars(""));
        otpNotMigratedAceMissing = unscramble(toKeyedChars(""));
        MigrationTaskProgress = unscramble(toKeyedChars(""));
        aceTokenNotFound = unscramble(toKeyedChars(""));
        tokenDataNotFound = unscramble(toKeyedChars(""));
        userExtensionAttributes = unscramble(toKeyedChars(""));
        tokenExtensionAttributes = unscramble(toKeyedChars(""));
        extensionMigrationStopped = unscramble(toKeyedChars(""));
        extensionPrincipalNotFound = unscramble(toKeyedChars(""));
        PAGE_COUNT_LABEL = unscramble(toKeyedChars(""));
        amSiteTaskListMigrated = unscramble(toKeyedChars(""));
        amSiteTaskListMigratedName = unscramble(toKeyedChars(""));
        amGroupTaskListMigrated = unscramble(toKeyedChars(""));
        amGroupTaskListMigratedName = unscramble(toKeyedChars(""));
        amTaskListMigratedName = unscramble(toKeyedChars(""));
        amTaskListMigratedNameAndOwner = unscramble(toKeyedChars(""));
        adminRoleCreated = unscramble(toKeyedChars(""));
        adminRoleCreationFailed = unscramble(toKeyedChars(""));
        adminRoleAssignmentFailed = unscramble(toKeyedChars(""));
        taskListToRoleFailed = unscramble(toKeyedChars(""));
        taskListNameUnsupportedCharacters = unscramble(toKeyedChars(""));
        taskListsMigratedToRoles = unscramble(toKeyedChars(""));
        reviewAdminRoles = unscramble(toKeyedChars(""));
        reviewSystemSettings = unscramble(toKeyedChars(""));
        reviewRealmSettings = unscramble(toKeyedChars(""));
        amSystemParametersMigrated = unscramble(toKeyedChars(""));
        policiesUpdatedHeader = unscramble(toKeyedChars(""));
        settingsMigratedToAdminRole = unscramble(toKeyedChars(""));
        siteBuiltInTaskListMigrated = unscramble(toKeyedChars(""));
        siteBuiltInTaskListNotMigrated = unscramble(toKeyedChars(""));
        groupBuiltInTaskListMigrated = unscramble(toKeyedChars(""));
        groupBuiltInTaskListNotMigrated = unscramble(toKeyedChars(""));
        customTaskListMigrated = unscramble(toKeyedChars(""));
        emptyCustomTaskListMigrated = unscramble(toKeyedChars(""));
        customTaskListNotMigrated = unscramble(toKeyedChars(""));
        IDENTITY_SOURCE_LABEL = unscramble(toKeyedChars(""));
        USER_ATTRIBUTES_LABEL = unscramble(toKeyedChars(""));
        adminRoleNotTopLevelDomain = unscramble(toKeyedChars(""));
        adminGroupAssignmentNotAllowed = unscramble(toKeyedChars(""));
        someAdminsGroupAssignmentFailed = unscramble(toKeyedChars(""));
        adminRoleAssignmentUserFailed = unscramble(toKeyedChars(""));
        taskListNameLabel = unscramble(toKeyedChars(""));
        newPermissionLabel = unscramble(toKeyedChars(""));
        adminRoleNameLabel = unscramble(toKeyedChars(""));
        permissionRunCustom4gl = unscramble(toKeyedChars(""));
        permissionEditSystemParameters = unscramble(toKeyedChars(""));
        permissionEditOfflineAuth = unscramble(toKeyedChars(""));
        permissionEditLdapMaps = unscramble(toKeyedChars(""));
        permissionEditRadiusPolicy = unscramble(toKeyedChars(""));
        permissionEditEapOtpPolicies = unscramble(toKeyedChars(""));
        TOKEN_DELTA_LABEL = unscramble(toKeyedChars(""));
        permissionEditAuthorizationParams = unscramble(toKeyedChars(""));
        permissionEditSystemExtensionData = unscramble(toKeyedChars(""));
        permissionEditTokenPinPasswordPolicies = unscramble(toKeyedChars(""));
        permissionAddTaskList = unscramble(toKeyedChars(""));
        permissionEditTaskList = unscramble(toKeyedChars(""));
        permissionCopyTaskList = unscramble(toKeyedChars(""));
        permissionListTaskList = unscramble(toKeyedChars(""));
        permissionDeleteTaskList = unscramble(toKeyedChars(""));
        ENABLED_REMOTE_GROUP_LABEL = unscramble(toKeyedChars(""));
        permissionAddUser = unscramble(toKeyedChars(""));
        permissionEditUser = unscramble(toKeyedChars(""));
        permissionEditTokenUserAssignment = unscramble(toKeyedChars(""));
        permissionEditAgentHostUserActivation = unscramble(toKeyedChars(""));
        permissionChangeAdminRole = unscramble(toKeyedChars(""));
        permissionEditUserExtensionData = unscramble(toKeyedChars(""));
        permissionEditAccessTimes = unscramble(toKeyedChars(""));
        permissionSetUserPassword = unscramble(toKeyedChars(""));
        permissionRemoveUserPassword = unscramble(toKeyedChars(""));
        permissionChangeUserPinSettings = unscramble(toKeyedChars(""));
        permissionEditUserFirstName = unscramble(toKeyedChars(""));
        permissionEditUserLastName = unscramble(toKeyedChars(""));
        permissionEditUserDefaultLogin = unscramble(toKeyedChars(""));
        permissionEditUserDefaultShell = unscramble(toKeyedChars(""));
        permissionViewUserEmergencyPasscode = unscramble(toKeyedChars(""));
        UNSUPPORTED_STOP_MESSAGE = unscramble(toKeyedChars(""));
        MESSAGE_ARG = unscramble(toKeyedChars(""));
        permissionChangeTemporaryUserStatus = unscramble(toKeyedChars(""));
        permissionClearWindowsPassword = unscramble(toKeyedChars(""));
        permissionCopyUser = unscramble(toKeyedChars(""));
        permissionListUser = unscramble(toKeyedChars(""));
        permissionExportTokensByUser = unscramble(toKeyedChars(""));
        permissionDeleteUser = unscramble(toKeyedChars(""));
        permissionManageLdapUsers = unscramble(toKeyedChars(""));
        permissionTokenStatistics = unscramble(toKeyedChars(""));
        permissionEditToken = unscramble(toKeyedChars(""));
        permissionResynchronizeToken = unscramble(toKeyedChars(""));
        permissionSetPinToNextTokencode = unscramble(toKeyedChars(""));
        COMPLETE_JOB_MESSAGE = unscramble(toKeyedChars(""));
        permissionEnableDisableToken = unscramble(toKeyedChars(""));
        permissionSetNewPinMode = unscramble(toKeyedChars(""));
        permissionClearPin = unscramble(toKeyedChars(""));
        permissionEditLostStatus = unscramble(toKeyedChars(""));
        permissionViewTokenEmergencyTokencode = unscramble(toKeyedChars(""));
        permissionEditTokenExtensionData = unscramble(toKeyedChars(""));
        permissionListTokens = unscramble(toKeyedChars(""));
        permissionImportTokens = unscramble(toKeyedChars(""));
        OTP_DELTA_LABEL = unscramble(toKeyedChars(""));
        permissionExportTokens = unscramble(toKeyedChars(""));
        permissionReplaceToken = unscramble(toKeyedChars(""));
        permissionDeleteTokens = unscramble(toKeyedChars(""));
        permissionAddGroup = unscramble(toKeyedChars(""));
        permissionViewGroup = unscramble(toKeyedChars(""));
        permissionEditGroup = unscramble(toKeyedChars(""));
        permissionEditUserGroupAssignment = unscramble(toKeyedChars(""));
        permissionEditAgentHostGroupAssignment = unscramble(toKeyedChars(""));
        permissionEditGroupExtensionData = unscramble(toKeyedChars(""));
        permissionEditGroupAccessTimes = unscramble(toKeyedChars(""));
        permissionEditGroupOfflineAuth = unscramble(toKeyedChars(""));
        permissionEditGroupWindowsPsw = unscramble(toKeyedChars(""));
        permissionIssueSoftwareTokens = unscramble(toKeyedChars(""));
        permissionEditTokenAuthenticateWith = unscramble(toKeyedChars(""));
        permissionRevokeSoftwareTokens = unscramble(toKeyedChars(""));
        permissionAssignOneTimePasswords = unscramble(toKeyedChars(""));
        permissionSetLostTokenFixedPassword = unscramble(toKeyedChars(""));
        // QUOTE_OPEN goes through the same two helpers as QUOTE_CLOSE; nothing ties the two values
        // together.
        QUOTE_OPEN = unscramble(toKeyedChars(""));
        permissionAllowAutoChangeLostStatus = unscramble(toKeyedChars(""));
        permissionRetainSoftwareTokenInfo = unscramble(toKeyedChars(""));
        permissionCopyGroup = unscramble(toKeyedChars(""));
        permissionListGroups = unscramble(toKeyedChars(""));
        DeleteGroups = unscramble(toKeyedChars(""));
        AddAgentHost = unscramble(toKeyedChars(""));
        EditAgentHost = unscramble(toKeyedChars(""));
        SelectSecondaryNode = unscramble(toKeyedChars(""));
        EditAgentHostExtensionData = unscramble(toKeyedChars(""));
        AllowOfflineAuthentication = unscramble(toKeyedChars(""));
        EnableWindowsPasswordIntegration = unscramble(toKeyedChars(""));
        ConfigureRadiusParameters = unscramble(toKeyedChars(""));
        CopyAgentHost = unscramble(toKeyedChars(""));
        ListAgentHosts = unscramble(toKeyedChars(""));
        DeleteAgentHosts = unscramble(toKeyedChars(""));
        AddRealm = unscramble(toKeyedChars(""));
        EditRealm = unscramble(toKeyedChars(""));
        ListRealms = unscramble(toKeyedChars(""));
        DeleteRealms = unscramble(toKeyedChars(""));
        AddSite = unscramble(toKeyedChars(""));
        EditSite = unscramble(toKeyedChars(""));
        EditGroupSiteAssociations = unscramble(toKeyedChars(""));
        EditAgentHostSiteAssociations = unscramble(toKeyedChars(""));
        EditSiteExtensionData = unscramble(toKeyedChars(""));
        ListSites = unscramble(toKeyedChars(""));
        DeleteSites = unscramble(toKeyedChars(""));
        AddProfile = unscramble(toKeyedChars(""));
        EditProfile = unscramble(toKeyedChars(""));
        EditUserProfileAssociation = unscramble(toKeyedChars(""));
        UNSUPPORTED_DETAIL_MESSAGE = unscramble(toKeyedChars(""));
        ListProfiles = unscramble(toKeyedChars(""));
        DeleteProfiles = unscramble(toKeyedChars(""));
        ManageRadiusServer = unscramble(toKeyedChars(""));
        LogStatistics = unscramble(toKeyedChars(""));
        DeleteLogEntries = unscramble(toKeyedChars(""));
        AutomateLogMaintenance = unscramble(toKeyedChars(""));
        EditLogExtensionData = unscramble(toKeyedChars(""));
        EditSystemLogParameters = unscramble(toKeyedChars(""));
        ADDED_LABEL = unscramble(toKeyedChars(""));
        TASK_COMPLETE_MESSAGE = unscramble(toKeyedChars(""));
        EnableDisableSystemLogging = unscramble(toKeyedChars(""));
        ConfigureLoggedEvents = unscramble(toKeyedChars(""));
        SaveFilterConfiguration = unscramble(toKeyedChars(""));
        RestoreFilterConfiguration = unscramble(toKeyedChars(""));
        LogFiltering = unscramble(toKeyedChars(""));
        GenerateReports = unscramble(toKeyedChars(""));
        MonitorSystemLog = unscramble(toKeyedChars(""));
        AddLdapSynchronization = unscramble(toKeyedChars(""));
        EditLdapSynchronization = unscramble(toKeyedChars(""));
        CopyLdapSynchronization = unscramble(toKeyedChars(""));
        ListLdapSynchronizations = unscramble(toKeyedChars(""));
        DeleteLdapSynchronization = unscramble(toKeyedChars(""));
        RunLdapSynchronization = unscramble(toKeyedChars(""));
        CustomQueries = unscramble(toKeyedChars(""));
        UserLabel = unscramble(toKeyedChars(""));
        Alias1 = unscramble(toKeyedChars(""));
        Alias2 = unscramble(toKeyedChars(""));
        Alias3 = unscramble(toKeyedChars(""));
        AgentName = unscramble(toKeyedChars(""));
        Comment = unscramble(toKeyedChars(""));
        FromSlaveAddress = unscramble(toKeyedChars(""));
        FromSlaveName = unscramble(toKeyedChars(""));
        PrimaryAddress = unscramble(toKeyedChars(""));
        PrimaryName = unscramble(toKeyedChars(""));
        DestinationAddress = unscramble(toKeyedChars(""));
        ExtensionKeyField = unscramble(toKeyedChars(""));
        ExtensionDataField = unscramble(toKeyedChars(""));
        FirstName = unscramble(toKeyedChars(""));
        FullyQualifiedHostName = unscramble(toKeyedChars(""));
        GroupName = unscramble(toKeyedChars(""));
        DOMAIN_NOT_FOUND_MESSAGE = unscramble(toKeyedChars(""));
        LastName = unscramble(toKeyedChars(""));
        Login = unscramble(toKeyedChars(""));
        MasterAddress = unscramble(toKeyedChars(""));
        MasterName = unscramble(toKeyedChars(""));
        Name = unscramble(toKeyedChars(""));
        NetAddress = unscramble(toKeyedChars(""));
        ReplicaServiceName = unscramble(toKeyedChars(""));
        RemoteAlias = unscramble(toKeyedChars(""));
        SerialNumber = unscramble(toKeyedChars(""));
        Shell = unscramble(toKeyedChars(""));
        Site = unscramble(toKeyedChars(""));
        SlaveAddress = unscramble(toKeyedChars(""));
        SlaveName = unscramble(toKeyedChars(""));
        // YES is computed here, independently of NO and YesLabel.
        YES = unscramble(toKeyedChars(""));
        ServerName = unscramble(toKeyedChars(""));
        UserName = unscramble(toKeyedChars(""));
        MIGRATION_CANCELLED = unscramble(toKeyedChars(""));
        RunCustom4glNotSupported = unscramble(toKeyedChars(""));
        EditSystemParametersNotSupported = unscramble(toKeyedChars(""));
        OfflineAuthConfigurationAll = unscramble(toKeyedChars(""));
        EditLdapMapsNotMigrated = unscramble(toKeyedChars(""));
        RadiusPolicyAll = unscramble(toKeyedChars(""));
        // RadiusPolicyAllSecond gets its own computed value rather than a copy of RadiusPolicyAll,
        // even though they share a title.
        RadiusPolicyAllSecond = unscramble(toKeyedChars(""));
        EditAuthorizationParameters = unscramble(toKeyedChars(""));
        EditSystemExtensionData = unscramble(toKeyedChars(""));
        TokenPoliciesAll = unscramble(toKeyedChars(""));
        AdminRoleCreate = unscramble(toKeyedChars(""));
        AdminRoleUpdate = unscramble(toKeyedChars(""));
        AdminRoleCreateUpdate = unscramble(toKeyedChars(""));
        AdminRoleView = unscramble(toKeyedChars(""));
        AdminRoleDelete = unscramble(toKeyedChars(""));
        UserViewAdd = unscramble(toKeyedChars(""));
        UserViewUpdate = unscramble(toKeyedChars(""));
        TokenAssignTokens = unscramble(toKeyedChars(""));
        AgentHostUserActivation = unscramble(toKeyedChars(""));
        AdministrativeRoleAssign = unscramble(toKeyedChars(""));
        IdentityAttributes = unscramble(toKeyedChars(""));
        EditAccessTimes = unscramble(toKeyedChars(""));
        FixedPasscodeViewEdit = unscramble(toKeyedChars(""));
        // FixedPasscodeViewEditSecond is computed separately from FixedPasscodeViewEdit.
        FixedPasscodeViewEditSecond = unscramble(toKeyedChars(""));
        TokenPolicyViewEdit = unscramble(toKeyedChars(""));
        UserViewEdit = unscramble(toKeyedChars(""));
        UserViewEditSecond = unscramble(toKeyedChars(""));
        UserViewEditThird = unscramble(toKeyedChars(""));
        EditUserDefaultShell = unscramble(toKeyedChars(""));
        ManageOfflineEmergencyPasscode = unscramble(toKeyedChars(""));
        UserViewEditFourth = unscramble(toKeyedChars(""));
        ClearWindowsPassword = unscramble(toKeyedChars(""));
        UserViewCreateUpdate = unscramble(toKeyedChars(""));
        UserView = unscramble(toKeyedChars(""));
        NotSupported = unscramble(toKeyedChars(""));
        UserViewDelete = unscramble(toKeyedChars(""));
        ManageLdapUsers = unscramble(toKeyedChars(""));
        TokenView = unscramble(toKeyedChars(""));
        TokenViewEdit = unscramble(toKeyedChars(""));
        TokenViewResync = unscramble(toKeyedChars(""));
        SetPinToNextTokencode = unscramble(toKeyedChars(""));
        TokenViewEnable = unscramble(toKeyedChars(""));
        TokenViewResetPin = unscramble(toKeyedChars(""));
        // TokenViewResetPinSecond is computed separately from TokenViewResetPin.
        TokenViewResetPinSecond = unscramble(toKeyedChars(""));
        ManageOnlineTokenEmergencyAccess = unscramble(toKeyedChars(""));
        ManageOfflineTokenEmergencyAccess = unscramble(toKeyedChars(""));
        TokenAttributeDefinition = unscramble(toKeyedChars(""));
        TokensView = unscramble(toKeyedChars(""));
        TokensViewCreate = unscramble(toKeyedChars(""));
        TokenExport = unscramble(toKeyedChars(""));
        TokenViewReplaceAssign = unscramble(toKeyedChars(""));
        TokenViewDelete = unscramble(toKeyedChars(""));
        MIGRATION_SUCCESS = unscramble(toKeyedChars(""));
        GroupViewAdd = unscramble(toKeyedChars(""));
        GroupView = unscramble(toKeyedChars(""));
        GroupViewEdit = unscramble(toKeyedChars(""));
        GroupViewAssignMembership = unscramble(toKeyedChars(""));
        GroupViewAgentRestricted = unscramble(toKeyedChars(""));
        EditGroupExtensionData = unscramble(toKeyedChars(""));
        AccessTimesViewEdit = unscramble(toKeyedChars(""));
        EditGroupOfflineAuthentication = unscramble(toKeyedChars(""));
        EditGroupWindowsPswIntegration = unscramble(toKeyedChars(""));
        TokensViewIssue = unscramble(toKeyedChars(""));
        TokenViewUpdate = unscramble(toKeyedChars(""));
        TokensViewAssignUnassign = unscramble(toKeyedChars(""));
        AssignOneTimePasswords = unscramble(toKeyedChars(""));
        ManageTokenOnlineEmergencyAccess = unscramble(toKeyedChars(""));
        AllowAutoChangeOfLostStatus = unscramble(toKeyedChars(""));
        RetainSoftwareTokenInfo = unscramble(toKeyedChars(""));
        GroupViewAddUpdate = unscramble(toKeyedChars(""));
        // GroupViewOnly is computed separately from GroupView, which shares its title.
        GroupViewOnly = unscramble(toKeyedChars(""));
        UNSUPPORTED_CHARS_WARNING = unscramble(toKeyedChars(""));
        NEXT_PAGE_LINK = unscramble(toKeyedChars(""));
        GroupViewDelete = unscramble(toKeyedChars(""));
        AgentViewAdd = unscramble(toKeyedChars(""));
        AgentViewUpdate = unscramble(toKeyedChars(""));
        AgentViewUpdateSecond = unscramble(toKeyedChars(""));
        EditAgentHostExtensionDataNotMigrated = unscramble(toKeyedChars(""));
        ENABLED_USER_GROUP_LABEL = unscramble(toKeyedChars(""));
        ROW_DETAILS_INTRO = unscramble(toKeyedChars(""));
        OfflineAuthenticationAll = unscramble(toKeyedChars(""));
        // OfflineAuthenticationAllSecond is computed separately from OfflineAuthenticationAll.
        OfflineAuthenticationAllSecond = unscramble(toKeyedChars(""));
        RadiusProfilesAll = unscramble(toKeyedChars(""));
        ROWS_SHOWING_MESSAGE = unscramble(toKeyedChars(""));
        AgentViewAddUpdate = unscramble(toKeyedChars(""));
        AgentView = unscramble(toKeyedChars(""));
        AgentViewDelete = unscramble(toKeyedChars(""));
        TrustedRealmsConfigure = unscramble(toKeyedChars(""));
        TrustedRealmsConfigureSecond = unscramble(toKeyedChars(""));
        TrustedRealmsNotMigrated = unscramble(toKeyedChars(""));
        TrustedRealmsConfigureThird = unscramble(toKeyedChars(""));
        SecurityDomainViewAdd = unscramble(toKeyedChars(""));
        SecurityDomainViewUpdate = unscramble(toKeyedChars(""));
        GroupViewEditDomainView = unscramble(toKeyedChars(""));
        AgentViewUpdateThird = unscramble(toKeyedChars(""));
        EditSiteExtensionDataNotMigrated = unscramble(toKeyedChars(""));
        DomainView = unscramble(toKeyedChars(""));
        DeleteSitesSecond = unscramble(toKeyedChars(""));
        RadiusProfileViewAdd = unscramble(toKeyedChars(""));
        RadiusProfileViewUpdate = unscramble(toKeyedChars(""));
        LinkUserRadiusProfile = unscramble(toKeyedChars(""));
        RadiusProfilesView = unscramble(toKeyedChars(""));
        RadiusProfilesViewDelete = unscramble(toKeyedChars(""));
        RadiusServerClientProfileAll = unscramble(toKeyedChars(""));
        LogStatisticsNotMigrated = unscramble(toKeyedChars(""));
        DeleteLogEntriesNotMigrated = unscramble(toKeyedChars(""));
        AutomaticLogMaintenanceNotMigrated = unscramble(toKeyedChars(""));
        EditLogExtensionDataNotMigrated = unscramble(toKeyedChars(""));
        EditSystemLogParametersNotMigrated = unscramble(toKeyedChars(""));
        EnableDisableSystemLoggingNotMigrated = unscramble(toKeyedChars(""));
        ConfigLogEventsNotMigrated = unscramble(toKeyedChars(""));
        USER_SITE_RESOLUTION_LABEL = unscramble(toKeyedChars(""));
        LogViewUpdate = unscramble(toKeyedChars(""));
        RestoreFilterConfigurationNotMigrated = unscramble(toKeyedChars(""));
        ReportJobAndQueryAll = unscramble(toKeyedChars(""));
        ReportsManageJobViewRun = unscramble(toKeyedChars(""));
        ReportsManageJobViewRunSecond = unscramble(toKeyedChars(""));
        IdentitySourceSuperAdmin = unscramble(toKeyedChars(""));
        // Each IdentitySourceSuperAdmin variant gets its own assignment even though all share one
        // title.
        IdentitySourceSuperAdminSecond = unscramble(toKeyedChars(""));
        IdentitySourceSuperAdminThird = unscramble(toKeyedChars(""));
        IdentitySourceSuperAdminFourth = unscramble(toKeyedChars(""));
        IdentitySourceSuperAdminFifth = unscramble(toKeyedChars(""));
        IdentitySourceSuperAdminSixth = unscramble(toKeyedChars(""));
        ReportsManageJobViewRunThird = unscramble(toKeyedChars(""));
        SystemExtendedAttributes = unscramble(toKeyedChars(""));
        GroupExtendedAttributes = unscramble(toKeyedChars(""));
        AgentExtendedAttributes = unscramble(toKeyedChars(""));
        AgentDeltaRecords = unscramble(toKeyedChars(""));
        TokenDeltaRecords = unscramble(toKeyedChars(""));
        AGENT_ALTERNATE_LABEL = unscramble(toKeyedChars(""));
        PrincipalDeltaRecords = unscramble(toKeyedChars(""));
        OneTimePasswordRecords = unscramble(toKeyedChars(""));
        UnableToLocateAgentForExtension = unscramble(toKeyedChars(""));
        UnableToLocateGroupForExtension = unscramble(toKeyedChars(""));
        UnableToLocateTokenForExtension = unscramble(toKeyedChars(""));
        AgentExtension = unscramble(toKeyedChars(""));
        GroupExtension = unscramble(toKeyedChars(""));
        SystemExtension = unscramble(toKeyedChars(""));
        TokenExtension = unscramble(toKeyedChars(""));
        PrincipalExtension = unscramble(toKeyedChars(""));
        SkippedAgentExtensionExists = unscramble(toKeyedChars(""));
        SkippedAgentExtensionSizeExceeded = unscramble(toKeyedChars(""));
        SkippedTokenExtension = unscramble(toKeyedChars(""));
        SkippedGroupExtension = unscramble(toKeyedChars(""));
        SkippedPrincipalExtensionExists = unscramble(toKeyedChars(""));
        SkippedPrincipalExtensionReadOnly = unscramble(toKeyedChars(""));
        MigratedAgentExtension = unscramble(toKeyedChars(""));
        MigratedTokenExtension = unscramble(toKeyedChars(""));
        MigratedGroupExtension = unscramble(toKeyedChars(""));
        MigratedSystemExtension = unscramble(toKeyedChars(""));
        PhysicalAttributeNotFound = unscramble(toKeyedChars(""));
        PhysicalAttributeNotMapped = unscramble(toKeyedChars(""));
        ENABLED_USER_LABEL = unscramble(toKeyedChars(""));
        LogicalAttributeNotFound = unscramble(toKeyedChars(""));
        LogicalAttributeNotMapped = unscramble(toKeyedChars(""));
        UserAttributeValidationFailed = unscramble(toKeyedChars(""));
        OtpStaged = unscramble(toKeyedChars(""));
        RadiusUserProfile = unscramble(toKeyedChars(""));
        // RadiusUserProfileSecond is computed separately from RadiusUserProfile.
        RadiusUserProfileSecond = unscramble(toKeyedChars(""));
        REPLACED_VALUE_LABEL = unscramble(toKeyedChars(""));
        RadiusUserProfileStaged = unscramble(toKeyedChars(""));
        RadiusUserProfileExists = unscramble(toKeyedChars(""));
        RadiusUserProfileOutOfSync = unscramble(toKeyedChars(""));
        UserRadiusProfile = unscramble(toKeyedChars(""));
        SkippedProfileExists = unscramble(toKeyedChars(""));
        SkippedAmUserProfile = unscramble(toKeyedChars(""));
        StagedRadiusProfileNotFound = unscramble(toKeyedChars(""));
        UserFixedPassword = unscramble(toKeyedChars(""));
        UserFailedValidation = unscramble(toKeyedChars(""));
        OtpName = unscramble(toKeyedChars(""));
        // RadiusUserProfileThird is computed separately from the other two RadiusUserProfile keys.
        RadiusUserProfileThird = unscramble(toKeyedChars(""));
        ErrorMigratingRadiusProfile = unscramble(toKeyedChars(""));
        TokenReplacementUpdated = unscramble(toKeyedChars(""));
        START_JOB_MESSAGE = unscramble(toKeyedChars(""));
        OtpNumberCreated = unscramble(toKeyedChars(""));
        PreUserExtension = unscramble(toKeyedChars(""));
        UserExtensionAnalysis = unscramble(toKeyedChars(""));
        LogMigrationPerformed = unscramble(toKeyedChars(""));
        ReviewMigratedLogs = unscramble(toKeyedChars(""));
        LicensedUserLimitExceeded = unscramble(toKeyedChars(""));
        LicensedUserLimitClose = unscramble(toKeyedChars(""));
        LicenseLimitReachedAfterMigration = unscramble(toKeyedChars(""));
        LicenseUserLimitApproaching = unscramble(toKeyedChars(""));
        ErrorMigratingOtp = unscramble(toKeyedChars(""));
        UserSecurityBlockNull = unscramble(toKeyedChars(""));
        TokenPinPolicyNotMet = unscramble(toKeyedChars(""));
        SomeTokensPinPolicyNotMet = unscramble(toKeyedChars(""));
        TokenFixedPasswordPolicyFailed = unscramble(toKeyedChars(""));
        TokenAuthenticationException = unscramble(toKeyedChars(""));
        NtlmUpnMappingNotFound = unscramble(toKeyedChars(""));
        NtlmUpnConversionRequested = unscramble(toKeyedChars(""));
        ConfiguredNtlmUpnMapping = unscramble(toKeyedChars(""));
        NtlmDomain = unscramble(toKeyedChars(""));
        UpnDomain = unscramble(toKeyedChars(""));
        MappingNotFound = unscramble(toKeyedChars(""));
        NtlmUpnConversionRecommended = unscramble(toKeyedChars(""));
        SecurIdNativeAuthAllowed = unscramble(toKeyedChars(""));
        // This is the last assignment. Once the block finishes, every blank final in the class
        // holds its computed value.
        OfflinePasscodeLengthRecommendation = unscramble(toKeyedChars(""));
    }


    // Single-character values get an extra XOR before the keyed decoding.
    private static char[] toKeyedChars(String value) {
        // toCharArray returns a newly allocated array, so the in-place changes here and in
        // unscramble never touch the literal itself. A null value would throw NullPointerException
        // here.
        char[] chars = value.toCharArray();
        // Only an array of exactly one character is changed. Lengths 0 and 2 or more pass through
        // unchanged.
        if (chars.length == 1) {
            // A compound XOR on a char narrows back to char implicitly. 0x3b is 59, the value
            // unscramble uses at positions 4, 9 and so on. Here it hits position 0, where
            // unscramble then applies 2, so a lone character is XORed with 0x3b ^ 2 = 0x39 in
            // total.
            chars[0] ^= 0x3b;
        }
        // Returns the same array it got from toCharArray, changed or not, for unscramble to modify
        // further in place.
        return chars;
    }


    // Decodes the text in place with a repeating five-value XOR key.
    private static String unscramble(char[] chars) {
        // The length is read once; the array's size cannot change while the loop runs.
        int length = chars.length;
        // length > index is the same test as index < length, so positions 0 to length - 1 are each
        // visited once. A zero-length array skips the loop.
        for (int index = 0; length > index; index++) {
            // The key depends only on position modulo 5: positions 0 to 4 use 2, 9, 107, 105 and
            // 59, and position 7 reuses 107 because 7 % 5 = 2. XOR with an int yields an int,
            // hence the cast back to char. Every key is below 128, so only the low seven bits
            // change; a character 0x4E2D at position 2 becomes 0x4E46. XOR undoes itself, so
            // applying this same key to wanted text gives the literal to store, and inserting one
            // character shifts the keys of all later ones.
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 2 : index % 5 == 1 ? 9 : index % 5 == 2 ? 107 : index % 5 == 3 ? 105 : 59));
        }

        // new String copies the array, so later changes to chars cannot reach the result. intern()
        // returns the pooled instance for equal text, so keys with equal computed text share one
        // object and == agrees with equals for them.
        return new String(chars).intern();
    }
}

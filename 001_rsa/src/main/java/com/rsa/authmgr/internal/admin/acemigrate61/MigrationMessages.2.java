package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.common.Description;
import com.rsa.common.MessageKey;

/**
 * Message keys for the migration, each accompanied by a {@link Description}
 * annotation holding its message text.
 */
public class MigrationMessages implements MessageKey {

    /**
     * Argument 1 must be a Number. The percent style multiplies it by 100, so a fraction of 0.25
     * shows as "25%", while passing 25 would show "2,500%". Argument 0 names the task.
     */
    @Description(title = "Migration task {0} {1,number,percent} complete")
    public static final String MigrationTaskProgress;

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

    /**
     * Only argument 1 is shown. Argument 0 is accepted and ignored, so the user name must sit in
     * the second slot.
     */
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
     * Slot 0 is the kind of record, inserted as a word ahead of "number", and slot 1 is the number
     * itself.
     */
    @Description(title = "{0} number \"{1}\" already exists. Skipping migration of this realm.")
    public static final String RealmNumberExists;

    @Description(title = "Failed to stage \"{0}\" with login name \"{1}\" with trust \"{2}\".")
    public static final String StageTrustedLoginFailed;

    /**
     * Argument 0 is not shown: the user is slot 1 and the manufactured group is slot 2.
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
     * The login id is read from slot 1, and slot 0 is ignored.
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
     * Only arguments 1 and 3 appear in this text. Callers must still pass an array of at least
     * four entries, or the text "{3}" is printed literally. The concatenated pieces form a
     * compile-time constant, which annotation values require. Each piece needs its own trailing
     * space, or the words run together.
     */
    @Description(title = "Skipped migration of core attributes for principal \"{1}\" " +
    "into identity source \"{3}\".")
    public static final String SkippedCoreAttributesMigration;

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
     * Only slot 1, the agent ID, is printed.
     */
    @Description(title = "Agent with ID {1} is not available to be associated with alternates.")
    public static final String AgentNotAvailableForAlternates;

    /**
     * Slots 1 and 2 are printed, and slot 0 is ignored.
     */
    @Description(title = "The agent {1} to be assigned the secondary node {2} was not found due to dry-run. ")
    public static final String SecondaryNodeNotFoundDryRun;

    @Description(title = "The agent {0} with name {1} and address {2} will use the default system domain.")
    public static final String AgentDefaultDomainNotice;

    /**
     * Slot 0 is the kind of entity, slot 1 its identifier, slot 2 its name and slot 3 its address.
     * The same layout is shared with the "could not be migrated" key below.
     */
    @Description(title = "{0} {1} with name {2} and address {3} has already been migrated.")
    public static final String EntityAlreadyMigrated;

    @Description(title = "{0} {1} with name {2} and address {3} could not be migrated.")
    public static final String EntityMigrationFailed;

    @Description(title = "Agent migration task in dry-run mode.")
    public static final String AgentMigrationDryRun;

    /**
     * Slot 0 is the kind of address, inserted ahead of "IP address", and slots 1 to 3 identify the
     * agent.
     */
    @Description(title = "{0} IP address for agent {1} with name {2} and IP {3} already exists.")
    public static final String AgentIpAddressExists;

    @Description(title = "Alternate IP address \"{1}\" for agent host \"{0}\" is malformed. Skipping alternate " +
        "IP address from migration.")
    public static final String AlternateIpMalformed;

    @Description(title = "Invalid alternate IP address were encountered during migration. See report for details.")
    public static final String InvalidAlternateIpEncountered;

    /**
     * Slots 1 to 3 are printed: agent, group and identity source. Slot 0 is skipped.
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
     * Slots 1 to 3 are printed: user, identity source and agent.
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
     * The agent comes from slot 1 and the group from slot 2, in the reverse of their order in the
     * text.
     */
    @Description(title = "Group \"{2}\" activation on agent \"{1}\" was dropped " +
            "in the absence of group time restrictions.")
    public static final String GroupActivationDropped;

    /**
     * As in the group message above, the agent is slot 1 and the group is slot 2.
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
     * The agent is slot 1 and the user is slot 2.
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
     * Here the group is slot 1 and the agent is slot 2, the opposite of the activation-dropped
     * messages.
     */
    @Description(title = "Trusted user group \"{1}\" cannot be activated on an open agent \"{2}\". Skipping association...")
    public static final String TrustedGroupActivationSkipped;

    @Description(title = "Trusted user \"{1}\" cannot be activated on an open agent \"{2}\". Skipping association...")
    public static final String TrustedUserActivationSkipped;

    @Description(title = "Open agent \"{1}\" has been converted to become restricted " +
            "due to enabled user \"{2}\" with restricted access times.")
    public static final String OpenAgentConvertedByUser;

    @Description(title = "Open agent \"{1}\" has been converted to become restricted " +
        "due to enabled trusted user \"{2}\" with restircted access times.")
    public static final String OpenAgentConvertedByTrustedUser;

    /**
     * Slots 1 to 3 are printed: user, group and agent.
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
     * Slot 0 is the agent name, slot 1 the destination and slot 2 the primary address.
     */
    @Description(title = "Mismatch found between destination \"{1}\" and primary " +
            "addresses \"{2}\" found for delta agent with name \"{0}\". " +
            "Skipping delta record.")
    public static final String AgentDeltaAddressMismatch;

    @Description(title = "OTP delta task for OTP with ACE ID \"{0}\" cannot " +
            "process unsupported mode \"{1}\".")
    public static final String OtpDeltaUnsupportedMode;

    /**
     * The OTP ACE ID is slot 0, even though it appears last in the text.
     */
    @Description(title = "OTP delta task found mismatch between destination " +
            "\"{1}\" and primary \"{2}\" addresses for OTP with ACE ID " +
            "\"{0}\". Skipping delta record.")
    public static final String OtpDeltaAddressMismatch;

    /**
     * Slot 0 names the kind of existing record and is printed first in the sentence.
     */
    @Description(title = "{0} for OTP with ACE ID \"{1}\" and destination IP " +
            "address \"{2}\" already exists. Skipping migration of record.")
    public static final String OtpDestinationExists;

    /**
     * The token serial number is slot 0 and the OTP ACE ID is slot 1, in the reverse of their
     * order in the text.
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
     * Slot 0 is the replaced token and slot 1 is the replacing token.
     */
    @Description(title = "Processed unlinking of replaced token with serial number \"{0}\" and replacing token with serial number \"{1}\".")
    public static final String ReplacedTokenUnlinked;

    /**
     * Slot 0 is the replaced token and slot 1 is the token that replaced it.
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
     * Slot 0 names the kind of existing record, followed by the user ID and the destination
     * address.
     */
    @Description(title = "{0} for principal with user ID \"{1}\" and destination IP address \"{2}\" already exists. " +
            "Skipping migration of this principal.")
    public static final String PrincipalDestinationExists;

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
     * Slot 0 names the kind of record whose action is unsupported.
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
     * Slot 0 names the kind of existing record, followed by the agent name and the destination
     * address.
     */
    @Description(title = "{0} for agent with name \"{1}\" and destination IP address \"{2}\" already exists. Skipping " +
            "migration of this record.")
    public static final String AgentDestinationExists;

    /**
     * Slot 0 names the kind of existing record, followed by the serial number and the destination
     * address.
     */
    @Description(title = "{0} for token with serial number \"{1}\" and destination IP address \"{2}\" already exists. " +
            "Skipping migration of this token.")
    public static final String TokenDestinationExists;

    /**
     * Slot 0 names the kind of association removed.
     */
    @Description(title = "Removed association for {0} for token serial number \"{1}\" and destination IP address \"{2}\".")
    public static final String TokenAssociationRemoved;

    @Description(title = "Unsupported action found for {0} for token with serial number \"{1}\" and destination IP " +
            "address \"{2}\". Skipping migration of this token. ")
    public static final String UnsupportedTokenAction;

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
     * The serial number is slot 0 and the principal ID is slot 1, in the reverse of their order in
     * the text.
     */
    @Description(title="Failed to set static password for principal with ID " +
            "\"{1}\" who has token with serial number \"{0}\".")
    public static final String StaticPasswordSetFailed;

    @Description(title="Unknown")
    public static final String UnknownMessage;

    /**
     * The serial number is slot 0 and the ACE ID is slot 1, in the reverse of their order in the
     * text.
     */
    @Description(title="Could not locate Authentication Manager principal for " +
            "ACE ID \"{1}\" associated to token with serial number \"{0}\".")
    public static final String PrincipalForAceIdNotFound;

    @Description(title="Failed to delete token with serial number \"{0}\".")
    public static final String TokenDeleteFailed;

    /**
     * The agent name is slot 0, and slot 1 carries the date as already-formatted text rather than
     * a Date.
     */
    @Description(title="Last modified date \"{1}\" has been updated for agent with name \"{0}\".")
    public static final String AgentLastModifiedUpdated;

    @Description(title="Primary IP address \"{1}\" of the delta record was set for agent with name \"{0}\".")
    public static final String AgentPrimaryIpSet;

    @Description(title="Node secret has been updated for agent with name \"{0}\".")
    public static final String AgentNodeSecretUpdated;

    /**
     * Slot 0 is the agent name and slot 1 is its IP address.
     */
    @Description(title="Conflicting node secret for found agent with name \"{0}\" and IP address \"{1}\"." +
            " Clear node secret on server and agent.")
    public static final String AgentNodeSecretConflict;

    @Description(title="Failed to parse identity source info from scheduled job parameter string {0} in the scheduled job table")
    public static final String ScheduledJobIdentitySourceParseFailed;

    /**
     * Only slot 1, the token, is printed.
     */
    @Description(title="Token Already exists in the Security domain. Skipped migration of token {1}.")
    public static final String TokenExistsInSecurityDomain;

    @Description(title="Unexpected STYPE {0} defined for ldap sync job. Expected novell.map, sunone.map, active.map or netscape.map")
    public static final String UnexpectedSyncStype;

    /**
     * Slot 1 is printed as given, so the list of expected types must be joined into one value by
     * the caller.
     */
    @Description(title="Unexpected ldap sync job parameter type {0}. Expected one of {1}")
    public static final String UnexpectedLdapSyncParameterType;

    @Description(title="Unable to locate identity source for sync job {0}.")
    public static final String SyncJobIdentitySourceNotFound;

    @Description(title="Target migration identity source \"{0}\" is not linked to a realm.")
    public static final String TargetIdentitySourceNotLinked;

    /**
     * Slot 0 is the identity source and slot 1 is the realm it will be linked to.
     */
    @Description(title="Target migration identity source \"{0}\" has been is not linked to a realm. Migration will link this identity source to realm \"{1}\"")
    public static final String TargetIdentitySourceLinkedOnMigration;

    @Description(title="Target identity source {0} is not linked to a realm that is a target for migration")
    public static final String TargetIdentitySourceNotMigrationRealm;

    /**
     * Slot 0 is the identity source and slot 1 is the security domain.
     */
    @Description(title="Target identity source {0} could not be linked to security domain {1}. Security domain is not a top level security domain")
    public static final String IdentitySourceSecurityDomainNotTopLevel;

    @Description(title="Target identity source {0} could not be linked to the target realm for migration")
    public static final String IdentitySourceTargetRealmLinkFailed;

    /**
     * As above, slot 1 holds the already-joined list of accepted values.
     */
    @Description(title="Unexpected value for ldap sync job SCOPE parameter {0}. Expected one of {1}")
    public static final String UnexpectedSyncScopeParameter;

    /**
     * As above, slot 1 holds the already-joined list of accepted values.
     */
    @Description(title="Unexpected value for ldap sync job SYNCGRPSCP parameter {0}. Expected one of {1}")
    public static final String UnexpectedSyncGroupScopeParameter;

    @Description(title="User \"{1}\" has been migrated by a previous migration job run but deleted.")
    public static final String UserMigratedPreviouslyDeleted;

    /**
     * This text and the one below use slots 1 and 3. The "stopping" variant below uses slots 0 and
     * 1 instead, so one argument array cannot serve all three.
     */
    @Description(title="Unable to find user \"{1}\" in identity source \"{3}\". Skipped migration")
    public static final String UserNotFoundSkipped;

    /**
     * Unlike the neighbouring keys, the user is argument 0 and the identity source is argument 1.
     */
    @Description(title="Unable to find user \"{0}\" in identity source \"{1}\". Migration stopping (stop on error is set)")
    public static final String UserNotFoundMigrationStopped;

    @Description(title="Unable to find user \"{1}\" in identity source \"{3}\". Migrating to Internal Database.")
    public static final String UserNotFoundMigratingInternal;

    /**
     * Slot 0 is the static password and slot 1 is the principal, both printed as given.
     */
    @Description(title="While migrating Token, the static password {0} ,for Principal {1} also updated.")
    public static final String StaticPasswordMigratedNotice;

    @Description(title="Replacement Token data")
    public static final String ReplacementTokenData;

    @Description(title="Could not find staged token data for token with Serial number {0} while migration.")
    public static final String StagedTokenDataNotFound;


    /**
     * Yes and No labels for boolean columns in the report.
     */
    @Description(title="Yes")
    public static final String YesLabel;

    @Description(title="No")
    public static final String NoLabel;

    /**
     * Both parts read argument 0, which must be a Date or a Number of epoch milliseconds. The date
     * is printed in the default style and the time in the long style, separated by one space.
     */
    @Description(title="{0,date} {0,time, long}")
    public static final String DateTimeFormat;

    /**
     * Labels for the count rows in the migration summary report.
     */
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
     * Slot 0 is the sync job whose details are missing.
     */
    @Description(title="Details for sync job {0} were not found. This sync job may have been deleted in AM 6.x. " +
            "Users in this sync job will be migrated to the target identity source. ")
    public static final String SyncJobDetailsNotFound;

    /**
     * Heading for each sync job section, where slot 0 identifies the job. The labels that follow
     * are its rows.
     */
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

    /**
     * Label text only. The value printed beside it is supplied by the caller.
     */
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

}

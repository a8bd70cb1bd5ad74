package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.common.Description;
import com.rsa.common.MessageKey;

public class MigrationMessages implements MessageKey {

  ///////////////////////////////////////////////
  // progress message for a migration task (task name and percent complete)
  //////////////////////////////////////////
  @Description(title = "Migration task {0} {1,number,percent} complete")
  public static final String MigrationTaskProgress;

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

  /**
   * The Agent Host page titles are plain labels with no placeholders, so they are complete text
   * and take no arguments.
   */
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
   * Named UserLabel although its title is just "User", so here the constant name cannot be derived
   * from the title.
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

  /**
   * The labels from here to UserName are field names with no placeholders. The "slave" and
   * "master" wording is part of the displayed text.
   */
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

  @Description(title = "Login")
  public static final String Login;

  @Description(title = "Master address")
  public static final String MasterAddress;

  @Description(title = "Master name")
  public static final String MasterName;

  @Description(title = "Name")
  public static final String Name;

  @Description(title = "Net address")
  public static final String NetAddress;

  @Description(title = "Replica service name")
  public static final String ReplicaServiceName;

  @Description(title = "Remote alias")
  public static final String RemoteAlias;

  @Description(title = "Serial number")
  public static final String SerialNumber;

  @Description(title = "Shell")
  public static final String Shell;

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

  /**
   * These titles state both the permission and the fact that it is not supported, so no argument
   * is needed to name the permission.
   */
  @Description(title = "Edit System Parameters is not supported in AM")
  public static final String EditSystemParametersNotSupported;

  ////////////////////////////////////////
  //Permission not available in AM to migrate
  ///////////////////////////////////////
  @Description(title = "Offline Auth Configuration: All")
  public static final String OfflineAuthConfigurationAll;

  /**
   * This group mixes outcome wording ("not migrated", "not supported") with target permission
   * names ("RADIUS Policy: All"). The title alone says which of the two a key reports.
   */
  @Description(title = "Edit LDAP Maps not migrated to AM")
  public static final String EditLdapMapsNotMigrated;

  @Description(title = "RADIUS Policy: All")
  public static final String RadiusPolicyAll;

  /**
   * Same title as RadiusPolicyAll just above. The two stay separate keys, so editing one title
   * does not change the other.
   */
  @Description(title = "RADIUS Policy: All")
  public static final String RadiusPolicyAllSecond;

  /**
   * The phrase "Permission not supported in AM" is part of the title. Other entries say "not
   * supported" or "not migrated" in different wording.
   */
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

  /**
   * An unsupported permission placed among mapped ones. The title names the source permission and
   * the outcome together.
   */
  @Description(title = "Agent Host-User Activation - Not supported")
  public static final String AgentHostUserActivation;

  @Description(title = "Administrative Role: View, Assign to User")
  public static final String AdministrativeRoleAssign;

  /**
   * Several target permissions are joined in one title, separated by a period and two spaces. The
   * same layout appears in other combined titles below.
   */
  @Description(title = "Identity Attributes: All.  RADIUS User Attribute Definition: All.  RADIUS User Attribute Value: View, Manage")
  public static final String IdentityAttributes;

  @Description(title = "Edit Access Times - Not supported")
  public static final String EditAccessTimes;

  @Description(title = "Fixed Passcode: View, Edit")
  public static final String FixedPasscodeViewEdit;

  /**
   * Same title as FixedPasscodeViewEdit above. It is a separate key.
   */
  @Description(title = "Fixed Passcode: View, Edit")
  public static final String FixedPasscodeViewEditSecond;

  @Description(title = "Token Policy: View, Edit")
  public static final String TokenPolicyViewEdit;

  @Description(title = "User: View, Edit")
  public static final String UserViewEdit;

  /**
   * Second key with the title "User: View, Edit". There are four such keys in this section.
   */
  @Description(title = "User: View, Edit")
  public static final String UserViewEditSecond;

  /**
   * Third key with the title "User: View, Edit".
   */
  @Description(title = "User: View, Edit")
  public static final String UserViewEditThird;

  @Description(title = "Edit User Default Shell")
  public static final String EditUserDefaultShell;

  @Description(title = "SecurID Tokens: Manage Offline Emergency Access Passcode")
  public static final String ManageOfflineEmergencyPasscode;

  /**
   * Fourth key with the title "User: View, Edit". It is placed after the offline emergency
   * passcode entry, away from the other three.
   */
  @Description(title = "User: View, Edit")
  public static final String UserViewEditFourth;

  @Description(title = "Clear Windows Password")
  public static final String ClearWindowsPassword;

  @Description(title = "User: View, Create, Update")
  public static final String UserViewCreateUpdate;

  @Description(title = "User: View")
  public static final String UserView;

  /**
   * A generic title that names no permission, so the permission it applies to is not stated in the
   * message itself.
   */
  @Description(title = "Not supported")
  public static final String NotSupported;

  @Description(title = "User: View, Delete")
  public static final String UserViewDelete;

  /**
   * "Super Admin only" is a fixed part of the text, not a placeholder.
   */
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
   * Same title as TokenViewResetPin above. It is a separate key.
   */
  @Description(title = "Token: View, Reset PIN")
  public static final String TokenViewResetPinSecond;

  @Description(title = "Manage online token Emergency Access")
  public static final String ManageOnlineTokenEmergencyAccess;

  @Description(title = "Manage offline token Emergency Access")
  public static final String ManageOfflineTokenEmergencyAccess;

  @Description(title = "Token Attribute Definition: View, Create, Update, Delete")
  public static final String TokenAttributeDefinition;

  /**
   * The title says "Tokens", while TokenView says "Token". These are different texts, not
   * duplicates.
   */
  @Description(title = "Tokens: View")
  public static final String TokensView;

  @Description(title = "Tokens: View, Create")
  public static final String TokensViewCreate;

  @Description(title = "Token Export - Not Supported")
  public static final String TokenExport;

  /**
   * Combines token and principal permissions in one title, in the same layout as the other
   * combined titles.
   */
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
   * Same title as GroupView in the earlier group permissions section. The repeated section header
   * marks a separate block, and the keys are not merged.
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
   * Same title as AgentViewUpdate above. A third copy appears under the site permissions.
   */
  @Description(title = "Agent: View, Update")
  public static final String AgentViewUpdateSecond;

  @Description(title = "Edit Agent Host Extension Data - not migrated")
  public static final String EditAgentHostExtensionDataNotMigrated;

  @Description(title = "Offline Authentication: All")
  public static final String OfflineAuthenticationAll;

  /**
   * Same title as OfflineAuthenticationAll above. It is a separate key.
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
   * Same title as TrustedRealmsConfigure. A third copy follows the "not migrated" entry.
   */
  @Description(title = "Trusted Realms: Configure")
  public static final String TrustedRealmsConfigureSecond;

  /**
   * An outcome message placed between three keys that share the title "Trusted Realms: Configure".
   */
  @Description(title = "Trusted Realms - not migrated")
  public static final String TrustedRealmsNotMigrated;

  /**
   * Third key with the title "Trusted Realms: Configure".
   */
  @Description(title = "Trusted Realms: Configure")
  public static final String TrustedRealmsConfigureThird;

  ////////////////////////////////////////
  //Security Domain permissions
  ///////////////////////////////////////

  @Description(title = "Security Domain: View, Add")
  public static final String SecurityDomainViewAdd;

  @Description(title = "Security Domain: View, Update")
  public static final String SecurityDomainViewUpdate;

  /**
   * Combines group and domain permissions in one title.
   */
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
   * Same title as DeleteSites on the site page, but this key belongs to the site permission block.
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

  /**
   * Unlike most titles, this one ends with a period. Three RADIUS permissions are joined in it.
   */
  @Description(title = "RADIUS Server: All.  RADIUS Client: All.  RADIUS Profile: All.")
  public static final String RadiusServerClientProfileAll;

  ////////////////////////////////////////
  // For reports
  ///////////////////////////////////////
  @Description(title = "Log Statistics - not migrated")
  public static final String LogStatisticsNotMigrated;

  /**
   * The "not migrated" keys in this block correspond to the report labels defined earlier. One set
   * labels the permission and the other reports the outcome, so the two sets are kept apart.
   */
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

  /**
   * A mapped target permission placed among the "not migrated" outcomes for reports.
   */
  @Description(title = "Log: View, Update")
  public static final String LogViewUpdate;

  @Description(title = "Restore Filter Configuration - not migrated")
  public static final String RestoreFilterConfigurationNotMigrated;

  @Description(title = "Report Job & Report Query: All")
  public static final String ReportJobAndQueryAll;

  @Description(title = "Reports: Manage Job, View, Run")
  public static final String ReportsManageJobViewRun;

  /**
   * Same title as ReportsManageJobViewRun. A third copy is defined under the LDAP identity sources
   * section.
   */
  @Description(title = "Reports: Manage Job, View, Run")
  public static final String ReportsManageJobViewRunSecond;

  ///////////////////////////////
  // LDAP identity sources
  ///////////////////////////////

  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdmin;

  /**
   * Second of six keys with the title "Identity Source - Super Admin only". Each remains its own
   * constant.
   */
  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminSecond;

  /**
   * Third "Identity Source - Super Admin only" key.
   */
  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminThird;

  /**
   * Fourth "Identity Source - Super Admin only" key.
   */
  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminFourth;

  /**
   * Fifth "Identity Source - Super Admin only" key.
   */
  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminFifth;

  /**
   * Sixth "Identity Source - Super Admin only" key.
   */
  @Description(title = "Identity Source - Super Admin only")
  public static final String IdentitySourceSuperAdminSixth;

  /**
   * Third key with the title "Reports: Manage Job, View, Run", placed under the identity source
   * header.
   */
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

  /**
   * {0} is the extension key and {1} the value. This is the same order as the agent and token
   * variants, so callers pass arguments in the same order for all three.
   */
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
   * Placeholders start at {1}, so argument 0 is never shown. The key, data and ace number must be
   * passed at positions 1, 2 and 3. Here the data {2} is not quoted, while the key and ace number
   * are.
   */
  @Description(title = "Skipped migration of extension attributes for agent with key \"{1}\" and data {2} with agent ace number \"{3}\".  Extension is already imported.")
  public static final String SkippedAgentExtensionExists;

  /**
   * The figure 255 is literal text, not a placeholder. It does not follow any change to the size
   * actually checked and must be edited by hand to stay in step.
   */
  @Description(title = "Skipped migration of extension attributes for agent with key \"{1}\" and data {2} with agent ace number \"{3}\".  Extension data size exceeds the limit (255).")
  public static final String SkippedAgentExtensionSizeExceeded;

  /**
   * Same argument positions as the agent messages, but no reason for the skip is given in the
   * text.
   */
  @Description(title = "Skipped migration of extension attributes for token with key \"{1}\" and data {2} with token ace number \"{3}\".")
  public static final String SkippedTokenExtension;

  /**
   * Groups have no ace number, so only {1} and {2} are used, and argument 0 is still not shown.
   */
  @Description(title = "Skipped migration of extension attributes for group with key \"{1}\" and data \"{2}\".")
  public static final String SkippedGroupExtension;

  /**
   * There are two skip reasons for principals: an existing entry here, and a read-only or LDAP
   * target in the next key. Both use {1} and {2}.
   */
  @Description(title = "Skipped migration of extension attributes for principal with key \"{1}\" and data \"{2}\". Entry already exists.")
  public static final String SkippedPrincipalExtensionExists;

  /**
   * A single message covers both a read-only identity source and an LDAP identity source, so the
   * text does not say which of the two applied.
   */
  @Description(title = "Skipped migration of extension attributes for principal with key \"{1}\" and data \"{2}\". Target identity source is read only or is an LDAP identity source.")
  public static final String SkippedPrincipalExtensionReadOnly;

  /**
   * The success messages for agent, token, group and system all use {1} for the key and {2} for
   * the data, leaving position 0 unused.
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
   * {0} is the attribute name, unquoted, and {1} is the identity source, quoted. This matches
   * PhysicalAttributeNotFound.
   */
  @Description(title = "Physical attribute named {0} could not be mapped to target Identity Source \"{1}\". Please check that this physical attribute is defined in the Identity Source")
  public static final String PhysicalAttributeNotMapped;

  /**
   * This message adds the logical name as {0}, so the physical name moves to {1} and the identity
   * source to {2}. That is one position later than in the physical attribute messages.
   */
  @Description(title = "Logical attribute named \"{0}\" with physical name \"{1}\" could not be found in target Identity Source \"{2}\". Please check that the physical attribute is defined in the Identity Source. Also check the extended attributes defined in the passed MAP file exist in the identity source.")
  public static final String LogicalAttributeNotFound;

  /**
   * The two spaces before "could" are part of the text. Arguments are in the same order as
   * LogicalAttributeNotFound.
   */
  @Description(title = "Logical attribute named \"{0}\" with physical name \"{1}\"  could not be mapped to target Identity Source \"{2}\". Please check that this physical attribute is defined in the Identity Source")
  public static final String LogicalAttributeNotMapped;

  /**
   * {0} is the attribute key and {1} the value. The text reports a validation failure without the
   * reason.
   */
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
   * Same title as RadiusUserProfile. A third key with this title follows later under the parameter
   * names.
   */
  @Description(title = "Radius User Profile")
  public static final String RadiusUserProfileSecond;

  /**
   * {0} is the profile name. In this title "Name" is capitalized, while the next key uses lower
   * case.
   */
  @Description(title = "Radius user profile with Name {0} stages successfully.")
  public static final String RadiusUserProfileStaged;

  @Description(title = "Radius user profile with name {0} already exists.")
  public static final String RadiusUserProfileExists;

  /**
   * Only {1} is used, so argument 0 is passed but not shown. This differs from
   * RadiusUserProfileExists, which uses {0}.
   */
  @Description(title = "Radius user profile with name {1} already exists in AM database because of OutOfSynch resolver")
  public static final String RadiusUserProfileOutOfSync;

  @Description(title = "User radius profile")
  public static final String UserRadiusProfile;

  /**
   * {0} is the profile name. The next key reports the same skip without naming the profile.
   */
  @Description(title = "Skipped migration of AM User profile as profile with name {0} already exists")
  public static final String SkippedProfileExists;

  @Description(title = "Skipped migration of AM User profile")
  public static final String SkippedAmUserProfile;

  /**
   * {0} is the profile's ACE number, not its name.
   */
  @Description(title = "Could not find staged radius user profile data for profile with ACE number {0} while migration.")
  public static final String StagedRadiusProfileNotFound;

  /////////////////////////////////////////
  // User migration
  ////////////////////////////////////////

  @Description(title = "User Fixed Password")
  public static final String UserFixedPassword;

  /**
   * This message names no user and no failed rule, so that information is not part of the text.
   */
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
   * Only {1} and {2} are used: the original serial number and the replacement. Argument 0 is not
   * shown.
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

  /**
   * This label and "Pre user extension" take no arguments.
   */
  @Description(title = "User extension analysis")
  public static final String UserExtensionAnalysis;

  /////////////////////////////////////////
  // Analyzer
  /////////////////////////////////////////

  @Description(title = "Log migration performed with unique identifier \"{0}\"")
  public static final String LogMigrationPerformed;

  /**
   * The trailing space after "Reports" is part of the title.
   */
  @Description(title = "Review migrated log information in Admin console -> Reporting -> Reports ")
  public static final String ReviewMigratedLogs;

  /////////////////////////////////////////
  // License Check
  /////////////////////////////////////////
  @Description(title = "The licensed user limit for the target system has been exceeded")
  public static final String LicensedUserLimitExceeded;

  /**
   * Reports a state before migration. The two keys after the next one describe the state after
   * migration.
   */
  @Description(title = "The number of licensed users is close to limit of the current license.")
  public static final String LicensedUserLimitClose;

  /**
   * The limit is reached after migration. The next key covers the case where the limit is only
   * approaching.
   */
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
   * {0} is the user identifier shown in the text.
   */
  @Description(title = "User {0} not Migrated because security block is null")
  public static final String UserSecurityBlockNull;

  /**
   * A per-token message with no placeholder for the token. The next key is the summary for many
   * tokens and also names expiration or length as causes.
   */
  @Description(title = "Token does not meet pin policy requirements of the target system. This token will be in new pin mode on the next authentication.")
  public static final String TokenPinPolicyNotMet;

  @Description(title = "Some tokens do not meet the pin policy of the target system. This could be due to target policy pin expiration requirements or pin length requirements. If the target policy does not change, tokens in this state will be in new pin mode on their next authentication")
  public static final String SomeTokensPinPolicyNotMet;

  /**
   * Fixed password policy failure. The text does not include which requirement failed.
   */
  @Description(title = "Token fixed password policy check failed. Password does not meet password policy requirements")
  public static final String TokenFixedPasswordPolicyFailed;

  /**
   * Reports an authentication exception during the policy check, separate from a plain policy
   * mismatch.
   */
  @Description(title = "Token encountered Authentication exception while checking token policy requirements.")
  public static final String TokenAuthenticationException;

  /**
   * {0} may hold one or more NTLM domains, as "domain(s)" shows. How several domains are joined
   * into the one argument is not set by the title.
   */
  @Description(title = "Unable to find NTLM to UPN mapping for NTLM domain(s) {0}. Please update the NTLM to UPN mapping in the Operations Console.")
  public static final String NtlmUpnMappingNotFound;

  /**
   * Introductory text for the mapping listing. The labels below are the listing's heading and
   * columns.
   */
  @Description(title = "NTLM to UPN conversion has been requested. Below are the NTLM to UPN mappings defined for Authentication Manager at this time. These mappings can be modified in the Operations Console if needed.")
  public static final String NtlmUpnConversionRequested;

  @Description(title = "Configured NTLM to UPN mapping")
  public static final String ConfiguredNtlmUpnMapping;

  @Description(title = "NTLM domain")
  public static final String NtlmDomain;

  @Description(title = "UPN domain")
  public static final String UpnDomain;

  /**
   * Written in lower case because it fills a value slot in the listing, not a sentence.
   */
  @Description(title = "mapping not found")
  public static final String MappingNotFound;

  /**
   * Recommends NTLM to UPN conversion only when NTLM users move to a non-internal identity source.
   */
  @Description(title = "Enabling NTLM to UPN conversion and defining NTLM to UPN mappings is recommended for migration of NTLM users to a non-internal identity source")
  public static final String NtlmUpnConversionRecommended;

  /**
   * Warns about SecurID authentication settings in the dump file. It takes no arguments.
   */
  @Description(title = "SecurIdNative authentication is allowed in the dump file. As system settings were not migrated, an admin may not be able to log into admin console using SecurID as an authentication method.")
  public static final String SecurIdNativeAuthAllowed;

  /**
   * The worked numbers in the text: a 6-character tokencode plus a PIN of at least 6 characters
   * gives the recommended minimum of 12.
   */
  @Description(title = "Examplesoft recommends that the minimum offline passcode length be at least 12 characters. For example, if your tokens display 6 characters, require your users to specify PINs of at least 6 characters. Otherwise some user passcodes will not meet the configured policy and no offline data will be migrated/generated.")
  public static final String OfflinePasscodeLengthRecommendation;

}

package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.common.Description;
import com.rsa.common.MessageKey;

public class MigrationMessages implements MessageKey {

	@Description(title = "Migration task {0} {1,number,percent} complete")
	public static final String MigrationTaskProgress;
	
    @Description(title = "Unchanged")
    public static final String unchanged;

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
	
	@Description(title = "Token with Serial number {0} migrated as unassigned because the user {1} not present on the staging area.")
	public static final String tokenMigratedUnassignedUserMissing;
	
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
	
	@Description(title = "The current active token policy \"{0}\" has been copied and applied to Security Domain \"{1}\". It''s new name is \"{2}\".")
	public static final String activeTokenPolicyCopied;
	
	@Description(title = "The current active token policy \"{0}\" in security domain \"{1}\" has been updated")
	public static final String activeTokenPolicyUpdated;
	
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
	
	@Description(title = "AM61 migrated password {0} policy")
	public static final String amPasswordPolicyNameFormat;
	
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
	
	@Description(title = "Maximum password lifetime (in days). AM 7.1 limits maximum password lifetime to 1440 days.")
	public static final String maxPasswordLifetimeDescription;
	
	@Description(title = "AM61 migrated offline authentication policy")
	public static final String amOfflineAuthPolicyName;
	
	@Description(title = "AM61 migrated offline authentication {0} policy")
	public static final String amOfflineAuthPolicyNameFormat;
	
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
	
	@Description(title = "AM61 migrated task list {0} {1}")
	public static final String amTaskListMigratedNameAndOwner;
	
	@Description(title = "Administrative role \"{0}\" has been created")
	public static final String adminRoleCreated;
	
	@Description(title = "Unexpected error creating an admin role \"{0}\" from task list \"{1}\"")
	public static final String adminRoleCreationFailed;
	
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
	
	@Description(title = "AM 6.1 custom task list \"{0}\" has been migrated as admnistration role \"{1}\"")
	public static final String customTaskListMigrated;
	
	@Description(title = "AM 6.1 empty custom task list \"{0}\" has been migrated as admnistration role \"{1}\"")
	public static final String emptyCustomTaskListMigrated;
	
	@Description(title = "AM 6.1 custom task list \"{0}\" has not been migrated. Target admnistration role \"{1}\" or migration mapping already exists")
	public static final String customTaskListNotMigrated;
	
	@Description(title = "Admnistration role \"{0}\" is not applied to a top level security domain. Only permissions applicable to a subdomain based role have been applied")
	public static final String adminRoleNotTopLevelDomain;
	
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
}

package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * The kinds of object a migration job stages and reports. The XML tag names
 * the kind in the staging map (entity type) and in the report files; the
 * message key names it in the report text.
 */
public enum MigrationEntity
{
    PRINCIPAL("Principal", MigrationMessages.USER_LABEL),
    AMPRINCIPAL("AMPrincipal", MigrationMessages.USER_ATTRIBUTES_LABEL),
    PRINCIPALSD("PrincipalSD", MigrationMessages.USER_SITE_RESOLUTION_LABEL),
    PRINCIPAL_EXT("PrincipalExt", MigrationMessages.PrincipalExtension),
    USER_ALIAS("UserAlias", MigrationMessages.USER_ALIAS_LABEL),
    USER_FIXED_PASSWORD("UserFixedPassword", MigrationMessages.UserFixedPassword),
    GROUP("Group", MigrationMessages.GROUP_LABEL),
    GROUP_MEMBERS("GroupMembers", MigrationMessages.GROUP_MEMBER_LABEL),
    GROUP_AGENT("GroupAgent", MigrationMessages.GROUP_AGENT_ACTIVATION_LABEL),
    GROUP_EXT("GroupExt", MigrationMessages.GroupExtension),
    AGENT("Agent", MigrationMessages.AGENT_LABEL),
    AGENT_ALTERNATES("AgentAlternates", MigrationMessages.AGENT_ALTERNATE_LABEL),
    AGENT_EXT("AgentExt", MigrationMessages.AgentExtension),
    ENABLED_USER("EnabledUser", MigrationMessages.ENABLED_USER_LABEL),
    ENABLED_USER_GROUP("EnabledUserGroup", MigrationMessages.ENABLED_USER_GROUP_LABEL),
    ENABLED_REMOTE_USER("EnabledRemoteUser", MigrationMessages.ENABLED_REMOTE_USER_LABEL),
    ENABLED_REMOTE_USER_GROUP("EnabledRemoteUserGroup", MigrationMessages.ENABLED_REMOTE_GROUP_LABEL),
    TOKEN("Token", MigrationMessages.token),
    TOKEN_EXT("TokenExt", MigrationMessages.TokenExtension),
    OTP("Otp", MigrationMessages.oneTimePasscode),
    SITE("Site", MigrationMessages.site),
    SITE_EXT("SiteExt", MigrationMessages.siteExtension),
    REALM("Realm", MigrationMessages.realm),
    REMOTE_PRINCIPAL("RemotePrincipal", MigrationMessages.remotePrincipal),
    REMOTE_GROUP("RemoteGroup", MigrationMessages.remoteGroup),
    REMOTE_GROUP_MEMBER("RemoteGroupMember", MigrationMessages.remoteGroupMember),
    RADIUS_USER_PROFILE("RadiusUserProfile", MigrationMessages.RadiusUserProfile),
    TOKEN_POLICY("TokenPolicy", MigrationMessages.tokenPolicy),
    PASSWORD_POLICY("PasswordPolicy", MigrationMessages.passwordPolicy),
    OFFLINE_ACCESS_POLICY("OfflineAccessPolicy", MigrationMessages.offlineAccessPolicy),
    ADMIN_ROLE("AdminRole", MigrationMessages.adminRoleTaskList),
    ADMIN_ROLE_ASSIGN("AdminRoleAssign", MigrationMessages.adminRoleAssign),
    IDENTITY_SOURCE("IdentitySource", MigrationMessages.IDENTITY_SOURCE_LABEL),
    EXTENSION("Extension", MigrationMessages.extension),
    SYSTEM_EXT("SystemExt", MigrationMessages.SystemExtension),
    DELTA_AGENT("DeltaAgent", MigrationMessages.AGENT_DELTA_LABEL),
    DELTA_TOKEN("DeltaToken", MigrationMessages.TOKEN_DELTA_LABEL),
    DELTA_OTP("DeltaOtp", MigrationMessages.OTP_DELTA_LABEL),
    DELTA_PRINCIPAL("DeltaPrincipal", MigrationMessages.PRINCIPAL_DELTA_LABEL),
    ADMIN_LOG("AdminLog", MigrationMessages.ADMIN_LOG_LABEL),
    AUTHN_LOG("AuthnLog", MigrationMessages.AUTH_LOG_LABEL);

    private final String xmlTag;
    private final String messageKey;

    private MigrationEntity(String xmlTag, String messageKey)
    {
        this.xmlTag = xmlTag;
        this.messageKey = messageKey;
    }

    public String getXMLTag()
    {
        return xmlTag;
    }

    public String getMessageKey()
    {
        return messageKey;
    }
}

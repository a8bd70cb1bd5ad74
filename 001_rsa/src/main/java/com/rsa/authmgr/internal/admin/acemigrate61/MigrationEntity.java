/*
 * Lists the kinds of migrated object, each bound to one report message key fixed at declaration.
 * The XML tag is not stored but computed from the constant's name, so renaming a constant changes
 * its tag in the staging map and report files while its report text stays the same.
 */
package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * The kinds of object a migration job stages and reports. The XML tag, the
 * name in lower case, names the kind in the staging map (entity type) and in
 * the report files; the message key names it in the report text.
 */
public enum MigrationEntity
{
    PRINCIPAL(MigrationMessages.USER_LABEL),
    AMPRINCIPAL(MigrationMessages.USER_ATTRIBUTES_LABEL),
    PRINCIPALSD(MigrationMessages.USER_SITE_RESOLUTION_LABEL),
    PRINCIPAL_EXT(MigrationMessages.PrincipalExtension),
    USER_ALIAS(MigrationMessages.USER_ALIAS_LABEL),
    USER_FIXED_PASSWORD(MigrationMessages.UserFixedPassword),
    GROUP(MigrationMessages.GROUP_LABEL),
    GROUP_MEMBERS(MigrationMessages.GROUP_MEMBER_LABEL),
    GROUP_AGENT(MigrationMessages.GROUP_AGENT_ACTIVATION_LABEL),
    GROUP_EXT(MigrationMessages.GroupExtension),
    AGENT(MigrationMessages.AGENT_LABEL),
    AGENT_ALTERNATES(MigrationMessages.AGENT_ALTERNATE_LABEL),
    AGENT_EXT(MigrationMessages.AgentExtension),
    ENABLED_USER(MigrationMessages.ENABLED_USER_LABEL),
    ENABLED_USER_GROUP(MigrationMessages.ENABLED_USER_GROUP_LABEL),
    ENABLED_REMOTE_USER(MigrationMessages.ENABLED_REMOTE_USER_LABEL),
    ENABLED_REMOTE_USER_GROUP(MigrationMessages.ENABLED_REMOTE_GROUP_LABEL),
    TOKEN(MigrationMessages.token),
    TOKEN_EXT(MigrationMessages.TokenExtension),
    OTP(MigrationMessages.oneTimePasscode),
    SITE(MigrationMessages.site),
    SITE_EXT(MigrationMessages.siteExtension),
    REALM(MigrationMessages.realm),
    REMOTE_PRINCIPAL(MigrationMessages.remotePrincipal),
    REMOTE_GROUP(MigrationMessages.remoteGroup),
    REMOTE_GROUP_MEMBER(MigrationMessages.remoteGroupMember),
    RADIUS_USER_PROFILE(MigrationMessages.RadiusUserProfile),
    TOKEN_POLICY(MigrationMessages.tokenPolicy),
    PASSWORD_POLICY(MigrationMessages.passwordPolicy),
    OFFLINE_ACCESS_POLICY(MigrationMessages.offlineAccessPolicy),
    ADMIN_ROLE(MigrationMessages.adminRoleTaskList),
    ADMIN_ROLE_ASSIGN(MigrationMessages.adminRoleAssign),
    IDENTITY_SOURCE(MigrationMessages.IDENTITY_SOURCE_LABEL),
    EXTENSION(MigrationMessages.extension),
    SYSTEM_EXT(MigrationMessages.SystemExtension),
    /**
     * The delta kinds are constants of their own, so their tags (delta_agent, delta_token,
     * delta_otp, delta_principal) stay apart from those of AGENT, TOKEN, OTP and PRINCIPAL.
     */
    DELTA_AGENT(MigrationMessages.AGENT_DELTA_LABEL),
    DELTA_TOKEN(MigrationMessages.TOKEN_DELTA_LABEL),
    DELTA_OTP(MigrationMessages.OTP_DELTA_LABEL),
    DELTA_PRINCIPAL(MigrationMessages.PRINCIPAL_DELTA_LABEL),
    /**
     * Tags follow the constant name, not the key: AUTHN_LOG gives authn_log although its key is
     * AUTH_LOG_LABEL.
     */
    ADMIN_LOG(MigrationMessages.ADMIN_LOG_LABEL),
    AUTHN_LOG(MigrationMessages.AUTH_LOG_LABEL);

    /**
     * Key of the report text for this kind, the same for every use of the constant.
     */
    private final String messageKey;

    private MigrationEntity(String messageKey)
    {
        this.messageKey = messageKey;
    }

    /**
     * Lower-cases the whole name and keeps its underscores, so ENABLED_REMOTE_USER_GROUP gives
     * enabled_remote_user_group; as every name is upper case and distinct, the tags are distinct
     * too.
     */
    public String getXMLTag()
    {
        return name().toLowerCase();
    }

    public String getMessageKey()
    {
        return messageKey;
    }
}

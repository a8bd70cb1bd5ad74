package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * The text fields of dump records that are checked for unsupported
 * characters; the message key names the field in the report.
 */
public enum MigrationField
{
    NAME_FLD(MigrationMessages.Name),
    LOGIN_FLD(MigrationMessages.Login),
    SHELL_FLD(MigrationMessages.Shell),
    FIRST_NAME_FLD(MigrationMessages.FirstName),
    LAST_NAME_FLD(MigrationMessages.LastName),
    REMOTE_ALIAS_FLD(MigrationMessages.RemoteAlias),
    NET_ADDRESS_FLD(MigrationMessages.NetAddress),
    EXT_KEY_FIELD(MigrationMessages.ExtensionKeyField),
    EXT_DATA_FIELD(MigrationMessages.ExtensionDataField);

    private final String messageKey;

    private MigrationField(String messageKey)
    {
        this.messageKey = messageKey;
    }

    public String getMessageKey()
    {
        return messageKey;
    }
}

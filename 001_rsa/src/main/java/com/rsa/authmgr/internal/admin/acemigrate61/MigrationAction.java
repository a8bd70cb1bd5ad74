package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * What migration did with an entity; the message key names the action in the report.
 */
public enum MigrationAction
{
    CREATE(MigrationMessages.createdStatus),
    UPDATE(MigrationMessages.updatedStatus),
    DELETE(MigrationMessages.deletedStatus),
    UNCHANGED(MigrationMessages.unchangedStatus);

    private final String messageKey;

    private MigrationAction(String messageKey)
    {
        this.messageKey = messageKey;
    }

    public String getMessageKey()
    {
        return messageKey;
    }
}

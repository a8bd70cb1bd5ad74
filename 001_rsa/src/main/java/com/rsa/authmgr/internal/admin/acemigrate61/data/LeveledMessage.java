/*
 * Pairs a report message with its severity and gives it value equality, so two instances with the
 * same level and text are equal.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;

/**
 * A summary message of the migration report with its severity.
 */
public class LeveledMessage
{
    private final MessageSeverity level;
    private final String message;

    public LeveledMessage(MessageSeverity level, String message)
    {
        this.level = level;
        this.message = message;
    }

    public MessageSeverity getLevel()
    {
        return level;
    }

    public String getMessage()
    {
        return message;
    }

    public int hashCode()
    {
        // Adds the message hash, 0 for null, to the level's; a null level makes this throw.
        return (message == null ? 0 : message.hashCode()) + level.hashCode();
    }

    public boolean equals(Object o)
    {
        // Levels compare by identity, as each enum constant is a single object; two null messages
        // count as equal.
        return o instanceof LeveledMessage && ((LeveledMessage)o).level == level
            && (message == null ? ((LeveledMessage)o).message == null : message.equals(((LeveledMessage)o).message));
    }
}

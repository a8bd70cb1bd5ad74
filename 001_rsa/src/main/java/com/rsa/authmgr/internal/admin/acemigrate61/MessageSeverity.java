package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * Severity of a message written to the migration report.
 */
public enum MessageSeverity
{
    TRACE, INFO, WARN, ERROR, FATAL
}

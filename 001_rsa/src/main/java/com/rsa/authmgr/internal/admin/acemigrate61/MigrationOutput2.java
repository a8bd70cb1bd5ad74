/*
 * Declares the sink that migration code writes its report through: callers hand it a
 * MigrationContext and a ResourceBundle, then emit headers, records, entity outcomes,
 * severity-tagged messages, name-value pairs, tables and separators, and can finish with flush,
 * writeFooter or closeOutput. No implementation is given, so how text is formatted, localized or
 * stored is decided by the implementer.
 */
package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;

import java.util.ResourceBundle;

public interface MigrationOutput2 {
    void setMigrationContext(MigrationContext migrationContext);

    void setResourceBundle(ResourceBundle resourceBundle);

    /**
     * This method, the five write methods after it and flush declare the checked
     * MigrationOutputException; every later method declares none, so callers need no handler for
     * those.
     */
    void writePhaseMessage(String key, String message, Phase phase) throws MigrationOutputException;

    void writeMessage(String message) throws MigrationOutputException;

    void writeRecord(String message, MigrationTask task) throws MigrationOutputException;

    void writeHeader(String header) throws MigrationOutputException;

    /**
     * Reports one entity outcome in a single call: a count, success and skipped flags, the record
     * key and name, and three free-text parts.
     */
    void writeEntityAction(MigrationEntity entity, MigrationAction action, int count, boolean success, boolean skipped, String recordKey, String recordName, String message, String detail, String note) throws MigrationOutputException;

    void writeSeverityMessage(MessageSeverity severity, String message) throws MigrationOutputException;

    void flush() throws MigrationOutputException;

    void logSeverityMessage(MessageSeverity severity, String message);

    void writeNumberedMessage(int number, String message);

    void writeDetailMessage(String key, String value, String detail);

    void writeNameValue(String name, String value);

    void writeWarning(String message);

    void writeSeparator();

    void writeChange(String name, String value);

    void settingMigrationMessage(String setting);

    void writeError(String message);

    void settingChangedFromTo(String setting, String name, String from, String to);

    void writeFooter();

    void writeNotice(String message);

    void writeDebug(String message);

    void writeKeyValue(String key, String value);

    void closeOutput();

    void writeFlag(String name, boolean value);

    void writeTableRow(String title, String caption, String header, String footer, String[] columns, int[] widths, String separator, String[] values);

    void endSection();

    void writeTrace(String message);

    void writeOptionalMessage(String key, String message, boolean enabled);

    void writeBlankLine();
}

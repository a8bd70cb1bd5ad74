/*
 * Gives every RADIUS migration action shared logging helpers that write to three places: the
 * console through the CLU's printMsg, the CLU trace log, and the migration logger from
 * MigrationLoggingHelper. warn and info each send one message key both to the console and,
 * formatted with its arguments, to the trace log at WARN or INFO. installInfo goes to the CLU
 * action log. The migrationLog methods pass their string unchanged to the java.util.logging
 * migration logger.
 */
package com.rsa.authmgr.admin.tools.action;

import com.rsa.authmgr.admin.migration.utility.MigrationLoggingHelper;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.ims.logging.Level;
import com.rsa.tools.common.action.OrderedAction;

/**
 * Base class for all radius migration action classes in CLU.
 */
public abstract class OrderedRadiusMigrationAction extends OrderedAction {

    protected void warn(String key, Object... args) {
        printMsg(key, args);
        AMMigrateRadiusDataCLU.TRACE_LOG.log(Level.WARN, AMMigrateRadiusDataCLU.format(key, args));
    }

    protected void info(String key, Object... args) {
        printMsg(key, args);
        AMMigrateRadiusDataCLU.TRACE_LOG.log(Level.INFO, AMMigrateRadiusDataCLU.format(key, args));
    }

    protected void installInfo(String msg) {
        AMMigrateRadiusDataCLU.actionLog( Level.INFO, msg);
    }

    /**
     * Despite sharing its name with the one-argument form, this overload logs at ERROR, not INFO,
     * and attaches the throwable.
     */
    protected void installInfo(String msg, Throwable throwable) {
        AMMigrateRadiusDataCLU.actionLog( Level.ERROR, msg, throwable);
    }

    protected void verbose(String msg) {
        AMMigrateRadiusDataCLU.TRACE_LOG.log(Level.VERBOSE, msg);
    }

    protected void verbose(String msg, Throwable throwable) {
        AMMigrateRadiusDataCLU.TRACE_LOG.log(Level.VERBOSE, msg, throwable);
    }

    /**
     * Reports whether the trace log would record VERBOSE messages, so a caller can check before
     * building an expensive message.
     */
    protected boolean isVerbose() {
        return AMMigrateRadiusDataCLU.TRACE_LOG.isEnabled(Level.VERBOSE);
    }

    protected void printMsg(final String key, final Object... args) {
        AMMigrateRadiusDataCLU.printMsg(key, args);
    }

    /**
     * The key is logged as given and is not looked up or formatted, so callers run it through
     * AMMigrateRadiusDataCLU.format first when it is a message key.
     */
    protected void migrationLogInfo(final String key) {
        MigrationLoggingHelper.getmigrationLogger().log(java.util.logging.Level.INFO, key);
    }

    protected void migrationLogWarn(final String key) {
        MigrationLoggingHelper.getmigrationLogger().log(java.util.logging.Level.WARNING, key);
    }

    protected void migrationLogError(final String key, Throwable thrown) {
        MigrationLoggingHelper.getmigrationLogger().log(java.util.logging.Level.SEVERE, key, thrown);
    }
}

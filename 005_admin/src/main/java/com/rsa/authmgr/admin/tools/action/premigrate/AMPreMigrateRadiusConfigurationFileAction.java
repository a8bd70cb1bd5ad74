/*
 * Exports the RADIUS server certificate and then the trusted certificate, each through a new
 * RadiusMigrationUtility instance. Start and end messages for each step go to the migration
 * logger. execute catches any exception from either step and logs it as severe without rethrowing,
 * so the upgrade continues. If the server export throws, the trust export is skipped.
 */
package com.rsa.authmgr.admin.tools.action.premigrate;

import com.rsa.authmgr.admin.migration.utility.MigrationLoggingHelper;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.PreMigrateArguments;
import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.Arguments;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AMPreMigrateRadiusConfigurationFileAction extends OrderedRadiusMigrationAction{

    /**
     * Obtained once for the class from MigrationLoggingHelper and used by both log helpers below.
     */
    private static final Logger migrationLogger = MigrationLoggingHelper.getmigrationLogger();
    protected PreMigrateArguments arguments;

    public void execute() throws CLUException
    {
        // Order matters only for failures: both exports share this try, so an exception in the
        // first means the second never runs.
        try {
            logInfo("Started the pre-migration of radius configuration files.");

            premigrateRadiusServerCertificate();
            premigrateRadiusTrustCertificate();

            logInfo("Completed the pre-migration of radius configuration files.");
        }catch (Exception e){
            // The exception is logged with its stack trace and then dropped, so execute does not
            // throw for these exports.
            logSevere("Error while migrating the configuration files. Don't fail the upgrade process. " + e.getMessage(), e);
        }
    }

    private void premigrateRadiusServerCertificate()  {
        logInfo("Start: Pre-Migrate the Radius Server Certificate.");

        RadiusMigrationUtility ut = new RadiusMigrationUtility();
        ut.exportRadiusServerCertificate();

        logInfo("End: Pre-Migrate the Radius Server Certificate.");
    }

    private void premigrateRadiusTrustCertificate()  {
        logInfo("Start: Pre-Migrate the Radius Trust Certificate.");

        RadiusMigrationUtility ut = new RadiusMigrationUtility();
        ut.exportRadiusTrustedCertificate();

        logInfo("End: Pre-Migrate the Radius Trust Certificate.");
    }

    /**
     * Sets the arguments object.
     *
     * @param arg arguments
     */
    public void setArguments( Arguments arg )
    {
        // Throws ClassCastException if any Arguments type other than PreMigrateArguments is
        // passed.
        arguments = ( PreMigrateArguments ) arg;
    }

    private void logInfo(String message){
        migrationLogger.log(Level.INFO, message);
    }

    private void logSevere(String msg, Exception e){
        migrationLogger.log(Level.SEVERE, msg, e);
    }
}

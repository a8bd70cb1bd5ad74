/*
 * Imports RADIUS clients into FreeRadius as one step of the ordered migration. It reads the
 * pre-migration results and records its outcome in the static parameter and result DTOs of
 * RadiusMigrationUtility. The import is skipped and counted as a success on a non-primary
 * instance, when no vendors are counted, or when clients were not exported. A failed instance-type
 * lookup ends the step as failed. After an import attempt, any recorded failed clients turn the
 * step into a failure. passOnFailure can then set overall success with WARNING status if
 * configured. setAmRadiusClientMigration must be called before execute.
 */
package com.rsa.authmgr.admin.tools.action.migrate;

import com.rsa.authmgr.admin.migration.handler.AMRadiusClientMigration;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.MigrateArguments;
import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.Arguments;

/**
 * This class migrates Radius Clients
 */
public class AMMigrateClientAction extends OrderedRadiusMigrationAction {

    protected MigrateArguments arguments;

    protected AMRadiusClientMigration amRadiusClientMigration;

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.tools.common.action.OrderedAction#execute()
     */
    @Override
    public void execute() throws CLUException {
        migrationLogInfo("======Start: Migration of clients to FreeRadius=========");
        try {
            // The empty branch means a primary instance simply goes on to the checks below.
            // isPrimary may throw, and that case is handled separately.
            if (RadiusMigrationUtility.isPrimary()) {
            } else {
                migrationLogInfo(AMMigrateRadiusDataCLU.format("retrieve-instance-type", ": Not Primary Instance"));
                setMigrationSuccessResults();
                passOnFailure();
                return;
            }
        }
        catch (Exception e) {
            // The instance type is unknown, so the step stops here without importing clients.
            setMigrationUnSuccessResults();
            passOnFailure();
            migrationLogError(AMMigrateRadiusDataCLU.format("retrieve-instance-type-failed"),e);
            migrationLogInfo("======Failed: Export of Clients and Profiles============" + e.getLocalizedMessage());
            return;
        }

        // Zero vendors means there is nothing to import, and the step counts as migrated.
        if (RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfVendorsToBeMigrated() == 0) {
            migrationLogInfo("======Skip: No clients available for migration=========");
            setMigrationSuccessResults();
            passOnFailure();
            return;
        }
        if (!RadiusMigrationUtility.getPremigrateResultDTO().isClientsExported()) {
            migrationLogInfo("======Warning: No clients available for migration as clients exported is false=========");
            // The step reports success, but the parameter now records that clients are not to be
            // migrated.
            RadiusMigrationUtility.getMigParamDTO().setMigrateRADIUSClients(false);
            setMigrationSuccessResults();
            passOnFailure();
            return;
        }
        // A failed dictionary step does not block the client import; it is only logged.
        if (!RadiusMigrationUtility.getMigrateResultDTO().isDictionaryFilesMigrated()) {
            migrationLogInfo("======Continue: Migration of clients though, migration of dictionary failed=========");
        }
        try {
            // Throws NullPointerException if setAmRadiusClientMigration was never called, and that
            // exception is caught below as a failed import.
            amRadiusClientMigration.importRadiusClientData();
            setMigrationSuccessResults();
            migrationLogInfo("Successfully migrated Radius Clients to FreeRadius");
        }
        catch (Exception e) {
            setMigrationUnSuccessResults();
            passOnFailure();
            migrationLogInfo("======Failure: Migration of clients failed=========" + e.getLocalizedMessage());
        }
        // This check also runs after a clean import, so a partial failure list overrides the
        // success flag set above. For example, one failed client out of ten still marks the step
        // FAILED. The null check covers a list that was never set.
        if (RadiusMigrationUtility.getMigrateResultDTO().getClientsFailedToMigrate() != null && RadiusMigrationUtility.getMigrateResultDTO().getClientsFailedToMigrate().size() > 0) {
            setMigrationUnSuccessResults();
            migrationLogInfo("======Failure: Migration of clients failed=========");
        }

        // This also runs after a successful import. When the setting is true, it sets overall
        // success and WARNING status whatever happened above.
        passOnFailure();

    migrationLogInfo("======Completed: Migration of clients to FreeRadius=========");
    }

    /**
     * Reads the clients pass_on_error setting. The cast to Boolean unboxes it, so a null value
     * throws NullPointerException. When true, it sets overall migration to success with WARNING
     * status but leaves clientsMigrated as it was.
     */
    public void passOnFailure() {
        boolean migConfigValue = (Boolean) RadiusMigrationUtility
                .getTrustedMigrationConfigValue(
                        "auth_manager.radius.migration.clients.pass_on_error",
                        "auth_manager.radius.migration");
        if (migConfigValue) {
            RadiusMigrationUtility.getMigrateResultDTO().setMigrationSuccess(true);
            RadiusMigrationUtility.getMigrateResultDTO().setMigrationStatus(AMRadiusMigrationConstants.Status.WARNING);
            migrationLogInfo("Pass on failure for clients config value has been set to true");
        }
    }

    @Override
    public void setArguments(Arguments arguments) {
        this.arguments = (MigrateArguments) arguments;
    }

    /**
     * @param amRadiusClientMigration the amRadiusClientMigration to set
     */
    public void setAmRadiusClientMigration(AMRadiusClientMigration amRadiusClientMigration) {
        this.amRadiusClientMigration = amRadiusClientMigration;
    }

    /**
     * Only sets the clients flag; overall success and status stay as earlier steps left them.
     */
    private void setMigrationSuccessResults() {
        RadiusMigrationUtility.getMigrateResultDTO().setClientsMigrated(true);
    }

    /**
     * Marks this step and the overall migration as FAILED and turns off client migration in the
     * parameters.
     */
    private void setMigrationUnSuccessResults() {
        RadiusMigrationUtility.getMigParamDTO().setMigrateRADIUSClients(false);
        RadiusMigrationUtility.getMigrateResultDTO().setMigrationSuccess(false);
        RadiusMigrationUtility.getMigrateResultDTO().setClientsMigrated(false);
        RadiusMigrationUtility.getMigrateResultDTO().setMigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
    }
}

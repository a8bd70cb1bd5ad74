/*
 * Imports RADIUS profiles and attributes into FreeRadius as one step of the ordered migration,
 * with its outcome kept in the static DTOs of RadiusMigrationUtility. It checks, in order, that
 * the instance is primary, that vendors are counted, and that profiles were exported. Failing any
 * of these skips the import as a success, except a failed instance-type lookup, which counts as a
 * failure. After an import attempt, a non-empty list of failed profiles marks the step FAILED.
 * passOnFailure may then set overall success with WARNING status. setAmRadiusProfileMigration must
 * be called before execute, and unlike the client step this one does not look at the dictionary
 * result.
 */
package com.rsa.authmgr.admin.tools.action.migrate;

import com.rsa.authmgr.admin.migration.handler.AMRadiusProfileMigration;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.MigrateArguments;
import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.Arguments;

/**
 * This class migrates Radius profiles and attributes
 */
public class AMMigrateProfileAction extends OrderedRadiusMigrationAction {
    protected MigrateArguments arguments;

    protected AMRadiusProfileMigration amRadiusProfileMigration;

    /**
     * @param arguments
     *            the arguments to set
     */
    @Override
    public void setArguments(Arguments arguments) {
        this.arguments = (MigrateArguments) arguments;
    }

    @Override
    public void execute() throws CLUException {
        try {
            // The empty branch lets a primary instance go on to the checks below. An exception
            // from isPrimary is handled by the catch instead.
            if (RadiusMigrationUtility.isPrimary()) {
            } else {
                migrationLogInfo(AMMigrateRadiusDataCLU.format("retrieve-instance-type", ": Not Primary Instance"));
                setMigrationSuccessResults();
                passOnFailure();
                return;
            }
        }
        catch (Exception e) {
            // The instance type is unknown, so the step stops here without importing profiles.
            setMigrationUnSuccessResults();
            passOnFailure();
            migrationLogError(AMMigrateRadiusDataCLU.format("retrieve-instance-type-failed"),e);
            migrationLogInfo("======Failed:Unable to retrive the type of instance ============" + e.getLocalizedMessage());
            return;
        }

        // Zero vendors means nothing to import, so the step counts as migrated.
        if (RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfVendorsToBeMigrated() == 0) {
            migrationLogInfo("======Skip: No profiles available for migration=========");
            setMigrationSuccessResults();
            passOnFailure();
            return;
        }

        if (!RadiusMigrationUtility.getPremigrateResultDTO().isProfilesExported()) {
            migrationLogInfo("======Warning: No profiles available for migration as profiles exported is false=========");
            // The step is reported as a success, yet the parameter now records that profiles and
            // attributes are not to be migrated.
            RadiusMigrationUtility.getMigParamDTO().setMigrateRADIUSProfilesAndAttr(false);
            setMigrationSuccessResults();
            passOnFailure();
            return;
        }

        try {
            migrationLogInfo("======Start: Migration of profile to FreeRadius=========");
            // Throws NullPointerException if the handler was never injected, and the catch below
            // treats that as a failed import.
            amRadiusProfileMigration.importRadiusProfileData();
            migrationLogInfo("======Completed: Migration of profile to FreeRadius=========");
            setMigrationSuccessResults();
        }
        catch (Exception e) {
            setMigrationUnSuccessResults();
            passOnFailure();
            // Here the banner text itself is the log message, with the exception attached, rather
            // than a formatted key.
            migrationLogError("======Failed: Migration of profile to FreeRadius=========", e);
        }

        // Checked even after a clean import: one failed profile out of any number overrides the
        // success flag set above. The null check covers a list that was never set.
        if (RadiusMigrationUtility.getMigrateResultDTO().getProfilesFailedToMigrate() != null && RadiusMigrationUtility.getMigrateResultDTO().getProfilesFailedToMigrate().size() > 0) {
            setMigrationUnSuccessResults();
            migrationLogInfo("======Failed: Migration of profile to FreeRadius=========");

        }
        // Runs on every path that gets this far. In the catch case it has already run once, and a
        // second call gives the same result.
        passOnFailure();
    }

    /**
     * Reads the profiles pass_on_error setting and unboxes it, so a null value throws
     * NullPointerException. When true, it sets overall success with WARNING status but leaves
     * profilesMigrated unchanged.
     */
    public void passOnFailure() {
        boolean migConfigValue = (Boolean) RadiusMigrationUtility
                .getTrustedMigrationConfigValue(
                        "auth_manager.radius.migration.profiles.pass_on_error",
                        "auth_manager.radius.migration");
        if (migConfigValue) {
            RadiusMigrationUtility.getMigrateResultDTO().setMigrationSuccess(true);
            RadiusMigrationUtility.getMigrateResultDTO().setMigrationStatus(AMRadiusMigrationConstants.Status.WARNING);
            migrationLogInfo("Pass on failure for profiles config value has been set to true");
        }
    }

    /**
     * @param amRadiusProfileMigration
     *            the amRadiusProfileMigration to set
     */
    public void setAmRadiusProfileMigration(AMRadiusProfileMigration amRadiusProfileMigration) {
        this.amRadiusProfileMigration = amRadiusProfileMigration;
    }

    /**
     * Only sets the profiles flag; overall success and status keep whatever value they already
     * had.
     */
    private void setMigrationSuccessResults() {
        RadiusMigrationUtility.getMigrateResultDTO().setProfilesMigrated(true);
    }

    /**
     * Marks this step and the overall migration FAILED, and turns off profile and attribute
     * migration in the parameters.
     */
    private void setMigrationUnSuccessResults() {
        RadiusMigrationUtility.getMigParamDTO().setMigrateRADIUSProfilesAndAttr(false);
        RadiusMigrationUtility.getMigrateResultDTO().setMigrationSuccess(false);
        RadiusMigrationUtility.getMigrateResultDTO().setProfilesMigrated(false);
        RadiusMigrationUtility.getMigrateResultDTO().setMigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
    }
}

/*
 * Merges RADIUS dictionary files into a FreeRadius configuration as one step of the ordered
 * migration, recording the result in the shared DTOs of RadiusMigrationUtility. It returns early
 * as successful when no vendors are counted, or when dictionary conversion is off and no
 * dictionary files are counted. Otherwise it calls the injected dictionary handler, which must be
 * set through setRadiusMigrateDictionary first. A merge failure marks the overall migration FAILED
 * but is not rethrown, so execute returns normally. After any merge attempt, it pauses before
 * returning.
 */
package com.rsa.authmgr.admin.tools.action.migrate;

import com.rsa.authmgr.admin.migration.handler.AMRadiusMigrateDictionary;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.MigrateArguments;
import com.rsa.tools.common.action.Arguments;
import com.rsa.tools.common.action.exception.CLUExitException;

/**
 * Migrates RADIUS dictionary files to FreeRadius.
 */
public class AMMigrateDictionaryAction extends OrderedRadiusMigrationAction {

    /** Contains the command line arguments. */
    protected MigrateArguments arguments;
    /**
     * Injected through setRadiusMigrateDictionary; it stays null until then, and execute would
     * fail at the merge call.
     */
    private AMRadiusMigrateDictionary radiusMigrateDictionary;

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.tools.common.action.OrderedAction#execute()
     */
    @Override
    public void execute() throws CLUExitException {
        migrationLogInfo("======Start: Migration of dictionary files to FreeRadius=========");

        if (RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfVendorsToBeMigrated() == 0) {
            migrationLogInfo(AMMigrateRadiusDataCLU.format("no-vendors-present"));
            setMigrationSuccessResults();
            return;
        }

        // Both conditions must hold to skip the merge. With conversion on, the merge runs even
        // when zero dictionary files are counted.
        if (!RadiusMigrationUtility.getPremigrateResultDTO().isDictionaryConv()
                && RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfDictionaryFilesToBeMigrated() == 0) {
            migrationLogInfo(AMMigrateRadiusDataCLU.format("dictionary_not_migrated"));
            setMigrationSuccessResults();
            return;
        }

        try {
            radiusMigrateDictionary.createFreeRadiusMergedConfigution();
            migrationLogInfo(AMMigrateRadiusDataCLU.format("migration-dictionary-merge-success"));

            // Also called on the failure path, so the dictionary parameter reads true whether or
            // not the merge succeeded.
            setMigrationParameter();
            setMigrationSuccessResults();

        }
        catch (Exception e) {
            migrationLogError(AMMigrateRadiusDataCLU.format("migration-dictionary-merge-failure"), e);
            setMigrationFailureResults();
            setMigrationParameter();
            migrationLogInfo("======Failed: Migration of dictionary files to FreeRadius========="+ e.getLocalizedMessage());
        }

    migrationLogInfo("======Completed: Migration of dictionary files to FreeRadius=========");

        // Wait two minutes before the next action runs
        try {
            // Only reached after a merge attempt; the early returns above skip this wait.
            Thread.sleep(120000);
        }
        catch (InterruptedException e) {
            // An interrupt only ends the wait early and prints the stack trace; execute still
            // returns normally.
            e.printStackTrace();
        }
    }

    /**
     * @param arguments
     *            the arguments
     */
    @Override
    public void setArguments(Arguments arguments) {
        this.arguments = (MigrateArguments) arguments;
    }

    private void setMigrationParameter() {
        migrationLogInfo(AMMigrateRadiusDataCLU.format("no-dictionary-config-present"));
        RadiusMigrationUtility.getMigParamDTO().setMigrateRADIUSDictionary(true);
    }

    /**
     * The early exits use this too, so a skipped dictionary step counts as migrated. The client
     * step reads this flag.
     */
    private void setMigrationSuccessResults() {
        RadiusMigrationUtility.getMigrateResultDTO().setDictionaryFilesMigrated(true);
    }

    /**
     * Unlike the client and profile steps, this leaves the migration parameter alone, and
     * setMigrationParameter sets it to true.
     */
    private void setMigrationFailureResults() {
        RadiusMigrationUtility.getMigrateResultDTO().setDictionaryFilesMigrated(false);
        RadiusMigrationUtility.getMigrateResultDTO().setMigrationSuccess(false);
        RadiusMigrationUtility.getMigrateResultDTO().setMigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
    }

    /**
     * @param radiusMigrateDictionary the radiusMigrateDictionary to set
     */
    public void setRadiusMigrateDictionary(AMRadiusMigrateDictionary radiusMigrateDictionary) {
        this.radiusMigrateDictionary = radiusMigrateDictionary;
    }
}

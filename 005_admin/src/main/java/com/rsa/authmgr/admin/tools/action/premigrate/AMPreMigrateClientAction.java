/*
 * Exports RADIUS clients and profiles as a pre-migration step and records the outcome as flags in
 * the shared pre-migrate result held by RadiusMigrationUtility. execute first checks the instance
 * type: a non-primary instance sets the export flags to true and stops. On a primary instance it
 * skips the export when the dictionary was not converted and zero vendors are counted; otherwise
 * it runs the export. Only a failure to read the instance type ends the tool with an exit
 * exception, while an export failure is recorded and logged.
 */
package com.rsa.authmgr.admin.tools.action.premigrate;

import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.PreMigrateArguments;
import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.Arguments;
import com.rsa.tools.common.action.CLUExitCodes;
import com.rsa.tools.common.action.exception.CLUExitException;

public class AMPreMigrateClientAction extends OrderedRadiusMigrationAction{

	/**
	 * Arguments passed to this action
	 */
	protected PreMigrateArguments arguments;

	public void execute() throws CLUException {
		migrationLogInfo("=========Start: Export of Clients and Profiles============");
		try {
			if (!RadiusMigrationUtility.isPrimary()) {
				migrationLogInfo(AMMigrateRadiusDataCLU.format("retrieve-instance-type",": Not Primary Instance"));
				setPremigrationSuccessResult();
				return;
			}
		} catch (Exception e1) {
			setPremigrationFailureResult();
			migrationLogError(
					AMMigrateRadiusDataCLU.format("retrieve-instance-type-failed"), e1);
			migrationLogInfo("======Failed: Export of Clients and Profiles============" + e1.getLocalizedMessage());
			// Exits with UNSPECIFIED_ERROR; the failure flags are set first so the shared result
			// already shows the failure.
			throw new CLUExitException(AMMigrateRadiusDataCLU.format("retrieve-instance-type-failed", e1.getMessage()), e1,
					CLUExitCodes.UNSPECIFIED_ERROR);
		}

		try {

			/* Skip when the dictionary was not converted and no vendors are to be migrated */
			if (!RadiusMigrationUtility.getPremigrateResultDTO().isDictionaryConv()
					&& RadiusMigrationUtility.getPremigrateResultDTO()
							.getTotalNumOfVendorsToBeMigrated() == 0) {
				skipResult();
				migrationLogInfo(
						"=========Skip: No vendors present to be migrated============");
				return;
			}
			// The utility instance is local; the static result DTO is what carries the outcome to
			// other actions.
			RadiusMigrationUtility migUtility = new RadiusMigrationUtility();

			migUtility.exportRADIUSData(null);

			setPremigrationSuccessResult();

			migrationLogInfo("Successfully exported the clients and profile data");


	} catch (Exception e) {
		// The exception is not rethrown, so execute still logs the completion line and returns
		// normally; callers see the failure only through the result flags.
		setPremigrationFailureResult();
		migrationLogInfo("=========Failed: Export of Clients and Profiles============" + e.getMessage());
	} 
		migrationLogInfo("=========Completed: Exported Clients and Profiles============");
	
    }

	public void setArguments(Arguments args) {
		this.arguments = (PreMigrateArguments) args;    

	}

	private void setPremigrationSuccessResult() {

		RadiusMigrationUtility.getPremigrateResultDTO().setClientsExported(true);
		RadiusMigrationUtility.getPremigrateResultDTO().setClientsFound(true);
		RadiusMigrationUtility.getPremigrateResultDTO().setProfilesExported(true);
	}

	/**
	 * Unlike the attribute action's version, this leaves the dictionary-conversion flag as it is
	 * and clears the three export flags.
	 */
	private void setPremigrationFailureResult() {

		RadiusMigrationUtility.getPremigrateResultDTO().setPreMigrateSuccess(false);
		RadiusMigrationUtility.getPremigrateResultDTO().setPremigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
		skipResult();

	}

	/**
	 * Used for the skip case, where the overall result is not marked failed, and again on failure.
	 */
	private void skipResult() {
		RadiusMigrationUtility.getPremigrateResultDTO().setClientsExported(false);
		RadiusMigrationUtility.getPremigrateResultDTO().setClientsFound(false);
		RadiusMigrationUtility.getPremigrateResultDTO().setProfilesExported(false);

	}

}

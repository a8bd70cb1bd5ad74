/*
 * Runs the dictionary step of a RADIUS pre-migration through a handler that must be set with its
 * setter before execute is called. The four handler calls run in a fixed order: fetch a
 * client-to-model map, copy dictionary files into the migration folder, build a vendor map, then
 * convert using both maps. Any exception from these calls sets the shared pre-migration result to
 * failed and ends the step after logging. Callers therefore learn the outcome from that result,
 * not from a thrown error.
 */
package com.rsa.authmgr.admin.tools.action.premigrate;

import com.rsa.authmgr.admin.migration.handler.AMRadiusPreMigrateDictionary;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.PreMigrateArguments;
import com.rsa.tools.common.action.Arguments;

import java.util.List;
import java.util.Map;

/**
 * Converts the RADIUS dictionary files of the vendors the RADIUS clients use into the target
 * dictionary format, under the migration folder. The handler records the results.
 */
public class AMPreMigrateDictionaryAction extends OrderedRadiusMigrationAction {

	protected PreMigrateArguments arguments;
	private AMRadiusPreMigrateDictionary radiusPreMigrateDictionary;

	public void execute() {
		migrationLogInfo("=========Start: Conversion of dictionary files============");
		try {
			// This map and the vendor map built two lines below are both inputs to the conversion,
			// so both calls must finish first.
			Map<String, String> clientAndModel = radiusPreMigrateDictionary.getAllVendorsForMigration();
			radiusPreMigrateDictionary.copySBRDictFilesToMigrationDir();
			Map<String, List<String>> vendorIniMap = radiusPreMigrateDictionary.createVendorIniMap();
			radiusPreMigrateDictionary.convertSbrRadiusDictionaryToFreeRadiusFormat(clientAndModel, vendorIniMap);
		} catch (Exception e) {
			// The success flag and the status are both written to the same shared result object;
			// the return below skips the completion log.
			RadiusMigrationUtility.getPremigrateResultDTO().setPreMigrateSuccess(false);
			RadiusMigrationUtility.getPremigrateResultDTO().setPremigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
			migrationLogError("Conversion of the dictionary files failed", e);
			migrationLogInfo("=========Failed: Conversion of dictionary files============" + e.getMessage());
			return;
		}
		migrationLogInfo("=========Completed: Conversion of dictionary files============");
	}

	public void setArguments(Arguments args) {
		// The cast throws ClassCastException for any Arguments that is not a PreMigrateArguments.
		this.arguments = (PreMigrateArguments) args;
	}

	public void setRadiusPreMigrateDictionary(AMRadiusPreMigrateDictionary radiusPreMigrateDictionary) {
		this.radiusPreMigrateDictionary = radiusPreMigrateDictionary;
	}
}

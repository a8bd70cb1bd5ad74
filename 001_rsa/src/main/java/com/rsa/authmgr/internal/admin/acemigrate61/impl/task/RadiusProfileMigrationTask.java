/*
 * Migrates RADIUS profile records read from a deserializer into the RADIUS profile store.
 * execute() registers the task with the output admin, limits the deserializer to one table and
 * opens it. isApplicable then reads records in batches and passes each one to processRecord.
 * processRecord skips any profile whose number is already staged. Otherwise it creates the profile
 * with its name upper-cased and maps the number to the new GUID, or on a dry run only logs the
 * creation. Per-record failures either stop the job or are reported for that record and skipped,
 * depending on the stop-on-error parameter.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusProfileConverter;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ProfileRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * The <code>RadiusProfileMigrationTask</code> handles migrating the RADIUS profile records.
 * <p/>
 * 
 */
public class RadiusProfileMigrationTask extends AbstractMigrationTask {

	private static final TraceLog log5 = TraceLog.getTraceLogger(RadiusProfileMigrationTask.class);

	/**
	 * Message table built once by the static initializer and read by fixed index in the methods
	 * below.
	 */
	private static String[] messages;

	private static String taskName;

	/**
	 * Overwritten for every record by resolveSecurityDomainId(0) and copied into each new profile.
	 */
	private GUID sdGuid;

	/**
	 * GUID of the most recent profile created; it is set only outside dry runs.
	 */
	private GUID createdProfileGuid;

	/**
	 * Injected through the setter and used for both creation and lookup by name.
	 */
	private AMRadiusProfileAccess amRadiusProfileAccess;

	@Override
	protected void processRecord(TypedRecord record) throws AceMigrationException {
		if (log5.isEnabled(Level.VERBOSE)) {
			log5.traceEnter();
		}
		this.sdGuid = this.resolveSecurityDomainId(0);

		ProfileRecord profileRecord = (ProfileRecord) record;

		int profileNumber = profileRecord.getProfileNumber();
		String profileName = profileRecord.getProfileName();
		// The upper-cased name is used as the new profile's id and for the duplicate-name lookup,
		// so "dial" is stored as "DIAL".
		profileName = profileName.toUpperCase();
		boolean duplicate = false;
		// lookup by profile number, if found then skip
		if (getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(), com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity.RADIUS_USER_PROFILE.getXMLTag(),
				profileNumber) != null) {
			duplicate = true;
		}

		if (duplicate == true) {
			log5.log(Level.ERROR, messages[9] + profileRecord.getProfileName() + messages[6]);

			reportOutcome(MigrationAction.UNCHANGED, MigrationEntity.RADIUS_USER_PROFILE, profileRecord, profileRecord.getProfileName(), com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity.INFO, messages[10],
					profileRecord.getProfileName());
		} else {
			// no record found
			RadiusProfileDTO radiusProfileDTO = new RadiusProfileDTO();
			radiusProfileDTO.setId(profileName);
			radiusProfileDTO.setSdGuid(sdGuid);
			// The profile description is filled with the formatted current date from the migration
			// context.
			radiusProfileDTO.setDescription(MigrationHelper.formatCurrentDate(migrationContext));

			try {
				if (!getMigrationContext().getMigationParams().isDryRun()) {
					// The GUID returned here feeds both the output log entry and the generic-map
					// record on the next lines.
					this.createdProfileGuid = amRadiusProfileAccess.createRadiusProfile(RadiusProfileConverter.createAMRadiusProfile(radiusProfileDTO));
					getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.RADIUS_USER_PROFILE, MigrationAction.CREATE, true, false, profileNumber, createdProfileGuid.getId(), profileName, null, null);
					recordGenericMap(MigrationEntity.RADIUS_USER_PROFILE, messages[5], MigrationAction.CREATE, profileName, profileName, createdProfileGuid, profileNumber);
					log5.log(Level.INFO, messages[8] + profileRecord.getProfileName());
				} else {
					// dry run: only report the result, nothing is created
					getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.RADIUS_USER_PROFILE, MigrationAction.CREATE, true, false, profileNumber, profileName, profileName, null, null);
				}
			} catch (DuplicateDataException e) {
				log5.log(Level.ERROR, messages[11] + e.getMessage());
				// A duplicate name at creation is not fatal: the existing profile of that name is
				// mapped to this profile number instead.
				mapExistingProfile(profileName, profileNumber);
				reportOutcome(MigrationAction.UNCHANGED, MigrationEntity.RADIUS_USER_PROFILE, profileRecord, profileName, com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity.ERROR, messages[7],
						profileName);

			}

		}

	}

	/**
	 * Looks up the profile by name and records its existing id against the profile number. If no
	 * profile is found, it logs an error and returns without mapping and without throwing.
	 */
	protected void mapExistingProfile(String profileName, int profileNumber) throws AceMigrationException {
		try {
			RadiusProfilesHBM rp = amRadiusProfileAccess.lookupByName(profileName);
			recordGenericMap(MigrationEntity.RADIUS_USER_PROFILE, messages[5], MigrationAction.CREATE, profileName, profileName, rp.getId(), profileNumber);
		} catch (DataNotFoundException e) {
			log5.log(Level.ERROR, messages[4], e);
		}

	}

	/**
	 * Writes three outputs for one record: the entity action, whose success flag is true only for
	 * INFO severity, a detail message, and a summary-table count.
	 */
	private void reportOutcome(MigrationAction resultAction, MigrationEntity radiusUserProfile, ProfileRecord profileRecord, String resultKey, MessageSeverity mesgSeverity, String messageKey, Object... mesgParams) {
		getMigrationOutputAdmin().logEntityAction(this, radiusUserProfile, resultAction, mesgSeverity == MessageSeverity.INFO ? true : false, false, profileRecord.getProfileNumber(), resultKey, profileRecord.getProfileName(),
				profileRecord.getProfileName(), null);
		// detail logging output
		getMigrationOutputAdmin().logEntityMessage(this, radiusUserProfile, mesgSeverity, messageKey, mesgParams);
		// summary table output.
		getMigrationOutputAdmin().logEntity(this, MigrationEntity.RADIUS_USER_PROFILE, resultAction);

	}

	static {

		messages = new String[] {
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")),
				decodeString(xorToChars("")), };
		// The key returned by getTaskNameKey.
		taskName = decodeString(xorToChars(""));

	}

	public String getTaskNameKey() {
		return taskName;
	}

	public boolean isTaskRequired() {
		// The task runs only in the data-migration phase, and only when RADIUS configuration
		// migration is requested.
		return (this.getPhase() == Phase.DATA_MIGRATION) && (getMigrationContext().getMigationParams().isMigrateRADIUSConfig());
	}

	public void execute() {
		log5.log(Level.INFO, messages[2] + this.getTaskNameKey() + messages[3] + getOrder());

		// register this task with the migration output admin
		getMigrationOutputAdmin().startTask(this);
		// only read the profiles table
		Set<Integer> tableCds = new HashSet<Integer>();
		// Table code 55 is the only code in the filter, and the filter is applied before the
		// deserializer is opened.
		tableCds.add(55);
		this.getDeserializer().setTableFilter(tableCds);
		this.getDeserializer().open();
	};

	@Override
	public boolean isApplicable(int maxRecords) throws AceMigrationException {
		// get next record from deserializer. Cast the record read from
		// deserializer to the entity
		// type (ProfileRecord) and use the object in the following steps.
		int i = 0;
		boolean isComplete = true;
		TypedRecord record;

		// Reads at most maxRecords records per call. For example, with maxRecords=3 and two
		// records left, it processes two, reads null on the third pass and returns false.
		while (i < maxRecords) {
			record = this.getDeserializer().getNextRecord();
			if (record == null) {
				isComplete = false;
				break;
			} else {
				try {
					processRecord(record);
				} catch (AceMigrationException me) {
					// catch the exception, check if it is for stop
					// migration job, message it to output table as failure, and
					// logging in logger.
					ProfileRecord profileRecord = (ProfileRecord) record;
					// With stop-on-error set, it logs the job id as an error and rethrows, which
					// ends the batch. Otherwise the record is reported as UNCHANGED with ERROR
					// severity and the loop continues.
					if (getMigrationContext().getMigationParams().isStopOnError()) {
						// when stopOnError is enabled, failure cause migration
						// to stop immediately.
						getMigrationOutputAdmin()
								.logMessage(MessageSeverity.ERROR, messages[1], new Object[] { getMigrationContext().getMigationParams().getMjobid() });
						log5.log(Level.ERROR, me.getMessage(), me);
						throw me;
					} else {
						// when stopOnError not enabled, the failure is reported
						// for this record and the next record is processed
						reportOutcome(MigrationAction.UNCHANGED, MigrationEntity.RADIUS_USER_PROFILE, profileRecord, profileRecord.getProfileName(), com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity.ERROR,
								messages[0], profileRecord.getProfileName());
						log5.log(Level.ERROR, me.getMessage(), me);
					}

				}
			}

			i++;
		}
		// Returns true when the batch filled without reaching the end of input, and false once the
		// deserializer returned null.
		return isComplete;
	}

	public AMRadiusProfileAccess getAmRadiusProfileAccess() {
		return amRadiusProfileAccess;
	}

	public void setAmRadiusProfileAccess(AMRadiusProfileAccess amRadiusProfileAccess) {
		this.amRadiusProfileAccess = amRadiusProfileAccess;
	}

	/**
	 * Only a one-character string has its character XORed with 0x4C. Longer or empty input is
	 * returned as the char array from toCharArray.
	 */
	private static char[] xorToChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x4C;
		return chars;
	}

	private static String decodeString(char[] in) {
		for (int i = 0, n = in.length; i < n; i++) {
			// The XOR key cycles by position modulo 5 through 100, 15, 56, 109 and 76. For
			// example, index 7 gives 7 % 5 = 2, so key 56.
			in[i] ^= (i % 5 == 0 ? 100 : i % 5 == 1 ? 15 : i % 5 == 2 ? 56 : i % 5 == 3 ? 109 : 76);
		}

		// The decoded array is turned into an interned String.
		return new String(in).intern();
	}
}

/*
 * Extends the description of groups that were already migrated, using type-10 attribute records
 * from the staging data. processRecord runs through a fixed series of steps. It finds the staged
 * mapping for the record's domain object number and loads the target group through
 * groupAdministration. It checks the group's name and description for unsupported characters. It
 * then adds the record's key/data text to the description, or leaves the description as it is, and
 * reports the outcome. setGroupAdministration must be called before any record is processed,
 * because the field starts as null, and execute uses the same type 10 that processRecord filters
 * on.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.common.DataNotFoundException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import org.apache.commons.lang.StringUtils;

/**
 * This task is responsible for migration of {@link Group} settings (only
 * description)
 * 
 */
public class GroupMigrationTask extends AbstractRecordMigrationTask {

	/**
	 * Logger for requested currently class
	 */
	private static final TraceLog logger4;

	/**
	 * Set once in the static block and returned by getTaskNameKey.
	 */
	private static String taskNameKey;

	/**
	 * Group administration service
	 */
	private GroupAdministration groupAdministration = null;

	/**
	 * Message texts and one attribute name, resolved once at class initialization; each index is
	 * referenced by position in processRecord, so reordering entries changes which text is logged
	 * or sent.
	 */
	private static String encryptedStrings[] = { decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")) };

	static {
		logger4 = TraceLog.getTraceLogger(GroupMigrationTask.class);
		taskNameKey = decodeString(decodeChars(""));
	}

	/**
	 * The record is cast to Attribute2 without a check, so callers must pass only that type.
	 */
	@Override
	protected void processRecord(final com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord record)
			throws AceMigrationException {
		logger4.traceEnter(new Object[] { record });

		final com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2 domainObject = (com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2) record;

		AMMigrationGenericMap mapInfo = null;
		// Records of any other type do nothing beyond the trace exit.
		if (domainObject.getType() == 10) {

			boolean migrated = false;
			Group group = null;
			// The lookup key is the realm id, the group XML tag and the domain object number; a
			// null result means the group was never migrated and leads to the WARN branch below.
			mapInfo = getGenericMapAccess().lookupStagedData(
					getMigrationContext().getChRealmId(),
					MigrationEntity.GROUP.getXMLTag(),
					domainObject.getDomainObjectNum());
			if (mapInfo != null) {
				// check mapping table
				logger4.log(Level.INFO,
						encryptedStrings[6]
								+ mapInfo.getAmId()
						+ encryptedStrings[0]);

				// load group
				try {
					group = groupAdministration.lookup(mapInfo.getAmId());
					// migrated turns true only when the lookup succeeds; after a
					// DataNotFoundException it stays false, so the record is reported a second
					// time by the WARN branch.
					migrated = true;
				} catch (DataNotFoundException ex) {
					logger4.log(Level.ERROR,
							encryptedStrings[2]);
					reportRecord(domainObject, MigrationAction.UNCHANGED,
							MessageSeverity.ERROR,
							encryptedStrings[10],
							MigrationEntity.GROUP_EXT);
				} catch (Exception e) {
					// Any other failure is logged and rethrown as AceMigrationSystemException,
					// which stops processing of this record.
					getMigrationOutputAdmin().logException(e);
					logger4.log(Level.FATAL, e);
					logger4.traceExit(e);
					throw new AceMigrationSystemException(
							encryptedStrings[7] + e.toString(),
							encryptedStrings[3],
							e, new Object[0]);
				}
			}

			if (migrated && group != null) {
				// skip groups whose name or description cannot be migrated
				if (SpecialCharacters.reportUnsupportedCharacters(
						migrationContext, getMigrationOutputAdmin(), this,
						MigrationEntity.GROUP_EXT, domainObject,
						group.getName(), group.getDescription())) {
					// Returning here skips the description update, the report and the trace exit
					// below.
					return;
				}

				// group migrated => update target group
				boolean updateDescription = false;

				final StringBuffer updatedDescription = new StringBuffer();
				// The candidate text is built from the record's key and data by joinNonEmpty, and
				// the same call is repeated for the report below.
				final String newDescription = MigrationHelper.joinNonEmpty(
						domainObject.getKey(), domainObject.getData());
				// isEmpty also accepts null, so a group with no description simply takes the new
				// text.
				if (StringUtils.isEmpty(group.getDescription())) {

					updatedDescription.append(newDescription);
					updateDescription = true;

				} else if (group.getDescription().contains(newDescription)
						|| group.getDescription().length() >= 255
						|| group.getDescription().length()
								+ newDescription.length() + 1 >= 255) {
					// group's description - already contains
					// value or overflowed

					logger4.log(Level.INFO,
							encryptedStrings[1]
									+ domainObject.getKey()
						+ "" + domainObject.getData()
						+ encryptedStrings[12]
									+ domainObject.getDomainObjectNum());
					// Example: an existing description of 200 characters and new text of 54 gives
					// 200+54+1 = 255, which reaches the limit, so the record is left unchanged;
					// new text of 53 gives 254 and is appended.
					reportRecord(domainObject, MigrationAction.UNCHANGED,
							MessageSeverity.INFO,
							encryptedStrings[4],
							MigrationEntity.GROUP_EXT);
				} else {
					// append new description to the current one

					updatedDescription.append(group.getDescription()).append(
					"").append(newDescription);

					// The appended value is the existing description, then the separator literal,
					// then the new text.
					updateDescription = true;
				}

				// perform the update of description
				if (updateDescription)
				{
					// In a dry run neither the group object nor the store is changed, but the log
					// and the CREATE report below still run.
					if (!getMigrationContext().getMigationParams().isDryRun()) {
						group.setDescription(updatedDescription.toString());

						try {
							// update description
							final Modification[] mods = new Modification[1];
							// A single modification carries the full new description under the
							// attribute name at index 8; the update call is given the group's
							// identity source GUID, row version and GUID.
							mods[0] = new Modification(
							2,
							encryptedStrings[8],
								new String[] { updatedDescription.toString() });
							groupAdministration.update(group
									.getIdentitySourceGuid(), group
									.getRowVersion(), group.getGuid(), mods);
						} catch (Exception ex) {
							getMigrationOutputAdmin().logException(ex);
							logger4.log(Level.FATAL, ex);
							logger4.traceExit(ex);
							throw new AceMigrationSystemException(
								encryptedStrings[7] + ex.toString(),
								encryptedStrings[3],
									ex, new Object[0]);
						}
					}// then if not dry run
				}

				// Reached whether the description was written or left unchanged, so the unchanged
				// case gets both an UNCHANGED report and this successful CREATE entry.
				logger4.log(Level.INFO,
						encryptedStrings[9]
								+ domainObject.getKey()
								+ ""
								+ domainObject.getData()
								+ encryptedStrings[5]);

				// report
				this.getMigrationOutputAdmin()
						.logEntityAction(
								this,
								MigrationEntity.GROUP_EXT,
								MigrationAction.CREATE,
								true, // success
								false, // previous iteration
								domainObject.getDomainObjectNum(),
								null,
								domainObject.getKey(),
								MigrationHelper.joinNonEmpty(domainObject.getKey(), domainObject.getData()),
								null);

			} else {
				logger4.log(Level.WARN,
						encryptedStrings[11]
								+ domainObject.getKey()
							+ "" + domainObject.getData()
						+ encryptedStrings[12]
								+ domainObject.getDomainObjectNum());
				reportRecord(domainObject, MigrationAction.UNCHANGED,
						MessageSeverity.WARN,
						encryptedStrings[10],
						MigrationEntity.GROUP_EXT);
			}
		}

		logger4.traceExit();
	}

	/**
	 * Returns the key set during class initialization.
	 */
	public String getTaskNameKey() {
		return taskNameKey;
	}

	/**
	 * Passes 10 to rewindTable, the same record type that processRecord acts on.
	 */
	public void execute() {

		rewindTable(10);
	}

	/**
	 * @param groupAdministration
	 *            the groupAdministration to set
	 */
	public void setGroupAdministration(
			final GroupAdministration groupAdministration) {
		// Must be set before processRecord runs, since the lookups and updates call it directly.
		this.groupAdministration = groupAdministration;
	}
	
	/**
	 * Converts the string to a new char array, XOR-ing the only character with 0x66 when the
	 * length is exactly one; arrays of any other length are returned unchanged.
	 */
	static private char[] decodeChars(String as) {
		char ac[] = as.toCharArray();
		if (ac.length == 1)
			ac[0] ^= 0x66;
		return ac;
	}

	/**
	 * XORs each character in place with one of five values chosen by its index modulo 5 (index 7
	 * gives 7 % 5 = 2, so 94), then returns the interned string.
	 */
	static private String decodeString(char ac[]) {
		for (int i = 0; i < ac.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 102;
					break;
			}
			ac[i] = (char)(ac[i] ^ key);
		}
		return (new String(ac)).intern();
	}


}

package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalMigrationState;
import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalProcessor;
import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalVisitor;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.PrincipalNotFoundInDirectoryException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.PrincipalMigrationContextImpl;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public final class PrincipalMigrationTask3 extends PrincipalMigrationTask {

	// Job IDs from this value on belong to synchronization jobs
	private static final int SYNC_JOB_ID_THRESHOLD = 100;

	/**
	 * This strategy is used when the principal is migrated to a directory
	 * identity source.
	 */
	private PrincipalVisitor directoryPrincipalMigrationStrategy = null;
	/**
	 * This strategy is used when the principal is migrated to the
	 * internal (system) identity source.
	 */
	private PrincipalVisitor internalIdentitySourcePrincipalMigrationStrategy = null;

	private static String taskNameKey;
	/**
	 * Encoded string table.
	 */
	private static String[] messages = {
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
			decodeString(xorToChars("")) };
	static {
		taskNameKey = decodeString(xorToChars(""));
	}

	/**
	 * The logger that traces the messages from this class.
	 */
	private static final TraceLog traceLog = TraceLog
			.getTraceLogger(PrincipalMigrationTask3.class);

	/**
	 * {@inheritDoc}. Overridden to report problems with creation of every
	 * principal to migration output admin.
	 */
	@Override
	public boolean isApplicable(int environment) throws AceMigrationException {
		boolean isApplicable = super.isApplicable(environment);
		if (isApplicable) {
			for (int i = 0; i < environment; i++) {
				UserRecord record = (UserRecord) getDeserializer().getNextRecord();
				if (record == null)
					return false;

				try {
					// user records of a non-default realm are skipped
					if (record.getRealmNum() == 0) {
						processRecord(record);
					}

				} catch (AceMigrationException e) {
					if (getMigrationContext().getMigationParams()
							.isStopOnError()) {
						getMigrationOutputAdmin().logMessage(
								MessageSeverity.ERROR, messages[6],
								new Object[] { getMigrationContext()
										.getMigationParams().getMjobid() });
						traceLog.log(Level.ERROR, e.getMessage(), e);
						throw e;
					} else {
						getMigrationOutputAdmin().logException(e);
					}
				} catch (AceMigrationSystemException se) {
					traceLog.log(Level.FATAL, se.getMessage(), se);
					throw se;
				}
			}
		}
		return isApplicable;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Migrates a single user record: converts it into a principal, skips it
	 * if its names contain unsupported characters and migrates it to the
	 * identity source selected by its job ID.
	 * 
	 * @param record
	 *            the user record to migrate
	 * @see UserRecord
	 */
	@Override
	protected void processRecord(TypedRecord record)
			throws AceMigrationException {
		traceLog.traceEnter(new Object[] { record });
		UserRecord ur = (UserRecord) record;
		Principal principal = toPrincipal(ur);
		Object value = null; 
		if (principal.getUserID() == null) {
			// add to report and do not perform migration.
			String msg;
			reportRecord(MigrationAction.UNCHANGED,
					MigrationEntity.PRINCIPAL, null, ur, null,
					MessageSeverity.WARN, messages[3], null);
			msg = messages[1] + principal.getUserID() + messages[0];
			traceLog.log(Level.WARN, msg);
			if (getMigrationContext().getMigationParams().isStopOnError()) {
				throw new AceMigrationException(msg, messages[3], null,
						new Object[] { msg });
			}

		} else {
			// users whose names contain unsupported characters are not migrated
			if (SpecialCharacters.reportUnsupportedCharacters(
					migrationContext, getMigrationOutputAdmin(), this,
					MigrationEntity.PRINCIPAL, ur, ur.getUserId(),
					MigrationHelper.joinNonEmpty(ur.getFirstName(),
							ur.getLastName()))) {
				return;
			}

			int jobID = ur.getJobId();
			if (jobID < SYNC_JOB_ID_THRESHOLD) {
				migratePrincipal(ur, principal, jobID);
			} else {
				// validate whether synchronized jobs should be migrated to LDAP
				// IS or to new AM in direct mode.
				if (getMigrationContext().getMigationParams().isMigrateSyncJobsToLDAP()) {
					GUID guid = (GUID) getMigrationContext()
							.getPreMigrationContext().getSyncJobToISMap()
							.get(jobID);
					if (guid == null) {
						getMigrationOutputAdmin().logMessage(
								MessageSeverity.ERROR, messages[5], new Object[]{jobID});
						traceLog.log(Level.FATAL, messages[4] + jobID);
						traceLog.traceExit();
						throw new AceMigrationSystemException(
								messages[2], messages[5],
									jobID);
					}
					migratePrincipalToIdentitySource(ur, principal, guid, jobID);
				} else {

					// sync jobs are not moved to LDAP: migrate like any other user
	
					migratePrincipal(ur, principal, jobID);
				}
			}
		}
		traceLog.traceExit();
	}

	/**
	 * Migrates system user according to AM migration mode which is used.
	 * 
	 * @param ur
	 *            {@code UserRecord} for system user when user record was
	 *            fetched from RSA IS.
	 * @param principal
	 *            new principal that is created for migration to AM.
	 * @param jobID
	 *            job ID of the principal.
	 */
	private void migratePrincipal(UserRecord ur, Principal principal,
			int jobID) throws AceMigrationException {
		traceLog.traceEnter(new Object[] { ur, principal, jobID });
		GUID guid = getMigrationContext().getPreMigrationContext()
				.getTargetISGUID();
		String targetISName = getMigrationContext().getPreMigrationContext()
				.getTargetISName();
		String sysISName = getMigrationContext().getPreMigrationContext()
				.getSystemISName();

		if (StringUtils.isEmpty(targetISName)
				|| targetISName.equalsIgnoreCase(sysISName)) {
			createPrincipal(ur, principal, false);
		} else {
			migratePrincipalToIdentitySource(ur, principal, guid,
					jobID);
		}
		traceLog.traceExit();
	}

	/**
	 * Creates user in AM Identity Source according to migration strategy.
	 * 
	 * @param userRecord
	 *            {@code UserRecord} for system user imported from RSA IS.
	 * @param principal
	 *            newly generated {@code Principal} for migration.
	 * @param isPrincipalReported
	 *            whether the outcome is already reported, so it is not
	 *            reported again here.
	 * @return the state of the creation.
	 */
	private PrincipalMigrationState createPrincipal(UserRecord userRecord, Principal principal,
			boolean isPrincipalReported) throws AceMigrationException {
		traceLog.traceEnter(new Object[] { userRecord, principal });
		PrincipalProcessor processor = new DelegatingMigrationTask(
				internalIdentitySourcePrincipalMigrationStrategy);
		PrincipalMigrationState state = createMigrationContext(userRecord,
				principal, null, 0);
		try {
			processor.process(state);
		} catch (CryptoException e) {
			reportRecordWithArgs(MigrationAction.CREATE,
					MigrationEntity.PRINCIPAL, null, userRecord, null,
					MessageSeverity.ERROR, messages[30],
					getIdentitySourceName(state));
			isPrincipalReported = true;
			traceLog.log(Level.FATAL, e);
			traceLog.traceExit(e);
			throw new AceMigrationException(messages[16] + e.toString(),
					messages[30], e, new Object[] { e.toString() });
		} catch (DuplicateDataException e) {
			reportRecord(MigrationAction.UNCHANGED, MigrationEntity.PRINCIPAL,
					getPrincipalUserId(state), userRecord, null,
					MessageSeverity.INFO, messages[14],
					getIdentitySourceName(state));
			isPrincipalReported = true;
			traceLog.log(Level.INFO,
					messages[10]
							+ state.getExtractedPrincipal().getUserID()
							+ messages[32]);
		} catch (InvalidArgumentException e) {
			reportRecord(MigrationAction.UNCHANGED, MigrationEntity.PRINCIPAL,
					getPrincipalUserId(state), userRecord, null,
					MessageSeverity.WARN, messages[3],
					getIdentitySourceName(state));
			isPrincipalReported = true;
			String msg = messages[1]
					+ state.getExtractedPrincipal().getUserID()
					+ messages[0];
			traceLog.log(Level.WARN, msg);
			if (getMigrationContext().getMigationParams().isStopOnError()) {
				throw new AceMigrationException(msg, messages[3],
						null, new Object[] { msg });
			}
		} catch (Exception e) {
			traceLog.log(Level.FATAL, e);
			reportRecord(MigrationAction.UNCHANGED, MigrationEntity.PRINCIPAL,
					null, userRecord, null, MessageSeverity.ERROR,
					messages[29], getIdentitySourceName(state));
			isPrincipalReported = true;
			traceLog.traceExit(e);
			throw new AceMigrationSystemException(messages[16]
					+ e.toString(), messages[31], e,
					new Object[] {});
		}
			if (!isPrincipalReported) {
				logMigrationOutcome(state, userRecord);
			}
		traceLog.traceExit();
		return state;
	}

	/**
	 * Migrates the principal to the given identity source using the
	 * directory migration strategy.
	 * 
	 * @param userRecord
	 *            {@code UserRecord} which field and attributes are used for
	 *            principal creation/search.
	 * @param principal
	 *            principal created from the user record.
	 * @param identitySourceGuid
	 *            {@code GUID} that defines the migration IS for the specified
	 *            job ID.
	 * @param jobID
	 *            job ID that is defined for the processed system user and refer
	 *            to the target IS.
	 */
	private void migratePrincipalToIdentitySource(
			UserRecord userRecord, Principal principal,
			GUID identitySourceGuid, int jobID)
			throws AceMigrationException {
		traceLog.traceEnter(new Object[] { userRecord, principal,
				identitySourceGuid, jobID });
		boolean isPrincipalReported = false;
		boolean isDirected = false;
		boolean isRecordReported = false;
		PrincipalProcessor processor = new DelegatingMigrationTask(
				directoryPrincipalMigrationStrategy);
		PrincipalMigrationState state = createMigrationContext(userRecord,
				principal, identitySourceGuid, jobID);
		try {
			processor.process(state);
		} catch (PrincipalNotFoundInDirectoryException e) {
			traceLog.log(
					Level.INFO,
					messages[28]
							+ state.getExtractedPrincipal().getUserID()
							+ messages[27]);
			if (getMigrationContext().getMigationParams().isStopOnError()) {
				String name = state.getExtractedPrincipal().getUserID();
				String dcName = getIdentitySourceName(state);
				String msg = messages[26] + name + messages[25] + dcName;
				traceLog.log(Level.WARN, msg);
				String msgKey = messages[24];
				getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, msgKey,
						new Object[] { name, dcName });
				throw new AceMigrationException(msg, msgKey, null, new Object[] {
						name, dcName });
			} else if (getMigrationContext().getMigationParams()
					.isLdapNotFoundMoveToIS()) {
				traceLog.log(
						Level.INFO,
						messages[23]
								+ state.getExtractedPrincipal().getUserID()
								+ messages[22]);
				isDirected = getGenericMapAccess()
						.lookupStagedData(getMigrationContext().getChRealmId(),
								MigrationEntity.PRINCIPAL.getXMLTag(),
								userRecord.getUserNumber()) != null;
				if (!isDirected) {
					PrincipalMigrationState created = createPrincipal(
							userRecord, principal, true);
					isPrincipalReported = true;
					MigrationAction action = null;
					GUID guid = null;
					if (created.isMigrationSucceeded()) {
						action = MigrationAction.CREATE;
					} else if (created.isPrincipalFoundSkipped()) {
						action = MigrationAction.UNCHANGED;
					}
					if (created.getExtractedPrincipal() != null) {
						guid = created.getExtractedPrincipal().getGuid();
					}
					// a duplicate or invalid user was reported by createPrincipal
					if (action != null) {
						reportRecordWithArgs(action, MigrationEntity.PRINCIPAL,
								getPrincipalUserId(created), userRecord,
								MigrationHelper.guidToString(guid),
								MessageSeverity.INFO, messages[21],
								getIdentitySourceName(created));
					}
				} else {
					reportRecord(MigrationAction.UNCHANGED,
							MigrationEntity.PRINCIPAL,
							getPrincipalUserId(state), userRecord,
							MigrationHelper.guidToString((GUID) null),
							MessageSeverity.INFO, messages[12], null);
					isPrincipalReported = true;
					traceLog.log(Level.INFO, messages[10]
							+ state.getExtractedPrincipal().getUserID()
							+ messages[20]);
				}
			} else {
				// report the user as unchanged, with its job ID and the
				// identity source of that job
				reportRecordWithArgs(MigrationAction.UNCHANGED,
						MigrationEntity.PRINCIPAL, getPrincipalUserId(state),
						userRecord, MigrationHelper.guidToString((GUID) null),
						MessageSeverity.INFO, messages[19],
						getIdentitySourceName(state), jobID, identitySourceGuid);
				isPrincipalReported = true;
				traceLog.log(Level.INFO, messages[10]
						+ state.getExtractedPrincipal().getUserID()
						+ messages[18]);
			}
		} catch (DataNotFoundException e) {
			reportRecordWithArgs(MigrationAction.UNCHANGED,
					MigrationEntity.PRINCIPAL, getPrincipalUserId(state),
					userRecord,
					MigrationHelper.guidToString(state.getFoundPrincipal()
							.getGuid()), MessageSeverity.INFO, messages[19],
					getIdentitySourceName(state), jobID, identitySourceGuid);
			isPrincipalReported = true;
			traceLog.log(Level.INFO,
					messages[10]
							+ state.getExtractedPrincipal().getUserID()
							+ messages[18]);
		} catch (InvalidArgumentException e) {
			// one message key is reported as info, any other as a warning
			if (e.getMessageKey().equals(messages[17])) {
				reportRecord(MigrationAction.UNCHANGED,
						MigrationEntity.PRINCIPAL, getPrincipalUserId(state),
						userRecord, null, MessageSeverity.INFO, messages[14],
						getIdentitySourceName(state));

				isPrincipalReported = true;
				traceLog.log(Level.INFO, messages[10]
						+ state.getExtractedPrincipal().getUserID()
						+ messages[15], e);
			} else {
				reportRecord(MigrationAction.UNCHANGED,
						MigrationEntity.PRINCIPAL, getPrincipalUserId(state),
						userRecord, null, MessageSeverity.WARN, messages[3],
						getIdentitySourceName(state));
				isPrincipalReported = true;
				String msg = messages[1]
						+ state.getExtractedPrincipal().getUserID()
						+ messages[0];
				traceLog.log(Level.WARN, msg);
				if (getMigrationContext().getMigationParams().isStopOnError()) {
					throw new AceMigrationException(msg, messages[3],
							null, new Object[] { msg });
				}
			}
		} catch (Exception e) {
			getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR,
					messages[29], new Object[] { e });
			traceLog.log(Level.FATAL, e);
			traceLog.traceExit(e);
			throw new AceMigrationSystemException(messages[16]
					+ e.toString(), messages[29], e,
					new Object[] { e.toString() });
		}
			if (!isPrincipalReported) {
				logMigrationOutcome(state, userRecord);
			}
		traceLog.traceExit();
	}

	/**
	 * Reports the migration outcome to the output admin and logs it.
	 * 
	 * @param state
	 *            {@code PrincipalMigrationState} instance which fields are used
	 *            in logged message.
	 * @param record
	 *            {@code UserRecord} which fields are used for report generation
	 *            specify some user information.
	 */
	private void logMigrationOutcome(PrincipalMigrationState state,
			UserRecord record) {
		if (state.isMigrationSucceeded()) {
			String guid = null;
			if (state.getExtractedPrincipal() != null
					&& state.getExtractedPrincipal().getGuid() != null) {
				guid = MigrationHelper.guidToString(state
						.getExtractedPrincipal().getGuid());
			} else if (state.getFoundPrincipal() != null
					&& state.getFoundPrincipal().getGuid() != null) {
				guid = MigrationHelper.guidToString(state.getFoundPrincipal()
						.getGuid());
			}
			getMigrationOutputAdmin().logEntityAction(this,
					MigrationEntity.PRINCIPAL, MigrationAction.CREATE,
					true, false, record.getUserNumber(), guid,
					state.getExtractedPrincipal().getUserID(),
					MigrationHelper.joinNonEmpty(state.getExtractedPrincipal()
							.getFirstName(), state.getExtractedPrincipal()
							.getLastName()), getIdentitySourceName(state));
			traceLog.log(Level.INFO,
					messages[8]
							+ state.getExtractedPrincipal().getUserID()
							+ messages[7]);
		} else {
			if (state.isPrincipalMigratedButDeleted()) {
				reportRecord(MigrationAction.UNCHANGED,
						MigrationEntity.PRINCIPAL, getPrincipalUserId(state),
						record, null, MessageSeverity.INFO, messages[12],
						getIdentitySourceName(state));
				traceLog.log(Level.INFO, messages[10]
						+ state.getExtractedPrincipal().getUserID()
						+ messages[13]);
			} else if (state.isPrincipalFoundSkipped()) {
				reportRecordWithArgs(MigrationAction.UNCHANGED,
						MigrationEntity.PRINCIPAL, getPrincipalUserId(state),
						record, getPrincipalGuidString(state.getFoundPrincipal()),
						MessageSeverity.INFO, messages[11],
						getIdentitySourceName(state));
				traceLog.log(Level.INFO, messages[10]
						+ state.getExtractedPrincipal().getUserID()
						+ messages[9]);
			}
		}
	}

	/**
	 * Returns GUID in string format.
	 * 
	 * @param principal
	 *            {@code Principal} whose GUID is converted
	 *            @return {@code String} for GUID or null instance.
	 */
	private String getPrincipalGuidString(Principal principal) {
		String guid = null;
		if (principal != null) {
			guid = MigrationHelper.guidToString(principal.getGuid());
		}
		return guid;
	}

	/**
	 * Returns the user ID of the found principal, else of the extracted one.
	 * 
	 * @param state
	 *            principal migration internal state.
	 * @return {@code String} instance corresponding to principal UserID or null
	 *         value.
	 */
	private String getPrincipalUserId(PrincipalMigrationState state) {
		String userID = null;
		if (state != null) {
			if (state.getFoundPrincipal() != null
					&& state.getFoundPrincipal().getUserID() != null) {
				userID = state.getFoundPrincipal().getUserID();
			} else if (state.getExtractedPrincipal() != null
					&& state.getExtractedPrincipal().getUserID() != null) {
				userID = state.getExtractedPrincipal().getUserID();
			}
		}
		return userID;
	}

	/**
	 * Create {@link PrincipalMigrationState} instance and initializes its
	 * internal fields.
	 * 
	 * @param userRecord
	 *            {@code UserRecord} used for user creation.
	 * @param principal
	 *            newly created {@link Principal}
	 * @param identitySourceGuid
	 *            AM LDAP identity source ID.
	 * @param syncJobID
	 *            SystemUser JobID.
	 * @return instance of {@code PrincipalMigrationState}.
	 */
	private PrincipalMigrationState createMigrationContext(
			UserRecord userRecord, Principal principal,
			GUID identitySourceGuid, int syncJobID) {
		PrincipalMigrationState state = new PrincipalMigrationContextImpl();
		state.setExtractedPrincipal(principal);
		state.setIdentitySourceGuid(identitySourceGuid);
		state.setMigrationContext(migrationContext);
		state.setMigrationOutputAdmin(getMigrationOutputAdmin());
		state.setSyncJobId(syncJobID);
		state.setUserRecord(userRecord);
		return state;
	}

	public String getTaskNameKey() {
		return taskNameKey;
	}

	public boolean isTaskRequired() {
		return getPhase() == Phase.DATA_MIGRATION;
	}

	/**
	 * Convert RSA IS user record into Principal that will be used for migration
	 * in AM.
	 * 
	 * @param ur
	 *            the {@link UserRecord} which fields are used to initialize
	 *            principal.
	 * @return initialized {@link Principal} instance.
	 */
	private Principal toPrincipal(UserRecord ur) {
		Principal principal = new Principal();
		principal.setUserID(ur.getUserId());
		principal.setFirstName(ur.getFirstName());
		principal.setLastName(ur.getLastName());
		principal.setLastUpdatedOn(ur.getLastUpdatedOn());
		if (ur.getisTempUser()) {
			principal.setStartDate(toLocalTime(ur.getStartDate()));
			principal.setExpirationDate(toLocalTime(ur.getExpirationDate()));
		} else {
			principal.setStartDate(new Date());
		}
		principal.setLastUpdatedOn(new Date());
		principal.setEnabled(true);
		principal
				.setDescription(MigrationHelper
						.formatCurrentDate(migrationContext));
		return principal;
	}

	/**
	 * Gets the name of the Identity Source onto which this user is/will be
	 * migrated.
	 * 
	 * @param state
	 *            migration internal state which is used for name extraction.
	 * @return the name of the identity source
	 */
	protected String getIdentitySourceName(PrincipalMigrationState state) {
		String name = null;
		if (state != null) {
			GUID guid = null;
			if (state.getIdentitySourceGuid() != null) {
				guid = state.getIdentitySourceGuid();
			} else if (state.isPrincipalFoundSkipped()
					&& state.getFoundPrincipal() != null
					&& state.getFoundPrincipal().getIdentitySource() != null) {
				guid = state.getFoundPrincipal().getIdentitySource();
			} else {	// return name of system IS
				return getMigrationContext().getPreMigrationContext().getSystemISName();
			}
			if (guid != null) {
				if (guid.equals(getMigrationContext()
						.getPreMigrationContext().getSystemISGUID())) {
					name = getMigrationContext()
							.getPreMigrationContext().getSystemISName();
				} else if (guid.equals(getMigrationContext()
						.getPreMigrationContext().getTargetISGUID())) {
					name = getMigrationContext()
							.getPreMigrationContext().getTargetISName();
				} else {
					name = getMigrationContext()
							.getPreMigrationContext()
							.getIdentitySourceName(guid);
				}
			}
		}
		return name;
	}

	/**
	 * @return Returns the directoryPrincipalMigrationStrategy.
	 */
	public PrincipalVisitor getDirectoryPrincipalMigrationStrategy() {
		return directoryPrincipalMigrationStrategy;
	}

	/**
	 * @param directoryPrincipalMigrationStrategy
	 *            The directoryPrincipalMigrationStrategy to set.
	 */
	public void setDirectoryPrincipalMigrationStrategy(
			PrincipalVisitor directoryPrincipalMigrationStrategy) {
		this.directoryPrincipalMigrationStrategy = directoryPrincipalMigrationStrategy;
	}

	/**
	 * @return Returns the internalIdentitySourcePrincipalMigrationStrategy.
	 */
	public PrincipalVisitor getInternalIdentitySourcePrincipalMigrationStrategy() {
		return this.internalIdentitySourcePrincipalMigrationStrategy;
	}

	/**
	 * @param internalIdentitySourcePrincipalMigrationStrategy
	 *            The internalIdentitySourcePrincipalMigrationStrategy to set.
	 */
	public void setInternalIdentitySourcePrincipalMigrationStrategy(
			PrincipalVisitor internalIdentitySourcePrincipalMigrationStrategy) {
		this.internalIdentitySourcePrincipalMigrationStrategy = internalIdentitySourcePrincipalMigrationStrategy;
	}
	
	private static char[] xorToChars(String s) {
		char[] chars = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 41;
		return chars;
	}
	
	private static String decodeString(char[] xorData) {
		char[] chars = xorData;
		int cnt = chars.length;
		for(int i = 0; i < cnt; i++)
			chars[i] ^= i%5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 41 : 93 : 75 : 8 : 65;
		return new String(chars).intern();
	}
}

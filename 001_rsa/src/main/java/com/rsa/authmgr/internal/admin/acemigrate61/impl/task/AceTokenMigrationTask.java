/*
 * Migrates ACE token records from the staging deserializer into token administration, one batch
 * per isApplicable call. execute must run first: it limits the deserializer to table 5, opens it
 * and loads the two soft-token device types that applySoftTokenType reads. For each record,
 * processRecord resolves the mapped principal and checks the token mapping and serial number, then
 * either reports the token unchanged or has buildToken and createToken add it. The fields userId,
 * principalGuid, securityDomainId and securityBlock are reset or overwritten per record and read
 * by the later methods, so records must be processed one at a time.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Token2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.TokenRecordBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.AceWindowConfig;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.policymgt.PinPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.PinPolicySelector;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.oa.generator.PasswordGenerator2;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Migration task for migrating Tokens from ACE
 *
 *
 */

public final class AceTokenMigrationTask extends AbstractMigrationTask {

	private TokenAdministration tokenAdministration = null;
	private AMPrincipalAdministration amPrincipalAdministration = null;
	/**
	 * ACE user id of the record being processed, set in processRecord; zero means the token has no
	 * user, and buildToken then stores a null PIN.
	 */
	private int userId;
	/**
	 * Reset to null at the start of each processRecord; set only when a staged principal mapping
	 * exists and the principal is still found, and createToken links the token only when it is
	 * non-null.
	 */
	private GUID principalGuid = null;
	/**
	 * Security block of the current record, assigned in buildToken and read by the rest of that
	 * method.
	 */
	private TokenRecordBlock securityBlock = null;
	private GUID securityDomainId = null;
	/**
	 * Reset in execute so that the one-time INFO message about PIN policy in buildToken is written
	 * at most once per run.
	 */
	private boolean infoLogged = false;
	private PinPolicyEvaluator pinPolicyChecker = null;
	private PinPolicySelector tokenPolicyEvaluator = null;
	private RuntimePolicyLocator runtimePolicyLocator = null;
	/**
	 * Supplies the form-factor-based window, clock, PIN and keypad values used by
	 * applyCalculatedDefaults.
	 */
	private AceWindowConfig windowCalculator = new AceWindowConfig();
	private TokenTypesAdministration tokenTypesAdministration = null;
	/**
	 * Loaded in execute and dereferenced in applySoftTokenType, so type 4 tokens can only be built
	 * after execute has run.
	 */
	private SoftTokenDeviceType eightDigitSeedDeviceType = null;
	private SoftTokenDeviceType defaultSeedDeviceType = null;
	private static final TraceLog logger =
			TraceLog.getTraceLogger(AceTokenMigrationTask.class);

	/**
	 * Built once when the class loads, through the same decodeString(xorToChars(...)) path as
	 * messageKeys.
	 */
	private static String taskNameKey = decodeString(xorToChars(""));
	
	/**
	 * Token type for which processRecord skips the serial-number lookup and
	 * applyCalculatedDefaults skips the window defaults.
	 */
	private static final int UNASSIGNED_TOKEN_TYPE = 99;
	
	/**
	 * Indexed by position throughout the class (indices 0 to 29 are used), so reordering entries
	 * changes which message or lookup key each call receives.
	 */
	private static String[] messageKeys = new String[]{decodeString(xorToChars("")),decodeString(xorToChars("")),
		decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),
		decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),
		decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),
		decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),
		decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),
		decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),
		decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars("")),decodeString(xorToChars(""))};

	/**
	 * @return the amPrincipalAdministration
	 */
	public AMPrincipalAdministration getAmPrincipalAdministration() {
		return amPrincipalAdministration;
	}

	/**
	 * @param amPrincipalAdministration the amPrincipalAdministration to set
	 */
	public void setAmPrincipalAdministration(
			final AMPrincipalAdministration amPrincipalAdministration) {
		this.amPrincipalAdministration = amPrincipalAdministration;
	}

	/**
	 * @return the tokenAdministration
	 */
	public TokenAdministration getTokenAdministration() {
		return tokenAdministration;
	}

	/**
	 * @param tokenAdministration the tokenAdministration to set
	 */
	public void setTokenAdministration(final TokenAdministration tokenAdministration) {
		this.tokenAdministration = tokenAdministration;
	}

	/**
	 * Returns true if there is more records to be processed.
	 * If number of records are less than no of items asked for ,all the remaining records will be read
	 * from staging and processed.
	 * @param noOfItems : Number of item to be read from ACE staging for processing.
	 */
	@Override
	public boolean isApplicable(final int noOfItems) throws AceMigrationException {
		// Stays true unless the deserializer runs out within this batch. With noOfItems 3 and two
		// records left, two are processed, the third read returns null and false is returned. With
		// exactly three left, true is returned and the next call returns false on its first read.
		boolean isMoreRecordsAvailable = true;

		for (int i = 0; i < noOfItems; i++) {

			// A null record marks the end of the staged data.
			TypedRecord typedRecord = getDeserializer().getNextRecord();

			if (typedRecord != null) {

				try {

					processRecord(typedRecord);

				} catch (AceMigrationException aceMigrationException) {
					// Depending on stop-on-error, the failure is either logged with the job id and
					// rethrown, ending the batch, or reported against this record before the loop
					// moves on.
					if (getMigrationContext().getMigationParams().isStopOnError()) {
						//Stop further processing.
						getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR,
								messageKeys[21],
								new Object[] {getMigrationContext().getMigationParams().getMjobid()});
						logger.log(Level.ERROR, aceMigrationException.getMessage(), aceMigrationException );
						throw aceMigrationException;
					}
					//Report the failed record and continue with the next one.
					Token2 aceTokenRecord = ((Token2) typedRecord);
					reportMigrationOutcome(MigrationAction.UNCHANGED, MigrationEntity.TOKEN, aceTokenRecord,
							String.valueOf(aceTokenRecord.getTokenId()), MessageSeverity.ERROR,
							messageKeys[22],
							aceTokenRecord.getSerialNumber());
					logger.log(Level.ERROR, aceMigrationException.getMessage(), aceMigrationException );

				}

			} else {
				isMoreRecordsAvailable = false;
				break;
			}
		}
		return isMoreRecordsAvailable;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTaskNameKey() {
		return taskNameKey;
	}
	/**
	 * {@inheritDoc}
	 */
	public boolean isTaskRequired() {
		// The task runs only in the data migration phase.
		Phase phase = getPhase();
		return phase == Phase.DATA_MIGRATION;
	}

	/**
	 * Prepares a run: it starts the task summary, opens the deserializer for table 5 only and
	 * loads the soft-token device types. A failed device type lookup is logged and turned into an
	 * AceMigrationSystemException.
	 */
	public void execute() {
		logger.log(Level.INFO, messageKeys[16] + getTaskNameKey() + messageKeys[17] + getOrder());
		//Record the group summary start for the token in the output admin.
		getMigrationOutputAdmin().startTask(this);

		// Only records of table 5 are returned by getNextRecord after this filter is set.
		Set<Integer> tablesToProcess = new HashSet<Integer>();
		tablesToProcess.add(5);
		getDeserializer().setTableFilter(tablesToProcess);
		getDeserializer().open();

		// Cleared before any record is processed so each run can write the one-time PIN policy
		// message again.
		this.infoLogged = false;

		try {
			//Load soft token device type by family key(s)
			eightDigitSeedDeviceType = tokenTypesAdministration.lookupDeviceTypeByFamilyKeyAndVersion(messageKeys[20], messageKeys[19]);
			defaultSeedDeviceType = tokenTypesAdministration.lookupDeviceTypeByFamilyKeyAndVersion(messageKeys[15], "");
		} catch (Exception exception) {
			String errorMessage = messageKeys[18] + exception.getMessage();
			logger.log(Level.ERROR, errorMessage);
			throw new AceMigrationSystemException(
					exception.getMessage(),
					messageKeys[3],
					exception,
					new Object[] {errorMessage}
			);
		}
	}

	/**
	 * Call the token administration to create the token.
	 * {@inheritDoc}
	 */
	@Override
	protected void processRecord(final TypedRecord typedRecord)
			throws AceMigrationException {
		Token token = null;
		if (logger.isEnabled(Level.VERBOSE)) {
			logger.traceEnter() ;
		}

		logger.log(Level.INFO, messageKeys[10] + getTaskNameKey());

		Token2 aceTokenRecord = ((Token2) typedRecord);
		// Computed for every record and kept in a field because buildToken reads it for the token
		// and for the token policy lookup.
		securityDomainId = MigrationHelper.getSecurityDomainGuid(migrationContext);

		int tokenType = aceTokenRecord.getTknType();
		// Cleared so a principal resolved for an earlier record is never linked to this token.
		this.principalGuid = null;

		try {
			this.userId = aceTokenRecord.getUserId();

			// A zero user id skips principal resolution, leaving principalGuid null.
			if (this.userId != 0) {

				// Looks up where the user was staged by the principal migration, keyed by realm,
				// entity tag and ACE user id.
				AMMigrationGenericMap amMapping =
						getGenericMapAccess().lookupStagedData(
								getMigrationContext().getChRealmId(),
								MigrationEntity.PRINCIPAL.getXMLTag(),
								aceTokenRecord.getUserId());

				if (amMapping!= null) {
					principalGuid = amMapping.getAmId();

					// The mapped principal must still exist; if it is gone, the token is still
					// created but is not linked.
					try {
						this.getAmPrincipalAdministration().lookup(principalGuid);
					} catch (DataNotFoundException exception) {
						logger.log(Level.WARN, messageKeys[8] + aceTokenRecord.getSerialNumber() + messageKeys[6]);
						this.principalGuid = null;
					}
				} else {
					logger.log(Level.WARN, messageKeys[5] + aceTokenRecord.getSerialNumber() + messageKeys[14]);
					this.principalGuid = null;
				}
			}

			// A token mapping means this token was migrated before, for example by an earlier run.
			AMMigrationGenericMap amMapping =
					getGenericMapAccess().lookupStagedData(
							getMigrationContext().getChRealmId(),
							MigrationEntity.TOKEN.getXMLTag(),
							aceTokenRecord.getTokenId());

			// With no mapping, an existing token with the same serial number is reported as
			// unchanged, and only DataNotFoundException from that lookup leads to creation. For
			// type 99 the lookup is skipped, so such a token is neither created nor reported here.
			if (amMapping== null) {
				try {
					//Handling the case when unassigned token not been migrated.
					if (tokenType != UNASSIGNED_TOKEN_TYPE) {
						getTokenAdministration().lookupBySerialNumber(aceTokenRecord.getSerialNumber());
						logger.log(Level.WARN, messageKeys[11] + aceTokenRecord.getSerialNumber() + messageKeys[9]);
						reportMigrationOutcome(MigrationAction.UNCHANGED, MigrationEntity.TOKEN, aceTokenRecord,
								aceTokenRecord.getSerialNumber(), MessageSeverity.INFO,
								messageKeys[7],
								aceTokenRecord.getSerialNumber());
					}
				} catch (DataNotFoundException token_check_exception) {
					// Building and creating happen in this catch clause because a missing serial
					// number is the signal that the token is new.
					token = buildToken(aceTokenRecord);
					createToken(token, aceTokenRecord);
					if (logger.isEnabled(Level.VERBOSE)) {
						logger.log(Level.INFO, messageKeys[12] + aceTokenRecord.getSerialNumber());
					}
				}
			} else {
				// Already mapped: the outcome is logged as unchanged with the AM id, or with an
				// empty id if the mapped token can no longer be found.
				try {
					Token existingToken = getTokenAdministration().lookupToken(amMapping.getAmId());
					//Record the amid and migration history.
					getMigrationOutputAdmin().logEntityAction(
							this,
							MigrationEntity.TOKEN,
							MigrationAction.UNCHANGED, true,
							false,
							aceTokenRecord.getTokenId(),
							MigrationHelper.guidToString(existingToken.getId()),
							aceTokenRecord.getSerialNumber(), null, null);
				} catch (DataNotFoundException travers) {
					getMigrationOutputAdmin().logEntityAction(
							this,MigrationEntity.TOKEN,
							MigrationAction.UNCHANGED,
							true,false,
							aceTokenRecord.getTokenId(),
							"",
							aceTokenRecord.getSerialNumber(), null, null);
				}
			}
		} catch (InsufficientPrivilegeException exception) {
			// A privilege failure is raised as a system exception that carries the job id.
			throw new AceMigrationSystemException(
					exception.getMessage(),
					messageKeys[13],
					exception,
					new Object[] {getMigrationContext().getMigationParams().getMjobid()}
			);
		}
	}

	/**
	 * Create the ACE token and link it to the principal mapped to that token.
	 * @param token
	 */
	private void createToken(final Token token,
			Token2 aceTokenRecord) throws AceMigrationException {
		// Stays null in a dry run, so the CREATE entry is logged with the string form of a null
		// GUID and no generic map is recorded.
		GUID tokenGUID = null;
		try {
			if (!getMigrationContext().getMigationParams().isDryRun()) {

				tokenGUID = tokenAdministration.add(token);

				//If the token has a principal mapped, link it.
				if (principalGuid != null && aceTokenRecord.getReplacingTokenNum() == 0) {
					getTokenAdministration().linkPrincipal(tokenGUID, principalGuid);
					// After linking, the token is read back and its enabled flag, enabled date and
					// assigned date are set from the ACE record (dates converted by toLocalDate)
					// before the update.
					Token token2 = tokenAdministration.lookupToken(tokenGUID);
					token2.setEnabled(aceTokenRecord.isEnabled());
					token2.setEnabledDate(toLocalDate(aceTokenRecord.getEnabledDate()));
					token2.setTokenAssignedDate(toLocalDate(aceTokenRecord.getAssignDate()));
					tokenAdministration.update(token2);
				}
			}

			//Record the amid and migration history.
			getMigrationOutputAdmin().logEntityAction(this,
					MigrationEntity.TOKEN,
					MigrationAction.CREATE, true, false,
					aceTokenRecord.getTokenId(),
					MigrationHelper.guidToString(tokenGUID),
					token.getSerialNumber(), null, null);

			// The mapping is written only after a real add, so a later run finds it in
			// processRecord and takes the unchanged path instead of creating the token again.
			if (!getMigrationContext().getMigationParams().isDryRun() && tokenGUID != null) {
				recordGenericMap(MigrationEntity.TOKEN, messageKeys[0], MigrationAction.CREATE,
						token.getSerialNumber(), token.getSerialNumber(),
						tokenGUID, aceTokenRecord.getTokenId());
			}

		} catch (ConcurrentUpdateException exception) {
			// A concurrent update stops processing as a system exception with no job id arguments.
			throw new AceMigrationSystemException(
					exception.getMessage(),
					messageKeys[3],
					exception.getMessage()
			);

		} catch (InvalidArgumentException exception) {
			// Invalid token data is reported as an error for this record, and processing goes on.
			reportMigrationOutcome(MigrationAction.UNCHANGED, MigrationEntity.TOKEN, aceTokenRecord,
					aceTokenRecord.getSerialNumber(), MessageSeverity.ERROR,
					messageKeys[4],
					getMigrationContext().getMigationParams().getMjobid());

		} catch (DataNotFoundException exception) {
			reportMigrationOutcome(MigrationAction.UNCHANGED, MigrationEntity.TOKEN, aceTokenRecord,
					token.getId().getId(), MessageSeverity.ERROR,
					messageKeys[2],
					getMigrationContext().getMigationParams().getMjobid());
		}catch (DuplicateDataException exception) {
		    // A duplicate is only logged: no outcome is reported and no mapping is recorded.
		    logger.log(Level.ERROR, messageKeys[1] + exception.getMessage());
		} 
		catch (Exception exception) {

			// Any other failure is logged and rethrown as a system exception with the job id.
			logger.log(Level.ERROR, messageKeys[1] + exception.getMessage());

			throw new AceMigrationSystemException(
					exception.getMessage(),
					messageKeys[3],
					exception,
					new Object[] {getMigrationContext().getMigationParams().getMjobid()}
			);
		}
	}

	/***
	 * Generate the local date according to the local time zone.
	 * @param inputDate
	 * @return
	 */
	public Date toLocalDate(Date inputDate) {
		// Null dates pass through, so optional ACE dates stay unset.
		if (inputDate == null) {
			return null;
		}
		TimeZone tz = TimeZone.getDefault();
		// Adds the default zone's offset at that instant, daylight saving included. At UTC+05:30
		// the offset is 19,800,000 ms, so 00:00 becomes 05:30; in zones west of UTC the time moves
		// earlier.
		int offset = tz.getOffset(inputDate.getTime());
		return new Date(inputDate.getTime() + offset);
	}

	/**
	 * @param aceTokenRecord
	 * @return Token token built.
	 */
	private Token buildToken(final Token2 aceTokenRecord) throws AceMigrationException {

		if (logger.isEnabled(Level.VERBOSE)) {
			logger.traceEnter() ;
			logger.log(Level.INFO, messageKeys[25] + aceTokenRecord.getSerialNumber());
		}

		Token token = new Token();
		int tokenType = aceTokenRecord.getTknType();

		// Stored in a field so the many security-block reads below share one block for this
		// record.
		this.securityBlock = aceTokenRecord.getTknSecurityBlk();

		token.setSecurityDomainId(this.securityDomainId);

		token.setBadTokenCodeCount(aceTokenRecord.getBadTknCodeCount());
		token.setEnabled(aceTokenRecord.isEnabled());
		token.setTokenStartDate(toLocalDate(aceTokenRecord.getBirthDate()));
		token.setTokenShutdownDateAndSB(toLocalDate(aceTokenRecord.getDeathDate()),true);

		token.setTokenCodeLength(aceTokenRecord.getDigits());
		token.setEacExpiresOn(toLocalDate(aceTokenRecord.getEacExpiresOn()));
		// The enabled date is copied without toLocalDate here, unlike most other dates in this
		// method.
		token.setEnabledDate(aceTokenRecord.getEnabledDate());

		token.setFormFactor(aceTokenRecord.getFormFactor());
		token.setHexDisplay(aceTokenRecord.isHex());
		token.setTokenCodeInterval(aceTokenRecord.getInterval());
		token.setLastDaCodeTime(aceTokenRecord.getLastDaCodeTime());

		token.setLastLoginDate(toLocalDate(aceTokenRecord.getLastLogin()));
		token.setFirstLogin(aceTokenRecord.isFirstLogin());
		token.setTokenLost(aceTokenRecord.isTknLost());
		token.setNextTokenCodeMode(aceTokenRecord.getNextTknCodeMode());

		token.setPinModifiedDate(aceTokenRecord.getPinDate());
		token.setPinType(aceTokenRecord.getPinType());
		token.setLocalPin(aceTokenRecord.isLocalPin());

		token.setSeedLength(aceTokenRecord.getSeedLength());
		token.setSerialNumber(aceTokenRecord.getSerialNumber());
		token.setSoftidCount(aceTokenRecord.getSoftIdCount());
		token.setSoftidCopyProtected(aceTokenRecord.isSoftIdCopyProtected());
		token.setSoftidDeployed(aceTokenRecord.isSoftidDeployed());
		token.setLostMode(aceTokenRecord.getLostMode());
		token.setReplacementMode(0);
		token.setTokenType(tokenType);

		aceTokenRecord.getTokenId();

		token.setTokenTempStatusExpiryDate(aceTokenRecord.getTokenTempStatusExpiryDate());

		token.setNewPinMode(aceTokenRecord.isNewPinMode());
		// Depends on userId being set by processRecord for this same record before buildToken is
		// called.
		token.setPin(this.userId == 0 ? null : this.securityBlock.getPin());//When no user is assigned,set the pin of the token as null.
		// The code interval set earlier in this method is the divisor, so that setter must come
		// before this line. For example, synch 120 with interval 60 gives offset 2.
		token.setOffset(this.securityBlock.getSynch() /  token.getTokenCodeInterval());
		token.setSmallWindow(this.securityBlock.getSmallWindow());
		token.setMediumWindow(this.securityBlock.getMediumWindow());
		token.setLargeWindow(this.securityBlock.getBigWindow());

		token.setSiteDerivedSeed(this.securityBlock.getSiteDerivedSeed());
		token.setTimeDerivedSeed(this.securityBlock.getTimeDerivedSeed());
		token.setMode(this.securityBlock.getMode());
		token.setPinAdded(this.securityBlock.getAddPinToToken());
		token.setAlgorithm(this.securityBlock.getAlgor());
		token.setClockPrecision(this.securityBlock.getClockPrecision());

		String eaPassword = this.securityBlock.getLostTokenPassword();

		// EA mode is set to 1 only when a lost-token password is present; otherwise the token
		// keeps its default.
		if (eaPassword != null && eaPassword.length() > 0) {
			token.setEaMode(1);
		}

		token.setTemporaryTokenCode(this.securityBlock.getLostTokenPassword());
		token.setTokenTempStatusExpiryDate(aceTokenRecord.getTokenTempStatusExpiryDate());
		token.setTempTokenCodeChangeDate(aceTokenRecord.getTempTokenCodeChangeDate());

		token.setSeedProtection(this.securityBlock.getSeedProtection());


		// A password that is empty after trimming counts as absent: protect method 0 with a
		// password, -1 and a null password without one.
		if(this.securityBlock.getSoftIDPassword() != null && this.securityBlock.getSoftIDPassword().trim().length() > 0) {
			token.setSoftidPassword(this.securityBlock.getSoftIDPassword());
			token.setSoftidProtectMethod(0);
		} else {
			token.setSoftidPassword(null);
			token.setSoftidProtectMethod(-1);
		}

		String tempTknCode = this.securityBlock.getEaTokencode();
		token.setEmergencyAccessTokenCode(tempTknCode);
		// A non-empty EA token code that fails PasswordGenerator2.matches with all three flags set
		// is marked for a new download.
		if (tempTknCode != null && !"".equals(tempTknCode)) {
			boolean matches = PasswordGenerator2.matches(tempTknCode, true, true, true);
			if (!matches) {
				token.setDownloadNewEaTokenCode(true);
			}
		}

		token.setDaDataDownloaded(aceTokenRecord.isDADataDownloaded());


		// Copies only the first seedLength bytes of the block's seed (8 bytes when the length is
		// 8), so the stored seed must be at least that long or arraycopy throws
		// IndexOutOfBoundsException.
		byte[] seeds = this.securityBlock.getSeed();
		byte[] seed2 = new byte[token.getSeedLength()];
		System.arraycopy(seeds, 0, seed2, 0, seed2.length);

		token.setSeed(seed2);

		// Without a last-login date in the record, one derived from the security block and the
		// code interval is used.
		if (token.getLastLoginDate() == null) {
			token.setLastLoginDate(toLocalDate(this.securityBlock.getTokenDate(token.getTokenCodeInterval())));
		}


		token.setNotes(MigrationHelper.formatCurrentDate(migrationContext));
		token.setLastUpdatedOn(toLocalDate(aceTokenRecord.getLastUpdatedOn()));
		// Records the principal of the current security context as the updater.
		token.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());

		token.setTokenAssignedDate(toLocalDate(aceTokenRecord.getAssignDate()));

		token.setTokenVersion(aceTokenRecord.getVersion());


		// The token policy comes from the security domain, and the PIN policy is selected against
		// the populated token, so this must follow the field setup above.
		RuntimeTokenPolicy tokenRuntimeTokenPolicy = this.runtimePolicyLocator.locateTokenPolicyBySecurityDomain(this.securityDomainId);
		RuntimeProtectedSecretPolicy runtimeProtectedSecretPolicy = tokenPolicyEvaluator.selectPinPolicy(tokenRuntimeTokenPolicy, token);
		token.setLastPolicyPinCheckId(tokenRuntimeTokenPolicy.getId());

		// The PIN policy check is skipped for tokens in new-PIN mode. When a set PIN passes
		// checkPin, the token is reported as created with a warning, and the INFO message is
		// written once via infoLogged. Any failure in the check is reported as an error, but the
		// token is still built.
		if (!aceTokenRecord.isNewPinMode()) {
			try {
				if (token.isPinSet() && pinPolicyChecker.checkPin(runtimeProtectedSecretPolicy, token)) {
					logger.log(Level.WARN, messageKeys[11] + token.getSerialNumber() + messageKeys[27]);
					reportMigrationOutcome(MigrationAction.CREATE, MigrationEntity.TOKEN, aceTokenRecord, aceTokenRecord.getSerialNumber(),
							MessageSeverity.WARN, messageKeys[29], aceTokenRecord.getSerialNumber());
					if (!this.infoLogged) {
						getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, messageKeys[26],
								new Object[0]);
						infoLogged = true;
					}
				}
			} catch (Exception ex) {
				reportMigrationOutcome(MigrationAction.UPDATE, MigrationEntity.TOKEN, aceTokenRecord,
						String.valueOf(aceTokenRecord.getTokenId()), MessageSeverity.ERROR, messageKeys[24],token.getSerialNumber() );
			}
		}

		try {
			// Forces next-token-code mode when the policy treats the bad token code count as
			// requiring it, overriding the value set from the record earlier.
			if (this.tokenPolicyEvaluator.isPinApplicable(tokenRuntimeTokenPolicy, aceTokenRecord.getBadTknCodeCount())) {
				token.setNextTokenCodeMode(true);
			}
		} catch (AuthenticationException exception) {
			reportMigrationOutcome(MigrationAction.UPDATE, MigrationEntity.TOKEN, aceTokenRecord,
					String.valueOf(aceTokenRecord.getTokenId()), MessageSeverity.ERROR, messageKeys[28],
					aceTokenRecord.getSerialNumber());
		}

		// Runs after the security-block values are set, so zero windows are filled and any values
		// it recomputes replace those from the block.
		applyCalculatedDefaults(token);

		// Only type 4 gets soft-token subtype and device type settings.
		if (tokenType == 4) {
			applySoftTokenType(token, aceTokenRecord);
		}

		return token;
	}


	/**
	 * Apply soft token specific token settings
	 *
	 * @param token             ACE token
	 * @param aceTokenRecord    ACE token record
	 */
	private void applySoftTokenType(final Token token, final Token2 aceTokenRecord) {
		token.setTokenSubtype(messageKeys[23]);

		// A seed length of 8 selects the eight-digit device type and turns CTKIP capability off;
		// any other length selects the default type with CTKIP on.
		if (aceTokenRecord.getSeedLength() == 8) {
			token.setSoftTokenDeviceTypeId(eightDigitSeedDeviceType.getId());
			token.setCtkipCapable(false);
		} else {
			token.setSoftTokenDeviceTypeId(defaultSeedDeviceType.getId());
			token.setCtkipCapable(true);
		}
	}


	/**
	 * Apply the default window configuration values to the token
	 *
	 * @param token             token to apply defaults to
	 */
	private void applyCalculatedDefaults(final Token token) throws AceMigrationException {
		// Skipped for type 99, which keeps whatever values the security block supplied.
		if (token.getTokenType() != UNASSIGNED_TOKEN_TYPE) {
			// If any one of the four values is zero, all six settings are recomputed from the form
			// factor (and interval). For example, a small window of 0 and a medium window of 5
			// both get replaced.
			if (token.getClockPrecision() == 0 ||
					token.getSmallWindow() == 0 ||
					token.getMediumWindow() == 0 ||
					token.getLargeWindow() == 0) {
				long formFactor = token.getFormFactor();
				int interval = token.getTokenCodeInterval();
				token.setClockPrecision(this.windowCalculator.getClockPrecision(formFactor));
				token.setSmallWindow(this.windowCalculator.getSmallWindowSize(formFactor, interval));
				token.setMediumWindow(this.windowCalculator.getMediumWindowSize(formFactor, interval));
				token.setLargeWindow(this.windowCalculator.getLargeWindow(formFactor));
				token.setPinAdded(this.windowCalculator.getAddPin(formFactor));
				token.setKeypad(this.windowCalculator.getKeyPad(formFactor));
			}
		}
	}


	/**
	 * @param pinPolicyEvaluator the pinPolicyEvaluator to set
	 */
	public void setTokenPolicyEvaluator(final PinPolicySelector pinPolicyEvaluator) {
		this.tokenPolicyEvaluator = pinPolicyEvaluator;
	}

	/**
	 * @param runtimePolicyLocator the runtimePolicyLocator to set
	 */
	public void setRuntimePolicyLocator(final RuntimePolicyLocator runtimePolicyLocator) {
		this.runtimePolicyLocator = runtimePolicyLocator;
	}

	/**
	 * @param pinPolicyChecker the pinPolicyChecker to set
	 */
	public void setPinPolicyEvaluator(final PinPolicyEvaluator pinPolicyChecker) {
		this.pinPolicyChecker = pinPolicyChecker;
	}

	/**
	 * Helper method for reporting the log for the token migration.
	 * @param migrationAction : Contains the migration action.
	 */
	protected void reportMigrationOutcome(
			MigrationAction migrationAction,
			MigrationEntity migrationEntity,
			Token2 aceTokenRecord,
			String amId,
			MessageSeverity messageSeverity, String messageKey,
			Object... messageArgs) {

		// Writes three entries: the entity action, flagged as successful only for INFO severity;
		// the message with its key and arguments; and an action count.
		getMigrationOutputAdmin().logEntityAction(this,
				migrationEntity,
				migrationAction, messageSeverity == MessageSeverity.INFO, false,
				aceTokenRecord.getTokenId(), amId, aceTokenRecord.getSerialNumber(), null, null);

		getMigrationOutputAdmin().logEntityMessage(this,
				migrationEntity,
				messageSeverity,
				messageKey, aceTokenRecord.getSerialNumber(), messageArgs);

		// The count is always kept under TOKEN, whatever entity was passed in.
		getMigrationOutputAdmin().logEntity(this,
				MigrationEntity.TOKEN, migrationAction);
	}
	public TokenTypesAdministration getTokenTypesAdministration() {
		return tokenTypesAdministration;
	}

	public void setTokenTypesAdministration(final TokenTypesAdministration tokenTypesAdministration) {
		this.tokenTypesAdministration = tokenTypesAdministration;
	}
      private static char[] xorToChars(String aString) {
	  // Only a one-character input is changed, XORed with 9; any other length is returned as is.
	  char[] charArray = aString.toCharArray();

	  if (charArray.length == 1) {
	      charArray[0] ^= 9;
	  }

	  return charArray;
      }

      private static String decodeString(char[] charArray) {
	  // Each character is XORed with one of five constants chosen by its position modulo 5; the
	  // result is interned.
	  for (int i = 0, len = charArray.length; i < len; i++) {
	      char c = charArray[i];
	      switch (i%5) {
		  case 0: c ^= 0x0A; break;
		  case 1: c ^= 0x22; break;
		  case 2: c ^= 0x57; break;
		  case 3: c ^= 0x6B; break;
		  default: c ^= 0x09; break;
	      }
	      charArray[i] = c;
	  }

	  String s = new String(charArray).intern();
	  return s;
      }
      
};

package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.OtpRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenOtt;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * This class holds the logic for OTP migration feature.
 * 
 */
public final class OtpMigrationTask extends AbstractMigrationTask {

	/** The trace log. */
	private static final TraceLog traceLog = TraceLog.getTraceLogger(OtpMigrationTask.class);

	/** Maximum number of OTPs per token. */
	private static final int MAX_OTPS_PER_TOKEN = 50;

	/** The EA mode. */
	private static final int EA_MODE = 2;

	/** The task name key. */
	private static String taskNameKey = decodeString(xorToChars(""));

	/** The token administration. */
	private TokenAdministration tokenAdministration = null;

	/** The last token. */
	private int lastTokenNumber = 0;

	/** The current token. */
	private Token currentToken = null;

	/** The serial number of the current token. */
	private String currentSerialNumber;

	/** The last serial number. */
	private String lastSerialNumber = messageKeys[19];

	/** The serial otp count. */
	private int serialOtpCount = 0;
	/**
	 * GUIDs of OTPs that have already been recorded in the generic map.
	 */
	private Set<String> seenOtpIds = new HashSet<String>();

	
	/**
	 * @return the tokenAdministration
	 */
	public TokenAdministration getTokenAdministration() {
		return tokenAdministration;
	}

	/**
	 * @param tokenAdministration the tokenAdministration to set
	 */
	public void setTokenAdministration(TokenAdministration tokenAdministration) {
		this.tokenAdministration = tokenAdministration;
	}

	/**
	 * This method will be responsible for Migrating OTP entries
	 */
	@Override
	protected void processRecord(TypedRecord typedRecord) throws AceMigrationException {
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}
		boolean isAlreadyMigrated = false;
		int olddOtpId = 0;
		AMMigrationGenericMap convertedOtp = null;
		OtpRecord otpRecord = (OtpRecord) typedRecord;
		olddOtpId = otpRecord.getOneTimePasswordNumber();
		/**
		 * check if this otp has already been migrated for this rerun scenario
		 */
		convertedOtp = getGenericMapAccess().lookupStagedData(
				getMigrationContext().getChRealmId(), 
				MigrationEntity.OTP.getXMLTag(),
						olddOtpId);
		if (convertedOtp != null) {
			isAlreadyMigrated = true;
		}
		if (!isAlreadyMigrated) {
			convertedOtp = null;
			/**
			 * Reuse the serial number if the token number matches for the
			 * current otp
			 */
			int oldTokenId = otpRecord.getTokenNumber();
			TokenOtt tokenOtt = null;
			if (oldTokenId == lastTokenNumber && currentToken != null) {
				/**
				 * Build the Tokencode and add it to token's OTP set
				 */

				tokenOtt = buildOtp(otpRecord, currentSerialNumber);
			} else {
				boolean tokenPresent = false;
				convertedOtp = getGenericMapAccess().lookupStagedData(
						getMigrationContext().getChRealmId(),
						MigrationEntity.TOKEN.getXMLTag(), oldTokenId);
				if (convertedOtp != null) {
					tokenPresent = true;
				}
				if (!tokenPresent) {
					/**
					 * This is a dry run. Log for the new token as well
					 */
					if (getMigrationContext().getMigationParams().isDryRun()) {
						getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.OTP,
								MigrationAction.CREATE, true, false,
								olddOtpId, String.valueOf(oldTokenId),
								String.valueOf(oldTokenId), null, null);
						/**
						 * Report An Error providing the reason for the failure
						 * for an OTP
						 */
					} else {
						reportOutcome(MigrationAction.UNCHANGED,
								MigrationEntity.OTP, otpRecord,
								String.valueOf(otpRecord
										.getOneTimePasswordNumber()),
								MessageSeverity.ERROR, messageKeys[6],
								String.valueOf(oldTokenId), null);
					}
					return;
				}
				/**
				 * Fetch the token associated with a previous OTP
				 */
				convertedOtp = getGenericMapAccess().lookupStagedData(
						getMigrationContext().getChRealmId(),
						MigrationEntity.TOKEN.getXMLTag(),
						otpRecord.getTokenNumber());

				if (convertedOtp != null) {
					try {
						currentToken = getTokenAdministration()
								.lookupToken(convertedOtp.getAmId());
						currentSerialNumber = currentToken.getSerialNumber();
						tokenOtt = buildOtp(otpRecord,
								currentToken.getSerialNumber());

					} catch (InsufficientPrivilegeException e) {
						throw new AceMigrationSystemException(e.getMessage(),
								messageKeys[8], e, new Object[] { getMigrationContext()
										.getMigationParams().getMjobid() });
					} catch (DataNotFoundException e) {
						reportOutcome(MigrationAction.UNCHANGED,
								MigrationEntity.OTP, otpRecord,
								String.valueOf(otpRecord
										.getOneTimePasswordNumber()),
								MessageSeverity.ERROR, messageKeys[4],
								String.valueOf(oldTokenId), null);
						return;
					}
				}
			}
			/**
			 * check the OTP count
			 */
			Collection<TokenOtt> otpSet = currentToken.getOneTimeTokencodeSet();
			int otpCount = otpSet.size()+1;

			try {
				if (otpCount > MAX_OTPS_PER_TOKEN) {
					String errorMsg = messageKeys[1];
					traceLog.log(Level.VERBOSE, errorMsg);
					throw new InvalidArgumentException(errorMsg,
							messageKeys[10], new Object[] { currentToken.getId() });
				}

				otpSet.add(tokenOtt);
				currentToken.setOneTimeTokencodeSet(otpSet);
				currentToken.setEaMode(EA_MODE);
				currentToken.setEacExpiresOn(otpRecord.getPasswordExpiryDate());
				currentToken.setTokenTempStatusExpiryDate(otpRecord.getPasswordExpiryDate());
				currentToken.setLastUpdatedBy(SecurityContext
						.getCurrentPrincipal().getName());
				currentToken.setLastUpdatedOn(new Date());
				// update only if not dry run
				if (!getMigrationContext().getMigationParams().isDryRun()) {
					tokenAdministration.update(currentToken);
				}
				traceLog.log(Level.INFO, messageKeys[17]+ currentToken.getSerialNumber()+ messageKeys[12]+ otpRecord.getOneTimePasswordNumber());
				// count the OTPs migrated in a row for the same serial number
				if (lastSerialNumber.equals(currentToken.getSerialNumber())) {
					serialOtpCount++;
				} else {
					lastSerialNumber = currentToken.getSerialNumber();
					serialOtpCount = 1;
				}
				String serialTrackingMsg = messageKeys[14];
				reportOutcome(MigrationAction.CREATE, MigrationEntity.OTP,
						otpRecord, currentToken.getId().getId(),
						MessageSeverity.INFO, serialTrackingMsg,
						String.valueOf(serialOtpCount),
						currentToken.getSerialNumber());
				
				/**
				 * Record a generic map entry for OTP
				 */
				if (!getMigrationContext().getMigationParams().isDryRun()&& currentToken.getId() != null) {
					recordGenericMap(MigrationEntity.OTP,
							messageKeys[13],
							MigrationAction.CREATE,
							messageKeys[9]+ currentToken.getSerialNumber(),
							messageKeys[9]+ currentToken.getSerialNumber(),
							getNewOTPGuid(),
							otpRecord.getOneTimePasswordNumber());
				}
			} catch (ConcurrentUpdateException e) {
				traceLog.log(Level.ERROR, messageKeys[16]+ e.getMessage());
				throw new AceMigrationSystemException(e.getMessage(),
						messageKeys[11], e.getMessage());
			} catch (DataNotFoundException e) {
				traceLog.log(Level.ERROR, messageKeys[16]+ e.getMessage());
				reportOutcome(MigrationAction.UNCHANGED, MigrationEntity.OTP,otpRecord, 
				        String.valueOf(otpRecord.getTokenNumber()),
						MessageSeverity.ERROR, messageKeys[3], getMigrationContext().getMigationParams().getMjobid(),null);
			} catch (InvalidArgumentException e) {
				traceLog.log(Level.ERROR, messageKeys[16]+ e.getMessage());
							
				reportOutcome(MigrationAction.UNCHANGED, MigrationEntity.OTP,
						otpRecord, currentToken.getId().getId(),
						MessageSeverity.ERROR, messageKeys[15],
						getMigrationContext().getMigationParams().getMjobid(),null);
			} catch (Exception e) {
				traceLog.log(Level.ERROR, messageKeys[16] + e.getMessage());
				throw new AceMigrationSystemException(e.getMessage(),
						messageKeys[11], e, new Object[] { getMigrationContext()
								.getMigationParams().getMjobid() });
			}
		} else {
			traceLog.log(Level.INFO,
					messageKeys[7]+ olddOtpId + messageKeys[5]+ otpRecord.getTokenNumber());
			getMigrationOutputAdmin().logEntityAction(this, 
					MigrationEntity.OTP, MigrationAction.UNCHANGED, true, false,
					olddOtpId, "",messageKeys[2]+ validateToken(otpRecord.getTokenNumber()), null,
					null);
		}
	}

	/**
	 * Validate token if it is already migrated
	 * 
	 * @param tokenId
	 * @return
	 * @throws AceMigrationException
	 */
	private String validateToken(int tokenId) throws AceMigrationException {
		String errorMsg = null;
		AMMigrationGenericMap convertedToken = null;
		convertedToken = getGenericMapAccess().lookupStagedData(
				getMigrationContext().getChRealmId(),
				MigrationEntity.TOKEN.getXMLTag(), tokenId);
		if (convertedToken != null) {
			try {
				getTokenAdministration().lookupToken(convertedToken.getAmId());
			} catch (Exception e) {
				reportError(e, messageKeys[0], Integer.valueOf(tokenId));
			}
		}
		return errorMsg;
	}

	/**
	 * Method for preparing the error report
	 * 
	 * @param t
	 * @param messageKey
	 * @param parameters
	 * @throws AceMigrationException
	 */
	private void reportError(Throwable t, String messageKey, Object... parameters)
			throws AceMigrationException {
		String message = MessageFormat.format(
				resourceBundle.getString(messageKey), parameters);
		if (traceLog.isEnabled(Level.ERROR)) {
			traceLog.log(Level.ERROR, message);
		}
		if (getMigrationContext().getMigationParams().isStopOnError()) {
			throw new AceMigrationException(message, messageKey, t, parameters);
		}
	}
	
	/**
	 * This method fetches the Id's of the Otp's that are present 
	 * in the current token and returns the Guid of the last OTP that
	 * has not been returned before 
	 * 
	 * @return
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 */
	private GUID getNewOTPGuid() throws DataNotFoundException,InsufficientPrivilegeException{
		GUID currentOtpId=null;
		Token tokenObject=tokenAdministration.lookupBySerialNumber(currentToken.getSerialNumber());
		Collection<TokenOtt> otpCollection=tokenObject.getOneTimeTokencodeSet();

		if(otpCollection!=null && otpCollection.size()>0){
			for (TokenOtt otp : otpCollection){
				if (otp!=null && otp.getId()!=null && !seenOtpIds.contains(otp.getId().toString())){
					currentOtpId=otp.getId();
					seenOtpIds.add(currentOtpId.toString());
				}
			}
		}
		return currentOtpId;
	}

	/**
	 * This method builds the Token Tempcode object
	 */
	private TokenOtt buildOtp(OtpRecord record, String serialNumber){
		String otpCode = null;
		TokenOtt tokenOtt;
		/**
		 * Remove all null bytes Build the otp secret object
		 */
		byte otppass[] = MigrationHelper.trimNullBytes(record
				.getOtpSecBlock().getOneTimePassword());

		otpCode = new String(otppass);
		tokenOtt = new TokenOtt();
		tokenOtt.setOneTimeTokencode(otpCode);
		tokenOtt.setSerialNumber(serialNumber);
		return tokenOtt;
	}

	public String getTaskNameKey() {
		return taskNameKey;
	}

	/**
	 * This task runs only in the data migration phase.
	 */
	public boolean isTaskRequired() {
		return getPhase() == Phase.DATA_MIGRATION;
	}

	public void execute() {
		traceLog.log(Level.INFO, messageKeys[22]+ getTaskNameKey() + messageKeys[23]+ getOrder());
		getMigrationOutputAdmin().startTask(this);
		// Assign the deserializer object and select only the OTP blocks for
		// processing
		Set<Integer> tableFilter = new HashSet<Integer>();
		tableFilter.add(Integer.valueOf(43));
		getDeserializer().setTableFilter(tableFilter);
		// start the deserialization of records
		getDeserializer().open();

	}

	@Override
	public boolean isApplicable(int batchSize) throws AceMigrationException {
		boolean continueMigration = true;
		// start the iteration
		for (int i = 0; i < batchSize; i++) {
			TypedRecord record = getDeserializer().getNextRecord();
			// stop when no more records are left
			if (record == null) {
				continueMigration = false;
				break;
			}
			try {
				// migrate the record
				processRecord(record);
			} catch (AceMigrationException e) {
				OtpRecord otpRecord = (OtpRecord) record;
				if (getMigrationContext().getMigationParams().isStopOnError()) {
					// Report the trace when task is about to abort a job due to
					// -stoponerror or -onerrorquit option
					getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR,messageKeys[21], new Object[] { getMigrationContext().getMigationParams().getMjobid() });
					traceLog.log(Level.ERROR, e.getMessage(), e);
					throw e;
				}
				/**
				 * Report An Error providing the reason for the failure for an
				 * OTP
				 */

				reportOutcome(MigrationAction.UNCHANGED, MigrationEntity.OTP,
						otpRecord, String.valueOf(otpRecord.getTokenNumber()),
						MessageSeverity.ERROR, messageKeys[20], null, null);

				traceLog.log(Level.ERROR, e.getMessage(), e);
			}
		}

		return continueMigration;
	}

	/**
	 * Reports the outcome of migrating an OTP record.
	 */

	protected void reportOutcome(MigrationAction migrationAction,
			MigrationEntity migrationEntity, OtpRecord otpRecord,
			String amId, MessageSeverity messageSeverity,
			String logKey, String messageParameter, String parameter3) {

		getMigrationOutputAdmin().logEntityAction(
				this,
				migrationEntity,
				migrationAction,
				messageSeverity == MessageSeverity.INFO,
				true,
				otpRecord.getOneTimePasswordNumber(),
				amId,
				messageKeys[18],
				otpRecord.toString(),
				null);

		getMigrationOutputAdmin().logEntityMessage(this, migrationEntity,
				messageSeverity, logKey, messageParameter, parameter3);
		getMigrationOutputAdmin().logEntity(this, MigrationEntity.OTP, migrationAction);
	}

	/**
	 * The messages keys.
	 */
	private static String[] messageKeys = {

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
	decodeString(xorToChars(""))

	};

	/**
	 * Decodes the string.
	 *
	 * @param chars
	 *            the chars
	 * @return the string
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			switch (i%5) {
				case 0:	chars[i] = (char) (chars[i] ^ 'f'); break;
				case 1:	chars[i] = (char) (chars[i] ^ 'B'); break;
				case 2:	chars[i] = (char) (chars[i] ^ '/'); break;
				case 3:	chars[i] = (char) (chars[i] ^ 'c'); break;
				default:chars[i] = (char) (chars[i] ^ '0'); break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * XOR to chars.
	 *
	 * @param str
	 *            the str
	 * @return the char[]
	 */
	private static char[] xorToChars(String str) {
		char chars[] = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (((int)chars[0]) ^ 48);
		}
		return chars;
	}

}

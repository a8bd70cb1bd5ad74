/*
 * Applies delta-phase changes from source token records onto tokens and principals that were
 * already migrated, merging each field by comparing dates and flags so that the newer or more
 * restrictive value wins. isApplicable reads records from the deserializer that execute opened
 * with a table filter. For each record, shouldCreateToken loads the target token or principal into
 * instance fields and filters it, and processRecord then reads those same fields to delete, update
 * or report the entity. Record type 99 works on a principal's static password instead of a token.
 * Failures pass through handleError, which logs and throws only under stop-on-error, and dry runs
 * skip the administration calls that persist changes but still log outcomes.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Token2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.TokenRecordBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.policymgt.PrincipalSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.PolicyCache;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacementAccess;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Migrates the delta token records.
 * 
 * For a token record, the migrated token is looked up and its enabled state,
 * last login, first login flag, temporary token code, DA data, emergency access
 * code, next token code mode and PIN are updated. A token whose user id is zero
 * while it is still linked to a principal is unlinked from the principal and
 * linked to its replaced-by token.
 * 
 * For a PIN PAD (99) record, the static password of the migrated principal is
 * updated; such a record deletes no token.
 * 
 * Depending on the mode of the record the token is deleted, updated or left
 * unchanged.
 */
public class DeltaTokenMigrationTask extends AbstractMigrationTask {

    /**
     * Resource key returned by getTaskNameKey, built once at class load by the two static helpers
     * at the end of the class.
     */
    private static final String taskNameKey = decodeString(xorToChars(""));

    /**
     * Record type that carries a principal's PIN rather than a token; every branch on tknType
     * compares against it.
     */
    private static final int PRINCIPAL_TOKEN_TYPE = 99;

    private TraceLog traceLog = TraceLog.getTraceLogger(DeltaTokenMigrationTask.class);

    private TokenAdministration tokenAdministration = null;

    private AMPrincipalAdministration amPrincipalAdministration = null;

    private TokenReplacementAccess tokenReplacementAccess = null;

    private PrincipalSecretPolicyEvaluator fixedPasscodePolicyEvaluator = null;

    private PrincipalAdministration principalAdministration = null;

    private PolicyCache amPolicyCache = null;

    /**
     * Token loaded for the current record by loadToken; it is not cleared between records, so a
     * record that loads a principal leaves the previous token here.
     */
    private Token token = null;

    /**
     * Token that replaces the current one, set by linkReplacementToken and reset to null at the
     * start of processRecord; updateToken records a replacement only when this is non-null.
     */
    private Token replacedByToken = null;

    /**
     * Principal loaded by loadPrincipal for type-99 records; like token, it carries over from
     * earlier records until it is reloaded.
     */
    private AMPrincipal amPrincipal = null;

    /**
     * Policy found by checkPinPolicy; updatePinState reads it right after a successful check, so
     * the check must run first.
     */
    private RuntimeTokenPolicy runtimeTokenPolicy = null;

    /**
     * Resource-bundle keys addressed by index in formatLog, handleError and the output admin
     * calls; changing the order changes which message each call site logs.
     */
    private static String[] messages = new String[] {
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
    };

    /**
     * Reads up to recordCount records and processes each one that passes shouldCreateToken, but
     * only when the pre-migration context exists and reports delta records; otherwise nothing is
     * read and false is returned. Returns false at once if the deserializer runs out before
     * recordCount records, and true once all were read, even if none was processed. With
     * recordCount 3 and the second read returning null, the first record may be processed and the
     * method returns false.
     */
    @Override
    public boolean isApplicable(int recordCount) throws AceMigrationException {
        boolean recordUpdated = false;
        if (getMigrationContext().getPreMigrationContext() != null && getMigrationContext().getPreMigrationContext().isDeltaRecordsFound()) {
            for (int i = 0; i < recordCount; i++) {
                TypedRecord record = (TypedRecord) getDeserializer().getNextRecord();
                if (record == null)
                    return false;
                // shouldCreateToken must run before processRecord, since it loads the token or
                // principal that processRecord and its helpers read from the instance fields.
                if (shouldCreateToken((Token2) record))
                    processRecord(record);
            }

            recordUpdated = true;
        }

        return recordUpdated;
    }

    /**
     * Applies four checks in order: a blank or absent destination address for the token id skips
     * silently; a token or principal that cannot be loaded logs a warning; an address differing
     * from the primary destination logs at INFO; a token id already staged as a delta token is
     * reported unchanged. Only a record passing all four returns true. Loading happens before the
     * address comparison, so even records skipped for their address replace the token or principal
     * fields.
     */
    private boolean shouldCreateToken(Token2 token2) throws AceMigrationException {
        Map<Integer, String> distribMap = getMigrationContext().getPreMigrationContext().getDeltaTokenIdDestAddrMap();
        String directoryName = distribMap.get(token2.getTokenId());
        if (null == directoryName || directoryName.trim().length() == 0) {
            return false;
        }

        if (!(loadTokenOrPrincipal(token2.getTokenId(), token2.getUserId(), token2.getSerialNumber(), token2.getTknType()))) {
            getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, messages[12], new Object[]{token2.getSerialNumber()});
            return false;
        }

        //Only tokens belonging to the destination directory will be copied over.
        String primaryDestinationAddress = getMigrationContext().getPreMigrationContext().getPrimaryDestinationAddress();
        // Case is ignored, so addresses differing only in letter case, such as "A" and "a", count
        // as equal.
        if ((primaryDestinationAddress).compareToIgnoreCase(directoryName) != 0) {
            formatLog(Level.INFO, messages[18], token2.getSerialNumber(), directoryName, primaryDestinationAddress);
            return false;
        }

        // A staged delta-token entry means this record was already applied in an earlier delta
        // run.
        GUID tokenGuid = lookupDeltaTokenGuid(token2.getTknType(), token2.getTokenId());
        if (tokenGuid != null) {
            reportUnchanged(this, MigrationAction.UNCHANGED, MigrationEntity.DELTA_TOKEN, token2, tokenGuid,
                MessageSeverity.INFO, messages[17]);
            return false;
        }

        return true;
    }

    /**
     * Writes one outcome to the migration output as an entity action, an entity message with
     * serial number and destination address, and an entity count, then traces the same message;
     * despite its name, updateToken also uses it for UPDATE actions. The destination is looked up
     * again in the map shouldCreateToken used, and is null for an id with no entry.
     */
    private void reportUnchanged(MigrationTask migrationTask, MigrationAction migrationAction, MigrationEntity migrationEntity, Token2 token2, GUID guid, MessageSeverity messageSeverity,
            String messageKey) {
        Map<Integer, String> distribMap = getMigrationContext().getPreMigrationContext().getDeltaTokenIdDestAddrMap();
        String directoryName = distribMap.get(token2.getTokenId());
        getMigrationOutputAdmin().logEntityAction(migrationTask, migrationEntity, migrationAction, false, false, token2.getTokenId(), MigrationHelper.guidToString(guid),
            token2.getSerialNumber(), directoryName, null);
        getMigrationOutputAdmin().logEntityMessage(migrationTask, migrationEntity, messageSeverity, messageKey, token2.getSerialNumber(), directoryName);
        getMigrationOutputAdmin().logEntity(migrationTask, migrationEntity, migrationAction);
        formatLog(Level.INFO, messageKey, token2.getSerialNumber(), directoryName);
    }

    /**
     * Returns the AM id staged for this source token id under the delta-token tag in the current
     * realm, or null when nothing is staged.
     */
    private GUID lookupDeltaTokenGuid(int tknType, int sourceTokenId) {
        GUID guid = null;
        AMMigrationGenericMap genericMap = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(), 
            MigrationEntity.DELTA_TOKEN.getXMLTag(), sourceTokenId);
        if (genericMap != null)
            guid = genericMap.getAmId();

        return guid;
    }

    /**
     * Looks up the staged token mapping for the source token id and loads that token into the
     * token field. Returns false when no mapping exists or the lookup throws; in the latter case
     * handleError logs message 12 and throws only under stop-on-error.
     */
    private boolean loadToken(int tokenId, String serialNumber) throws AceMigrationException {
        boolean tokenFound = false;
        AMMigrationGenericMap genericMap = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(), 
            MigrationEntity.TOKEN.getXMLTag(), tokenId);
        if (genericMap != null) {
            try {
                Token token = getTokenAdministration().lookupToken(genericMap.getAmId());
                setToken(token);
                tokenFound = true;
            } catch (Exception e1) {
                handleError(e1, messages[12], serialNumber);
            }
        }

        return tokenFound;
    }

    /**
     * Works like loadToken but for principals: the key is the source user id under the user
     * fixed-password tag, and the result is stored in amPrincipal. A failure logs message 7 with
     * the serial number and user id.
     */
    private boolean loadPrincipal(String serialNumber, int userId) throws AceMigrationException {
        boolean tokenFound = false;
        AMMigrationGenericMap genericMap = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(), 
            MigrationEntity.USER_FIXED_PASSWORD.getXMLTag(), userId);
        if (genericMap != null) {
            try {
                AMPrincipal amPrincipal = getAmPrincipalAdministration().lookup(genericMap.getAmId());
                setAmPrincipal(amPrincipal);
                tokenFound = true;
            } catch (Exception e1) {
                handleError(e1, messages[7], serialNumber, userId);
            }
        }

        return tokenFound;
    }

    /**
     * Type-99 records are keyed by user id and load a principal; all other types are keyed by
     * token id and load a token.
     */
    private boolean loadTokenOrPrincipal(int tokenId, int userId, String serialNumber, int tknType) throws AceMigrationException {
        boolean loadSuccess = false;
        int sourceTokenId = 0;

        if (tknType != PRINCIPAL_TOKEN_TYPE) {
            sourceTokenId = tokenId;
            loadSuccess = loadToken(sourceTokenId, serialNumber);
        } else {
            sourceTokenId = userId;
            loadSuccess = loadPrincipal(serialNumber, sourceTokenId);
        }

        return loadSuccess;
    }

    /**
     * Logs the formatted message at ERROR and throws an AceMigrationException carrying it only
     * when stop-on-error is set; otherwise the caller continues, often with a field left unchanged
     * or null.
     */
    private void handleError(Throwable cause, String messageKey, Object... params) throws AceMigrationException {
        String message = formatLog(Level.ERROR, messageKey, params);
        if (getMigrationContext().getMigationParams().isStopOnError()) {
            throw new AceMigrationException(message, messageKey, cause, params);
        }
    }

    /**
     * Resolves the key in the resource bundle and fills it with MessageFormat; for example, the
     * pattern "{0} at {1}" with params A and B gives "A at B". The text is built even when the
     * level is disabled, because handleError needs it for the exception.
     */
    private String formatLog(Level level, String messageKey, Object... params) {
        String message = MessageFormat.format(resourceBundle.getString(messageKey), params);
        if (traceLog.isEnabled(level)) {
            this.traceLog.log(level, message);
        }

        return message;
    }

    /**
     * Chooses an action from the mode staged for this token id. The first match on a non-type-99
     * record deletes the token. The second match, which type-99 records also reach, merges fields
     * and the PIN and then persists. Any other mode reports the entity unchanged. The mode must be
     * present in the map because it is dereferenced directly.
     */
    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {
        Token2 token2 = (Token2) record;
        // The replaced-by token belongs to the current record only.
        setReplacedByToken(null);
        Map<Integer, String> modeMap = getMigrationContext().getPreMigrationContext().getDeltaTokenIdModeMap();
        String mode = modeMap.get(token2.getTokenId());
        if (mode.compareToIgnoreCase("") == 0 && token2.getTknType() != PRINCIPAL_TOKEN_TYPE) {
            deleteToken(token2);
        }
        else if (mode.compareToIgnoreCase("") == 0) {
            // Order matters: the field merges and the PIN change the in-memory token or principal
            // before updateToken persists it and records the replacement link that markReplacement
            // found.
            updateTokenFields(token2);
            updatePinState(token2);
            updateToken(token2);
        } else {
            // The reported id comes from the token for ordinary records and from the principal for
            // type 99; tokenGuid tolerates a null token.
            reportUnchanged(this, MigrationAction.UNCHANGED, MigrationEntity.DELTA_TOKEN, token2,
                token2.getTknType() != PRINCIPAL_TOKEN_TYPE ? tokenGuid(getToken()) : getAmPrincipal().getId(), MessageSeverity.INFO,
                messages[0]);
        }
    }
    
    /**
     * Null-tolerant id accessor used when reporting records as unchanged.
     */
    private GUID tokenGuid(Token token) {
    	return token == null ? null : token.getId();
    }

    /**
     * Outside a dry run, persists the token, or for type 99 only takes the principal's id because
     * updatePinState already saved it. It then stages a delta-token map entry so later runs see
     * the record as done. In a dry run newGuid stays null and sourceTokenId stays 0, and those
     * values are what the entity action logs. When markReplacement found a replacement token, the
     * relation is written outside dry runs and reported as an update in all runs.
     */
    private void updateToken(Token2 token2) throws AceMigrationException {
        GUID newGuid = null;
        int sourceTokenId = 0;
        if (!getMigrationContext().getMigationParams().isDryRun()) {
            try {
                if (token2.getTknType() != PRINCIPAL_TOKEN_TYPE) {
                    getTokenAdministration().update(getToken());
                    newGuid = getToken().getId();
                } else {
                    newGuid = getAmPrincipal().getId();
                }

                sourceTokenId = token2.getTokenId();
                recordGenericMap(MigrationEntity.DELTA_TOKEN, messages[9], MigrationAction.UPDATE, token2.getSerialNumber(), null, newGuid,
                    sourceTokenId);
            } catch (Exception e1) {
                handleError(e1, messages[21], getToken().getSerialNumber());
            }
        }

        getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.DELTA_TOKEN, MigrationAction.UPDATE, true, false, sourceTokenId,
            MigrationHelper.guidToString(newGuid), token2.getSerialNumber(), null, null);

        if (token2.getTknType() != PRINCIPAL_TOKEN_TYPE && getReplacedByToken() != null) {
            if (!getMigrationContext().getMigationParams().isDryRun())
                getTokenReplacementAccess().updateReplacement(getToken(), getReplacedByToken());
            reportUnchanged(this, MigrationAction.UPDATE, MigrationEntity.DELTA_TOKEN, token2, getToken().getId(),
                MessageSeverity.INFO, messages[22]);
        }
    }

    /**
     * Merges each token attribute from the record and does nothing for type 99. markReplacement
     * runs here, so the replacement token is known before updateToken.
     */
    private void updateTokenFields(Token2 token2) throws AceMigrationException {
        if (token2.getTknType() != PRINCIPAL_TOKEN_TYPE) {
            updateEnabledState(token2.isEnabled(), token2.getLastUpdatedOn());
            updateLastLogin(token2.getLastLogin());
            clearFirstLogin(token2.getPinType(), token2.isFirstLogin());
            updateTempTokenState(token2);
            updateDaDataDownloaded(token2.isDADataDownloaded());
            updateEacExpiry(token2.getEacExpiresOn(), token2.getTknSecurityBlk(), token2.getSerialNumber());
            updateLastDaCodeTime(token2.getLastDaCodeTime());
            markReplacement(token2);
            updateCodeCounters(token2);
        }
    }

    /**
     * The bad token code count only grows: it is raised to the record's value when that is higher,
     * so 2 on the token and 5 in the record gives 5, while 5 and 2 keeps 5. The next token code
     * mode is set from the record on every call; only the count setter is under the comparison.
     */
    private void updateCodeCounters(Token2 token2) {
        if (token2.getTknType() != PRINCIPAL_TOKEN_TYPE) {
            if (getToken().getBadTokenCodeCount() < token2.getBadTknCodeCount())
                getToken().setBadTokenCodeCount(token2.getBadTknCodeCount());
                getToken().setNextTokenCodeMode(token2.getNextTknCodeMode());
        }
    }

    /**
     * Takes the emergency access expiry and code from the record only when its expiry is strictly
     * later than the token's; a null on either side leaves both untouched. If reading the code
     * from the security block fails without stop-on-error, the new expiry is kept and message 13
     * is still logged.
     */
    private void updateEacExpiry(Date eacExpiry, TokenRecordBlock blob, String serialNumber) throws AceMigrationException {
        if (isAfter(eacExpiry, getToken().getEacExpiresOn())) {
            getToken().setEacExpiresOn(eacExpiry);

            try {
                getToken().setEmergencyAccessTokenCode(blob.getEaTokencode());
            } catch (AceMigrationException e1) {
                handleError(e1, messages[14], serialNumber);
            }

            formatLog(Level.INFO, messages[13], getToken().getSerialNumber());
        }
    }

    /**
     * Unlike isAfter, this also accepts the record's time when the token has none, so a token with
     * a null time takes any non-null record time.
     */
    private void updateLastDaCodeTime(Date lastDaCodeTime) {
        if (lastDaCodeTime != null && (getToken().getLastDaCodeTime() == null || lastDaCodeTime.after(getToken().getLastDaCodeTime()))) {
            getToken().setLastDaCodeTime(lastDaCodeTime);
        }
    }

    /**
     * The downloaded flag is sticky: it becomes true if either side has it set and is never
     * cleared here. Message 8 is logged whenever the result is true, including when it was already
     * set.
     */
    private void updateDaDataDownloaded(boolean daDataDownloaded) {
        if (daDataDownloaded || getToken().isDaDataDownloaded()) {
            getToken().setDaDataDownloaded(true);
            formatLog(Level.INFO, messages[8], getToken().getSerialNumber());
        }
    }

    /**
     * Applies when the migrated token is still linked to a principal but the source record has
     * user id 0. The token is set to replacement mode 3, linked to the token named by the record's
     * replaced-by number, and then unlinked. Linking comes first so that the unlink message can
     * name the replacement's serial number.
     */
    private void markReplacement(Token2 token2) throws AceMigrationException {
        if (getToken().getPrincipalId() != null && token2.getUserId() == 0) {
            getToken().setReplacementMode(3);
            linkReplacementToken(token2.getSerialNumber(), token2.getReplacedByTokenNum());
            unlinkPrincipal2();
        }
    }

    /**
     * Outside a dry run, removes the principal link from the stored token. The INFO message is
     * logged in both modes, with a null replacement serial when no replacement token was found.
     */
    private void unlinkPrincipal2() throws AceMigrationException {
        try {
            if (!getMigrationContext().getMigationParams().isDryRun())
                getTokenAdministration().unlinkPrincipal(getToken().getId());

            formatLog(Level.INFO, messages[6], getToken().getSerialNumber(),
                getReplacedByToken() == null ? null : getReplacedByToken().getSerialNumber());
        } catch (Exception e1) {
            handleError(e1, messages[5], getToken().getSerialNumber());
        }
    }

    // Establish the X-Y token replacement relation.
    private void linkReplacementToken(String serialNumber, int sourceTokenId) throws AceMigrationException {
        AMMigrationGenericMap genericMap = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(), 
            MigrationEntity.TOKEN.getXMLTag(), sourceTokenId);
        if (genericMap != null) {
            try {
                Token replacedByToken = getTokenAdministration().lookupToken(genericMap.getAmId());
                setReplacedByToken(replacedByToken);
                if (replacedByToken != null)
                    getToken().setReplaceTknSN(replacedByToken.getSerialNumber());
            } catch (Exception e1) {
                handleError(e1, messages[4], serialNumber);
            }

            formatLog(Level.INFO, messages[3], getToken().getSerialNumber(),
                getReplacedByToken() == null ? null : getReplacedByToken().getSerialNumber());
        }
    }

    /**
     * When the record's temporary token code change date is strictly later, copies that date, the
     * lost flag, lost mode, temporary status expiry and temporary code together, so they all come
     * from one source. A failed code read is handled like other errors, and message 1 is logged
     * after it.
     */
    private void updateTempTokenState(Token2 token2) throws AceMigrationException {
        if (isAfter(token2.getTempTokenCodeChangeDate(), getToken().getTempTokenCodeChangeDate())) {
            getToken().setTempTokenCodeChangeDate(token2.getTempTokenCodeChangeDate());
            getToken().setTokenLost(token2.isTknLost());
            getToken().setLostMode(token2.getLostMode());
            getToken().setTokenTempStatusExpiryDate(token2.getTokenTempStatusExpiryDate());

            try {
                getToken().setTemporaryTokenCode(token2.getTknSecurityBlk().getLostTokenPassword());
            } catch (AceMigrationException e1) {
                handleError(e1, messages[2], token2.getSerialNumber());
            }

            formatLog(Level.INFO, messages[1], getToken().getSerialNumber());
        }
    }

    /**
     * Only clears the first-login flag and never sets it: the record must have the same PIN type
     * as the token and report first login as false.
     */
    private void clearFirstLogin(int pinType, boolean isFirstLogin) {
        if (pinType == getToken().getPinType() && !isFirstLogin) {
            getToken().setFirstLogin(false);
            formatLog(Level.INFO, messages[26], getToken().getSerialNumber());
        }
    }

    /**
     * For type-99 records, the principal's static password and its date are overwritten from the
     * record. original is cloned before those changes so the update call receives both the old and
     * the new state. For other records, the PIN, its date and the new-PIN mode are taken only when
     * the record's PIN date is strictly later.
     */
    private void updatePinState(Token2 token2) throws AceMigrationException {
        if (token2.getTknType() == PRINCIPAL_TOKEN_TYPE) {
        	AMPrincipal original = Converter.cloneForUpdate(getAmPrincipal());
        	
            // set the new PIN on the user
            getAmPrincipal().setStaticPassword(token2.getTknSecurityBlk().getPin());
            getAmPrincipal().setStaticPasscodeModifiedDate(token2.getPinDate());
            
            // The policy check and its stamp apply only to a principal never checked before,
            // meaning both the last check date and the policy id are null. A failed check leaves
            // both null and logs warning 24.
            if (getAmPrincipal().getLastPolicyPasscodeCheckDate() == null
                    && getAmPrincipal().getLastPolicyPasscodeCheckId() == null) {
                boolean checkPin = checkPinPolicy(token2.getSerialNumber(), token2.getTknSecurityBlk());
                if (checkPin) {
                    getAmPrincipal().setLastPolicyPasscodeCheckDate(new Date());
                    getAmPrincipal().setLastPolicyPasscodeCheckId(getRuntimeTokenPolicy().getId());
                } else {
                    getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, messages[24], new Object[]{token2.getSerialNumber()});
                }
            }

            if (!getMigrationContext().getMigationParams().isDryRun()) {
            	Principal principal = null;
            	try {            	
                	// The principal is looked up only so the error message can name the user id;
                	// if that lookup fails, principal stays null and the resource text for message
                	// 19 is used instead.
                	principal = getPrincipalAdminsitration().trustedLookup(getAmPrincipal().getId());
                    getAmPrincipalAdministration().update(getAmPrincipal(),original);
                } catch (Exception e1) {
                	handleError(e1, messages[23], new Object[]{token2.getSerialNumber(), 
                			(principal == null ? resourceBundle.getString(messages[19]) : principal.getUserID())});
                }            
            }

        } else if (isAfter(token2.getPinDate(), getToken().getPinModifiedDate())) {
            getToken().setPinModifiedDate(token2.getPinDate());
            getToken().setNewPinMode(token2.isNewPinMode());
            try {
                getToken().setPin(token2.getTknSecurityBlk().getPin());
            } catch (AceMigrationException e1) {
                handleError(e1, messages[20], token2.getSerialNumber());
            }

            formatLog(Level.INFO, messages[25], getToken().getSerialNumber());
        }
    }
    
    /**
     * Finds the runtime token policy for the migration's security domain, stores it for
     * updatePinState, and evaluates the record's PIN against its fixed passcode policy for the
     * current principal. Returns false when no policy is found. If reading the PIN fails without
     * stop-on-error, the resource text for message 19 is evaluated in its place.
     */
    private boolean checkPinPolicy(String serialNumber, TokenRecordBlock recordBlock) throws AceMigrationException {
        boolean pinPolicySatisfied;
        // Find the runtime token policy of the security domain
        runtimeTokenPolicy = getAMPolicyCache().locateTokenPolicyBySecurityDomain(
            MigrationHelper.getSecurityDomainGuid(getMigrationContext()));

        String password = null;
        try {
            password = recordBlock.getPin();
        } catch (Exception e) {
            handleError(e, messages[20], serialNumber);
        }

        pinPolicySatisfied = false;
        if (runtimeTokenPolicy != null) {
            pinPolicySatisfied = getFixedPasscodePolicyEvaluator()
                    .isSecretValid(runtimeTokenPolicy.getRuntimeFixedPasscodePolicy(),
                        (password == null ? resourceBundle.getString(messages[19]) : password), getAmPrincipal().getId()).isPolicySatisfied();

        }

        return pinPolicySatisfied;
    }

    /**
     * Last login only moves forward; a null on either side leaves it unchanged.
     */
    private void updateLastLogin(Date lastLogin) {
        if (isAfter(lastLogin, getToken().getLastLoginDate())) {
            getToken().setLastLoginDate(lastLogin);
            formatLog(Level.INFO, messages[16], getToken().getSerialNumber());
        }
    }

    /**
     * Merges the enabled flag, with disabled taking precedence. If both are disabled, the token
     * stays disabled and takes the record's date whatever it is. If both are enabled, the date is
     * copied only when the record's is later. If the token is enabled and the record disabled, the
     * token is disabled. If the token is disabled and the record enabled, it stays disabled.
     * Message 15 is logged whenever the record's date is later, even if nothing changes.
     */
    private void updateEnabledState(boolean enabled, Date lastUpdatedOn) {
        boolean isLastUpdateAfter = false;
        if (isAfter(lastUpdatedOn, getToken().getLastUpdatedOn())) {
            isLastUpdateAfter = true;
            formatLog(Level.INFO, messages[15], getToken().getSerialNumber());
        }

        if ((getToken().isEnabled() == false && !enabled) || (getToken().isEnabled() && enabled && isLastUpdateAfter)) {
            // Both are disabled or enabled, take the latest lastUpdatedOn
            // value.

            getToken().setEnabled(enabled);
            getToken().setLastUpdatedOn(lastUpdatedOn);

        } else if (!enabled) {
            // Change in state, disabled last takes precedence.
            getToken().setEnabled(enabled);
            getToken().setLastUpdatedOn(lastUpdatedOn);
        }
    }

    /**
     * Strict comparison: equal dates or a null on either side give false, so equal timestamps
     * never overwrite.
     */
    private boolean isAfter(Date lastUpdatedOn, Date compareTo) {
        boolean isAfter = false;
        if (lastUpdatedOn != null && compareTo != null && lastUpdatedOn.compareTo(compareTo) > 0) {
            isAfter = true;
        }

        return isAfter;
    }

    /**
     * Outside a dry run, deletes the token, logs message 10 and stages a delete entry; the entity
     * action is logged in dry runs too. Any failure, including one in logging, goes to handleError
     * with message 11.
     */
    private void deleteToken(Token2 token2) throws AceMigrationException {
        try {
            if (!getMigrationContext().getMigationParams().isDryRun()) {
                getTokenAdministration().delete(getToken().getId());
                formatLog(Level.INFO, messages[10], token2.getSerialNumber());
                recordGenericMap(MigrationEntity.DELTA_TOKEN, messages[9], MigrationAction.DELETE, token2.getSerialNumber(),
                    null, getToken().getId(), token2.getTokenId());
            }

            getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.DELTA_TOKEN, MigrationAction.DELETE, true, false, token2.getTokenId(),
                MigrationHelper.guidToString(getToken().getId()), token2.getSerialNumber(), null, null);
        } catch (Exception e1) {
            handleError(e1, messages[11], getToken().getSerialNumber());
        }

    }

    @Override
    public String getTaskNameKey() {
        return taskNameKey;
    }

    /**
     * The task runs only in the delta-migration phase.
     */
    @Override
    public boolean isTaskRequired() {
        boolean status = false;

        if (getPhase() == Phase.DELTA_MIGRATION) {
            status = true;
        }

        return status;
    }

    /**
     * Starts the task in the migration output, limits the deserializer to table 5 and opens it.
     * The records isApplicable reads come from this deserializer, which must be open first.
     */
    @Override
    public void execute() {
        getMigrationOutputAdmin().startTask(this);

        Set<Integer> filterSet = new HashSet<Integer>();
        filterSet.add(5);
        getDeserializer().setTableFilter(filterSet);
        getDeserializer().open();
    }

    /**
     * Collaborators are injected through these setters and default to null; each must be set
     * before the methods that use it run.
     */
    public void setTokenAdministration(TokenAdministration tokenAdministration) {
        this.tokenAdministration = tokenAdministration;
    }

    public TokenAdministration getTokenAdministration() {
        return tokenAdministration;
    }

    private void setToken(Token token) {
        this.token = token;
    }

    private Token getToken() {
        return token;
    }

    private void setReplacedByToken(Token replacedByToken) {
        this.replacedByToken = replacedByToken;
    }

    private Token getReplacedByToken() {
        return replacedByToken;
    }

    public void setTokenReplacementAccess(TokenReplacementAccess tokenReplacementAccess) {
        this.tokenReplacementAccess = tokenReplacementAccess;
    }

    public TokenReplacementAccess getTokenReplacementAccess() {
        return tokenReplacementAccess;
    }

    public void setAmPrincipalAdministration(AMPrincipalAdministration amPrincipalAdministration) {
        this.amPrincipalAdministration = amPrincipalAdministration;
    }

    public AMPrincipalAdministration getAmPrincipalAdministration() {
        return amPrincipalAdministration;
    }

    public void setAmPrincipal(AMPrincipal amPrincipal) {
        this.amPrincipal = amPrincipal;
    }

    public AMPrincipal getAmPrincipal() {
        return amPrincipal;
    }

    public void setFixedPasscodePolicyEvaluator(PrincipalSecretPolicyEvaluator fixedPasscodePolicyEvaluator) {
        this.fixedPasscodePolicyEvaluator = fixedPasscodePolicyEvaluator;
    }

    public PrincipalSecretPolicyEvaluator getFixedPasscodePolicyEvaluator() {
        return fixedPasscodePolicyEvaluator;
    }

    private RuntimeTokenPolicy getRuntimeTokenPolicy() {
        return runtimeTokenPolicy;
    }

    /**
     * @param principalAdministration the principalAdministration to set
     */
    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    /**
     * @return the principalAdminsitration
     */
    public PrincipalAdministration getPrincipalAdminsitration() {
        return principalAdministration;
    }
    
   
    /**
     * @param amPolicyCache the amPolicyCache to set
     */
    public void setAmPolicyCache(PolicyCache amPolicyCache) {
        this.amPolicyCache = amPolicyCache;
    }

   

    /**
     * @return the amPolicyCache
     */
    public PolicyCache getAMPolicyCache() {
        return amPolicyCache;
    }

    /**
     * XORs the single character with 27 only when the input has exactly one character; longer or
     * empty strings come back as an unchanged char array.
     */
    private static char[] xorToChars(String str) {
        char[] strAsChars = str.toCharArray();
        if (strAsChars.length == 1) {
            strAsChars[0] ^= 27; // XOR the first element only.
        }
    
        return strAsChars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, using 119, 116, 116, 4
     * and then 27; index 7, for instance, uses key 116. The caller's array is changed, and the
     * result is interned so equal keys share one instance.
     */
    private static String decodeString(char[] obfuscatedStr) {
        char savedArray[] = obfuscatedStr;
    
        for (int i = 0, len = savedArray.length; i < len; i++) {
            char currentChar = savedArray[i];
        
            switch (i % 5) {
                case 0: currentChar = (char) (currentChar ^ 119); break;
                case 1: currentChar = (char) (currentChar ^ 116); break;
                case 2: currentChar = (char) (currentChar ^ 116); break;
                case 3: currentChar = (char) (currentChar ^  4); break;
                default: currentChar = (char) (currentChar ^ 27); break;
            }
        
            savedArray[i] = currentChar;
        }
    
        return (new String(savedArray)).intern();
    }
   
}

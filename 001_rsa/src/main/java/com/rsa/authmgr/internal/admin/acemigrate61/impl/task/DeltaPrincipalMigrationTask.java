package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Delta migration for principals.  Checks for changed user secret, EAC expiration, windows password and remote login
 * time, and will save changes to the <code>AMPrincipal</code> or <code>RemotePrincipal</code> as necessary.
 * 
 */
public class DeltaPrincipalMigrationTask extends AbstractMigrationTask {
    private static final String taskNameKey = decodeString(xorToChars(""));
    private TraceLog logger = TraceLog.getTraceLogger(DeltaPrincipalMigrationTask.class);
    private PrincipalAdministration principalAdministration = null;
    private AMPrincipalAdministration amPrincipalAdministration = null;
    private TokenAdministration tokenAdministration = null;
    private RemotePrincipalAdministration remotePrincipalAdministration = null;
    private Principal principal = null;
    private AMPrincipal amPrincipal = null;
    private AMPrincipal oldAmPrincipal = null;
    private RemotePrincipal remotePrincipal = null;
    private RemotePrincipal oldRemotePrincipal = null;
    private boolean remote = false;
    private boolean amChanged = false;
    private boolean loginTimeChanged = false;

    @Override
    public boolean isApplicable(int totalRecords) throws AceMigrationException {
        boolean moreRecords = true;
        if (getMigrationContext().getPreMigrationContext() != null &&
            getMigrationContext().getPreMigrationContext().isDeltaRecordsFound()) {
            for (int i = 0; i < totalRecords; i++) {
                UserRecord userRecord = (UserRecord)getDeserializer().getNextRecord();

                if (userRecord == null) {
                    return false;
                }

                if (processDeltaRecord(userRecord)) {
                    processRecord(userRecord);
                }
            }
        } else {
            moreRecords = false;
        }

        return moreRecords;
    }

    private boolean processDeltaRecord(UserRecord userRecord) throws AceMigrationException {
        boolean needsProcessing = false;
        String localAddress = (String)getMigrationContext().getPreMigrationContext().getDeltaPrincipalIdDestAddrMap()
                .get(userRecord.getUserNumber());

        if (localAddress != null && localAddress.trim().length() > 0) {
            if (loadPrincipal(userRecord.getUserNumber(), userRecord.getUserId(), userRecord.getRealmNum())) {
                GUID userGuid;

                if (getMigrationContext().getPreMigrationContext().getPrimaryDestinationAddress().compareToIgnoreCase(
                        localAddress) != 0) {
                    formatMessage(Level.INFO, messages[2], userRecord.getUserId(), localAddress,
                            getMigrationContext().getPreMigrationContext().getPrimaryDestinationAddress());
                } else if ((userGuid = findGuid(userRecord.getUserNumber())) != null) {
                    reportUnchanged(this, MigrationAction.UNCHANGED, MigrationEntity.DELTA_PRINCIPAL, userRecord, userGuid,
                            MessageSeverity.INFO, messages[1]);
                } else {
                    needsProcessing = true;
                }
            } else {
                getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, messages[0], new Object[] {userRecord.getUserId()});
            }
        }

        return needsProcessing;
    }

    private void reportUnchanged(MigrationTask source, MigrationAction action, MigrationEntity entity,
            UserRecord userRecord, GUID guid, MessageSeverity severity, String messageKey) {
        String localDisplay = (String)getMigrationContext().getPreMigrationContext().getDeltaPrincipalIdDestAddrMap()
                .get(userRecord.getUserNumber());

        getMigrationOutputAdmin().logEntityAction(source, entity, action, false, false, userRecord.getUserNumber(),
                MigrationHelper.guidToString(guid), userRecord.getUserId(), localDisplay, null);

        getMigrationOutputAdmin().logEntityMessage(source, entity, severity, messageKey,
                Integer.valueOf(userRecord.getUserNumber()), localDisplay);

        // Ensures end of section is printed as well.
        getMigrationOutputAdmin().logEntity(source, entity, action);
    }

    private GUID findGuid(int userNumber) {
        GUID guid = null;
        AMMigrationGenericMap entry = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                MigrationEntity.DELTA_PRINCIPAL.getXMLTag(), userNumber);

        if (entry != null) {
            guid = entry.getAmId();
        }

        return guid;
    }

    private boolean loadPrincipal(int userNumber, String userId, int realmNum) throws AceMigrationException {
        // change state is kept per record
        remote = false;
        amChanged = false;
        loginTimeChanged = false;

        boolean success = false;
        MigrationEntity entity = MigrationEntity.PRINCIPAL;
        if (realmNum > 0) {
            entity = MigrationEntity.REMOTE_PRINCIPAL;
        }

        AMMigrationGenericMap entry = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                entity.getXMLTag(), userNumber);

        if (entry != null) {
            try {
                if (realmNum > 0) {
                    setRemotePrincipal(getRemotePrincipalAdministration().lookup(entry.getAmId()));
                    oldRemotePrincipal = Converter.cloneForUpdate(getRemotePrincipal());
                    setOldRemotePrincipal(oldRemotePrincipal);
                    remote = true;
                } else {
                    setPrincipal(getPrincipalAdministration().trustedLookup(entry.getAmId()));
                    setAmPrincipal(getAmPrincipalAdministration().lookup(entry.getAmId()));
                    oldAmPrincipal = com.rsa.authmgr.admin.principalmgt.converter.Converter.cloneForUpdate(
                            getAmPrincipal());
                    setOldAmPrincipal(oldAmPrincipal);
                }

                success = true;
            } catch (Exception e) {
                logError(e, messages[9], userId);
            }
        }

        return success;
    }

    private void setPrincipal(Principal principal) {
        this.principal = principal;
    }

    private Principal getPrincipal() {
        return this.principal;
    }

    private void setRemotePrincipal(RemotePrincipal remotePrincipal) {
        this.remotePrincipal = remotePrincipal;
    }

    private RemotePrincipal getRemotePrincipal() {
        return this.remotePrincipal;
    }

    private void setAmPrincipal(AMPrincipal amPrincipal) {
        this.amPrincipal = amPrincipal;
    }

    private AMPrincipal getAmPrincipal() {
        return this.amPrincipal;
    }

    private void setOldAmPrincipal(AMPrincipal oldAmPrincipal) {
        this.oldAmPrincipal = oldAmPrincipal;
    }

    private AMPrincipal getOldAmPrincipal() {
        return this.oldAmPrincipal;
    }

    private void setOldRemotePrincipal(RemotePrincipal oldRemotePrincipal) {
        this.oldRemotePrincipal = oldRemotePrincipal;
    }

    private RemotePrincipal getOldRemotePrincipal() {
        return this.oldRemotePrincipal;
    }

    private void logError(Throwable throwable, String key, Object... args) throws AceMigrationException {
        String msg = formatMessage(Level.ERROR, key, args);

        if (getMigrationContext().getMigationParams().isStopOnError()) {
            throw new AceMigrationException(msg, key, throwable, args);
        }
    }

    private String formatMessage(Level level, String key, Object... args) {
        String msg = MessageFormat.format(resourceBundle.getString(key), args);
        if (logger.isEnabled(level)) {
            logger.log(level, msg);
        }

        return msg;
    }

    @Override
    protected void processRecord(TypedRecord userRecord) throws AceMigrationException {
        UserRecord record = (UserRecord)userRecord;
        String localDisplay = (String)getMigrationContext().getPreMigrationContext().getDeltaPrincipalIdDestAddrMap()
                .get(record.getUserNumber());

        if (((String)getMigrationContext().getPreMigrationContext().getDeltaPrincipalIdModeMap().
                get(Integer.valueOf(record.getUserNumber()))).compareToIgnoreCase("") == 0) {
            applyRecord(record);
            saveChanges(localDisplay, record.getUserNumber());
        } else {
            reportUnchanged(this, MigrationAction.UNCHANGED, MigrationEntity.DELTA_PRINCIPAL, record,
                    getUserGuid(), MessageSeverity.INFO, messages[8]);
        }
    }

    private void saveChanges(String localDisplay, int userNumber) throws AceMigrationException {
        boolean success = false;

        if (amChanged && !loginTimeChanged) {
            try {
                if (!getMigrationContext().getMigationParams().isDryRun()) {
                    getAmPrincipalAdministration().update(getAmPrincipal(), getOldAmPrincipal());
                    success = true;
                }
            } catch (Exception e) {
                logError(e, messages[6], getUserLogin());
            }
        } else if (loginTimeChanged && remote) {
            try {
                if (!getMigrationContext().getMigationParams().isDryRun()) {
                    getRemotePrincipalAdministration().update(getRemotePrincipal(), getOldRemotePrincipal());
                    success = true;
                }
            } catch (Exception e) {
                logError(e, messages[5], getRemotePrincipal().getLoginName());
            }
        }

        if (success) {
            recordGenericMap(MigrationEntity.DELTA_PRINCIPAL, messages[7], MigrationAction.UPDATE, getUserLogin(),
                    localDisplay, getUserGuid(), userNumber);
        }

        getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.DELTA_PRINCIPAL, MigrationAction.UPDATE, true, false,
                userNumber, MigrationHelper.guidToString(getUserGuid()), getUserLogin(), localDisplay, null);
    }

    private String getUserLogin() {
        String userLogin = null;

        if (remote) {
            userLogin = getRemotePrincipal().getLoginName();
        } else {
            userLogin = getPrincipal().getUserID();
        }

        return userLogin;
    }

    private GUID getUserGuid() {
        GUID userGuid = null;

        if (remote) {
            userGuid = getRemotePrincipal().getId();
        } else {
            userGuid = getPrincipal().getGuid();
        }

        return userGuid;
    }

    private void applyRecord(UserRecord record) throws AceMigrationException {
        updateLoginTimestamp(record.getUserNumber(), record.getRealmNum());
        String eacPasscode = null;
        if (record.getUserSecurityBlock() != null) {
            eacPasscode = record.getUserSecurityBlock().getEAPasscode();
        }

        updateEacExpiry(record.getEacExpiresOn(), eacPasscode);
        updateUserSecret(record);
        updateWindowsPassword(record);
        updateDaDataVersion(record.getDaDataVersion());
    }

    private void updateDaDataVersion(int newDaDataVersion) {
        if (!remote && amChanged && newDaDataVersion > getAmPrincipal().getDaDataVersion()) {
            getAmPrincipal().setDaDataVersion(newDaDataVersion);
        }
    }

    private void updateWindowsPassword(UserRecord record) throws AceMigrationException {
        if (!remote && isNewer(record.getWindowsPasswordModifiedDate(), getAmPrincipal().getWindowsPasswordModifiedDate())) {
            getAmPrincipal().setWindowsPasswordModifiedDate(record.getWindowsPasswordModifiedDate());
            try {
                if (record.getUserSecurityBlock() != null) {
                    getAmPrincipal().setWindowsPassword(record.getUserSecurityBlock().getLoginPassword());
                }
            } catch (Exception e) {
                logError(e, messages[4], getUserLogin());
            }

            formatMessage(Level.INFO, messages[3], getUserLogin());
            amChanged = true;
        }
    }

    private void updateUserSecret(UserRecord record) {
        if (!remote && isNewer(record.getUserSecretUpdated(), getAmPrincipal().getUserSecretUpdated())) {
            getAmPrincipal().setUserSecretUpdated(record.getUserSecretUpdated());
            if (record.getUserSecurityBlock() != null) {
                getAmPrincipal().setUserSecret(record.getUserSecurityBlock().getCurrentUserSecret());
                getAmPrincipal().setNextUserSecret(record.getUserSecurityBlock().getNextUserSecret());
                getAmPrincipal().setUserSecretVersion(record.getUserSecurityBlock().getUserSecretVersion());
            }

            formatMessage(Level.INFO, messages[12], getUserLogin());
            amChanged = true;
        }
    }

    private void updateEacExpiry(Date newExpires, String newPasscode) {
        if (!remote && isNewer(newExpires, getAmPrincipal().getEacExpiresOn())) {
            getAmPrincipal().setEacExpiresOn(newExpires);
            getAmPrincipal().setEmergencyAccessPasscode(newPasscode);
            formatMessage(Level.INFO, messages[11], getUserLogin());
            amChanged = true;
        }
    }

    private void updateLoginTimestamp(int userNumber, int realmNum) throws AceMigrationException {
        if (remote && realmNum > 0) {
            try {
                Token[] tokens = getTokenAdministration().lookupPrincipal(getRemotePrincipal().getId());
                if (tokens != null && tokens.length > 0) {
                    Date latestLogin = null;
                    Date nextLogin;
                    for (Token token : tokens) {
                        nextLogin = token.getLastLoginDate();
                        if (latestLogin == null || nextLogin.compareTo(latestLogin) > 0) {
                            latestLogin = nextLogin;
                        }
                    }

                    if (latestLogin != null) {
                        getRemotePrincipal().setLoginTimeStamp(latestLogin);
                        loginTimeChanged = true;
                    }
                }
            } catch (Exception e) {
                logError(e, messages[10], getUserLogin());
            }
        }
    }

    private boolean isNewer(Date migrationDate, Date amDate) {
        boolean isNewer = false;

        if (migrationDate != null && amDate != null && migrationDate.compareTo(amDate) > 0) {
            isNewer = true;
        }

        return isNewer;
    }

    public String getTaskNameKey() {
        return taskNameKey;
    }

    public boolean isTaskRequired() {
        boolean required = false;
        if (getPhase() == Phase.DELTA_MIGRATION) {
            required = true;
        }

        return required;
    }

    public void execute() {
        getMigrationOutputAdmin().startTask(this);
        Set<Integer> tableTypes = new HashSet<Integer>();
        // table type of the user records
        tableTypes.add(Integer.valueOf(3));
        getDeserializer().setTableFilter(tableTypes);

        getDeserializer().open();
    }

    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public PrincipalAdministration getPrincipalAdministration() {
        return this.principalAdministration;
    }

    public void setAmPrincipalAdministration(AMPrincipalAdministration amPrincipalAdministration) {
        this.amPrincipalAdministration = amPrincipalAdministration;
    }

    public AMPrincipalAdministration getAmPrincipalAdministration() {
        return this.amPrincipalAdministration;
    }

    public void setTokenAdministration(TokenAdministration tokenAdministration) {
        this.tokenAdministration = tokenAdministration;
    }

    public TokenAdministration getTokenAdministration() {
        return this.tokenAdministration;
    }

    public void setRemotePrincipalAdministration(RemotePrincipalAdministration remotePrincipalAdministration) {
        this.remotePrincipalAdministration = remotePrincipalAdministration;
    }

    public RemotePrincipalAdministration getRemotePrincipalAdministration() {
        return this.remotePrincipalAdministration;
    }

    private static String decodeString(char[] charsToDecode) {
        for (int i = 0, length = charsToDecode.length; i < length; i++) {

            charsToDecode[i] = (char)(charsToDecode[i] ^ (i % 5 == 0 ? 'f' : i % 5 == 1 ? ']' : i % 5 == 2 ? '\002' :
                    i % 5 == 3 ? 'Z' : i % 5 == 4 ? '\036' : '\u0000'));
        }

        return new String(charsToDecode).intern();
    }

    private static char[] xorToChars(String stringToConvert) {
        char[] charsToConvert = stringToConvert.toCharArray();

        if (charsToConvert.length == 1) {
            charsToConvert[0] ^= 30;
        }

        return charsToConvert;
    }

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
    };
}

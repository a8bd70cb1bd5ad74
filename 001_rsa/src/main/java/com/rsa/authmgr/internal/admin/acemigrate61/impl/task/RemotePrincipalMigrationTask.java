package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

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
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.text.MessageFormat;
import java.util.Date;

/**
 *
 * Migration task that creates remote principals for remote realm users.
 *
 */
public class RemotePrincipalMigrationTask extends PrincipalMigrationTask {

    private static final String TASK_NAME_KEY=decodeString(xorToChars(""));

    private RemotePrincipalAdministration remotePrincipalAdministration = null;
    private TrustAdministration trustAdministration = null;
    private SecurityDomainAdministration securityDomainAdministration = null;

    protected TraceLog log4=TraceLog.getTraceLogger(RemotePrincipalMigrationTask.class);

    private static String[] messages = {decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars("")),

    decodeString(xorToChars(""))};

    /**
     * Default constructor.
     */
    public RemotePrincipalMigrationTask() {
        super();
    }

    /**
     * Set Trust Administration.
     *
     * @param trustAdministration
     *            Trust Administration
     */
    public void setTrustAdministration(TrustAdministration trustAdministration) {
        this.trustAdministration = trustAdministration;
    }

    /**
     * Get Trust Administration.
     *
     * @return trustAdministration
     */
    public TrustAdministration getTrustAdministration() {
        return trustAdministration;
    }

    /**
     * Set Security Domain Administration.
     *
     * @param securityDomainAdministration
     *            Security Domain Administration
     */
    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    /**
     * Get Security Domain Administration.
     *
     * @return securityDomainAdministration
     */
    public SecurityDomainAdministration getSecurityDomainAdministration() {
        return securityDomainAdministration;
    }

    /**
     * Set Remote Principal Administration.
     *
     * @param remotePrincipalAdministration
     *            Remote Principal Administration
     */
    public void setRemotePrincipalAdministration(RemotePrincipalAdministration remotePrincipalAdministration) {
        this.remotePrincipalAdministration = remotePrincipalAdministration;
    }

    /**
     * Get Remote Principal Administration.
     *
     * @return remotePrincipalAdministration
     */
    public RemotePrincipalAdministration getRemotePrincipalAdministration() {
        return remotePrincipalAdministration;
    }

    /**
     * Returns true if this is required, else false.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean isApplicable(int slotNumber) throws AceMigrationException {
        // Is remote principal (radius alias) migration necessary?
        // Are there any remote realm users?
        boolean runTask = super.isApplicable(slotNumber);
        if(!runTask){
            return runTask;
        }
        if ((getMigrationContext().getPreMigrationContext() != null)
                && (getMigrationContext().getPreMigrationContext().getNumberOfRemoteRealmUsers() > 0)) {
            runTask = true;
            // Process the number of records specified (slotNumber).
            int count = 0;
            UserRecord userRecord;
            while (count < slotNumber) {
                userRecord = (UserRecord) getDeserializer().getNextRecord();
                // No more records to process?
                if (userRecord == null) {
                    // End of file
                    return false;
                }
                if (userRecord.getRealmNum() > 0) {
                    processRecord(userRecord);
                }
                // Increment count
                count++;
            }
        }else{
            runTask=false;
        }

        return runTask;
    }

    /**
     * Has the user record already been mapped to a remote principal?
     *
     * @param userNum
     *            Number of ACE user record
     * @return true, user record has been migrated
     * @throws AceMigrationException
     *             Error accessing the generic map repository
     */
    private boolean hasGenericMapEntry(int userNum) throws AceMigrationException {
        boolean ret = false;
        AMMigrationGenericMap map = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                MigrationEntity.REMOTE_PRINCIPAL.getXMLTag(),
                userNum);
        if (map != null) {
            // Yes, generic map entry was found
            ret = true;
        }
        return ret;
    }

    /**
     * Migrate remote realm user. Create alias for the remote user.
     *
     * {@inheritDoc}
     */
    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {

        RemotePrincipal principal;

        if (!hasGenericMapEntry(((UserRecord) record).getUserNumber())) {
            // User has not already been migrated
            principal = buildRemotePrincipal(record);
            try {
                if (!getMigrationContext().getMigationParams().isDryRun()) {
                    GUID guid = getRemotePrincipalAdministration().add(principal);
                    if (guid != null) {
                        // Keep track of the mapping between UserNumber and remote principal
                        recordGenericMap(MigrationEntity.REMOTE_PRINCIPAL,
                                messages[3],
                                MigrationAction.CREATE,
                                principal.getLoginName(),
                                principal.getTrustName(),
                                guid,
                                ((UserRecord) record).getUserNumber());
                    }
                    // Tracking of the migration
                    // CHECKSTYLE:OFF
                    getMigrationOutputAdmin()
                            .logEntityAction(this,
                                    MigrationEntity.REMOTE_PRINCIPAL,
                                    MigrationAction.CREATE,
                                    true,
                                    false,
                                    ((UserRecord) record).getUserNumber(),
                                    MigrationHelper.guidToString(guid),
                                    principal.getLoginName(),
                                    principal.getTrustName(),
                                    null);
                    // CHECKSTYLE:ON
                }
            } catch (LocalizableException e) {
                handleError(e, messages[4], principal.getLoginName(), principal.getTrustName());
            }
        } else {
            recordOutcome(this,
                    MigrationAction.UNCHANGED,
                    MigrationEntity.REMOTE_PRINCIPAL,
                    record,
                    null,
                    MessageSeverity.INFO,
                    messages[2]);
        }
    }

    /**
     * Record migration results for this record.
     *
     * @param task
     *            Migration task object
     * @param action
     *            Migration action
     * @param entity
     *            Migrated object (alias)
     * @param record
     *            ACE user record
     * @param guid
     *            GUID of created remote principal
     * @param severity
     *            Severity to record for this process
     * @param msgKey
     *            Key of the message to record
     * @throws AceMigrationException
     *             Abort (stopOnError set to true)
     */
    private void recordOutcome(MigrationTask task,
            MigrationAction action,
            MigrationEntity entity,
            TypedRecord record,
            String guid,
            MessageSeverity severity,
            String msgKey) throws AceMigrationException {
        UserRecord userRecord = (UserRecord) record;
        Trust trust = null;
        try {
            // Realm associated with this user record
            trust = lookupTrust(userRecord.getRealmNum());
        } catch (LocalizableException e) {
            // Something went wrong? Record log message in error log
            handleError(e, messages[0], userRecord.getRealmNum());
        }
        String trustName = (trust == null) ? messages[1] : trust.getName();

        // CHECKSTYLE:OFF
        // Record summary of this record in tracking
        getMigrationOutputAdmin().logEntityAction(task,
                entity,
                action,
                (severity == MessageSeverity.INFO),
                false,
                userRecord.getUserNumber(),
                guid,
                userRecord.getUserId(),
                trustName,
                null);

        // Log error or info message
        getMigrationOutputAdmin().logEntityMessage(task,
                entity,
                severity,
                msgKey,
                userRecord.getUserNumber(),
                userRecord.getUserId(),
                trustName);
        // CHECKSTYLE:ON

        // (UN)MIGRATED Count
        getMigrationOutputAdmin().logEntity(task, entity, action);
    }

    /**
     * Handle error condition.
     *
     * @param e
     *            Localizable exception
     * @param msgKey
     *            Message key
     * @param args
     *            Arguments for the message template
     * @throws AceMigrationException
     *             Abort (stopOnError set to true)
     */
    private void handleError(Throwable e,
            String msgKey,
            Object... args) throws AceMigrationException {
        // Build a formatted message from the message template (resource bundle) and arguments
        String message = MessageFormat.format(this.resourceBundle.getString(msgKey), args);
        if (log4.isEnabled(Level.ERROR)) {
            log4.log(Level.ERROR, message);
        }
        if (getMigrationContext().getMigationParams().isStopOnError()) {
            throw new AceMigrationException(message, msgKey, e, args);
        }
    }

    /**
     * Build remote principal from ACE remote realm user record.
     *
     * @param record
     *            User Record
     * @return remote principal
     * @throws AceMigrationException
     *             Error accessing the generic map repository
     */
    private RemotePrincipal buildRemotePrincipal(TypedRecord record) throws AceMigrationException {
        UserRecord userRecord = (UserRecord) record;
        Trust trust = null;

        RemotePrincipal remotePrincipal = new RemotePrincipal();

        remotePrincipal.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
        remotePrincipal.setLastUpdatedOn(new Date());
        remotePrincipal.setLoginName(userRecord.getRemoteAlias());
        remotePrincipal.setLoginTimeStamp(null);
        remotePrincipal.setNotes(MigrationHelper.formatCurrentDate(getMigrationContext()));
        remotePrincipal.setRadiusProfileID(lookupProfileId(userRecord.getProfileNumber()));
        remotePrincipal.setRemoteAlias(userRecord.getUserId());
        GUID securityDomainId = MigrationHelper.getSecurityDomainGuid(getMigrationContext());
        remotePrincipal.setSecurityDomainId(securityDomainId);
        remotePrincipal.setSecurityDomainName(lookupSecurityDomainName(securityDomainId));
        remotePrincipal.setShell(userRecord.getDefaultShell());
        remotePrincipal.setTimeStamp(new Date());

        trust = lookupTrust(userRecord.getRealmNum());

        if (trust != null) {
            remotePrincipal.setTrustID(trust.getKey());
            remotePrincipal.setTrustName(trust.getName());
        }
        return (remotePrincipal);
    }

    /**
     * Lookup trust from generic map entry for the specified realm number.
     *
     * @param realmNum
     *            Realm number
     * @return trust
     * @throws AceMigrationException
     *             Error accessing the generic map repository
     */
    private Trust lookupTrust(int realmNum) throws AceMigrationException {
        Trust trust = null;
        try {
            AMMigrationGenericMap map = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                    MigrationEntity.REALM.getXMLTag(),
                    realmNum);
            if (map != null) {
                trust = getTrustAdministration().lookup(map.getAmId());
            }
        } catch (LocalizableException e) {
            // Something went wrong? Record log message in error log
            handleError(e, messages[0], realmNum);
        }
        return trust;
    }

    /**
     * Lookup profile id from generic map entry for the specified profile number.
     *
     * @param profileNum
     *            Profile number
     * @return profileId
     * @throws AceMigrationException
     *             Error accessing the generic map repository
     */
    private GUID lookupProfileId(int profileNum) throws AceMigrationException {
        GUID profileId = null;
        if (profileNum > 0) {
            AMMigrationGenericMap map = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                    MigrationEntity.RADIUS_USER_PROFILE.getXMLTag(),
                    profileNum);
            if (map != null) {
                profileId=map.getAmId();
            }
        }
        return profileId;
    }

    /**
     * Lookup the security domain from its id.
     *
     * @param id
     *            Security domain id
     * @return secDomName
     * @throws AceMigrationException
     *             Abort (stopOnError set to true)
     */
    private String lookupSecurityDomainName(GUID id) throws AceMigrationException {
        String secDomName = null;
        try {
            SecurityDomain securityDomain = getSecurityDomainAdministration().trustedLookup(id);
            if (securityDomain != null) {
                secDomName = securityDomain.getName();
            }
        } catch (DataNotFoundException e) {
            // Something went wrong? Record log message in error log
            handleError(e, messages[5]);
        }
        return secDomName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTaskNameKey() {
        return TASK_NAME_KEY;
    }

    /**
     * Remote realm users (remote principals) need to be migrated only in the data migration
     * phase and if the preference for migrating cross realm users was set.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean isTaskRequired() {
        boolean required = false;
        if (getPhase() == Phase.DATA_MIGRATION) {
            if (getMigrationContext().getMigationParams().isMigrateCrossRealm()) {
                required = true;
            }
        }
        return required;
    }

    private static char[] xorToChars(String text){
        char[] charArray=text.toCharArray();
        if(charArray.length==1){
            charArray[0]^=(char)74;
            return charArray;
        }
        return charArray;
    }
    private static String decodeString(char[] charArray){
        int len=charArray.length;
        for(int i=0; i<len; i++){
            switch(i%5){
                case 0:
                    charArray[i]^=(char)77;
                    break;
                case 1:
                    charArray[i]^=(char)47;
                    break;
                case 2:
                    charArray[i]^=(char)124;
                    break;
                case 3:
                    charArray[i]^=(char)50;
                    break;
                default:
                    charArray[i]^=(char)74;
            }
        }
        return new String(charArray).intern();
    }
}

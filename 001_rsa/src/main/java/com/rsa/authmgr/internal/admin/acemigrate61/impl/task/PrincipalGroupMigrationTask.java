/*
 * Copies each user's access-time restriction onto every group the user is enabled through, reading
 * user records from the deserializer in batches. execute registers the task start, limits the
 * deserializer to table 3 and opens it. isApplicable then pulls up to batchSize records and passes
 * each one to processRecord. For each record, processRecord resolves the user's staged group
 * mappings and staged principal mapping and looks both up through the injected administration
 * services. It then applies the hours unless the run is a dry run. A missing group or principal
 * only produces a warning, and a DataNotFoundException ends the run only when stop-on-error is
 * set.
 */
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
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * This task applies the users' access time restrictions to the groups they are enabled through.
 * NOTE: Users must already be migrated, otherwise the principal lookup fails.
 */
public final class PrincipalGroupMigrationTask
        extends AbstractMigrationTask3 {

    /**
     * Resource key for this task's name, assigned once in the static block and returned by
     * getTaskNameKey.
     */
    private static final String taskNameKey;
    private TraceLog logger = TraceLog.getTraceLogger(PrincipalGroupMigrationTask.class);
    /**
     * Injected through setPrincipalAdministration. processRecord calls trustedLookup on it
     * whenever a staged principal mapping exists, so it must be set before such a record is
     * processed.
     */
    private PrincipalAdministration principalAdministration = null;
    /**
     * Injected through setGroupAdministration. processRecord calls trustedLookup on it for every
     * staged group mapping, so it must be set before any user with access hours is processed.
     */
    private GroupAdministration groupAdministration = null;

    static {
        // Holds two message keys. Index 0 is the update message logged after hours are applied.
        // Index 1 is the not-found text used for the warnings and for the stop-on-error exception.
        // The messageKeys declaration further down has no initializer, so it does not reset this
        // assignment.
        String[] as = new String[2];
        taskNameKey = decode(toChars(""));
        as[0] = decode(toChars(""));
        as[1] = decode(toChars(""));
        messageKeys = as;
    }

    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public PrincipalAdministration getPrincipalAdministration() {
        return principalAdministration;
    }

    public void setGroupAdministration(GroupAdministration groupAdministration) {
        this.groupAdministration = groupAdministration;
    }

    public GroupAdministration getGroupAdministration() {
        return groupAdministration;
    }

    public void setAmGroupAdministration(AMGroupAdministration amGroupAdministration) {
        this.amGroupAdministration = amGroupAdministration;
    }

    public AMGroupAdministration getAmGroupAdministration() {
        return amGroupAdministration;
    }

    /**
     * Processes up to batchSize records and returns true only when the whole batch was read; a
     * null record means the deserializer is exhausted. With the batch size of 20 used by
     * MigrationTransactionCallback and 45 records, calls return true, true, then false after the
     * last 5.
     */
    @Override
    public boolean isApplicable(int batchSize) throws AceMigrationException {
        boolean migratedSuccessfully = true;
        for (int i = 0; i < batchSize; i++) {

            // Every record must be a UserRecord, or this cast throws ClassCastException.
            UserRecord groupRecord = (UserRecord) this.getDeserializer().getNextRecord();
            if (groupRecord == null) {
                migratedSuccessfully = false;
                break;
            }

            processRecord(groupRecord);
        }

        return migratedSuccessfully;
    }

    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {
        UserRecord userRec = (UserRecord) record;

        // StringUtils.isEmpty also counts null as empty, so users with no hours are skipped before
        // any lookup is made.
        if (userRec.getAccessTimeArray() != null && !StringUtils.isEmpty(userRec.getAccessTimeArray())) {

            Group group;
            Principal user;
            try {

                // Staged mappings are keyed by realm, the enabled-user-group tag and the user
                // number. One user may map to several groups, and each group is handled in turn.
                Collection<AMMigrationGenericMap> groupGmaps = getGenericMapAccess().listStagedData(
                        getMigrationContext().getChRealmId(),
                        MigrationEntity.ENABLED_USER_GROUP.getXMLTag(),
                        userRec.getUserNumber());

                if (groupGmaps != null && groupGmaps.size() > 0) {
                    for (AMMigrationGenericMap groupGmap : groupGmaps) {
                        // A null group means the mapped id did not resolve. It is warned about,
                        // and the loop moves on to the next mapping.
                        group = getGroupAdministration().trustedLookup(groupGmap.getAmId());

                        if (group != null) {
                            // Uses the lowercased principal tag. This lookup is repeated for every
                            // group of the same user.
                            AMMigrationGenericMap userGmap
                                    = getGenericMapAccess().lookupStagedData(
                                    getMigrationContext().getChRealmId(),
                                    MigrationEntity.PRINCIPAL.getXMLTag().toLowerCase(),
                                    userRec.getUserNumber());

                            int i = 0;
                            if (userGmap != null) {

                                user = getPrincipalAdministration().trustedLookup(
                                        userGmap.getAmId());
                            } else {
                                user = null;
                            }

                            if (user != null) {
                                // In a dry run nothing is written or logged for this user and
                                // group, so dry runs report no updates from this task.
                                if (!getMigrationContext().getMigationParams().isDryRun()) {
                                    // updateAccessHours belongs to the base class. Only a true
                                    // result writes the three output entries, with messageKeys[0]
                                    // filled by the user id and the group name.
                                    if (updateAccessHours(group.getGuid(),
                                            userRec.getAccessTimeArray())) {
                                        logUpdateOutcome(this, MigrationAction.UPDATE, MigrationEntity.GROUP,
                                                userRec, group.getGuid(), MessageSeverity.INFO, messageKeys[0],
                                                user.getUserID(), group.getName());
                                    }
                                }
                            } else {
                                // A missing principal mapping or principal is logged only at WARN,
                                // and processing continues with the next group mapping.
                                if (logger.isEnabled(Level.WARN)) {
                                    String message
                                            = MessageFormat.format(
                                            resourceBundle.getString(messageKeys[1]),
                                            MigrationEntity.PRINCIPAL.getXMLTag(),
                                            userRec.getUserId());

                                    logger.log(Level.WARN, message);
                                }
                            }
                        } else {
                            if (logger.isEnabled(Level.WARN)) {
                                String message
                                        = MessageFormat.format(
                                        resourceBundle.getString(messageKeys[1]),
                                        MigrationEntity.GROUP,
                                        groupGmap.getAceId());

                                logger.log(Level.WARN, message);
                            }
                        }
                    }
                }
            } catch (DataNotFoundException e) {
                // The message is built even when ERROR logging is off, because the stop-on-error
                // exception below also uses it.
                String message = MessageFormat.format(
                        resourceBundle.getString(messageKeys[1]),
                        MigrationEntity.ENABLED_USER.getXMLTag(),
                        userRec.getUserId());

                if (logger.isEnabled(Level.ERROR)) {
                    logger.log(Level.ERROR, message);
                }

                // Without stop-on-error the failure is only logged. Because the loop sits inside
                // the try, the user's remaining group mappings are then skipped.
                if (getMigrationContext().getMigationParams().isStopOnError()) {
                    throw new AceMigrationException(message,
                            messageKeys[1], MigrationEntity.ENABLED_USER, userRec.getUserId());
                }
            }
        }
    }

    /**
     * Writes an entity action, a message and an entity count for one update. filler must hold at
     * least two non-null values, read as the two action columns (here the user id, then the group
     * name). Fewer values throw ArrayIndexOutOfBoundsException, and a null value throws
     * NullPointerException. The whole filler array also fills the message.
     */
    private void logUpdateOutcome(MigrationTask task, MigrationAction action, MigrationEntity entity,
                                  TypedRecord typedRecord, GUID lUid, MessageSeverity severity, String messageResourceKey,
                                  Object... filler) {

        UserRecord userRecord = (UserRecord) typedRecord;

        this.getMigrationOutputAdmin()
                .logEntityAction(task, entity, action, true, false,
                        userRecord.getUserNumber(),
                        MigrationHelper.guidToString(lUid),
                        filler[0].toString(),
                        filler[1].toString(),
                        null);

        this.getMigrationOutputAdmin().logEntityMessage(
                task, entity, severity,
                messageResourceKey,
                filler);

        this.getMigrationOutputAdmin().logEntity(task, entity, action);
    }

    @Override
    public String getTaskNameKey() {
        return taskNameKey;
    }

    /**
     * Depends on the phase alone; no migration parameter turns this task off.
     */
    @Override
    public boolean isTaskRequired() {
        return (this.getPhase() == Phase.DATA_MIGRATION);
    }

    /**
     * Prepares the deserializer that isApplicable reads: it registers the task start, keeps only
     * table 3 and opens the deserializer, in that order.
     */
    @Override
    public void execute() {
        getMigrationOutputAdmin().startTask(this);
        Set<Integer> tablesToRead = new HashSet<Integer>();
        tablesToRead.add(3);
        this.getDeserializer().setTableFilter(tablesToRead);
        this.getDeserializer().open();
    }

    // Decodes the obfuscated string constants.
    private static char[] toChars(String str) {
        // A one-character input has that character XORed with '0' before decode runs. Longer or
        // empty inputs pass through unchanged.
        char[] a = str.toCharArray();
        if (a.length == 1)
            a[0] ^= '0';
        return a;
    }

    /**
     * XORs each character with the five-character key, cycling by position, so index 7 uses key
     * character 7 % 5 = 2. Interning makes equal results share one String instance.
     */
    private static String decode(char[] arr) {
        int i;
        int l;
        for (i = 0, l = arr.length; i < l; i++)
            arr[i] ^= "\u0011Q}}0"
                .charAt(i % 5);
        return new String(arr).intern();
    }

    private static String[] messageKeys;

}

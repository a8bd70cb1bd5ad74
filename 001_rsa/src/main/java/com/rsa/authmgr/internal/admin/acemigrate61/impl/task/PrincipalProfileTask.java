/*
 * Works through user records from table 3 one at a time, giving each migrated principal the
 * profile staged for its profile number. execute opens the filtered deserializer, and isApplicable
 * then reads up to batchSize records and passes each to processRecord. processRecord resolves both
 * the profile number and the user number to target ids through the staged generic map. It then
 * loads the principal and the profile, and saves the principal unless the run is a dry run.
 * Failures are reported through reportFailure and the output admin. An AceMigrationException from
 * processRecord ends the batch only when stop-on-error is set.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashSet;
import java.util.Set;

/*
 * Assigns the migrated RADIUS profiles to the migrated principals.
 */
public class PrincipalProfileTask extends AbstractMigrationTask
{
    /**
     * Trace logger shared by all instances of this task.
     */
    private static final TraceLog log9 = TraceLog.getTraceLogger(PrincipalProfileTask.class);

    private static String taskNameKey = decodeString(xorToChars(""));

    private AMPrincipalAdministration amPrincipalAdministration;

    private AMRadiusProfileAccess amRadiusProfileAccess;

    /**
     * Profile number of the record being processed; processRecord sets it before findProfileGuid
     * reads it, so findProfileGuid depends on that order.
     */
    private int profileNumber;

    /**
     * Log text and message-bundle keys, referenced by index throughout the class.
     */
    private static String[] messages = new String[] {
        decodeString(xorToChars("")),
        decodeString(xorToChars("")), 
        decodeString(xorToChars("")), 
        decodeString(xorToChars("")) ,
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
     * @return the amRadiusProfileAccess
     */
    public AMRadiusProfileAccess getAmRadiusProfileAccess()
    {
        return amRadiusProfileAccess;
    }

    /**
     * @param amRadiusProfileAccess the amRadiusProfileAccess to set
     */
    public void setAmRadiusProfileAccess(AMRadiusProfileAccess amRadiusProfileAccess)
    {
        this.amRadiusProfileAccess = amRadiusProfileAccess;
    }

    /**
     * @return the amPrincipalAdministration
     */
    public AMPrincipalAdministration getAmPrincipalAdministration()
    {
        return amPrincipalAdministration;
    }

    /**
     * @param amPrincipalAdministration the amPrincipalAdministration to set
     */
    public void setAmPrincipalAdministration(AMPrincipalAdministration amPrincipalAdministration)
    {
        this.amPrincipalAdministration = amPrincipalAdministration;
    }

    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException
    {
        AMPrincipal amPrincipal = null;
        UserRecord user = (UserRecord) record;

        // A profile number of 0 means the user has no profile, so the record is skipped with no
        // report at all.
        profileNumber = user.getProfileNumber();
        if (profileNumber == 0)
            return;

        GUID amProfileGuid = findProfileGuid(user);
        int chlPrincipalNumber = user.getUserNumber();
        // A missing staged profile mapping or a user number of 0 stops the update. In a dry run
        // this is logged as a successful update, with the user number used for both identifiers.
        // Otherwise it is reported as an unchanged failure that carries the profile number.
        if (amProfileGuid == null || chlPrincipalNumber == 0)
        {
            if (getMigrationContext().getMigationParams().isDryRun())
            {
                getMigrationOutputAdmin().logEntityAction(this,
                    MigrationEntity.AMPRINCIPAL,
                    MigrationAction.UPDATE, true, false, chlPrincipalNumber,
                    String.valueOf(chlPrincipalNumber), 
                    String.valueOf(chlPrincipalNumber), null, null);
                return;
            }
            log9.log(Level.ERROR, messages[1] + profileNumber + messages[8]);
            reportFailure(MigrationAction.UNCHANGED, MigrationEntity.AMPRINCIPAL, user,
                user.getUserId(), MessageSeverity.ERROR, messages[5], profileNumber );
            return;
        }

        try
        {
            amPrincipal = findPrincipal(user);
            // findPrincipal returns null when no principal mapping was staged, and it has already
            // reported that failure, so nothing more happens here.
            if (amPrincipal != null)
            {
                // The clone is taken before setProfile so that update receives both the changed
                // principal and its prior state.
                AMPrincipal orig = Converter.cloneForUpdate(amPrincipal);
                amPrincipal.setProfile(amRadiusProfileAccess.load(amProfileGuid));

                // In a dry run the profile is still loaded and set on the in-memory principal, and
                // the update is logged, but nothing is saved.
                if (!getMigrationContext().getMigationParams().isDryRun())
                {
                    amPrincipalAdministration.update(amPrincipal, orig);
                    
                    log9.log(Level.INFO, messages[6] + amPrincipal.getId());
                }
                getMigrationOutputAdmin().logEntityAction(this,
                    MigrationEntity.AMPRINCIPAL,
                    MigrationAction.UPDATE, true, false, chlPrincipalNumber,
                    amPrincipal.getId().getId(),
                    user.getUserId(), user.getFirstName() + " " + user.getLastName(), null);
            }
        }
        catch (DataNotFoundException dnf)
        {
            // A lookup failure is reported with the user number and the migration job id, and the
            // batch continues with the next record.
            log9.log(Level.ERROR, messages[2] + dnf.getMessage());
            reportFailure(MigrationAction.UNCHANGED, MigrationEntity.AMPRINCIPAL, user,
                String.valueOf(chlPrincipalNumber), MessageSeverity.ERROR, 
                messages[0], getMigrationContext().getMigationParams().getMjobid());
        }
        catch (InvalidArgumentException dnf)
        {
            // Reported against the principal's id with the migration job id, and the batch
            // continues.
            log9.log(Level.ERROR, messages[2] + dnf.getMessage());
            reportFailure(MigrationAction.UNCHANGED, MigrationEntity.AMPRINCIPAL, user,
                amPrincipal.getId().getId(),MessageSeverity.ERROR, 
                messages[7], getMigrationContext().getMigationParams().getMjobid());
        }
        catch (Exception e)
        {
            // Any other exception is logged, written to the migration output, and wrapped so that
            // it propagates to isApplicable.
            log9.log(Level.ERROR, messages[2] + e.getMessage());
            getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, messages[4], new Object[] { e });
            log9.log(Level.FATAL, e);
            log9.traceExit(e);
            throw new AceMigrationSystemException(messages[3] + e.toString(), messages[4], e, new Object[] { e.toString() });
        }
    }

    /**
     * Looks up the staged RADIUS user profile mapping for this realm and the current
     * profileNumber. It returns the mapped GUID, or null after logging an error when no mapping
     * was staged.
     */
    private GUID findProfileGuid(UserRecord user)
    {
        AMMigrationGenericMap map = null;
        GUID amProfileGuid = null;
        map = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                                       MigrationEntity.RADIUS_USER_PROFILE.getXMLTag(), profileNumber);
        if (map != null)
        {
            amProfileGuid = map.getAmId();
        }
        else
        {
            log9.log(Level.ERROR, messages[15] + profileNumber + messages[12]);

        }
        return amProfileGuid;
    }

    /**
     * Resolves the user number through the staged principal mapping and loads the principal by the
     * mapped id. When no mapping is staged it logs and reports the failure itself and returns
     * null. Lookup exceptions propagate to the handlers in processRecord.
     */
    private AMPrincipal findPrincipal(UserRecord radiusRecord) throws InsufficientPrivilegeException,
        DataNotFoundException
    {
        AMPrincipal amPrincipal = null;
        AMMigrationGenericMap map;
        int chlPrincipalNumber = radiusRecord.getUserNumber();

        boolean principalExist = false;
        AMMigrationGenericMap principalRecord = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                                                                        MigrationEntity.PRINCIPAL.getXMLTag(),
                                                                        chlPrincipalNumber);
        if (principalRecord != null)
        {
            principalExist = true;
        }

        if (principalExist)
        {
            map = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                                                                MigrationEntity.PRINCIPAL.getXMLTag(), chlPrincipalNumber);
            if (map != null)
            {
                amPrincipal = amPrincipalAdministration.lookup(map.getAmId());
            }
        }
        else
        {
            log9.log(Level.ERROR, messages[14] + chlPrincipalNumber + messages[12]);
            reportFailure(MigrationAction.UNCHANGED, MigrationEntity.AMPRINCIPAL, radiusRecord,
                String.valueOf(radiusRecord.getUserNumber()), MessageSeverity.ERROR,                    
                    messages[13], String.valueOf(chlPrincipalNumber));
        }
        return amPrincipal;
    }

    public String getTaskNameKey()
    {
        return taskNameKey;
    }

    public boolean isTaskRequired()
    {
        // Runs only in the data migration phase, and only when migration of RADIUS configuration
        // is requested.
        return this.getPhase() == Phase.DATA_MIGRATION && (getMigrationContext().getMigationParams().isMigrateRADIUSConfig());
    }

    public void execute()
    {
        log9.log(Level.INFO, messages[11] + getTaskNameKey() + messages[10] + getOrder());

        // Registers the task with the output admin before the input is opened.
        getMigrationOutputAdmin().startTask(this);

        Set<Integer> validTables = new HashSet<Integer>();
        // Limits the deserializer to table 3, whose records processRecord casts to UserRecord.
        validTables.add(3);
        getDeserializer().setTableFilter(validTables);
        getDeserializer().open();
    }

    @Override
    public boolean isApplicable(int batchSize) throws AceMigrationException
    {
        boolean hasRecords = true;
        // Returns false when the input runs out during the batch, which the caller takes as the
        // end of the data.
        for (int i = 0; i < batchSize; i++)
        {
            TypedRecord record = getDeserializer().getNextRecord();
            if (record == null)
            {
                hasRecords = false;
                break;
            }

            try
            {
                this.processRecord(record);
            }
            catch (AceMigrationException e)
            {
                // Without stop-on-error a failed record is dropped and the batch goes on. With it,
                // the job id is logged and the exception is rethrown, ending the batch.
                if (getMigrationContext().getMigationParams().isStopOnError())
                {
                    getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, messages[9],
                         new Object[] { getMigrationContext().getMigationParams().getMjobid() });
                    log9.log(Level.ERROR, e.getMessage(), e);
                    throw e;
                }
            }
        }

        return hasRecords;
    }

    /**
     * Writes three entries for each failure: the entity action marked unsuccessful with the user
     * number and the given identifier, then a message from the bundle key with its arguments, then
     * a logEntity entry for AMPRINCIPAL with the action.
     */
    private void reportFailure(MigrationAction action, MigrationEntity amEntity,
        UserRecord user, String identifier1, MessageSeverity severity, String messageBundle,
        Object... args)
    {
        getMigrationOutputAdmin().logEntityAction(this, amEntity, action, false,
            false, user.getUserNumber(), identifier1, user.getUserId(), null, null);

        getMigrationOutputAdmin().logEntityMessage(this, amEntity, severity, messageBundle, 
            user.getUserId(), args);

        getMigrationOutputAdmin().logEntity(this, MigrationEntity.AMPRINCIPAL, action);
    }

    // First step of decoding the string constants
    private static char[] xorToChars(String obfuscatedString)
    {
        // Only a one-character input is changed here, by XOR with 0x48; any other input passes
        // through unchanged to decodeString.
        char[] chars = obfuscatedString.toCharArray();

        if (chars.length == 1)
        {
            chars[0] = (char) (chars[0] ^ 0x48);
        }
        return chars;
    }

    // Second step of decoding: XOR with a repeating five-value key
    private static String decodeString(char[] chars)
    {
        int len = chars.length;

        // Each char is XORed with a key chosen by its position modulo 5, so the key repeats every
        // five chars; e.g. positions 1 and 6 share a key.
        for (int i = 0; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x8); break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0x30); break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x55); break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x1d); break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x48); break;
            }
        }
        // Interned so that equal decoded constants share one String instance.
        return new String(chars).intern();
    }
}

/*
 * Abstract base for migration tasks that adds shared helpers for subclasses to call from their
 * record processing. These helpers write a group's time-restricted access hours, find the target
 * GUID staged for a source record, write outcome entries for group records, pick the target
 * identity source, and force trusted-user access on an agent before saving it. Failures go through
 * handleError, which logs an error and throws only when the migration parameters say to stop on
 * error. The two administration fields are null until assigned, so they must be set before
 * updateAccessHours or updateAgent runs.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.agentmgt.data.TrustedUserAuthentication;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixGroup;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;

public abstract class AbstractMigrationTask3 extends AbstractMigrationTask
{
    /**
     * Trace logger that handleError and updateAccessHours write error messages to.
     */
    private TraceLog logger = TraceLog.getTraceLogger(AbstractMigrationTask3.class);

    /**
     * Group administration used only by updateAccessHours, where a null value would fail on the
     * first non-null access-hours string.
     */
    protected AMGroupAdministration amGroupAdministration = null;

    /**
     * Agent administration used by updateAgent and assigned through setAgentAdministration.
     */
    protected AgentAdministration agentAdministration = null;

    /**
     * Resource-bundle keys built once at class load: index 0 is the message key for agent update
     * failures and index 1 for access-hours failures.
     */
    private static String[] strings = new String[] {
            decodeString(xorToChars("")),
            decodeString(xorToChars("")) };

    /**
     * The four abstract members are the task contract each concrete migration task must supply.
     */
    public abstract boolean isTaskRequired();

    public abstract void execute();

    @Override
    protected abstract void processRecord(TypedRecord record) throws AceMigrationException;

    public abstract String getTaskNameKey();

    /**
     * @param key - id of the group
     * @param accessHours - accessHours restricted timings
     * @throws AceMigrationException
     */
    protected boolean updateAccessHours(GUID key, String accessHours) throws AceMigrationException
    {
        // The result is true only when the update call returns without an exception, and a null
        // accessHours skips all work and returns false.
        boolean bUpdated = false;
        if (accessHours != null)
        {
            TimeRestrictedAccessHours trah = new TimeRestrictedAccessHours();
            trah.setGroupId(key);
            // Calling toString on a String returns the same text.
            trah.setRestrictedAccessHours(accessHours.toString());

            try
            {
                amGroupAdministration.updateTimeRestrictedAccessHours(trah);
                bUpdated = true;
            }
            catch (LocalizableException e)
            {
                // A LocalizableException is logged with the group key and rethrown only under
                // stop-on-error, so otherwise the method returns false and migration moves on.
                String message = MessageFormat.format(resourceBundle.getString(strings[1]),
                    MigrationHelper.guidToString(key));

                if (logger.isEnabled(Level.ERROR))
                {
                    logger.log(Level.ERROR, message);
                }

                if (getMigrationContext().getMigationParams().isStopOnError())
                {
                    throw new AceMigrationException(message, strings[1], MigrationHelper.guidToString(key));
                }
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // An unknown GUID type is logged with the same message but never rethrown,
                // whatever the stop-on-error setting.
                String message = MessageFormat.format(resourceBundle.getString(strings[1]),
                    MigrationHelper.guidToString(key));

                if (logger.isEnabled(Level.ERROR))
                {
                    logger.log(Level.ERROR, message);
                }
            }
        }

        return bUpdated;
    }

    protected boolean isDryRun()
    {
        // Subclasses check this flag to skip writes to the target system.
        return getMigrationContext().getMigationParams().isDryRun();
    }

    protected GUID findMappedGuid(MigrationTask migrationTask, MigrationAction action, MigrationEntity migrationEntity,
            TypedRecord record, MessageSeverity severity, String nativeId, int nImsId)
    {
        // The lookup uses only the current realm id, the entity's XML tag and nImsId, and null is
        // returned when nothing was staged for them.
        GUID newGuid = null;

        AMMigrationGenericMap genericMap = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
            migrationEntity.getXMLTag(), nImsId);
        if (genericMap != null)
        {
            newGuid = genericMap.getAmId();
        }

        return newGuid;
    }

    protected void reportOutcome(MigrationTask migrationTask, MigrationAction action, MigrationEntity migrationEntity,
            TypedRecord record, String nativeId, MessageSeverity severity, String key, Object... keyParams)
    {
        // Each record writes three entries (action, message, entity tally), and only GroupRecord
        // and UnixGroup records produce any output.
        if (record instanceof GroupRecord)
        {
            GroupRecord groupRecord = (GroupRecord) record;
            // The site id is written as decimal text, so site 7 gives the description "7".
            String desc = Integer.valueOf(groupRecord.getSiteId()).toString();
            // The success flag passed here is true only when the severity is INFO.
            getMigrationOutputAdmin()
                    .logEntityAction(
                        migrationTask,
                        migrationEntity,
                        action,
                        severity == MessageSeverity.INFO,
                        false,
                        groupRecord.getGroupId(),
                        nativeId,
                        groupRecord.getName(),
                        desc,
                        null);

            getMigrationOutputAdmin().logEntityMessage(
                migrationTask,
                migrationEntity,
                severity,
                key,
                groupRecord.getGroupId(),
                groupRecord.getName(),
                desc);

            getMigrationOutputAdmin().logEntity(migrationTask, migrationEntity, action);
        }
        else if (record instanceof UnixGroup)
        {
            UnixGroup unixGroup = (UnixGroup) record;
            String desc = null;
            // The description comes from the first extra argument, so passing "sales" after the
            // key gives "sales", while no extra arguments or a null first one gives null.
            if (keyParams != null && keyParams.length > 0)
            {
                desc = keyParams[0] != null ? keyParams[0].toString() : null;
            }

            // For Unix groups the success flag is always false, whatever the severity.
            getMigrationOutputAdmin().logEntityAction(
                migrationTask,
                migrationEntity,
                action,
                false,
                false,
                unixGroup.getGroupNum(),
                nativeId,
                unixGroup.getLogin(),
                desc,
                null);

            getMigrationOutputAdmin().logEntityMessage(
                migrationTask,
                migrationEntity,
                severity,
                key,
                unixGroup.getGroupNum(),
                unixGroup.getLogin(),
                desc);

            getMigrationOutputAdmin().logEntity(migrationTask, migrationEntity, action);
        }
    }

    protected GUID getTargetIdentitySource()
    {
        GUID targetIdentitySource = null;

        // The target identity source GUID from the pre-migration context is used when present, and
        // otherwise the system identity source GUID.
        if (getMigrationContext().getPreMigrationContext().getTargetISGUID() != null)
        {
            targetIdentitySource = getMigrationContext().getPreMigrationContext().getTargetISGUID();
        }
        else
        {
            targetIdentitySource = getMigrationContext().getPreMigrationContext().getSystemISGUID();
        }

        return targetIdentitySource;
    }

    /**
     * Set the agent to have TRUSTED_USERS_WITH_AGENT_ACCESS authorization when it has none or
     * ALL_TRUSTED_USERS, then update the agent.
     * 
     * @param agent
     */
    protected void setTrustedUserAccess(Agent agent) throws AceMigrationException
    {
        // force agents that have ALL_TRUSTED_USERS or no setting
        if (agent.getTrustedUserAuth() == null
                || agent.getTrustedUserAuth() == TrustedUserAuthentication.ALL_TRUSTED_USERS)
        {
            // Only a missing setting or ALL_TRUSTED_USERS is replaced, and any other setting is
            // kept as is.
            agent.setTrustedUserAuth(TrustedUserAuthentication.TRUSTED_USERS_WITH_AGENT_ACCESS);
        }

        // The agent is saved even when its setting was left unchanged.
        updateAgent(agent);
    }

    protected void updateAgent(Agent agent) throws AceMigrationException
    {
        try
        {
            // Each of the six listed checked exceptions is routed to handleError with the agent
            // id, and any other exception propagates to the caller.
            agentAdministration.update(agent);
        }
        catch (InsufficientPrivilegeException exp)
        {
            handleError(exp, strings[0], agent.getId());
        }
        catch (ConcurrentUpdateException exp)
        {
            handleError(exp, strings[0], agent.getId());
        }
        catch (ObjectInUseException exp)
        {
            handleError(exp, strings[0], agent.getId());
        }
        catch (DataNotFoundException exp)
        {
            handleError(exp, strings[0], agent.getId());
        }
        catch (DuplicateDataException exp)
        {
            handleError(exp, strings[0], agent.getId());
        }
        catch (InvalidArgumentException exp)
        {
            handleError(exp, strings[0], agent.getId());
        }
    }

    protected void handleError(Throwable exp, String key, Object... params) throws AceMigrationException
    {
        // The message comes from the resource-bundle pattern for key, with params filling its
        // placeholders in order, so params[0] fills {0}.
        String message = MessageFormat.format(resourceBundle.getString(key), params);

        if (logger.isEnabled(Level.ERROR))
        {
            logger.log(Level.ERROR, message);
        }

        // Without stop-on-error the method returns normally and the caller carries on as if the
        // step had succeeded.
        if (getMigrationContext().getMigationParams().isStopOnError())
        {
            throw new AceMigrationException(message, key, exp, params);
        }
    }

    /**
     * @return the agentAdministration
     */
    public AgentAdministration getAgentAdministration()
    {
        return agentAdministration;
    }

    /**
     * @param agentAdministration the agentAdministration to set
     */
    public void setAgentAdministration(AgentAdministration agentAdministration)
    {
        this.agentAdministration = agentAdministration;
    }

    private static char[] xorToChars(final String input)
    {
        // Only a one-character input has its character XORed, and longer inputs are returned
        // unchanged.
        char[] result = input.toCharArray();
        if (result.length == 1)
        {
            result[0] ^= 0x3A;
        }

        return result;
    }

    // Decodes the characters in place with a rotating five-value XOR key.
    private static String decodeString(char[] xorString)
    {
        final int mask0 = 0x7B;
        final int mask1 = 0x1B;
        final int mask2 = 0x22;
        final int mask3 = 0x17;
        final int mask4 = 0x3A;

        int cnt = xorString.length;
        // Position i uses the mask chosen by i % 5, so positions 0, 5 and 10 all use mask0.
        for (int i = 0; i < cnt; i++)
        {
            switch (i % 5)
            {
            case 1:
                xorString[i] ^= mask1;
                break;
            case 2:
                xorString[i] ^= mask2;
                break;
            case 3:
                xorString[i] ^= mask3;
                break;
            case 4:
                xorString[i] ^= mask4;
                break;
            case 0:
            default:
                xorString[i] ^= mask0;
                break;
            }
        }

        // Interning makes equal results share one String instance.
        return new String(xorString).intern();
    }
}

/*
 * Applies delta-phase agent changes to agents that were already migrated into the target. execute
 * starts the task and opens the deserializer, restricted to table 12. isApplicable then pulls up
 * to the requested number of records, and checkAgentRecord filters each one. While filtering,
 * checkAgentRecord also loads the matching target agent into the dbAgent field. processRecord then
 * compares the timestamp, primary IP address and node secret against that agent, persists any
 * change and writes output entries. Because dbAgent is shared between checkAgentRecord and
 * processRecord, processRecord relies on the filter having loaded the agent for the same record.
 * Failures go through handleError, which throws only when stop-on-error is set.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.GenericMapMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Agent2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.GUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Migration task that processes delta agent records and updates the matching existing agents.
 */
public class DeltaAgentTask
    extends AbstractMigrationTask
{
    private final TraceLog          logger                  = TraceLog.getTraceLogger(DeltaAgentTask.class);

    /**
     * The target agent for the record currently being handled. It is set by loadAgentMapping and
     * replaced only when a later record finds a mapping.
     */
    private Agent                   dbAgent                 = null;
    private AgentLocator            agentLocator            = null;
    /**
     * Backs the overridden generic map helper accessors, so this task keeps its own injected
     * helper.
     */
    private GenericMapMigrator      genericMapHelper2       = null;
    private AgentAdministration agentAdministration     = null;

    @Override
    public boolean isApplicable(int c)
        throws AceMigrationException
    {
        // Returns false when the pre-migration context is missing, when it reports no delta
        // records, or when the deserializer runs dry. For example, with c = 3 and two records
        // left, the third read is null and the method returns false. With exactly c records left
        // it returns true, and the next call returns false.
        boolean applicable = true; // Assume migration steps are applicable unless you have no records found.

        if (getMigrationContext().getPreMigrationContext() != null &&
            getMigrationContext().getPreMigrationContext().isDeltaRecordsFound())
        {
            for (int counter = 0; counter < c; counter++)
            {
                // The cast assumes the table filter set in execute yields only Agent2 records.
                Agent2 rec = (Agent2) getDeserializer().getNextRecord();
                if (rec == null)
                {
                    applicable = false; // No more records
                    break;
                }
                
                // Do not process records that we are not interested in.
                if (!checkAgentRecord(rec))
                {
                    // Skipped records still count toward c.
                    continue;
                }

                processRecord(rec);
            }
        }
        else
        {
            applicable = false;
        }

        return applicable;
    }

    /**
     * Update an Agent (Agent2).
     */
    @Override
    protected void processRecord(TypedRecord rec)
        throws AceMigrationException
    {
        // The record is always processed against the agent loaded into dbAgent by
        // checkAgentRecord.
        Agent2 agent2 = (Agent2) rec;
        boolean dbAgentChanged = false;

        // Timestamps are compared only when both are present, and the source wins only if it is
        // strictly newer. In that case the timestamp is copied and the IP address may be copied
        // too.
        if (agent2.getLastUpdatedOn() != null && getDbAgent().getLastUpdatedOn() != null)
        {
            if (agent2.getLastUpdatedOn().compareTo(getDbAgent().getLastUpdatedOn()) > 0)
            {
                dbAgentChanged = true;
                getDbAgent().setLastUpdatedOn(agent2.getLastUpdatedOn());
                logMessage(Level.INFO, strings[6], getDbAgent().getName(), getDbAgent().getLastUpdatedOn(), getDbAgent()
                    .getHost().getPrimaryIpAddress());

                // Update primary IP address if it has changed
                if (getDbAgent().getHost().getPrimaryIpAddress().compareToIgnoreCase(
                    agent2.getHost().getPrimaryIpAddress()) != 0)
                {
                    // The IP address is compared ignoring case and is copied only when the source
                    // timestamp was newer.
                    getDbAgent().getHost().setPrimaryIpAddress(agent2.getHost().getPrimaryIpAddress());
                    logMessage(Level.INFO, strings[7], getDbAgent().getName(), getDbAgent().getHost()
                        .getPrimaryIpAddress());
                }
            }
        }

        // Agent secret: only copied when the destination agent has not been sent one.
        if (agent2.isSentNodeSecret() && !getDbAgent().isSentNodeSecret())
        {
            // This branch runs when the source has sent its secret and the target has not. When
            // both hold different secrets, only an ERROR is logged and the target secret is kept.
            dbAgentChanged = true;
            getDbAgent().setSentNodeSecret(true);
            getDbAgent().setNodeSecret(agent2.getNodeSecret());
            logMessage(Level.INFO, strings[9], getDbAgent().getName());
        }
        else if (agent2.getNodeSecret() != null && getDbAgent().getNodeSecret() != null &&
            !Arrays.equals(getDbAgent().getNodeSecret(), agent2.getNodeSecret()))
        {
            // Secrets differ, log an error.
            logMessage(Level.ERROR, strings[8], getDbAgent().getName(), getDbAgent().getHost().getPrimaryIpAddress());
        }


        // Update the agent
        if (!getMigrationContext().getMigationParams().isDryRun() && dbAgentChanged)
        {
            try
            {
                // After a successful update, a DELTA_AGENT map entry is recorded from the source
                // agent number to the target agent id. findDeltaAgentGuid later finds that entry,
                // so the same record seen again is reported as unchanged.
                getAgentAdministration().update(getDbAgent());
                recordGenericMap(MigrationEntity.DELTA_AGENT, strings[3], MigrationAction.UPDATE, getDbAgent().getName(),
                    getDbAgent().getHost().getPrimaryIpAddress(), getDbAgent().getId(), agent2.getAgentNum());
            }
            catch (Exception e)
            {
                // Without stop-on-error the failure is only logged. The entity is still reported
                // as UPDATE below.
                handleError(e, strings[5], getDbAgent().getName(), getDbAgent().getHost().getPrimaryIpAddress());
            }
        }

        // In a dry run nothing is persisted, but a changed agent is still reported as an UPDATE.
        if (dbAgentChanged)
        {
            getMigrationOutputAdmin().logEntityAction(this, 
                                               MigrationEntity.DELTA_AGENT,
                                               MigrationAction.UPDATE, true, false, agent2.getAgentNum(),
                                               MigrationHelper.guidToString(getDbAgent().getId()),
                                               getDbAgent().getName(), getDbAgent().getHost().getPrimaryIpAddress(),
                                               null);
        }
        else
        {
            // Nothing has actually changed in the Agent, treat the record as UNCHANGED.
            recordUnchanged(this, MigrationAction.UNCHANGED, MigrationEntity.DELTA_AGENT, agent2, getDbAgent().getId(),
                            MessageSeverity.INFO, strings[4]);
        }
    }

    /**
     * Try to load up agent from source agent mapping.
     * 
     * @param agentNumInTargetDB
     * @return
     */
    private boolean loadAgentMapping(final int agentNumInTargetDB, final String dbAgentName)
        throws AceMigrationException
    {
        // Looks up the AGENT mapping, not the DELTA_AGENT one, keyed by realm and agent number. On
        // a hit it loads the target agent by its AM id into dbAgent.
        boolean mappingFound = false;

        AMMigrationGenericMap map = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                                                                           MigrationEntity.AGENT.getXMLTag(),
                                                                           agentNumInTargetDB);
        if (map != null)
        {
            try
            {
                setAgent(getAgentLocator().lookup(map.getAmId()));
                mappingFound = true;
            } catch (Exception e)
            {
                // Without stop-on-error this returns false and dbAgent keeps whatever agent it
                // held before.
                handleError(e, strings[2], dbAgentName);
            }
        }

        return mappingFound;
    }

    /**
     * Format the message for a given message id, and log it. Also return the formatted message.
     * 
     * @param level
     * @param mesgKey
     * @param params
     */
    private String logMessage(Level level, String mesgKey, Object...params)
    {
        // The key is resolved through resourceBundle and formatted with MessageFormat. The message
        // is always formatted, even when the level is disabled, because handleError needs it
        // returned.
        String mesg = MessageFormat.format(resourceBundle.getString(mesgKey), params);

        // Only log if the level is enabled
        if (logger.isEnabled(level))
        {
            logger.log(level, mesg);
        }

        return mesg;
    }

    /**
     * Logs messages and throws an exception if 'stop on error' is set of the params for this migration.
     * 
     * @param t The exception to be logged/dealt with.
     * @param params The message params
     */
    private void handleError(Throwable t, String mesgKey, Object...params)
        throws AceMigrationException
    {
        String mesg = logMessage(Level.ERROR, mesgKey, params);

        // When stop-on-error is off, the error is only logged and the caller carries on.
        if (getMigrationContext().getMigationParams().isStopOnError())
        {
            throw new AceMigrationException(mesg, mesgKey, t, params);
        }
    }

    /**
     * Tries to resolve a GUID from generic map for DELTA_AGENT.
     * 
     * @param inAgentNum
     * @return
     */
    private GUID findDeltaAgentGuid(final int inAgentNum)
    {
        GUID guid = null;

        // Finds the DELTA_AGENT mapping that processRecord records after a successful update. A
        // null return means this source agent has not been applied yet.
        AMMigrationGenericMap map = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
                                                                           MigrationEntity.DELTA_AGENT.getXMLTag(),
                                                                           inAgentNum);
        if (map != null)
        {
            guid = map.getAmId();
        }

        return guid;
    }

    private void recordUnchanged(MigrationTask migrationTask, MigrationAction unchanged, MigrationEntity entityType,
                                 Agent2 agent2, GUID amId, MessageSeverity mesgSeverity, String mesgKey)
    {
        // Reads the destination address from the pre-migration map. The method then writes three
        // output entries: the entity action, a message, and the per-entity action count.
        String destAddress = getMigrationContext().getPreMigrationContext().getDeltaAgentIdDestAddrMap().get(
            agent2.getAgentNum());
        getMigrationOutputAdmin().logEntityAction(migrationTask, entityType,
                                                            unchanged, false, false, agent2.getAgentNum(),
                                                            MigrationHelper.guidToString(amId),
                                                            getDbAgent().getName(), destAddress, null);
        getMigrationOutputAdmin().logEntityMessage(migrationTask, entityType, mesgSeverity, mesgKey,
                                                       getDbAgent().getName(), destAddress);
        getMigrationOutputAdmin().logEntity(migrationTask, entityType, unchanged);
    }

    /**
     * Determines if an agent record will be processed or not.
     * @param in_agent2
     * @return
     */
    private boolean checkAgentRecord(final Agent2 in_agent2)
        throws AceMigrationException
    {
        boolean isProcess = false;
        
        /*
         * Only migrate DELTA_AGENT records that are associated with the primary instance.
         */
        // If we have no agent destination address entry, then this agent (delta) is not part of the filter list.
        final String destAddress = getMigrationContext().getPreMigrationContext().getDeltaAgentIdDestAddrMap().get(
            in_agent2.getAgentNum());
        // Records with no destination address, or a blank one, are skipped without any output.
        if (destAddress != null && destAddress.trim().length() > 0)
        {
            // The host name is passed only for the error message in case the agent lookup fails.
            if (loadAgentMapping(in_agent2.getAgentNum(), in_agent2.getHost().getName()))
            {
                final Object node = null;
                // Agents whose destination differs, ignoring case, from the primary destination
                // address are logged at INFO and not processed.
                if (getMigrationContext().getPreMigrationContext().getPrimaryDestinationAddress().compareToIgnoreCase(
                    destAddress) != 0)
                {
                    logMessage(Level.INFO, strings[1], getDbAgent().getName(), destAddress,
                               getMigrationContext().getPreMigrationContext().getPrimaryDestinationAddress());
                }
                else
                {
                    GUID guid;
                    
                    // An existing DELTA_AGENT mapping means the change was already applied, so the
                    // record is reported as unchanged.
                    if ((guid = findDeltaAgentGuid(in_agent2.getAgentNum())) != null)
                    {
                        // Delta agent already exists in the target.
                        recordUnchanged(this, MigrationAction.UNCHANGED, MigrationEntity.DELTA_AGENT, in_agent2, guid, MessageSeverity.INFO,
                                        strings[0]);
                    }
                    else
                    {
                        isProcess = true;
                    }
                }
            }
            else
            {
                // With no AGENT mapping there is no target agent to update, so a WARN message
                // carrying the agent number is logged.
                getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[2],
                                                           in_agent2.getAgentNum());
            }
        }

        return isProcess;
    }


    public String getTaskNameKey()
    {
        return taskNameKey;
    }

    public boolean isTaskRequired()
    {
        boolean required = false;

        // The task is required only in the DELTA_MIGRATION phase.
        if (getPhase() == Phase.DELTA_MIGRATION)
        {
            required = true;
        }

        return required;
    }

    public void execute()
    {
        getMigrationOutputAdmin().startTask(this);

        // Execute the processing of the records
        Set<Integer> tables = new HashSet<Integer>();
        // Restricts the deserializer to table 12 before opening it. isApplicable reads from the
        // deserializer opened here, so execute must run first.
        tables.add(12);
        getDeserializer().setTableFilter(tables);
        getDeserializer().open();
    }

    private void setAgent(Agent item)
    {
        this.dbAgent = item;
    }

    private Agent getDbAgent()
    {
        return this.dbAgent;
    }

    public void setAgentLocator(AgentLocator agentLocator)
    {
        this.agentLocator = agentLocator;
    }

    public AgentLocator getAgentLocator()
    {
        return this.agentLocator;
    }

    @Override
    public void setGenericMapHelper(GenericMapMigrator helper)
    {
        this.genericMapHelper2 = helper;
    }

    @Override
    public GenericMapMigrator getGenericMapHelper()
    {
        return this.genericMapHelper2;
    }


    /**
     * Set the agent administration.
     * 
     * @param targetAgentAdministration
     */
    public void setAgentAdministration(AgentAdministration targetAgentAdministration)
    {
        this.agentAdministration = targetAgentAdministration;
    }


    /**
     * Get the agent administration.
     * 
     * @return
     */
    public AgentAdministration getAgentAdministration()
    {
        return this.agentAdministration;
    }


    /**
     * Filled from the decoding helpers when the class is loaded.
     */
    private static final String taskNameKey = decodeString(xorToChars(""));

    /**
     * Holds 10 entries, indexed 0 to 9, all set in the static block below.
     */
    private static String[]     strings;

    static
    {
        strings = new String[10];
        strings[0] = decodeString(xorToChars(""));
        strings[1] = decodeString(xorToChars(""));
        strings[2] = decodeString(xorToChars(""));
        strings[3] = decodeString(xorToChars(""));
        strings[4] = decodeString(xorToChars(""));
        strings[5] = decodeString(xorToChars(""));
        strings[6] = decodeString(xorToChars(""));
        strings[7] = decodeString(xorToChars(""));
        strings[8] = decodeString(xorToChars(""));
        strings[9] = decodeString(xorToChars(""));
    }

    /* ===== XOR Decoding Methods ===== */
    private static char[] xorToChars(String aXorList)
    {
        // An input of exactly one character has that character XORed with 10. Inputs of any other
        // length are returned unchanged.
        char[] result = aXorList.toCharArray();
        if (result.length == 1)
        {
            result[0] ^= 10;
        }
        return result;
    }

    private static String decodeString(char[] in)
    {
        char[] dest = in;
        for (int i = 0, j = in.length; i < j; ++i)
        {
            // Each character is XORed with a key picked by its position modulo 5, cycling 108, 9,
            // 92, 98, 10. For example, position 6 gives 6 % 5 = 1, so it uses 9.
            dest[i] = (char)(dest[i] ^ ((i % 5 == 0) ? 108 : (i % 5 == 1) ? 9 : (i % 5 == 2) ? 92 : (i % 5 == 3) ? 98 : 10));
        }
        // The array is changed in place and the resulting string is interned.
        return new String(dest).intern();
    }
}

/*
 * Reads staged group-agent link records in batches and, for each record whose local group number
 * is in the pre-migration local group list, links the mapped agent to every group mapped from that
 * number. Per group it skips groups flagged as not found or added to a read-only identity source,
 * restricts an unrestricted agent when the group number is in the restricted groups list, then
 * reports the link as unchanged, dropped or already present, creating it when linkable and not a
 * dry run. execute must run first so the deserializer is filtered and open. One-time warnings are
 * kept as flags in the shared pre-migration context, and identity source names are cached per
 * instance.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupAgentRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * <pre>
 * This task restricts agents that are linked with restricted groups.
 * This task links agents with groups.
 * </pre>
 */
public final class AgentGroupLinkMigrationTask extends AbstractMigrationTask3
{

    /** Task name key that is used for the presentation to user.*/
    private static final String taskNameKey = decodeString(xorToChars(""));

    /** Default report statistic interval count*/
    private static final int reportInterval = 200;

    /** Trace log.*/
    private static TraceLog traceLog = TraceLog
            .getTraceLogger(AgentGroupLinkMigrationTask.class);

    /**
     * The agent administration access
     */
    private AgentAdministration agentAdministration = null;

    /**
     * The group administration access
     */
    private GroupAdministration groupAdministration = null;

    /**
     * Resolves staged agent GUIDs to agents in lookupAgent; it is dereferenced without a null
     * check, so it must be injected before any record is processed.
     */
    private AgentLocator agentLocator = null;

    /**
     * Used only by lookupIdentitySource, without a null check, to resolve group identity source
     * names that are not yet cached in identitySourceNames.
     */
    private IdentitySourceResolver identitySourceLocator = null;

    /**
     * Replaced in execute by a template built from dataSource, so a value injected through the
     * setter does not outlive execute.
     */
    private JdbcTemplate jdbcTemplate = null;

    private DataSource dataSource = null;

    /**
     * Answers whether an agent is already linked to a group; syncAgentGroupLink consults it for
     * every group it handles.
     */
    private AgentGroupLinkAccess agentGroupLinkAccess = null;

    /**
     * Report message keys picked by index: 0 already-linked info, 1 unchanged link, 2 one-time and
     * 3 per-link dropped enabled group, 4 trace text for a failed restrict update, 5 one-time
     * converted restricted agent, 6 processing error with the job id, 7 per-group skip and 8
     * one-time warning for groups not found or added to a read-only source.
     */
    private static String[] messages = {

    decodeString(xorToChars("")), //0
            decodeString(xorToChars("")), //1
            decodeString(xorToChars("")), //2
            decodeString(xorToChars("")), //3
            decodeString(xorToChars("")), //4
            decodeString(xorToChars("")), //5
            decodeString(xorToChars("")), //6
            decodeString(xorToChars("")), //7
            decodeString(xorToChars("")), //8
    };

    /**
     * Identity source names.
     */
    private Map<String, String> identitySourceNames = new HashMap<String, String>();

    public void setAgentGroupLinkAccess(AgentGroupLinkAccess agentGroupLinkAccess)
    {
        this.agentGroupLinkAccess = agentGroupLinkAccess;
    }

    public AgentGroupLinkAccess getAgentGroupLinkAccess()
    {
        return agentGroupLinkAccess;
    }

    /**
     * @param jdbcTemplate
     *            the jdbcTemplate to set
     */
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate)
    {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * @return the jdbcTemplate
     */
    public JdbcTemplate getJdbcTemplate()
    {
        return this.jdbcTemplate;
    }

    /**
     * @param dataSource
     *            the datasource to set
     */
    public void setDataSource(DataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    /**
     * @return the DataSource
     */
    public DataSource getDataSource()
    {
        return this.dataSource;
    }

    public void setIdentitySourceLocator(IdentitySourceResolver identitySourceLocator)
    {
        this.identitySourceLocator = identitySourceLocator;
    }

    public IdentitySourceResolver getIdentitySourceLocator()
    {
        return this.identitySourceLocator;
    }

    public void setAgentLocator(AgentLocator agentLocator)
    {
        this.agentLocator = agentLocator;
    }

    public AgentLocator getAgentLocator()
    {
        return this.agentLocator;
    }

    /**
     * Source of the trustedLookup calls in lookupGroups, so it must be set before records are
     * processed.
     */
    public void setGroupAdministration(GroupAdministration groupAdministration)
    {

        this.groupAdministration = groupAdministration;
    }

    public GroupAdministration getGroupAdministration()
    {

        return this.groupAdministration;

    }

    /**
     * Pulls up to batchSize records and returns false as soon as the deserializer yields null, so
     * the caller can loop until false; true means the batch filled and more records may remain.
     */
    @Override
    public boolean isApplicable(int batchSize) throws AceMigrationException
    {
        boolean result = true;
        GroupAgentRecord gar = null;
        // Records whose group number is not in the local group list are consumed without
        // processing but still count toward batchSize.
        for (int i = 0; i < batchSize; i++)
        {
            // The cast relies on the table filter set in execute delivering only group-agent
            // records.
            gar = (GroupAgentRecord) this.getDeserializer().getNextRecord();
            if (gar == null)
            {
                /*
                 * no more records.
                 */
                result = false;
                break;
            }
            else
            {
                // Do not link agent to Grp that are not in the local group list
                if (getMigrationContext().getPreMigrationContext().getLocalGroups().contains(
                        gar.getGroupNum()))
                {
                    this.processRecord(gar);
                }
            }
        }

        /* processing has succeeded. */
        return result;
    }

    /**
     * Resolves the record's agent number through the staged AGENT mapping for the current realm;
     * with no mapping, no agent or no groups the record is skipped without any report.
     */
    @Override
    protected void processRecord(TypedRecord tr) throws AceMigrationException
    {
        AgentGroupLinkMigrationTask agLinkTask = this;
        Agent agent = null;
        GUID agentGUID = null;
        List<Group> grp = null;
        GroupAgentRecord gar = (GroupAgentRecord) tr;

        AMMigrationGenericMap amgm = this.getGenericMapAccess().lookupStagedData(
                this.getMigrationContext().getChRealmId(), MigrationEntity.AGENT.getXMLTag(),
                gar.getAgentNum());

        if (amgm != null)
        {
            agentGUID = amgm.getAmId();/* valid guid */

            try
            {
                // Returns null when the agent locator reports the agent as not found, and the
                // record is then dropped silently.
                agent = agLinkTask.lookupAgent(agentGUID);

                if (agent != null)
                {
                    // lookup groups and link agent
                    int localGrpNumToLink = gar.getGroupNum();
                    // One local group number can map to several groups; the method returns an
                    // empty list rather than null when there is no mapping.
                    grp = agLinkTask.lookupGroups(localGrpNumToLink);

                    if (grp != null && grp.size() > 0)
                    {
                        for (final Group group : grp)
                        {

                            // Read inside the loop, so after the first group restricts the agent,
                            // later groups of the same record see the agent as already restricted.
                            boolean bRestricted = false;

                            // Do not link agent to Grp if its not found in
                            // ROGroupList or Added to ROGroupList
                            ArrayList localGroupNoTFoundList = (ArrayList) agLinkTask
                                    .getMigrationContext().getPreMigrationContext()
                                    .getGroupNotFoundOrAddedToReadOnlyISMap().get(
                                            group.getIdentitySourceGuid().getId());
                            /*
                             * 1. The list is not null and 2. contains a local group id (mapped with
                             * group)
                             */
                            if (localGroupNoTFoundList != null
                                    && localGroupNoTFoundList.size() > 0
                                    && localGroupNoTFoundList.contains(gar.getGroupNum()))
                            {
                                // The warning is logged once per migration, because the flag lives
                                // in the pre-migration context shared by all records.
                                if (!this.getMigrationContext().getPreMigrationContext()
                                        .isAgentReportedForNoGroup())
                                {
                                    agLinkTask.getMigrationOutputAdmin().logMessage(MessageSeverity.WARN,
                                            messages[8], new Object[0]);

                                    this.getMigrationContext().getPreMigrationContext()
                                            .setAgentReportedForNoGroup(true);
                                }

                                // Logged for every skipped agent and group pair, unlike the
                                // one-time warning above.
                                agLinkTask.getMigrationOutputAdmin().logMessageCode(
                                        AgentGroupLinkMigrationTask.reportInterval, messages[7],
                                        agent.getName(), group.getName());

                                // no need to link agent with group
                                continue;
                            }

                            /*
                             * 1. check whether the agent is restricted or not 2. If not and the
                             * group is a restricted group then restrict it 3. Link it with the group
                             */

                            bRestricted = agent.isRestricted();

                            /* If it is not restricted agent then restrict it */
                            if (!bRestricted)
                            {
                                if (this.getMigrationContext().getPreMigrationContext()
                                        .getRestrictedGroupsList() != null
                                        && this.getMigrationContext().getPreMigrationContext()
                                                .getRestrictedGroupsList().contains(
                                                        gar.getGroupNum()))
                                {
                                    // Sets the restricted flag on the shallow copy and persists
                                    // it; update failures are only traced, so the report below
                                    // runs either way.
                                    agLinkTask.restrictAgent(agent);
                                    agLinkTask.reportConvertedRestrictedAgent();
                                }
                            }
                            // Passes the restricted state from before this iteration. For example,
                            // an unrestricted agent linked to restricted group 5 is restricted
                            // above, passed false here, and then reported unchanged and linked.
                            agLinkTask.syncAgentGroupLink(gar.getAgentNum(), agent.getName(),
                                    agentGUID, group, bRestricted, gar.getGroupNum());
                        }
                    }
                }
            }
            catch (LocalizableException le)
            {
                // Logs the job id and the exception; without stopOnError the remaining groups of
                // this record are abandoned and the next record proceeds.
                agLinkTask
                        .getMigrationOutputAdmin()
                        .logMessage(MessageSeverity.ERROR,
                                messages[6],
                                new Object[] { this.getMigrationContext().getMigationParams()
                                        .getMjobid() });

                agLinkTask.getMigrationOutputAdmin().logException(le);

                // If stopOnError is true then throw exception
                if (this.getMigrationContext().getMigationParams().isStopOnError())
                {
                    // Wraps the message and its key so the caller sees a migration failure that
                    // keeps the localizable key.
                    throw new AceMigrationException(le.getMessage(), (le.getMessageKey()));
                }
            }
        }
    }

    /*
     * Reports uniquely for first restricted enabled agent
     */
    private void reportConvertedRestrictedAgent()
    {
        // Logs the warning only for the first agent converted to restricted in the whole
        // migration.
        if (!getMigrationContext().getPreMigrationContext()
                .isConvertedAgentForRestrictedEnabledGroupsReported())
        {
            getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, messages[5], new Object[0]);

            getMigrationContext().getPreMigrationContext()
                    .setConvertedAgentForRestrictedEnabledGroupsReported(true);
        }
    }

    /**
     * Mutates the passed agent before updating, so a failed update still leaves the in-memory copy
     * restricted.
     */
    private void restrictAgent(Agent agent)
    {
        /* Restrict it */
        agent.setRestricted(true);

        // update agent
        try
        {
            getAgentAdministration().update(agent);
        }
        catch (Exception aExp)
        {
            // The exception is swallowed; only an error-level trace with the agent name is written
            // when that level is enabled.
            if (AgentGroupLinkMigrationTask.traceLog.isEnabled(Level.ERROR))
            {
                String message = MessageFormat.format(resourceBundle
                        .getString(messages[4]), agent.getName());

                AgentGroupLinkMigrationTask.traceLog.log(Level.ERROR, message);
            }
        }
    }

    /*
     * Reports the group agent link depending on whether the agent is restricted and the group is
     * a restricted group, then links the agent with the group if it is linkable and not yet linked.
     */
    private void syncAgentGroupLink(int agentNum, String agentName, GUID agentGuid, Group group,
            boolean restricted, int groupno) throws LocalizableException
    {
        // Decides linkability from the restricted flag and group membership in the restricted
        // list. Not restricted and in the list reports unchanged and stays linkable; not in the
        // list reports dropped and is not linkable, whatever the flag; restricted and in the list
        // stays linkable without a report.
        int IDGroupToLink = groupno; // Local group id  is stored in GroupAgentRecord
        boolean bIsGrpLinkable = true;

        // Names are cached by the identity source GUID string, so each source is resolved at most
        // once while it is found.
        String identitySourceName = identitySourceNames.get(group.getIdentitySourceGuid()
                .toString());

        if (identitySourceName == null)
        {
            final IdentitySource identitySource = this.lookupIdentitySource(group
                    .getIdentitySourceGuid());

            // A source that cannot be found leaves the name null and is not cached, so it is
            // looked up again on the next link for that source.
            if (identitySource != null)
            {
                identitySourceName = identitySource.getName();
                identitySourceNames.put(group.getIdentitySourceGuid().toString(), identitySourceName);
            }
        }

        if (!restricted && getMigrationContext().getPreMigrationContext().getRestrictedGroupsList().contains(
                IDGroupToLink))
        {
            // The group is a restricted group: report this group agent link as unchanged

            this.reportUnchangedGroupAgent(agentNum, agentGuid, agentName, group.getName(),
                    identitySourceName);
        }
        else if (!restricted
                || restricted
                && !getMigrationContext().getPreMigrationContext().getRestrictedGroupsList().contains(
                        IDGroupToLink))
        {
            // Only this branch clears linkability; the existing-link check below still runs and
            // may report the link.
            bIsGrpLinkable = false; // Group not to be linked with agent
            this.reportDroppedEnabledGroup(agentName, group.getName(), agentNum, agentGuid,
                    identitySourceName);
        }

        // An existing link is always reported as unchanged and never recreated, even for a dropped
        // group.
        if (getAgentGroupLinkAccess().isLinked(agentGuid, group.getGuid()))
        {
            /* Report Agent already linked with the group */
            this.reportExistingGroupAgent(agentNum, agentGuid, agentName, group.getName(),
                    identitySourceName);

        }
        else
        {
            // Dry runs and dropped groups create nothing, and no CREATE action is logged for them.
            if (!this.getMigrationContext().getMigationParams().isDryRun() && (bIsGrpLinkable))
            {
                getAgentAdministration().linkAgentToGroup(agentGuid, group.getGuid(),
                        group.getIdentitySourceGuid());

                this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.GROUP_AGENT,
                        MigrationAction.CREATE, true, false, agentNum,
                        MigrationHelper.guidToString(agentGuid), group.getName(), agentName,
                        identitySourceName);

            }
        }
    }

    /**
     * Emits a one-time warning guarded by a context flag, then a per-link UNCHANGED action, a
     * warning message and an entity count under ENABLED_USER_GROUP.
     */
    private void reportDroppedEnabledGroup(String agentName, String groupname, int agentNum,
            GUID agentGuid, String identitySourceName)
    {

        if (!this.getMigrationContext().getPreMigrationContext().isDroppedEnabledGroupsReported())
        {
            this.getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, messages[2], new Object[0]);

            // set the flag as true once.
            this.getMigrationContext().getPreMigrationContext().setDroppedEnabledGroupsReported(
                    true);
        }

        this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_USER_GROUP,
                MigrationAction.UNCHANGED, true, false, agentNum,
                MigrationHelper.guidToString(agentGuid), groupname, agentName, null);

        this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_USER_GROUP,
                MessageSeverity.WARN, messages[3], agentName, groupname, null);

        this.getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_USER_GROUP,
                MigrationAction.UNCHANGED);
    }

    /**
     * Logs the action, a warning message and the entity count, all under GROUP_AGENT as UNCHANGED.
     */
    private void reportUnchangedGroupAgent(int agentNum, GUID agentGuid, String agentName,
            String groupname, String identitySourceName)
    {
        this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.GROUP_AGENT,
                MigrationAction.UNCHANGED, true, false, agentNum,
                MigrationHelper.guidToString(agentGuid), groupname, agentName, identitySourceName);

        this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP_AGENT, MessageSeverity.WARN,
                messages[1], groupname, identitySourceName, agentName);

        this.getMigrationOutputAdmin().logEntity(this, MigrationEntity.GROUP_AGENT,
                MigrationAction.UNCHANGED);
    }

    /**
     * Reports an already present link as an UNCHANGED GROUP_AGENT with an informational message
     * built from the agent number, group name and agent name.
     */
    private void reportExistingGroupAgent(int agentNum, GUID agentGuid, String agentName,
            String groupName, String identitySourceName)
    {
        this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.GROUP_AGENT,
                MigrationAction.UNCHANGED, true, false, agentNum,
                MigrationHelper.guidToString(agentGuid), agentName, groupName, identitySourceName);

        this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP_AGENT, MessageSeverity.INFO,
                messages[0], agentNum, groupName, agentName);

        this.getMigrationOutputAdmin().logEntity(this, MigrationEntity.GROUP_AGENT,
                MigrationAction.UNCHANGED);

    }

    /**
     *
     * @param localGroupNum
     * @return the groups mapped to the local group number
     * @throws DataNotFoundException
     */
    private List<Group> lookupGroups(int localGroupNum) throws DataNotFoundException
    {

        // Always returns a list, possibly empty, so the caller's null check never triggers on this
        // path.
        List<Group> retGroup = new ArrayList<Group>();

        GroupAdministration groupAdmin = this.getGroupAdministration();

        ArrayList idmStringGroupGUIDs = (ArrayList) this.getMigrationContext()
                .getPreMigrationContext().getGroupAceIdToAmGuids().get(localGroupNum);
        if (idmStringGroupGUIDs != null)
        {
            Iterator itr = idmStringGroupGUIDs.iterator();

            while (itr.hasNext())
            {
                // Each mapped entry is a string GUID wrapped in IMSGUID; groups that trustedLookup
                // returns as null are left out.
                Group g = groupAdmin.trustedLookup(new IMSGUID((String) itr.next()));

                if (g != null)
                {
                    retGroup.add(g);
                }
            }
        }
        return retGroup;
    }

    /**
     * Looks up an {@link IdentitySource} by its GUID.
     * @param ident The GUID of the identity source.
     */
    private IdentitySource lookupIdentitySource(GUID ident)
    {
        return this.identitySourceLocator.findIdentitySourceByGuid(ident);
    }

    /**
     *
     * @param agentGUID
     * @return a shallow copy of the agent, or null if not found
     * @throws InsufficientPrivilegeException
     */
    private Agent lookupAgent(GUID agentGUID) throws InsufficientPrivilegeException
    {
        Agent agent = null;

        try
        {
            // A not-found error is traced and turned into a null result;
            // InsufficientPrivilegeException propagates to the caller.
            agent = this.agentLocator.lookupByAgentId(agentGUID);
        }
        catch (DataNotFoundException dnf)
        {
            if (AgentGroupLinkMigrationTask.traceLog.isEnabled(Level.ERROR))
            {
                AgentGroupLinkMigrationTask.traceLog.log(Level.ERROR, dnf.getMessage());
            }
        }

        if (agent != null)
        {
            // Work on a shallow copy of the agent.
            agent = Agent.shallowCopy(agent);
        }

        return agent;
    }

    @Override
    public String getTaskNameKey()
    {
        return AgentGroupLinkMigrationTask.taskNameKey;
    }

    @Override
    public boolean isTaskRequired()
    {
        // Runs only in the data migration phase.
        return this.getPhase() == Phase.DATA_MIGRATION;
    }

    @Override
    public void execute()
    {

        AgentGroupLinkMigrationTask agLinkTask = this;
        // Must complete before isApplicable, since the deserializer is filtered and opened only
        // here.
        agLinkTask.getMigrationOutputAdmin().startTask(this);

        // Add tables in the Data Deserialize for the processing.
        final Set<Integer> tableFilter = new HashSet<Integer>();
        // Only records of table 15 are delivered, which the GroupAgentRecord cast in isApplicable
        // depends on.
        tableFilter.add(15);
        agLinkTask.getDeserializer().setTableFilter(tableFilter);
        agLinkTask.getDeserializer().open();

        // Needs dataSource injected first, because the new template is built from it.
        jdbcTemplate = new JdbcTemplate(this.getDataSource());

    }

    @Override
    public void setAgentAdministration(AgentAdministration agentAdministration)
    {
        this.agentAdministration = agentAdministration;
    }

    @Override
    public AgentAdministration getAgentAdministration()
    {
        return this.agentAdministration;
    }

    /**
     * Changes the array only when the string is exactly one character long, XORing that character
     * with a fixed constant; any other length is returned as is.
     */
    private static char[] xorToChars(String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    /**
     * XORs the characters in place with a key that repeats every five positions, then interns the
     * result, so equal decoded keys share one String instance.
     */
    private static String decodeString(final char[] chars) {

        for (int index = 0, length = chars.length; index < length; index++) {
            switch (index % 5) {
                case 0:
                    chars[index] ^= 'w';
                    continue;
                case 1:
                    chars[index] ^= 'R';
                    continue;
                case 2:
                    chars[index] ^= 0x08;
                    continue;
                case 3:
                    chars[index] ^= ':';
                    continue;
                default:
                    chars[index] ^= 'D';
                    continue;
            }
        }
        return new String(chars).intern();
    }
}

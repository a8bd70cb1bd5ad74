/*
 * Migrates links between agents and trusted (remote) user groups, driven by group–agent records
 * read from the migration deserializer. The execute method opens the deserializer on a single
 * table and builds the JdbcTemplate that isApplicable's per-record work queries. isApplicable then
 * reads records and, for each group number listed in the pre-migration context's remote groups,
 * resolves agent and group IDs through SQL. It then decides from the restricted-groups list
 * whether to restrict the agent, drop the group or create the link. Flags in the pre-migration
 * context make each summary message log at most once across calls.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupAgentRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Does its real work inside isApplicable rather than processRecord, so calling isApplicable
 * consumes records and can change agents and links.
 */
public class TrustedUserGroupMigrationTask extends AbstractMigrationTask3 {
    /**
     * Filled once in the static initializer, like the strings table below.
     */
    private static final String taskNameKey;
    private TraceLog logger = TraceLog.getTraceLogger(com.rsa.authmgr.internal.admin.acemigrate61.impl.task.TrustedUserGroupMigrationTask.class);
    private TrustedUserGroupAdministration trustedUserGroupAdministration = null;
    private AgentLocator agentLocator = null;
    private JdbcTemplate jdbcTemplate = null;
    private DataSource dataSource = null;
    private IdentitySourceResolver identitySourceLocator = null;
    /**
     * Twelve entries, set in the static initializer: SQL text, column names and message keys,
     * indexed by fixed positions in the methods below.
     */
    private static String[] strings;

    public TrustedUserGroupMigrationTask() {
    }

    @Override
    public boolean isApplicable(int recordCount) throws AceMigrationException {
        boolean ret = true;
        // Returns false without reading any record when there is no pre-migration context or it
        // lists no remote groups.
        if (this.getMigrationContext().getPreMigrationContext() != null && this.getMigrationContext().getPreMigrationContext().getRemoteGroups().size() > 0) {
            for(int i = 0; i < recordCount; ++i) {
                GroupAgentRecord rec = (GroupAgentRecord)this.getDeserializer().getNextRecord();
                // A null record ends reading early and makes the result false, even if earlier
                // records were already migrated.
                if (rec == null) {
                    ret = false;
                    break;
                }

                // Records whose group is not a remote group are read and skipped, so they still
                // count toward recordCount.
                if (this.getMigrationContext().getPreMigrationContext().getRemoteGroups().contains(rec.getGroupNum())) {
                    this.migrateAgentGroup(rec.getAgentNum(), rec.getGroupNum());
                }
            }
        } else {
            ret = false;
        }

        return ret;
    }

    private void migrateAgentGroup(int agentNum, int groupNum) throws AceMigrationException {
        // set to 0 when no existing link between the group and the agent is found
        int dir = 1;
        String query = strings[6];
        String linkID = strings[5];
        String agent = strings[4];
        // The one query fetches both IDs; its parameters pair the agent XML tag with agentNum and
        // the remote-group tag with groupNum, scoped to the realm ID.
        SqlRowSet idRows = this.getJdbcTemplate().queryForRowSet(agent, new Object[]{MigrationEntity.AGENT.getXMLTag(), agentNum, MigrationEntity.REMOTE_GROUP.getXMLTag(), groupNum, this.getMigrationContext().getChRealmId()});
        if (idRows != null) {
            String agentID = null;
            String userGroupID = null;

            // Each row is classified by comparing its type column, case-insensitively, with the
            // two XML tags; if several rows match a type, the last one wins.
            while(idRows.next()) {
                if (idRows.getString(strings[6]).compareToIgnoreCase(MigrationEntity.AGENT.getXMLTag()) == 0) {
                    agentID = idRows.getString(strings[5]);
                } else if (idRows.getString(strings[6]).compareToIgnoreCase(MigrationEntity.REMOTE_GROUP.getXMLTag()) == 0) {
                    userGroupID = idRows.getString(strings[5]);
                }
            }

            // If either ID is missing, nothing is changed or reported for this pair.
            if (agentID != null && userGroupID != null) {
                query = strings[7];
                SqlRowSet linkRows = this.getJdbcTemplate().queryForRowSet(query, new Object[]{userGroupID, agentID});
                if (linkRows != null) {
                    while(linkRows.next()) {
                        // Only the last row's first column decides: a value of 3 gives 1, 0 gives
                        // 0. With no rows, dir keeps its initial 1, so no link is created.
                        dir = linkRows.getInt(1) > 0 ? 1 : 0;
                    }
                }

                // Returns null when lookup fails and handleError returns, which skips the pair.
                Agent agentCopy = this.lookupAgent(new IMSGUID(agentID));
                if (agentCopy != null) {
                    TrustedUserGroup group = this.lookupTrustedUserGroup(new IMSGUID(userGroupID), agentCopy.getName());
                    if (group != null) {
                        boolean linkNeeded = true;
                        // Unrestricted agent and restricted group: the agent is restricted and the
                        // link is still wanted.
                        if (!agentCopy.isRestricted() && this.getMigrationContext().getPreMigrationContext().getRestrictedGroupsList().contains(groupNum)) {
                            this.restrictAgent(agentCopy);
                            this.reportConvertedAgent(agentCopy.getName(), group.getName(), agentNum, agentCopy.getId());
                        } else if (!agentCopy.isRestricted() || agentCopy.isRestricted() && !this.getMigrationContext().getPreMigrationContext().getRestrictedGroupsList().contains(groupNum)) {
                            linkNeeded = false;
                            this.reportDroppedGroup(agentCopy.getName(), group.getName());
                        }

                        // The link is made only when no link exists yet (dir 0) and the group was
                        // not dropped. Trusted-realm authentication is turned on, and the agent is
                        // saved.
                        if (dir == 0 && linkNeeded) {
                            this.linkGroupToAgent(agentNum, agentCopy, groupNum, group);
                            if (!agentCopy.isTrustedRealmAuthEnabled()) {
                                agentCopy.setTrustedRealmAuthEnabled(true);
                            }

                            this.updateAgent(agentCopy);
                        } else {
                            // Also reached for dropped groups, so a dropped group gets both a
                            // warning and an unchanged entry.
                            this.reportUnchangedGroup(agentNum, agentCopy, groupNum, group);
                        }

                    }
                }
            }
        }
    }

    private void reportDroppedGroup(String agentName, String groupName) {
        // The general warning is logged only on the first dropped group of the whole migration,
        // tracked by the pre-migration context flag.
        if (!this.getMigrationContext().getPreMigrationContext().isDroppedEnabledTrustedUserGroupsReported()) {
            this.getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[3], new Object[0]);
            this.getMigrationContext().getPreMigrationContext().setDroppedEnabledTrustedUserGroupsReported(true);
        }

        this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_REMOTE_USER_GROUP, MessageSeverity.WARN, strings[2], new Object[]{agentName, groupName});
    }

    private void reportConvertedAgent(String agentName, String groupName, int agentNum, GUID agentID) {
        // Same once-only pattern as reportDroppedGroup, with its own flag and INFO severity.
        if (!this.getMigrationContext().getPreMigrationContext().isConvertedAgentForTrustedGroupsReported()) {
            this.getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[1], new Object[0]);
            this.getMigrationContext().getPreMigrationContext().setConvertedAgentForTrustedGroupsReported(true);
        }

        // Logged with the agent's number and GUID, where reportUnchangedGroup uses the group's.
        this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_REMOTE_USER_GROUP, MigrationAction.UNCHANGED, true, false, agentNum, MigrationHelper.guidToString(agentID), agentName, groupName, (String)null);
        this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_REMOTE_USER_GROUP, MessageSeverity.INFO, strings[0], new Object[]{agentName, groupName});
        this.getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_REMOTE_USER_GROUP, MigrationAction.UNCHANGED);
    }

    private void restrictAgent(Agent agent) {
        agent.setRestricted(true);

        try {
            // Any failure of the update is ignored, while the in-memory copy stays marked
            // restricted.
            this.getAgentAdministration().update(agent);
        } catch (Exception e) {
            ;
        }

    }

    private void reportUnchangedGroup(int agentNum, Agent agent, int groupNum, TrustedUserGroup group) {
        this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_REMOTE_USER_GROUP, MigrationAction.UNCHANGED, true, false, groupNum, MigrationHelper.guidToString(group.getId()), group.getName(), agent.getName(), (String)null);
        this.getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_REMOTE_USER_GROUP, MessageSeverity.INFO, strings[11], new Object[]{groupNum, group.getName(), agent.getName()});
        this.getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_REMOTE_USER_GROUP, MigrationAction.UNCHANGED);
    }

    private TrustedUserGroup lookupTrustedUserGroup(GUID guid, String agentName) throws AceMigrationException {
        TrustedUserGroup group = null;

        try {
            group = this.getTrustedUserGroupAdministration().lookup(guid);
        } catch (Throwable e) {
            // Errors are routed to handleError with the GUID and agent name; if it returns, null
            // is returned.
            this.handleError(e, strings[10], new Object[]{MigrationHelper.guidToString(guid), agentName});
        }

        return group;
    }

    private Agent lookupAgent(GUID guid) throws AceMigrationException {
        Agent agent = null;

        try {
            agent = this.getAgentLocator().lookup(guid);
        } catch (Throwable e) {
            this.handleError(e, strings[9], new Object[]{MigrationHelper.guidToString(guid)});
        }

        // The located agent is shallow-copied before being handed back; null stays null.
        return agent != null ? Agent.shallowCopy(agent) : null;
    }

    private void linkGroupToAgent(int agentNum, Agent agent, int groupNum, TrustedUserGroup group) throws AceMigrationException {
        try {
            // In a dry run no link is written, but the CREATE action is still logged as if it
            // were.
            if (!this.getMigrationContext().getMigationParams().isDryRun()) {
                this.getTrustedUserGroupAdministration().linkTrustedUserGroupToAgent(agent.getId(), group.getId());
            }

            this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_REMOTE_USER_GROUP, MigrationAction.CREATE, true, false, groupNum, MigrationHelper.guidToString(group.getId()), group.getName(), agent.getName(), (String)null);
        } catch (Throwable e) {
            this.handleError(e, strings[8], new Object[]{group.getName(), agent.getName()});
        }

    }

    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {
    }

    @Override
    public String getTaskNameKey() {
        return taskNameKey;
    }

    @Override
    public boolean isTaskRequired() {
        boolean required = false;
        // Required only in the DATA_MIGRATION phase, and only when cross-realm migration is
        // enabled in the parameters.
        if (this.getPhase() == Phase.DATA_MIGRATION && this.getMigrationContext().getMigationParams().isMigrateCrossRealm()) {
            required = true;
        }

        return required;
    }

    @Override
    public void execute() {
        this.getMigrationOutputAdmin().startTask(this);
        Set tableFilter = new HashSet();
        // Limits the deserializer to records of table 15, which isApplicable casts to
        // GroupAgentRecord.
        tableFilter.add(15);
        this.getDeserializer().setTableFilter(tableFilter);
        this.getDeserializer().open();
        // Replaces any template given through setJdbcTemplate with one built on the injected data
        // source, so setDataSource must be called before execute.
        this.jdbcTemplate = new JdbcTemplate(this.dataSource);
    }

    public void setTrustedUserGroupAdministration(TrustedUserGroupAdministration administration) {
        this.trustedUserGroupAdministration = administration;
    }

    public TrustedUserGroupAdministration getTrustedUserGroupAdministration() {
        return this.trustedUserGroupAdministration;
    }

    public void setJdbcTemplate(JdbcTemplate template) {
        this.jdbcTemplate = template;
    }

    public JdbcTemplate getJdbcTemplate() {
        return this.jdbcTemplate;
    }

    public void setDataSource(DataSource source) {
        this.dataSource = source;
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }

    public void setAgentLocator(AgentLocator locator) {
        this.agentLocator = locator;
    }

    public AgentLocator getAgentLocator() {
        return this.agentLocator;
    }

    public void setIdentitySourceLocator(IdentitySourceResolver resolver) {
        this.identitySourceLocator = resolver;
    }

    public IdentitySourceResolver getIdentitySourceLocator() {
        return this.identitySourceLocator;
    }

    // First pass of the string decoding: single-character strings get an extra XOR.
    private static char[] xorToChars(String s) {
        char[] chars = s.toCharArray();
        // Only one-character inputs are changed here; longer inputs pass through as they are.
        if (chars.length == 1) {
            chars[0] ^= 0x32;
        }
        return chars;
    }

    // Second pass of the string decoding: XOR with a repeating five-value key.
    private static String decodeChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on position modulo 5, so characters 0, 5, 10 … share one key.
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    static {
        String[] values = new String[12];
        // All thirteen values are decoded once when the class loads, before any instance method
        // can run.
        taskNameKey = decodeChars(xorToChars(""));
        strings = values;
        strings[0] = decodeChars(xorToChars(""));
        strings[1] = decodeChars(xorToChars(""));
        strings[2] = decodeChars(xorToChars(""));
        strings[3] = decodeChars(xorToChars(""));
        strings[4] = decodeChars(xorToChars(""));
        strings[5] = decodeChars(xorToChars(""));
        strings[6] = decodeChars(xorToChars(""));
        strings[7] = decodeChars(xorToChars(""));
        strings[8] = decodeChars(xorToChars(""));
        strings[9] = decodeChars(xorToChars(""));
        strings[10] = decodeChars(xorToChars(""));
        strings[11] = decodeChars(xorToChars(""));
    }
}

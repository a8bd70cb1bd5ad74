/*
 * Resets the security domain of each principal created from a migrated user record. A user record
 * is mapped to its principal through the generic map for the realm. The domain is taken first from
 * rows returned by a SQL query over the staging data. If that query yields no update, the domain
 * comes from the first of the principal's groups that appears in the migrated group map. execute()
 * must run before any records are processed, because it opens the deserializer, builds the
 * JdbcTemplate from the data source and loads the group map. In dry-run mode nothing is written,
 * but each outcome is still logged as an update.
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
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Synchronizes the domains of the migrated principals.
 */
public final class PrincipalDomainMigrationTask extends AbstractMigrationTask {
    /**
     * Assigned once in the static initializer and returned by getTaskNameKey.
     */
    private static final String taskName;


    /**
     * Records are only pulled and processed when pre-migration has processed at least one site.
     * Otherwise the method answers false without reading anything.
     */
    @Override
    public boolean isApplicable(int action) throws AceMigrationException {
        boolean applicable = true;

        if (getMigrationContext().getPreMigrationContext() == null
                || getMigrationContext().getPreMigrationContext().getProcessedSites() <= 0) {
            applicable = false;
        } else {
            // Reads up to action user records and stops with false as soon as the deserializer
            // returns null. For example, with action 3 and two records left, both are processed
            // and the third read ends the call with false.
            for (int i = 0; i < action; i++) {
                // The cast assumes every record the deserializer yields under the table filter set
                // in execute is a UserRecord.
                UserRecord userRecord = (UserRecord) getDeserializer().getNextRecord();
                if (userRecord == null)
                    return false;

                // A record is skipped if its user ID is null or exactly equals strings[5].
                // compareTo is case-sensitive.
                if (userRecord.getUserId()!=null
                        && userRecord.getUserId().compareTo(strings[5]) !=0 ) {
                    processRecord(userRecord);
                }
            }
        }

        return applicable;
    }

    /**
     * Synchronizes the domains of the migrated principals.
     */
    /* (non-Javadoc)
             * @see com.rsa.authmgr.internal.admin.acemigrate61.impl.task.AbstractMigrationTask#processRecord(com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord)
             */
    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {
        // The generic map is keyed by realm and user number. A record with no map entry, or whose
        // mapped principal no longer exists, is skipped silently.
        UserRecord userRecord = (UserRecord) record;

        AMMigrationGenericMap mapping = getGenericMapHelper().findGenericMap(
                getMigrationContext().getChRealmId(),
                userRecord.getUserNumber());

        if (mapping != null) {
            try {
                Principal amPrincipal = getPrincipalAdministration().trustedLookup(mapping.getAmId());
                if (amPrincipal != null) {
                    // The database domain takes precedence. Groups are consulted only when the
                    // database path returns false: no rows, a first row whose domain already
                    // matches, or a failed update without stop-on-error. A successful or dry-run
                    // database update skips the group path.
                    boolean updatedFromRdbmsDomain = syncDomainFromDatabase(
                            record,
                            amPrincipal
                    );
                    if (!updatedFromRdbmsDomain) {
                        syncDomainFromGroups(record, amPrincipal);
                    }
                }
            } catch (LocalizableException e) {
                // Failures from the lookup or the group path are dropped unless stop-on-error is
                // set. In that case they are wrapped, and the migration run is interrupted.
                if (getMigrationContext()
                        .getMigationParams()
                        .isStopOnError()) {
                    throw new AceMigrationException(
                            e
                    );
                }
            }
        }
    }

    /**
     * Only groups present in groupMap count. The first such group decides the domain, and later
     * ones are merely logged as unchanged. For example, with memberships A (not migrated), B and
     * C, B's domain is applied if it differs and C is reported UNCHANGED.
     */
    private boolean syncDomainFromGroups(
            TypedRecord record,
            Principal amPrincipal
    ) throws AceMigrationException, LocalizableException {
        boolean updated = false;

        UserRecord userRecord = (UserRecord) record;

        GUID[] groups = getGroupAdministration().getMemberOfGroupsForPrincipal(
                amPrincipal.getIdentitySource(), amPrincipal.getGuid(), false
        );

        if (groups != null && groups.length > 0) {
            boolean firstgroup = true;
            for (GUID group : groups) {
                if (groupMap.containsKey(group)) {
                    Group amGroup = getGroupAdministration().trustedLookup(amPrincipal.getIdentitySource(), group);
                    SecurityDomain groupDomain = getSecurityDomainAdministration().trustedLookup(amGroup.getSecurityDomain());

                    // firstgroup is cleared even when the domain already matched. A later group
                    // can therefore never change the domain.
                    if (firstgroup) {
                        if (!amPrincipal.getSecurityDomain().equals(groupDomain.getKey())) {
                            updatePrincipalDomain(
                                    userRecord,
                                    groupDomain.getKey(),
                                    amPrincipal.getIdentitySource(),
                                    amPrincipal.getRowVersion(),
                                    amPrincipal.getGuid(),
                                    amPrincipal.getUserID(),
                                    groupDomain.getName()
                            );
                            // This flag is set without looking at updatePrincipalDomain's return
                            // value, so a swallowed update failure still counts as updated here.
                            updated = true;
                        }
                        firstgroup = false;
                    } else {
                        // The domain name is passed twice because logMigrationOutcome formats and
                        // records its first two arguments.
                        logMigrationOutcome(
                                this,
                                MigrationAction.UNCHANGED,
                                MigrationEntity.PRINCIPALSD,
                                userRecord,
                                group,
                                MessageSeverity.INFO,
                                strings[3],
                                amPrincipal.getUserID(),
                                groupDomain.getName(),
                                groupDomain.getName()
                        );
                    }
                }
            }
        }
        return updated;
    }

    /**
     * The query strings[4] is bound to the lowercased PRINCIPAL XML tag, the user number as text
     * and the realm ID. Column 1 is read as a domain GUID string and column 2 as the domain name.
     * Only the first row can change the domain.
     */
    private boolean syncDomainFromDatabase(
            TypedRecord record,
            Principal amPrincipal
    ) throws AceMigrationException {
        boolean updated = false;
        UserRecord userRecord = (UserRecord) record;

        // The user number is passed to SQL as its decimal string, for example 42 becomes "42".
        int amId = userRecord.getUserNumber();

        String sql = strings[4];

        // Relies on the jdbcTemplate built in execute.
        SqlRowSet rowSet = jdbcTemplate.queryForRowSet(
                sql,
                new Object[]{
                        MigrationEntity.PRINCIPAL.getXMLTag().toLowerCase(),
                        new Integer(amId).toString(),
                        getMigrationContext().getChRealmId()
                }
        );

        if (rowSet != null) {
            boolean first = true;
            while (rowSet.next()) {
                IMSGUID securityDomainGUID = new IMSGUID(rowSet.getString(1));
                String securityDomainName = rowSet.getString(2);
                if (first) {
                    // When the first row's domain equals the current one, updated stays false, so
                    // processRecord falls through to the group path.
                    if (!amPrincipal.getSecurityDomain().equals(securityDomainGUID)) {
                        updated = updatePrincipalDomain(
                                userRecord,
                                securityDomainGUID,
                                amPrincipal.getIdentitySource(),
                                amPrincipal.getRowVersion(),
                                amPrincipal.getGuid(),
                                amPrincipal.getUserID(),
                                securityDomainName
                        );
                    }
                    // Every row after the first is logged as UNCHANGED with its own domain and
                    // never applied.
                    first = false;
                } else {
                    logMigrationOutcome(
                            this,
                            MigrationAction.UNCHANGED,
                            MigrationEntity.PRINCIPALSD,
                            userRecord,
                            securityDomainGUID,
                            MessageSeverity.INFO,
                            strings[3],
                            amPrincipal.getUserID(),
                            securityDomainName,
                            securityDomainName
                    );
                }
            }
        }
        return updated;
    }

    /**
     * Replaces the security domain of the principal and reports the update.
     *
     * @return true if the update was reported
     */
    private boolean updatePrincipalDomain(
            UserRecord userRecord,
            GUID securityDomainGuid,
            GUID principalSourceId,
            long principalRowVers,
            GUID principalGuid,
            String principalUserId,
            String securityDomainName
    ) throws AceMigrationException {
        boolean updated = false;

        // A single modification carries operation code 2, the attribute name strings[1] and the
        // new domain's GUID ID as its value.
        Modification domainModification = new Modification(
                2,
                strings[1],
                securityDomainGuid.getId()
        );
        Modification[] modifications = new Modification[1];
        modifications[0] = domainModification;
        try {
            // In dry-run mode the update call is skipped, yet the outcome is logged and true is
            // returned exactly as if it had been written.
            if (!getMigrationContext()
                    .getMigationParams()
                    .isDryRun()) {
                // Update the domain of the principal
                getPrincipalAdministration().update(
                        principalSourceId,
                        principalRowVers,
                        principalGuid,
                        modifications
                );
            }

            // Show the update message
            logMigrationOutcome(
                    this,
                    MigrationAction.UPDATE,
                    MigrationEntity.PRINCIPALSD,
                    userRecord,
                    principalGuid,
                    MessageSeverity.INFO,
                    strings[2],
                    principalUserId,
                    securityDomainName
            );
            // Reached only after both the update (unless dry-run) and the logging have succeeded.
            updated = true;
        } catch (LocalizableException e) {
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, e.getMessage(), e);
            }

            // With stop-on-error the failure is rethrown using message key strings[0] with the
            // user ID and domain name. Otherwise the method returns false and processing goes on.
            if (getMigrationContext().getMigationParams().isStopOnError()) {
                throw new AceMigrationException(
                        e.getMessage(),
                        strings[0],
                        e,
                        new Object[]{
                                principalUserId,
                                securityDomainName
                        }
                );
            }
        }
        return updated;
    }

    /**
     * Traces the outcome and records it in the migration output.
     */
    private void logMigrationOutcome(
            MigrationTask migrationTask,
            MigrationAction migrationAction,
            MigrationEntity migrationEntity,
            TypedRecord amRecord,
            GUID amId,
            MessageSeverity severityLevel,
            String messageSummary,
            Object... messageArgs
    ) {
        // At least two messageArgs are required. Indexes 0 and 1 are read here, and toString is
        // called on them below, so both must be non-null. Only those two are used to format the
        // trace text, which is looked up in the resource bundle by messageSummary.
        if (traceLog.isEnabled(Level.VERBOSE)) {
            String migrationOutcomeMessage = MessageFormat.format(
                    resourceBundle.getString(messageSummary),
                    messageArgs[0],
                    messageArgs[1]
            );
            traceLog.log(Level.VERBOSE, migrationOutcomeMessage);
        }

        UserRecord userRecord = (UserRecord) amRecord;

        // Records the action against the user number and the principal or group GUID as a string,
        // with the first two message arguments as its details.
        getMigrationOutputAdmin().logEntityAction(
                migrationTask,
                migrationEntity,
                migrationAction,
                true,
                false,
                userRecord.getUserNumber(),
                MigrationHelper.guidToString(amId),
                messageArgs[0].toString(),
                messageArgs[1].toString(),
                null
        );

        // Null arguments are dropped before the message is stored. Since the first two were
        // already dereferenced above, only later arguments can be removed here.
        Collection<Object> messageArgCollection = new ArrayList<Object>();
        for (Object messageArg : messageArgs) {
            if (messageArg != null) {
                messageArgCollection.add(messageArg);
            }
        }

        getMigrationOutputAdmin().logEntityMessage(
                migrationTask,
                migrationEntity,
                severityLevel,
                messageSummary,
                messageArgCollection.toArray(
                        new Object[messageArgCollection.size()]
                )
        );

        // Records the action for the entity after the detailed action and message entries.
        getMigrationOutputAdmin().logEntity(
                migrationTask,
                migrationEntity,
                migrationAction
        );
    }


    /*
     * SPRING BOILERPLATE
     */

    /**
     * Trace logger of this task
     */
    private TraceLog traceLog = TraceLog.getTraceLogger(PrincipalDomainMigrationTask.class);

    /**
     * Any injected template is replaced in execute by one built from dataSource.
     */
    private JdbcTemplate jdbcTemplate = null;

    /**
     * Must be set before execute, which builds jdbcTemplate from it.
     */
    private DataSource dataSource = null;

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public JdbcTemplate getJdbcTemplate() {
        return this.jdbcTemplate;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }

    private PrincipalAdministration principalAdministration = null;

    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public PrincipalAdministration getPrincipalAdministration() {
        return this.principalAdministration;
    }

    private GroupAdministration groupAdministration = null;

    public void setGroupAdministration(GroupAdministration groupAdministration) {
        this.groupAdministration = groupAdministration;
    }

    public GroupAdministration getGroupAdministration() {
        return this.groupAdministration;
    }

    private SecurityDomainAdministration securityDomainAdministration = null;

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    public SecurityDomainAdministration getSecurityDomainAdministration() {
        return this.securityDomainAdministration;

    }

    /*
     * MigrationTask INTERFACE IMPLEMENTATION
     */

    /**
     * Returns the name key of this task
     *
     * @return The name of this task
     */
    public String getTaskNameKey() {
        return taskName;
    }

    /**
     * This task only runs in the migration phase of the migration process
     *
     * @see com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask#isTaskRequired()
     */
    public boolean isTaskRequired() {
        // Only the data migration phase requires this task; every other phase returns false.
        boolean taskRequired = false;

        if (getPhase() == Phase.DATA_MIGRATION) {
            taskRequired = true;
        }

        return taskRequired;
    }

    /**
     * Executes the unique task of this migration task implementation
     */
    public void execute() {
        // The order matters: the task is started, the deserializer is filtered and opened, and
        // then the JDBC template and group map that processRecord depends on are prepared.
        getMigrationOutputAdmin().startTask(this);

        Set<Integer> tables = new HashSet<Integer>();
        // The deserializer is restricted to table number 3 before it is opened.
        tables.add(3);
        getDeserializer().setTableFilter(tables);
        getDeserializer().open();

        // Overwrites whatever template was set through setJdbcTemplate.
        jdbcTemplate = new JdbcTemplate(dataSource);

        loadGroupMappings();
    }

    /**
     * Loads the AM IDs of the migrated groups and remote groups
     */
    protected void loadGroupMappings() {
        // Collects map entries for both local and remote groups in the current realm.
        List<MigrationEntity> groupTypes = new ArrayList<MigrationEntity>(2);
        groupTypes.add(MigrationEntity.GROUP);
        groupTypes.add(MigrationEntity.REMOTE_GROUP);
        Collection<AMMigrationGenericMap> groupMapCollection = getGenericMapAccess().findByEntityTypes(
                getMigrationContext().getChRealmId(), groupTypes
        );
        // Both key and value are the group's AM ID. Only containsKey is used, so the map acts as a
        // set of migrated group GUIDs, and duplicate IDs collapse into one entry.
        groupMap = new HashMap<GUID, GUID>(groupMapCollection.size());
        for (AMMigrationGenericMap groupMapItem : groupMapCollection) {
            groupMap.put(groupMapItem.getAmId(), groupMapItem.getAmId());
        }

    }

    /**
     * Contains map between AM ID of group and AM ID of group
     */
    private Map<GUID, GUID> groupMap;

    /**
     * Filled in the static initializer. Index 0 is the failure message key, 1 the domain attribute
     * name, 2 the update message key, 3 the unchanged message key, 4 the domain query and 5 the
     * user ID that isApplicable skips.
     */
    private static String[] strings;

    /**
     * Key applied cyclically by decodeString, one character per position.
     */
    private static final char[] MAGIC_WORD = {'V', 'v', 'q', '~', 'E'};

    static {
        // Each value goes through xorToChars first and then decodeString. The array is published
        // to strings only after all six entries are filled.
        String[] decodedStrings = new String[6];
        taskName = decodeString(xorToChars(""));
        decodedStrings[0] = decodeString(xorToChars(""));
        decodedStrings[1] = decodeString(xorToChars(""));
        decodedStrings[2] = decodeString(xorToChars(""));
        decodedStrings[3] = decodeString(xorToChars(""));
        decodedStrings[4] = decodeString(xorToChars(""));
        decodedStrings[5] = decodeString(xorToChars(""));
        strings = decodedStrings;


    }

    /**
     * Only a one-character input is altered, by XOR with 'E'. Any other length comes back as the
     * plain character array.
     */
    private static char[] xorToChars(String in) {
        char[] out = in.toCharArray();
        if (out.length != 1) {
            return out;
        } else {
            out[0] = (char) (out[0] ^ 'E');
            return out;
        }
    }

    /**
     * Each character at position i is XORed with MAGIC_WORD[i % 5], so position 7 uses
     * MAGIC_WORD[2], which is 'q'. The passed array is modified in place, and the result is
     * interned.
     */
    private static String decodeString(char[] charInput) {
        int lenShortNameFile = charInput.length;

        for (int i = 0; i < lenShortNameFile; i++) {
            charInput[i] = (char) (charInput[i] ^ MAGIC_WORD[i % 5]);
        }

        return new String(charInput).intern();
    }


}

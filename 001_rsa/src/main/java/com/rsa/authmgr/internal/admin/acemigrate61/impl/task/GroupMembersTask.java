/*
 * Migrates the group memberships held in staged Unix group records. execute starts the task and
 * opens the deserializer, filtered to a single table. After that, isApplicable is called with a
 * batch size and reads records until the batch is full or input runs out. For each record, the
 * staged map turns the user number into a principal GUID, and the pre-migration context turns the
 * group number into candidate groups in that principal's identity source. The principal is linked
 * when its source is usable and it is not already a member, and a login/shell alias is added
 * unless a matching one exists. In a dry run the outcomes are still logged, but no links or alias
 * updates are made.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixGroup;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class GroupMembersTask extends AbstractMigrationTask3
{

    /**
     * Task name key, built once at class load through the same two-step decoding as the message
     * table and returned unchanged by getTaskNameKey.
     */
    private static final String taskNameKey = decodeString(xorToChars(""));
    private static TraceLog logger = TraceLog.getTraceLogger(GroupMembersTask.class);

    /**
     * Used by addPrincipalAlias to read and update the alias set of the principal found through
     * the staged map.
     */
    private AMPrincipalAdministration amPrincipalAdministration = null;

    private  PrincipalAdministration principalAdministration = null;

    private  GroupAdministration groupAdministration = null;

    private  TokenAdministration tokenAdministration = null;

    /**
     * Resolves an identity source from a principal's source GUID and reports whether it is usable.
     * That flag picks which membership branch isApplicable takes.
     */
    private IdentitySourceResolver identitySourceLocator = null;

    /**
     * execute replaces this with a new template built from dataSource, so a template injected
     * through the setter does not outlast execute.
     */
    private JdbcTemplate jdbcTemplate = null;

    private DataSource dataSource = null;

    /**
     * Eleven entries, indexes 0 to 10, filled by the static block below. isApplicable,
     * reportGroupMemberResult and handleError pass them to the output admin together with their
     * argument arrays.
     */
    private static String messages[] = new String[11];

    /**
     * Runs once at class load, so every instance shares the same decoded entries.
     */
    static
    {

        messages[0] = decodeString(xorToChars(""));
        messages[1] = decodeString(xorToChars(""));
        messages[2] = decodeString(xorToChars(""));
        messages[3] = decodeString(xorToChars(""));
        messages[4] = decodeString(xorToChars(""));
        messages[5] = decodeString(xorToChars(""));
        messages[6] = decodeString(xorToChars(""));
        messages[7] = decodeString(xorToChars(""));
        messages[8] = decodeString(xorToChars(""));
        messages[9] = decodeString(xorToChars(""));
        messages[10] = decodeString(xorToChars(""));

    }

    /**
     * Decoded at class load in the same way as the message table.
     */
    private static String auxiliaryKey = decodeString(xorToChars(""));


    /**
     * Any template set here is overwritten when execute runs.
     */
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate1)
    {
        jdbcTemplate = jdbcTemplate1;
    }


    public JdbcTemplate getJdbcTemplate()
    {
        return jdbcTemplate;
    }

    public void setDataSource(DataSource dataSource1)
    {
        dataSource = dataSource1;
    }

    public DataSource getDataSource()
    {
        return dataSource;
    }

    public void setIdentitySourceLocator(IdentitySourceResolver identitySourceLocator)
    {
        this.identitySourceLocator = identitySourceLocator;
    }

    public IdentitySourceResolver getIdentitySourceLocator()
    {
        return identitySourceLocator;
    }

    /**
     * Fetches every group GUID the principal belongs to within the given identity source and tests
     * whether groupGuid is among them. A null or empty set gives false. Lookup exceptions are
     * passed on to the catch block in isApplicable.
     */
    public boolean isPrincipalInGroup(GUID identitySourceGuid, GUID groupGuid, GUID principalGuid) throws InsufficientPrivilegeException, DataNotFoundException {
        boolean inGroup = false;
        Set groups = getGroupAdministration().getAllGroupsPrincipalBelongsTo(identitySourceGuid, principalGuid);
        if (groups != null && groups.size() > 0 &&
                groups.contains(groupGuid)) {
            inGroup = true;
        }
        return inGroup;
    }

    /**
     * Handles up to batchSize records and returns false only when the deserializer returns null.
     * For example, with batchSize 3 and two records left, both are handled, the third read gives
     * null, and the result is false. Stopping for unsupported characters or for stop-on-error
     * returns true, and a batch size of zero or less reads nothing and returns true.
     */
    @Override
    public boolean isApplicable(int batchSize) throws AceMigrationException {
        boolean hasMore = true;
        int recordIndex = 0;
        while (recordIndex < batchSize) {
            // The cast depends on the table filter set in execute, which limits the deserializer
            // to records of this kind.
            UnixGroup unixGroup = (UnixGroup)getDeserializer().getNextRecord();
            if (unixGroup == null) {
                hasMore = false;
                break;
            }
            // When the reporter returns true, the batch ends at this record without counting it,
            // and the method returns true.
            if (SpecialCharacters.reportUnsupportedCharacters(this.migrationContext, getMigrationOutputAdmin(), this,
                    MigrationEntity.GROUP_MEMBERS, unixGroup, unixGroup
                            .getLogin(), unixGroup.getShell()))
                break;
            GUID principalGuid = null;
            // The staged map is keyed by realm, principal XML tag and user number. Its AM id is
            // the principal made in an earlier step. With no entry the GUID stays null, and the
            // record is counted but nothing else happens.
            AMMigrationGenericMap genericMap = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(), MigrationEntity.PRINCIPAL
                    .getXMLTag(),
                    unixGroup.getUserNum());
            if (genericMap != null) {
                principalGuid = genericMap.getAmId();
            }
            try {
                if (principalGuid != null && principalGuid != null) {
                    // If no principal is found, the record is skipped without logging.
                    Principal principal = this.principalAdministration.lookup(principalGuid);
                    if (principal != null) {
                        // The group is searched for only inside the principal's own identity
                        // source. If none is found, nothing is logged and no alias is added.
                        Group group = lookupGroup(unixGroup.getGroupNum(), principal.getIdentitySource());
                        // Looked up before the group null check, because its name goes into the
                        // log lines of each branch below.
                        IdentitySource identitySource = this.identitySourceLocator.findIdentitySourceByGuid(principal.getIdentitySource());
                        if (group != null) {
                            boolean sourceUsable = this.identitySourceLocator.isUsable(identitySource);
                            boolean alreadyMember = isPrincipalInGroup(principal.getIdentitySource(), group.getGuid(), principalGuid);
                            // There are three outcomes. An unusable source with an existing
                            // membership is logged as unchanged with a warning. A usable source
                            // either links the principal or reports that it is already a member.
                            // An unusable source without membership is logged as unchanged with a
                            // different warning.
                            if (!sourceUsable && alreadyMember) {
                                getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.GROUP_MEMBERS, MigrationAction.UNCHANGED, false, false, unixGroup
                                        .getGroupNum(), MigrationHelper.guidToString(group
                                        .getGuid()), group.getName(), principal
                                        .getUserID(), null);
                                getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP_MEMBERS, MessageSeverity.WARN, messages[2], new Object[] {group
                                        .getName(),
                                        principal.getUserID(),
                                        identitySource.getName()});
                                getMigrationOutputAdmin().logEntity(this, MigrationEntity.GROUP_MEMBERS, MigrationAction.UNCHANGED);

                            } else if (sourceUsable) {
                                if (!alreadyMember) {
                                    // In a dry run the CREATE action is still logged below even
                                    // though no link is made.
                                    if (!isDryRun())
                                        this.groupAdministration.linkPrincipals(principal.getIdentitySource(),
                                                group.getGuid(), new GUID[] { principalGuid }, true);
                                    getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.GROUP_MEMBERS, MigrationAction.CREATE, true, false, unixGroup
                                            .getGroupNum(), MigrationHelper.guidToString(group
                                            .getGuid()), group.getName(), principal
                                            .getUserID(), identitySource.getName());

                                } else {
                                reportGroupMemberResult(MigrationAction.UNCHANGED, MessageSeverity.INFO, unixGroup.getGroupNum(), messages[1], group
                                        .getName(),
                                        principal.getUserID(),
                                        identitySource.getName());
                                }
                            } else {
                            reportGroupMemberResult(MigrationAction.UNCHANGED, MessageSeverity.WARN, unixGroup
                                    .getGroupNum(), messages[3],
                                    group.getName(), principal
                                            .getUserID(), identitySource.getName());
                            }

                            // Runs for all three branches whenever a group was found, including
                            // when the identity source is unusable.
                            addPrincipalAlias(unixGroup, principalGuid, group.getGuid(), group.getName());
                        }
                    }
                }

            } catch (Exception exception) {
                if (logger.isEnabled(Level.ERROR))
                    logger.log(Level.ERROR, exception.getMessage());
                handleError(exception, unixGroup, principalGuid);
                if (getMigrationContext().getMigationParams().isStopOnError()) {
                    // The stop-on-error notice carries the migration job id as its only argument.
                    getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, messages[0], new Object[] {
                            getMigrationContext().getMigationParams().getMjobid()
                    });
                    getMigrationOutputAdmin().logException(exception);
                    break;
                }
            }
            // Reached for records that were handled, skipped, or failed while stop-on-error is
            // off.
            recordIndex++;
        }
        return hasMore;
    }

    /**
     * Records are read and handled inside isApplicable, so this hook has no body.
     */
    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {}

    /**
     * Logs the action, then the message with its three arguments, then the entity count, in that
     * order. The group GUID string is passed as null, whereas the CREATE path passes the group's
     * GUID string.
     */
    private void reportGroupMemberResult(MigrationAction action, MessageSeverity severity, int groupNum, String messageKey, String groupName, String userId, String sourceName) {
        getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.GROUP_MEMBERS, action, true, false, groupNum, null, groupName, userId, sourceName);

        getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP_MEMBERS, severity, messageKey, groupName, userId, sourceName);

        getMigrationOutputAdmin().logEntity(this, MigrationEntity.GROUP_MEMBERS, action);
    }

    // A missing value on either side counts as a match.
    private boolean valuesMatch(String first, String second) {
        boolean matches = false;
        // For example, ("bob", null) gives true, ("bob", "bob") gives true, and ("bob", "Bob")
        // gives false, because compareTo is case-sensitive.
        if (first == null || second == null) {
            matches = true;
        } else {
            if (first != null && second != null && first.compareTo(second) == 0)
                matches = true;
        }
        return matches;
    }


    /**
     * Adds an alias (login, shell, group GUID) to the AM principal unless an existing alias
     * matches all three. A null or empty login is logged as an unchanged USER_ALIAS and the method
     * returns. If no AM principal is found, nothing is done.
     */
    private void addPrincipalAlias(UnixGroup unixGroup,
                                   GUID principalGuid, GUID groupGuid, String groupName)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException {
        String login = unixGroup.getLogin();
        String shell = unixGroup.getShell();
        if (login == null || login.length() <= 0) {

            getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.USER_ALIAS, MigrationAction.UNCHANGED, true, false, unixGroup

                    .getGroupNum(), MigrationHelper.guidToString(groupGuid), groupName, unixGroup

                    .getLogin(), unixGroup.getShell());

            return;
        }
        AMPrincipal amPrincipal = getAmPrincipalAdministration().lookup(principalGuid);
        if (amPrincipal != null) {
            boolean aliasExists = false;
            Set aliases = amPrincipal.getPrincipalAliases();
            // Login and shell match leniently through valuesMatch, but the group GUID must be
            // non-null and equal. For example, a stored alias of "bob", null shell and group G
            // matches a record of bob, /bin/sh, G.
            if (aliases != null && aliases.size() > 0) {
                Iterator iterator = aliases.iterator();
                search: while (iterator.hasNext()) {
                    AMPrincipalAlias alias = (AMPrincipalAlias)iterator.next();
                    if (valuesMatch(alias.getAliasUserID(), login)) {
                        if (valuesMatch(alias.getShellPath(), shell)) {
                            GUID aliasGroupGuid = alias.getGroupGuid();
                            if (aliasGroupGuid != null && aliasGroupGuid.equals(groupGuid)) {
                                aliasExists = true;
                                break search;
                            }
                        }
                    }
                }
            }
            // In a dry run a missing alias is neither added nor logged here.
            if (!aliasExists && !isDryRun()) {
                // The clone is taken before the alias set changes and is passed as the second
                // argument to update, alongside the modified principal.
                AMPrincipal principalClone = Converter.cloneForUpdate(amPrincipal);
                // When the principal already has an alias set, that same set is added to in place,
                // and a new HashSet is made only when it is null.
                Set updatedAliases = amPrincipal.getPrincipalAliases();
                if (updatedAliases == null)
                    updatedAliases = new HashSet();
                AMPrincipalAlias alias = new AMPrincipalAlias();
                alias.setAliasUserID(login);
                alias.setShellPath(shell);
                alias.setGroupGuid(groupGuid);
                // Sets the alias's back-reference to the principal whose alias set receives it.
                alias.setAmPrincipal(amPrincipal);
                updatedAliases.add(alias);
                amPrincipal.setPrincipalAliases(updatedAliases);
                getAmPrincipalAdministration().update(amPrincipal, principalClone);
            }
        }
    }

    /**
     * Chooses a message by exception type. DataNotFoundException uses messages[6] in place of a
     * null shell. InsufficientPrivilegeException is reported as FATAL with the current security
     * principal's name and then rethrown as AceMigrationSystemException, which ends isApplicable.
     * Other exception types are only written to the trace log.
     */
    private void handleError(Throwable error, UnixGroup unixGroup, GUID principalGuid) {
        if (logger.isEnabled(Level.ERROR))
            logger.log(Level.ERROR, error.getMessage());
        if (error instanceof DataNotFoundException) {
            getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP_MEMBERS, MessageSeverity.INFO, messages[9], new Object[] {

                    Integer.valueOf(unixGroup.getUserNum()), unixGroup.getLogin(), (unixGroup

                    .getShell() == null) ? messages[6] : unixGroup.getShell() });

        } else if (error instanceof InvalidArgumentException) {
            getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP_MEMBERS, MessageSeverity.INFO, messages[8], new Object[] {

                    Integer.valueOf(unixGroup.getUserNum()), unixGroup.getLogin(), unixGroup.getShell() });


        } else if (error instanceof ConcurrentUpdateException) {
            getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP_MEMBERS, MessageSeverity.INFO, messages[7], new Object[] {

                    Integer.valueOf(unixGroup.getUserNum()), unixGroup.getLogin(), unixGroup.getShell() });


        } else if (error instanceof DuplicateDataException) {
            getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP_MEMBERS, MessageSeverity.INFO, messages[10], new Object[] {

                    Integer.valueOf(unixGroup.getUserNum()), unixGroup.getLogin(), unixGroup.getShell() });


        } else if (error instanceof InsufficientPrivilegeException) {

            reportOutcome(this, MigrationAction.UNCHANGED, MigrationEntity.GROUP_MEMBERS, unixGroup, MigrationHelper.guidToString(principalGuid), MessageSeverity.FATAL, messages[4], new Object[] {

                    SecurityContext.getCurrentPrincipal().getName()
            });
            throw new AceMigrationSystemException(messages[5] + error
                    .toString(), messages[4], error, new Object[] {

                    error.toString()
            });

        }
    }

    private Group lookupGroup(int aceGroupNum, GUID identitySourceGuid) throws InsufficientPrivilegeException, GUID.UnknownGUIDTypeException {
        Group group = null;
        // The pre-migration map links an ACE group number to a list of AM group GUID strings,
        // since one number may have several candidates.
        ArrayList groupGuids = (ArrayList)getMigrationContext().getPreMigrationContext().getGroupAceIdToAmGuids().get(Integer.valueOf(aceGroupNum));
        if (groupGuids != null) {
            // Candidates are tried in list order and the first one found wins. For example, with
            // the list [A, B] where A is not in the source, A's DataNotFoundException is ignored
            // and B is returned. The result is null when there is no list or no candidate is
            // found.
            for (String guidString : (ArrayList<String>) groupGuids) {
                try {
                    // An UnknownGUIDTypeException from building or looking up a candidate is not
                    // caught here, so it ends the search and reaches the caller.
                    IMSGUID imsGuid = new IMSGUID(guidString);
                    group = getGroupAdministration().trustedLookup(identitySourceGuid, imsGuid);
                    if (group != null) {
                        break;
                    }
                } catch (DataNotFoundException dataNotFoundException) {}
            }
        }
        return group;
    }

    @Override
    public String getTaskNameKey() {
        return taskNameKey;
    }

    @Override
    public boolean isTaskRequired() {
        // Only the data-migration phase runs this task.
        return (getPhase() == Phase.DATA_MIGRATION);
    }

    /**
     * The filter must be set before open so that the deserializer yields only records from table
     * number 11, which isApplicable casts to UnixGroup.
     */
    @Override
    public void execute() {
        getMigrationOutputAdmin().startTask(this);
        HashSet hashSet = new HashSet();
        hashSet.add(Integer.valueOf(11));
        getDeserializer().setTableFilter(hashSet);
        getDeserializer().open();
        this.jdbcTemplate = new JdbcTemplate(this.dataSource);
    }

    public void setAmPrincipalAdministration(AMPrincipalAdministration amPrincipalAdministration) {
        this.amPrincipalAdministration = amPrincipalAdministration;
    }

    public AMPrincipalAdministration getAmPrincipalAdministration() {
        return this.amPrincipalAdministration;
    }

    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public PrincipalAdministration getPrincipalAdministration() {
        return this.principalAdministration;
    }

    public void setGroupAdministration(GroupAdministration groupAdministration) {
        this.groupAdministration = groupAdministration;
    }

    public GroupAdministration getGroupAdministration() {
        return this.groupAdministration;
    }

    public void setTokenAdministration(TokenAdministration tokenAdministration) {
        this.tokenAdministration = tokenAdministration;
    }

    public TokenAdministration getTokenAdministration() {
        return this.tokenAdministration;
    }

    /**
     * Changes only a one-character input, XORing it with 'M'. Empty or longer text comes back as
     * an unchanged char array. The result always goes on to decodeString.
     */
    private static char[] xorToChars(String text) { char[] chars = text.toCharArray();
        if (chars.length == 1) {
            char tmp = chars[0];
            chars[0] = (char)(tmp ^ 'M');
        }
        return chars;
    }

    // Decodes the characters in place with a repeating five-value XOR key.
    private static String decodeString(char[] chars) { int length = chars.length;
        // The key is chosen by index modulo 5, so index 7 uses slot 7 % 5 = 2, giving 32. Applying
        // the same key again restores the original character.
        for (int index = 0; index < length; index++) {
            char col = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[index] = (char)(col ^ key);
        }
        // Interning makes equal decoded values share one String instance.
        return (new String(chars)).intern();
    }
}

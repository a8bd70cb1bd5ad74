/*
 * Reads group membership records in batches and records facts about each group in the
 * pre-migration context instead of migrating anything itself, so processRecord is left empty.
 * isApplicable drives the work: loadGroupMembers collects up to batchSize records into a map from
 * group number to distinct user numbers. Two database passes then run over that map. The first
 * adds identity source names to the group-to-identity-source map, and the second files groups into
 * the local and remote group collections. execute must run first, because it opens the
 * deserializer and builds the JdbcTemplate that both passes use.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixGroup;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public final class GroupMembershipTask extends AbstractMigrationTask3
{
    /**
     * Resource key returned by getTaskNameKey, decoded once when the class loads.
     */
    private static final String taskNameKey = decodeString(xorToChars(""));

    private GroupAdministration groupAdministration = null;

    private PrincipalAdministration principalAdministration = null;

    private IdentitySourceAdministration identitySourceAdministration = null;

    private TraceLog traceLog = TraceLog.getTraceLogger(GroupMembershipTask.class);
    
    private JdbcTemplate jdbcTemplate = null;

    private DataSource dataSource = null;

    /**
     * Query fragments and column names for the two database passes: entries 0 and 1 build the
     * identity-source query, entries 2 and 4 build the realm query, and entries 3 and 5 name the
     * columns that query reads.
     */
    private static String[] sqlStrings = new String[] {
        decodeString(xorToChars("")),
        decodeString(xorToChars("")), 
        decodeString(xorToChars("")), 
        decodeString(xorToChars("")) , 
        decodeString(xorToChars("")),
        decodeString(xorToChars(""))
    };

    /**
     * @param jdbcTemplate the jdbcTemplate to set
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
        return jdbcTemplate;
    }

    public void setDataSource(DataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    /**
     * @return the dataSource
     */
    public DataSource getDataSource()
    {
        return dataSource;
    }

    public IdentitySourceAdministration getIdentitySourceAdministration()
    {
        return identitySourceAdministration;
    }

    public void setIdentitySourceAdministration(IdentitySourceAdministration identitySourceAdministration)
    {
        this.identitySourceAdministration = identitySourceAdministration;
    }

    public void setPrincipalAdministration(PrincipalAdministration principalAdministration)
    {
        this.principalAdministration = principalAdministration;
    }

    public PrincipalAdministration getPrincipalAdministration()
    {
        return principalAdministration;
    }

    public void setGroupAdministration(GroupAdministration groupAdministration)
    {
        this.groupAdministration = groupAdministration;
    }

    public GroupAdministration getGroupAdministration()
    {
        return groupAdministration;
    }

    @Override
    public boolean isApplicable(int batchSize) throws AceMigrationException
    {
        boolean hasRecords;
        // A false result means the deserializer ran out during this batch, which tells the caller
        // no further batches remain; the partial batch has still been processed.
        hasRecords = this.loadGroupMembers(batchSize);
        return hasRecords;
    }

    private boolean loadGroupMembers(int batchSize)
    {
        boolean hasRecords = true;
        Map<Integer, ArrayList<Integer>> groupMembersMap = null;
        for (int i = 0; i < batchSize; i++)
        {
            // A null record means the input is exhausted; the records already read in this batch
            // are still passed to both passes below.
            UnixGroup gMember = (UnixGroup) getDeserializer().getNextRecord();
            if (gMember == null)
            {
                hasRecords = false;
                break;
            }
            // Created lazily, so a batch that reads nothing passes null, and both passes treat
            // null as nothing to do.
            if (groupMembersMap == null)
                groupMembersMap = new HashMap<Integer, ArrayList<Integer>>();
            ArrayList<Integer> groupMembers = groupMembersMap.get(gMember.getGroupNum());
            if (groupMembers == null) {
                groupMembers = new ArrayList<Integer>();
            }
            // Duplicates are dropped so each user number appears once per group; e.g. records
            // (group 5, user 7), (5, 7), (5, 9) yield 5 -> [7, 9].
            if (!groupMembers.contains(gMember.getUserNum()))
            {
                groupMembers.add(gMember.getUserNum());
            }
            // The put is needed because a newly created list is not yet in the map; for an
            // existing list it simply stores the same list again.
            groupMembersMap.put(gMember.getGroupNum(), groupMembers);
        }

        this.setGroupMemberIdentitySources(groupMembersMap);
        this.setGroupLocationByRealm(groupMembersMap);
        return hasRecords;
    }

    /**
     * For each group, runs one query over its member ids with the realm id bound as the only
     * parameter, then uses two flag columns of each returned row to add the group id to
     * collections in the pre-migration context.
     */
    private void setGroupLocationByRealm(Map<Integer, ArrayList<Integer>> groupMembersMap)
    {
        if ((groupMembersMap == null) || groupMembersMap.isEmpty())
            return;
        String amUserId = null;
        Integer groupId;
        ArrayList<Integer> members;
        Set<Integer> groups = groupMembersMap.keySet();
        Iterator<Integer> groupIt = groups.iterator();
        while(groupIt.hasNext()){
            groupId = groupIt.next();
            members = groupMembersMap.get(groupId);
            // The member id list is appended to the base query text, so the query grows with the
            // size of the group.
            String memberList = MigrationHelper.buildBatchedIdList(sqlStrings[4], members);
            String query = sqlStrings[2] + memberList;
            SqlRowSet rowSet = getJdbcTemplate().queryForRowSet(query, new Object[] { getMigrationContext().getChRealmId()});
            while (rowSet.next()) {
                int isRemote = rowSet.getInt(sqlStrings[5]);
                int isInternal = rowSet.getInt(sqlStrings[3]);
                // A positive value in the column named by entry 5 adds the group id, at most once,
                // to the collection from getLocalGroups, which is then written back through
                // setLocalGroups.
                if(isRemote > 0){
                    Collection<Integer> remoteGroups = getMigrationContext().getPreMigrationContext().getLocalGroups();
                    if (!remoteGroups.contains(groupId)) {
                        remoteGroups.add(groupId);
                        getMigrationContext().getPreMigrationContext().setLocalGroups(remoteGroups);
                    }
                }
                // A positive value in the column named by entry 3 adds the group id, at most once,
                // to the collection from getRemoteGroups, which is then written back through
                // setRemoteGroups.
                if(isInternal > 0){
                    Collection<Integer> localGroups = getMigrationContext().getPreMigrationContext().getRemoteGroups();
                    if (!localGroups.contains(groupId))
                    {
                        localGroups.add(groupId);
                        getMigrationContext().getPreMigrationContext().setRemoteGroups(localGroups);
                    }
                }
            }
        }
    }

    /**
     * For each group, queries the identity source names of its members in this realm, with the
     * principal XML tag as the second bound parameter, and merges each distinct name into the
     * group-to-identity-source map in the pre-migration context.
     */
    private void setGroupMemberIdentitySources(Map<Integer, ArrayList<Integer>> groupMembersMap)
    {
        if ((groupMembersMap == null) || groupMembersMap.isEmpty())
            return;
        int amUserId;
        Integer groupId;
        ArrayList<Integer> members;
        Set<Integer> groups = groupMembersMap.keySet();
        Iterator<Integer> groupIt = groups.iterator();
        while(groupIt.hasNext()){
            groupId = groupIt.next();
            members = groupMembersMap.get(groupId);
            String memberList = MigrationHelper.buildBatchedIdList(sqlStrings[1], members);
            String query = sqlStrings[0] + memberList;
            // Uses the jdbcTemplate field directly, so execute must have run first or a template
            // must have been injected.
            SqlRowSet rowSet = jdbcTemplate.queryForRowSet(query, new Object[] { getMigrationContext().getChRealmId(),
                MigrationEntity.PRINCIPAL.getXMLTag()});
            if (rowSet != null)
            {
                amUserId = 0;
                while (rowSet.next()) {
                    String chlIsName = rowSet.getString(1);
                    // The map is read again for every row, and a new one is created if the context
                    // has none. It is stored back only when a new name is added; e.g. rows A, A, B
                    // for group 5 give 5 -> [A, B] with two stores.
                    Map<Integer, ArrayList<String>> local = getMigrationContext().getPreMigrationContext().getGroupToISMap();
                    if (local == null)
                        local = new HashMap<Integer, ArrayList<String>>();
                    ArrayList<String> localISNames = local.get(groupId);
                    if (localISNames == null)
                        localISNames = new ArrayList<String>();
                    if (!localISNames.contains(chlIsName))
                    {
                        localISNames.add(chlIsName);
                        local.put(groupId, localISNames);
                        getMigrationContext().getPreMigrationContext().setGroupToISMap(local);
                    }
                }
            }
        }
    }

    /**
     * Records are consumed in batches by isApplicable rather than one at a time here.
     */
    @Override
    protected void processRecord(TypedRecord obj) throws AceMigrationException
    {
    }

    @Override
    public String getTaskNameKey()
    {
        return taskNameKey;
    }

    @Override
    public boolean isTaskRequired()
    {
        return this.getPhase() == Phase.DATA_MIGRATION;
    }

    @Override
    public void execute()
    {
        // Registers the task with the output admin before the input is opened.
        getMigrationOutputAdmin().startTask(this);

        Set<Integer> validTables = new HashSet<Integer>();
        // Restricts the deserializer to table 11, whose records loadGroupMembers casts to
        // UnixGroup.
        validTables.add(11);
        getDeserializer().setTableFilter(validTables);
        getDeserializer().open();
        // Replaces any template set through setJdbcTemplate with one built on the injected data
        // source.
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    // First step of decoding the string constants
    private static char[] xorToChars(String obfuscatedString)
    {
        // Only a one-character input is changed here, by XOR with 0x4c; any other input passes
        // through unchanged to decodeString.
        char[] chars = obfuscatedString.toCharArray();

        if (chars.length == 1)
        {
            chars[0] = (char) (chars[0] ^ 0x4c);
        }
        return chars;
    }

    // Second step of decoding: XOR with a repeating five-value key
    private static String decodeString(char[] chars)
    {
        int len = chars.length;

        // Each char is XORed with a key chosen by its position modulo 5, so the key repeats every
        // five chars; e.g. positions 0 and 5 use the same key.
        for (int i = 0; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:   chars[i] = (char) (chars[i] ^ 0x11); break;
                case 1:   chars[i] = (char) (chars[i] ^ 0x38); break;
                case 2:   chars[i] = (char) (chars[i] ^ 0x3f); break;
                case 3:   chars[i] = (char) (chars[i] ^ 0x47); break;
                default:  chars[i] = (char) (chars[i] ^ 0x4c); break;
            }
        }
        // Interned so that equal decoded constants share one String instance.
        return new String(chars).intern();
    }
}

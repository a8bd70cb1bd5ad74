/*
 * Counts, per agent number, how many staged users appear in the pre-migration restricted users
 * list, storing the counts in a map held by the pre-migration context. execute starts the task and
 * opens the deserializer filtered to one table, after which repeated isApplicable calls consume
 * that table in batches until it reports false. All work happens in isApplicable, because the map
 * is updated in place; processRecord does nothing.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixUser;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * This task counts, for each agent, the users of the agent that are restricted users.
 * The counts are stored in the pre-migration context.
 * </pre>
 */
public class AgentRestrictedUserCountMigrationTask extends AbstractMigrationTask implements MigrationTask

{
    /**
     * Task name key that is used for the presentation to user.
     */
    private static final String taskNameKey = decodeString(xorToChars(""));

    /**
     * Reads up to batchSize records and returns false once the deserializer yields null; users not
     * in the restricted list are consumed without being counted.
     */
    @Override
    public boolean isApplicable(int batchSize) throws AceMigrationException
    {
        AgentRestrictedUserCountMigrationTask agRestrictedUserCntTask = this;
        boolean result = true;
        UnixUser uu = null;
        Map agentToNoOfRestrictedUserMap = null;

        for (int i = 0; i < batchSize; i++)
        {
            // The cast relies on the table filter set in execute delivering only user records.
            uu = (UnixUser) agRestrictedUserCntTask.getDeserializer().getNextRecord();
            if (uu == null)
            {
                /* no more records.*/
                result = false;
                break;
            }
            else
            {
                // check this user is restricted user to be mapped to restrictedGrp
                if (getMigrationContext().getPreMigrationContext().getRestrictedUsersList()
                        .contains(uu.getUserNum()))
                {
                    // The map is fetched from the shared context and modified in place, so counts
                    // accumulate across batches and are visible to later tasks.
                    agentToNoOfRestrictedUserMap = getMigrationContext().getPreMigrationContext()
                            .getAgentToRestrictedUserCountMap();

                    // get the count of restricted users for the agent of that user
                    Integer noOfRestrictedUsers = (Integer) agentToNoOfRestrictedUserMap.get(uu
                            .getAgentNum());
                    // A missing entry starts from zero, so the first restricted user of agent 7
                    // stores 1 and a second one stores 2.
                    if (noOfRestrictedUsers == null)
                    {
                        noOfRestrictedUsers = new Integer(0);
                    }
                    agentToNoOfRestrictedUserMap.put(uu.getAgentNum(), ++noOfRestrictedUsers);
                }
            }
        }

        /* processing has succeeded. */
        return result;
    }

    /**
     * Left empty because counting is done directly in isApplicable.
     */
    @Override
    protected void processRecord(TypedRecord tr) throws AceMigrationException
    {

    }

    public String getTaskNameKey()
    {
        return AgentRestrictedUserCountMigrationTask.taskNameKey;
    }

    public boolean isTaskRequired()
    {
        return this.getPhase() == Phase.DATA_MIGRATION;
    }

    public void execute()
    {

        AgentRestrictedUserCountMigrationTask agRestrictedUserCntTask = this;
        // Must run before isApplicable, which reads from the deserializer filtered and opened
        // here.
        agRestrictedUserCntTask.getMigrationOutputAdmin().startTask(this);

        // Add tables in the Data Deserialize for the processing.
        final Set<Integer> tableFilter = new HashSet<Integer>();
        tableFilter.add(16);
        agRestrictedUserCntTask.getDeserializer().setTableFilter(tableFilter);
        agRestrictedUserCntTask.getDeserializer().open();
    }

    /**
     * XORs the character only for a one-character input; other lengths come back unchanged.
     */
    private static char[] xorToChars(String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x47;
        }
        return chars;
    }

    /**
     * XORs each character in place with a five-position repeating key and interns the resulting
     * string.
     */
    private static String decodeString(final char[] chars) {

        for (int index = 0, length = chars.length; index < length; index++) {
            switch (index % 5) {
                case 0:
                    chars[index] ^= '#';
                    continue;
                case 1:
                    chars[index] ^= '1';
                    continue;
                case 2:
                    chars[index] ^= '^';
                    continue;
                case 3:
                    chars[index] ^= '-';
                    continue;
                default:
                    chars[index] ^= 'G';
                    continue;
            }
        }
        return new String(chars).intern();
    }

}

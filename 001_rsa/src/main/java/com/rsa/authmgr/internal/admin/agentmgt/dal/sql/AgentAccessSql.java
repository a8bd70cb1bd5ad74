/*
 * Looks up, searches and counts Agent records through the inherited Hibernate-style search
 * helpers, plus two direct JDBC queries for IP-address lookup and id existence. Every SQL
 * fragment, filter property name and message key comes from the strings table that the static
 * initializer fills once at class load, so code elsewhere in the file refers to entries only by
 * index. The security-domain path relies on the injected AgentGroupLinkAccess: findByGuid fetches
 * the links, buildSecurityDomainScope turns their agent ids into chunked IN clauses, and that text
 * restricts the agent search. Several public searches pass their results through removeDuplicates,
 * which keeps the first agent seen for each id.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal.sql;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLink;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;

/**
 * SQL-specific implementation of the <code>AgentAccess</code> interface.
 */
public final class AgentAccessSql extends DataObjectAccessSql<Agent>
    implements AgentAccess
{
    /**
     * Sort clause passed by listByGroupId; set in the static initializer before any method can
     * run.
     */
    private static final String ORDER_BY_CLAUSE;

    /**
     * Injected through setAgentGroupLinkAccess and read only by findByGuid, so that setter must
     * run before findByGuid is called.
     */
    private AgentGroupLinkAccess agentGroupLinkAccess;

    /**
     * Table of 34 decoded entries; every index used in this class (0 to 33) must stay within the
     * array, or class use fails with ArrayIndexOutOfBoundsException.
     */
    private static String[] strings;

    static
    {
        // Entries are built into a local array and published to the static field only after all 34
        // are filled.
        String[] decoded = new String[34];
        ORDER_BY_CLAUSE = decodeString(xorToChars(""));
        decoded[0] = decodeString(xorToChars(""));
        decoded[1] = decodeString(xorToChars(""));
        decoded[2] = decodeString(xorToChars(""));
        decoded[3] = decodeString(xorToChars(""));
        decoded[4] = decodeString(xorToChars(""));
        decoded[5] = decodeString(xorToChars(""));
        decoded[6] = decodeString(xorToChars(""));
        decoded[7] = decodeString(xorToChars(""));
        decoded[8] = decodeString(xorToChars(""));
        decoded[9] = decodeString(xorToChars(""));
        decoded[10] = decodeString(xorToChars(""));
        decoded[11] = decodeString(xorToChars(""));
        decoded[12] = decodeString(xorToChars(""));
        decoded[13] = decodeString(xorToChars(""));
        decoded[14] = decodeString(xorToChars(""));
        decoded[15] = decodeString(xorToChars(""));
        decoded[16] = decodeString(xorToChars(""));
        decoded[17] = decodeString(xorToChars(""));
        decoded[18] = decodeString(xorToChars(""));
        decoded[19] = decodeString(xorToChars(""));
        decoded[20] = decodeString(xorToChars(""));
        decoded[21] = decodeString(xorToChars(""));
        decoded[22] = decodeString(xorToChars(""));
        decoded[23] = decodeString(xorToChars(""));
        decoded[24] = decodeString(xorToChars(""));
        decoded[25] = decodeString(xorToChars(""));
        decoded[26] = decodeString(xorToChars(""));
        decoded[27] = decodeString(xorToChars(""));
        decoded[28] = decodeString(xorToChars(""));
        decoded[29] = decodeString(xorToChars(""));
        decoded[30] = decodeString(xorToChars(""));
        decoded[31] = decodeString(xorToChars(""));
        decoded[32] = decodeString(xorToChars(""));
        decoded[33] = decodeString(xorToChars(""));
        strings = decoded;
    }

    // =================================================================
    // CONSTRUCTORS
    // =================================================================

    /**
     * The constructor.
     */
    public AgentAccessSql()
    {
        super(Agent.class);
    } // end AgentAccessSql()

    // =================================================================
    // METHODS
    // =================================================================

    /**
     * {@inheritDoc}
     */
    public Agent lookupByName2(String agentName)
        throws DataNotFoundException
    {
        // Case-insensitive search from the first row with no scope or sort; unlike
        // lookupByNaturalKey, several matches are not an error here and the first one returned
        // wins.
        Collection<Agent> page = searchCaseIns(Filter.equal(strings[19], agentName),
                                       0,
                                       null,
                                       null);
        if (page.isEmpty())
        {
            throw new DataNotFoundException(strings[16],
                                           strings[20]);
        }
        return page.iterator().next();
    }

    /**
     * {@inheritDoc}
     */
    public Agent lookupByNaturalKey(String name)
        throws DataNotFoundException
    {
        // Uses the four-argument inherited search, not this class's deduplicating search(Filter),
        // so two rows for one name reach the size check below.
        Collection<Agent> page = search(Filter.equal(strings[14], name), 0, null, null);
        if (page.isEmpty())
        {
            throw new DataNotFoundException(strings[16],
                                           strings[17],
                                           new String[] {name});
        }
        else if (page.size() > 1)
        {
            // More than one agent for a natural key breaks the uniqueness rule, so this is a
            // system error rather than a not-found result.
            throw new SystemException(strings[15]);
        }
        return page.iterator().next();
    }

    /**
     * {@inheritDoc}
     */
    public Agent lookupByIPAddress(String ipAddress)
        throws DataNotFoundException
    {
        Agent agent = null;

        // The statement is assembled from seven table entries in a fixed order; its two bind
        // parameters both receive the same IP address in queryAgentIdByIpAddress.
        StringBuilder sql = new StringBuilder(512);
        sql.append(strings[2]);
        sql.append(strings[12]);
        sql.append(strings[10]);
        sql.append(strings[8]);
        sql.append(strings[7]);
        sql.append(strings[6]);
        sql.append(strings[4]);

        String agentId = null;

        try
        {
            agentId = queryAgentIdByIpAddress(ipAddress, sql.toString());
        }
        catch (DataNotFoundException e)
        {
            if (traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, strings[5] + Agent.class + strings[1] + ipAddress);
            }
            // The inner exception is replaced so the caller always gets the same message key and
            // arguments (class name and IP address) whichever way the lookup failed.
            throw new DataNotFoundException(strings[11],
                                           strings[9],
                                           new Object[] {Agent.class.getName(), ipAddress});
        }

        GUID guid = null;

        // The query returns a bare id; a table prefix is prepended so GUID.parse can recognise its
        // type before loading the agent by GUID.
        String guidId = strings[3] + agentId;
        try
        {
            guid = GUID.parse(guidId);
            agent = getByGuid(guid);
        }
        catch (GUID.UnknownGUIDTypeException e)
        {
            // An id that does not parse into a known GUID type means stored data is inconsistent,
            // so it is reported as a data store failure, not as not-found.
            throw new UnexpectedDataStoreException(e);
        }
        if (agent == null)
        {
            if (traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, strings[5] + Agent.class + strings[1] + ipAddress);
            }
            throw new DataNotFoundException(strings[11],
                                           strings[9],
                                           new Object[] {Agent.class.getName(), ipAddress});
        }
        return agent;
    }

    private String queryAgentIdByIpAddress(String ipAddress, String sql)
        throws DataNotFoundException
    {
        String agentId = null;

        try
        {
            // Spring's queryForObject expects exactly one row and one column, converted to String.
            agentId = (String) getJdbcTemplate().queryForObject(
                                                                sql,
                                                                new Object[] {ipAddress,
                                                                              ipAddress},
                                                                String.class);
        }
        catch (IncorrectResultSizeDataAccessException e)
        {
            // Zero rows or more than one row both land here, since Spring signals either with this
            // exception type, so an ambiguous IP address is also reported as not found.
            if (traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, strings[5] + Agent.class + strings[1] + ipAddress);
            }
            throw new DataNotFoundException(strings[11],
                                           strings[9],
                                           new Object[] {Agent.class.getName(), ipAddress});
        }
        catch (DataAccessException e)
        {
            if (traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, strings[5] + Agent.class + strings[1] + ipAddress, e);
            }
            throw new UnexpectedDataStoreException(e);
        }
        return agentId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Agent> search(Filter filter)
    {
        // Case-insensitive search over all rows with no scope or sort, then duplicates by agent id
        // are dropped.
        Collection<Agent> results = searchCaseIns(filter, 0, null, null);
        return removeDuplicates(results);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Agent> listByGroupId(GUID groupId)
    {
        if (groupId == null)
        {
            // Rejected up front because groupId.getId() below would otherwise fail with a
            // NullPointerException.
            throw new IllegalArgumentException(strings[31]);
        }
        Filter filter = Filter.equal(strings[32], groupId.getId());
        // Calls super.search directly, so this listing is neither deduplicated nor
        // case-insensitive, and it is sorted by ORDER_BY_CLAUSE.
        return super.search(filter, 0, null, ORDER_BY_CLAUSE);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Agent> searchPage(Filter filter,
                                        GUID securityDomainId,
                                        String sortBy,
                                        int pageStart)
    {
        // pageStart is the first row of the page; the scope combines the security domain, an empty
        // filter and sortBy. Duplicates are removed after the page is fetched, so a page can hold
        // fewer agents than the rows read.
        Collection<Agent> results = searchCaseIns(filter,
                                          pageStart,
                                          buildSearchScope(securityDomainId, Filter.empty(), sortBy),
                                          null);
        return removeDuplicates(results);
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Agent> findByGuid(GUID securityDomainId)
    {
        Collection<AgentGroupLink> links = agentGroupLinkAccess.findByGuid(securityDomainId);
        // Returning early matters: buildInClause returns null for no links, which would otherwise
        // be concatenated into the scope text.
        if (links.isEmpty())
        {
            return Collections.emptyList();
        }
        // restrict the search to the linked agents
        StringBuffer scope = buildSecurityDomainScope(links);
        return search(Filter.empty(), 0, scope.toString());
    }

    private StringBuffer buildSecurityDomainScope(Collection<AgentGroupLink> links)
    {
        // Copied into an ArrayList because buildInClause takes that type and slices it with
        // subList.
        ArrayList<AgentGroupLink> guidTemp = new ArrayList<AgentGroupLink>(links);
        return new StringBuffer(strings[26] + buildInClause(strings[25], guidTemp));
    }

    /**
     * Builds an IN clause over the agent ids of the given links, in chunks of
     * at most 750 ids each.
     * 
     * @param columnName the column the clause tests
     * @param links the links whose agent ids are listed
     * @return the clause, or null if there are no links
     */
    protected String buildInClause(String columnName, ArrayList<AgentGroupLink> links)
    {
        String inClause = null;

        // Null or empty input skips the loop and returns null, never an empty clause.
        if (links != null && links.size() > 0)
        {
            int maxInClauseSize = 750;

            int startIndex = 0;
            int endIndex = 0;

            int remSize = links.size();

            StringBuilder sb = new StringBuilder();
            int count = 0;
            while (remSize > 0)
            {
                sb.append(columnName + strings[24]);

                // Integer division is positive only when at least 750 ids remain. Example with
                // 1600 links: endIndex goes 750, 1500, 1600, so the chunks hold 750, 750 and 100
                // ids.
                if (remSize / maxInClauseSize > 0)
                {
                    endIndex = endIndex + maxInClauseSize;
                }
                else
                {
                    endIndex = endIndex + remSize;
                }

                // subList is a view over links, so links must not change while the clause is being
                // built.
                List<AgentGroupLink> inClauseList = links.subList(startIndex, endIndex);
                sb.append("");

                count = 0;

                for (AgentGroupLink securityDomain : inClauseList)
                {
                    sb.append("" + securityDomain.getAgentId().toString() + "");
                    count++;
                    if (count < inClauseList.size())
                    {
                        sb.append("");
                    }
                }
                sb.append(strings[23]);

                startIndex = endIndex;
                // decrement by what we processed
                remSize = remSize - maxInClauseSize;

                if (remSize > 0)
                {
                    sb.append(strings[22]);
                }
            }
            inClause = sb.toString();
        }
        return inClause;
    }

    /**
     * This helper function to remove duplicates in the collection provided
     * 
     * @param agentCollection
     * @return
     */
    private Collection<Agent> removeDuplicates(Collection<Agent> agentCollection)
    {
        // Nested scan, quadratic in the input size; output keeps the first agent for each id in
        // input order, so ids A, B, A give A, B.
        Collection<Agent> cleanedUpList = null;
        boolean repeated = false;
        cleanedUpList = new ArrayList<Agent>();
        for (Agent agentItem : agentCollection)
        {
            repeated = false;
            // check if element is already present in the list
            for (Agent item : cleanedUpList)
            {
                // Equality is by id alone, not by the whole Agent object.
                if (agentItem.getId().equals(item.getId()))
                {
                    repeated = true;
                    break;
                }
            }
            if (!repeated)
            {
                cleanedUpList.add(agentItem);
            }
        }
        return cleanedUpList;
    }

    @Override
    protected String getDuplicateObjectMessageKey()
    {
        // The four message-key overrides below each return a fixed table entry for the
        // corresponding error type.
        return strings[21];
    }

    @Override
    protected String getConcurrentUpdateMessageKey()
    {
        return strings[18];
    }

    @Override
    protected String getObjectInUseMessageKey()
    {
        return strings[13];
    }

    @Override
    protected String getDataNotFoundMessageKey()
    {
        return strings[0];
    }

    /**
     * {@inheritDoc}
     */
    public Agent lookupByHostId(GUID hostId)
    {
        Agent agent = null;
        // Two-argument inherited search, so no deduplication; hostId must not be null because
        // getId() is called on it.
        Collection<Agent> agentList = search(Filter.equal(strings[33], hostId.getId()), 0);
        if (!agentList.isEmpty())
        {
            // When several agents share the host id, only the first returned is used; when none
            // do, the method returns null instead of throwing.
            agent = agentList.iterator().next();
        }
        return agent;
    }

    /**
     * Sets the agentGroupLinkAccess bean
     * 
     * @param agentGroupLinkAccess
     */
    public void setAgentGroupLinkAccess(AgentGroupLinkAccess agentGroupLinkAccess)
    {
        this.agentGroupLinkAccess = agentGroupLinkAccess;
    }

    public Collection<Agent> searchAgentsByProfileId(GUID profileId)
    {
        // Goes through this class's search(Filter), so matches are case-insensitive and
        // deduplicated by agent id.
        return search(Filter.equal(strings[30], profileId.getId()));
    }

    @Override
    public int countRadiusProfiles()
    {
        // Counts with an empty filter, no scope and a table entry as the third argument.
        return countFiltered(Filter.empty(), null, strings[29]);
    }

    @Override
    public boolean existsById(GUID id)
    {
        String query = strings[28];
        String result = null;
        try
        {
            // Binds the id string as the only parameter and expects a single string column back.
            result = (String) getJdbcTemplate().queryForObject(query, new Object[] {id.getId()}, String.class);
        }
        catch (IncorrectResultSizeDataAccessException e)
        {
            // no row found: result stays null
        }
        catch (DataAccessException e)
        {
            if (traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, strings[27] + id, e);
            }
            throw new UnexpectedDataStoreException(e);
        }
        // No row, more than one row, a null value and an empty string all yield false.
        return !StringUtils.isEmpty(result);
    }

    // XOR-decodes an obfuscated string literal.
    private static String decodeString(char[] text)
    {
        // Each char is XORed in place with a five-value mask that repeats, so char i uses mask[i %
        // 5]; the result is interned so equal entries share one String instance.
        int mask[] = new int[5]; mask[0] = 0x2f; mask[1] = 0x3e; mask[2] = 0x7d; mask[3] = 0x2a; mask[4] = 0x7a; 
        int keyLen = mask.length;
        int dataLen = text.length;
    
        for (int i = 0; i < dataLen; i++)
        {
            text[i] ^= mask[i % keyLen];
        }
        return new String(text).intern();
    }
    
    private static char[] xorToChars(String text)
    {
        char[] r = text.toCharArray();
    
        // Only a one-char input gets this extra XOR with 0x7a before the mask pass; longer inputs
        // pass through unchanged.
        if (r.length == 1)
        {
            r[0] ^= 0x7a;
        }
        return r;
    }
}

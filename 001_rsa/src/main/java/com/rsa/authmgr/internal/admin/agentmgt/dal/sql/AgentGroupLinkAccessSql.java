/*
 * Stores and queries links between agents and groups through the inherited data-object helpers,
 * adding idempotent linking, unlinking by the agent and group pair, and lookups in both
 * directions. Filter property names and message keys come from a six-entry strings table decoded
 * at class load; entry 3 is always paired with an agent id and entry 4 with a group id.
 * AgentAccessSql.findByGuid relies on findByGuid here to get the links whose agent ids scope its
 * agent search.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal.sql;

import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLink;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.hibernate.type.Type;

/**
 * SQL-specific implementation of the <code>AgentGroupLinkAccess</code>
 * interface.
 */
public final class AgentGroupLinkAccessSql extends
        DataObjectAccessSql<AgentGroupLink> implements AgentGroupLinkAccess
{

    /**
     * Six entries are decoded in array order when the class loads; indexes 0 to 5 are all in use
     * below.
     */
    private static String[] strings = {decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars(""))};

    // =================================================================
    // CONSTRUCTORS
    // =================================================================

    /**
     * The constructor.
     */
    public AgentGroupLinkAccessSql()
    {
        super(AgentGroupLink.class);
    } // end AgentGroupLinkAccessSql()

    // =================================================================
    // METHODS
    // =================================================================

    /**
     * {@inheritDoc}
     */
    public boolean isLinked(GUID agentGuid, GUID groupGuid)
    {
        boolean linked = false;

        // Both conditions must hold, so a link counts only for this exact agent and group pair;
        // both GUIDs must be non-null.
        Filter filter = Filter.and(Filter.equal(strings[3], agentGuid.getId()),
                                   Filter.equal(strings[4], groupGuid.getId()));
        Collection<AgentGroupLink> list = search(filter);

        // The null check lets a null result from search count as not linked.
        if (list != null && list.size() != 0)
        {
            linked = true;
        }
        return linked;
    } // end isLinked()



    /**
     * {@inheritDoc}
     */
    public void link(GUID agentGuid, GUID groupGuid)
        throws InvalidArgumentException
    {
        // A new link object holding only the two ids; add stores it and may raise
        // DuplicateDataException when the pair exists.
        AgentGroupLink link = new AgentGroupLink();
        link.setAgentId(agentGuid);
        link.setGroupId(groupGuid);

        try
        {
            add(link);
        }
        catch (DuplicateDataException e)
        {
            // ignore as link already exists, but make sure there are no
            // exceptions in the current session
            getHibernateTemplate().clear();
        }
    } // end link()



    /**
     * {@inheritDoc}
     */
    public void unlink(GUID agentGuid, GUID groupGuid)
    {
        String[] properties = new String[]{strings[3], strings[4]};
        Object[] values = new Object[]{agentGuid, groupGuid};
        // Unlike the filters, which use getId() strings, the delete matches on the GUID objects,
        // typed with the inherited guidType.
        Type[] types = new Type[]{guidType, guidType};
        deleteMatching(properties, values, types);
    } // end unlink()



    /**
     * {@inheritDoc}
     */
    public Collection<AgentGroupLink> findByGuid(GUID securityDomainGuid)
    {
        // Matches on the group-id entry, so the parameter is treated as a group id.
        Collection<AgentGroupLink> agentGroupLinks = search(Filter.equal(strings[4], securityDomainGuid.getId()),
                                               0);

        if (agentGroupLinks.isEmpty())
        {
            // The shared empty list cannot be modified, so callers must not add to the result.
            return Collections.emptyList();
        }
        return agentGroupLinks;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<GUID> getLinkedGroupIds(GUID agentGuid)
    {
        Collection<AgentGroupLink> agentLinks = search(Filter.equal(strings[3], agentGuid.getId()),
                                          0);

        Iterator<AgentGroupLink> agentLinkIterator = agentLinks.iterator();
        // Presized to the link count; group ids are copied in the order search returns them, and
        // duplicates are kept.
        Collection<GUID> returnGUIDs = new ArrayList<GUID>(agentLinks.size());
        while (agentLinkIterator.hasNext())
        {
            returnGUIDs.add(agentLinkIterator.next().getGroupId());
        }

        return returnGUIDs;
    }

    @Override
    protected String getDuplicateObjectMessageKey()
    {
        // The four overrides below supply this class's message keys from fixed table entries.
        return strings[2];
    }

    @Override
    protected String getConcurrentUpdateMessageKey()
    {
        return strings[1];
    }

    @Override
    protected String getObjectInUseMessageKey()
    {
        return strings[0];
    }

    @Override
    protected String getDataNotFoundMessageKey()
    {
        return strings[5];
    }

    // XOR-decodes an obfuscated string literal.
    private static String decodeString(char[] text)
    {
        // Same in-place XOR and intern scheme as AgentAccessSql, but with its own five-value mask.
        int mask[] = new int[5]; mask[0] = 0x15; mask[1] = 0x7a; mask[2] = 0x0b; mask[3] = 0x68; mask[4] = 0x3e; 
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
    
        if (r.length == 1)
        {
            // Only single-char inputs get this extra XOR with 0x3e before the mask pass.
            r[0] ^= 0x3e;
        }
        return r;
    }
}

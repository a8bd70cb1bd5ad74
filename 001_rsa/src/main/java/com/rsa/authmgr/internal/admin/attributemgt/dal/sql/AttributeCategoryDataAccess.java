/*
 * Gives SQL-backed storage for attribute categories on top of the generic data-object base. add
 * passes through to the base and clears the Hibernate session when a duplicate is rejected.
 * lookupByName runs an equality search and turns an empty result into a logged
 * DataNotFoundException. Field names, messages and the logger name come from the static strings
 * array, which the two XOR helpers fill once at class load.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal.sql;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategoryAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

public final class AttributeCategoryDataAccess extends DataObjectAccessSql<AttributeCategory> implements
        AttributeCategoryAccess
{
    private static final byte xorKey[] = {
        107, 83, 23, 119, 85
    };

    /**
     * This instance field can read strings although it is declared later, because static arrays
     * are filled at class initialization, before any constructor runs.
     */
    private TraceLog log = TraceLog.getTraceLogger(strings[0]);
    private static final String strings[] = {
        decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")) };

    public AttributeCategoryDataAccess()
    {
        super(AttributeCategory.class);
    }

    @Override
    public GUID add(AttributeCategory attrCategory) throws InvalidArgumentException,
            DuplicateDataException
    {
        try
        {
           return super.add(attrCategory);
        }
        catch(DuplicateDataException e)
        {
            // Clearing detaches every object the session was tracking, so the rejected category
            // and any pending changes do not stay in the session after the exception.
            getHibernateTemplate().clear();
            throw e;
        }
    }

    public AttributeCategory lookupByName(String name)throws DataNotFoundException
    {
        Collection<AttributeCategory> guids = super.search(Filter.equal(strings[2], name));
        if(guids.size() > 0)
        {
            // Only the first match is returned; if several categories match, the search order
            // decides which one.
            return (AttributeCategory)guids.iterator().next();
        }
        else
        {
            log.log(Level.INFO, strings[3]+name);
            throw new com.rsa.common.DataNotFoundException(strings[3]+name, strings[1], new Object[]{AttributeCategory.class.getName(), new String(name)});
        }
    }

    /**
     * A single-character string gets an extra XOR with 85 before the keyed pass; longer strings
     * are returned unchanged.
     */
    private static char[] xorToChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 85;
        return ac;
    }

    /**
     * Each char is XORed with the key byte at its index modulo the key length, and the result is
     * interned so equal decoded strings share one instance.
     */
    private static String decodeString(char ac[])
    {
        for(int i = 0; i < ac.length; i++)
            ac[i] ^= xorKey[i % xorKey.length];

        return (new String(ac)).intern();
    }
}

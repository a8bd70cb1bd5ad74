package com.rsa.authmgr.internal.admin.attributemgt.dal.sql;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinitionAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

/**
 * Data access for attribute definitions.
 */
public final class AttributeDefinitionDataAccess extends DataObjectAccessSql<AttributeDefinition> implements AttributeDefinitionAccess
{
    private static final byte xorKey[] = {
        12, 127, 91, 118, 18
    };

    /** Initialize the log */
    private TraceLog log = TraceLog.getTraceLogger(strings[2]);
    private static final String strings[] = {
        decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")) };

    public AttributeDefinitionDataAccess()
    {
        super(AttributeDefinition.class);
    }

    /**
    * Find a list of AttributeDefinitions by group object guid.
    * @param guid an object guid, must not be null
    * @return the matching AttributeDefinition objects
    * @throws DataNotFoundException if the search fails to find data
    */
    @SuppressWarnings("unchecked")
    public Collection<AttributeDefinition> findByGuid(GUID guid) throws DataNotFoundException
    {
        if (guid == null)
            throw new IllegalArgumentException(strings[0]);

        return super.search(Filter.equal(strings[1],  guid.getId()));
    }

    private static char[] xorToChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 18;
        return ac;
    }

    private static String decodeString(char ac[])
    {
        for(int i = 0; i < ac.length; i++)
            ac[i] ^= xorKey[i % xorKey.length];

        return (new String(ac)).intern();
    }
}

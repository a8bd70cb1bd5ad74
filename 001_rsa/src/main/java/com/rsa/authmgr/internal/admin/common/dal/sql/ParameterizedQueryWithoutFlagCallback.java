package com.rsa.authmgr.internal.admin.common.dal.sql;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * This class implements the HibernateCallback interface to run a named
 * query with positional names, values and types, passing false as the flag.
 * 
 */
class ParameterizedQueryWithoutFlagCallback implements HibernateCallback
{
    /**
     * Name of the named query.
     */
    final String namedHqlQuery;

    final String[] paramNames;

    final Object[] params;

    final Type[] types;

    /**
     * Maximum # of entries to return. 0 means no limit.
     */
    final int maxSize;

    final DataObjectAccessSql dataObjectAccess;

    /**
     * @param dataObjectAccess
     * @param namedHqlQuery
     * @param paramNames
     * @param params
     * @param types
     * @param maxSize
     */
    ParameterizedQueryWithoutFlagCallback(
        DataObjectAccessSql dataObjectAccess,
        String namedHqlQuery,
        String[] paramNames,
        Object[] params,
        Type[] types,
        int maxSize)
    {
        this.dataObjectAccess = dataObjectAccess;
        this.namedHqlQuery = namedHqlQuery;
        this.paramNames = paramNames;
        this.params = params;
        this.types = types;
        this.maxSize = maxSize;
    }

    public Object doInHibernate(Session session) throws HibernateException
    {
        return this.dataObjectAccess.executeNamedQuery(session,
                this.namedHqlQuery, this.paramNames, this.params, this.types,
                this.maxSize, false);
    }
}

package com.rsa.authmgr.internal.admin.common.dal.sql;

import com.rsa.authmgr.internal.common.dal.hibernate.util.HibernateFilterBuilder;
import com.rsa.ims.logging.Level;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * This class implements the HibernateCallback interface to run a query
 * built by a filter builder from a leading HQL fragment.
 */
class HqlFilterQueryCallback implements HibernateCallback
{
    final HibernateFilterBuilder hqlFilter;

    final String preHql;

    final String inCriteria;

    final int maxSize;

    final DataObjectAccessSql dataObjectAccess;

    private static String[] logMessages = new String[]
    {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    /**
     * Constructor.
     * 
     * @param dataObjectAccess
     * @param hqlFilter
     *            object to be applied
     * @param preHql
     * @param inCriteria
     *            to apply
     * @param maxSize
     *            Maximum # of entries to return.
     */
    HqlFilterQueryCallback(
        DataObjectAccessSql dataObjectAccess,
        HibernateFilterBuilder hqlFilter,
        String preHql, String inCriteria,
        int maxSize)
    {
        this.dataObjectAccess = dataObjectAccess;
        this.hqlFilter = hqlFilter;
        this.preHql = preHql;
        this.inCriteria = inCriteria;
        this.maxSize = maxSize;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.orm.hibernate3.HibernateCallback#doInHibernate(org
     * .hibernate .Session)
     */
    public Object doInHibernate(Session session) throws HibernateException
    {
        String hql = logMessages[0];
        try
        {
            Query query = this.hqlFilter.createQueryWithClause(session, this.preHql, this.inCriteria,
                dataObjectAccess.entityClass);

            hql = query.getQueryString();

            DataObjectAccessSql.traceLog.log(Level.INFO, logMessages[2]
                    + hql);

            // Execute the query and fetch the results
            return dataObjectAccess.fetchResults(maxSize, query);
        }
        catch (HibernateException hse)
        {
            if (DataObjectAccessSql.traceLog.isEnabled(Level.ERROR))
            {
                DataObjectAccessSql.traceLog.log(Level.ERROR, logMessages[1]
                        + hql, hse);
            }
            throw hse;
        }
    }


    /**
     * @param source
     * @return the characters of the source string
     */
    private static char[] toXorChars(String source)
    {
        char[] crypt = source.toCharArray();
        if (crypt.length == 1)
        {
            crypt[0] ^= 0x7f;
        }
        return crypt;
    }


    /**
     * @param obfuscated
     * @return String
     */
    private static String decodeString(char[] obfuscated)
    {
        for (int i = 0, len = obfuscated.length; i < len; i++)
        {
            switch (i % 5)
            {
            case 0:
                obfuscated[i] ^= 0x27;
                break;
            case 1:
                obfuscated[i] ^= 0x57;
                break;
            case 2:
                obfuscated[i] ^= 0x73;
                break;
            case 3:
                obfuscated[i] ^= 0x53;
                break;
            default:
                obfuscated[i] ^= 0x7f;
            }
        }
        return new String(obfuscated).intern();
    }

}

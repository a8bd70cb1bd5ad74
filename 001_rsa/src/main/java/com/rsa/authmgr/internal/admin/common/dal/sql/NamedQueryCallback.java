package com.rsa.authmgr.internal.admin.common.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.ims.logging.Level;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * This class implements the HibernateCallback interface to run a named
 * query whose parameters are taken from a query bean.
 * 
 */
class NamedQueryCallback implements HibernateCallback
{
    /**
     * Name of the named query.
     */
    final String namedHqlQuery;
    
    final DataObject queryBean;
    
    /**
	 * Maximum # of entries to return. 0 means no limit.
	 */
    final int maxSize;
    
    final DataObjectAccessSql dataObjectAccess;
    
    private static String errorMessage = decodeString(toXorChars(""));

    /**
     * Constructor.
	 * @param dataObjectAccess 
	 * @param namedHqlQuery 
	 * @param queryBean
	 * @param maxSize 
     */
    NamedQueryCallback (
            DataObjectAccessSql dataObjectAccess,
    		String namedHqlQuery,
            DataObject queryBean,
    		int maxSize)
    {
    	this.dataObjectAccess = dataObjectAccess;
        this.namedHqlQuery = namedHqlQuery;
        this.queryBean = queryBean;
    	this.maxSize = maxSize;
    }
    
	/* (non-Javadoc)
	 * @see org.springframework.orm.hibernate3.HibernateCallback#doInHibernate(org.hibernate.Session)
	 */
	public Object doInHibernate(Session session) throws HibernateException
	{
        try
        {
            Query query = session.getNamedQuery(namedHqlQuery);
            if (queryBean != null)
                query.setProperties(queryBean);
            if (maxSize != 0)
                query.setMaxResults(maxSize);
            return query.list();
        }
        catch (HibernateException hse)
        {
            if (DataObjectAccessSql.traceLog.isEnabled(Level.ERROR))
            {
                DataObjectAccessSql.traceLog.log(Level.ERROR,
                        errorMessage + namedHqlQuery, hse);
            }
            throw hse;
        }
	}
	
   /**
    * Returns the characters of a string, flipping the first one if the
    * string is shorter than two characters.
    * 
    * @param source
    *            the source string
    * @return the characters
    */
   private static char[] toXorChars(String source)
    {
        char[] crypt = source.toCharArray();
        if (crypt.length == 1) {
            crypt[0] ^= 0x64;
        }
        return crypt;
    }

    /**
     * This method unscrambles a scrambled string.
     * 
     * @param obfuscated
     *            a scrambled string
     * @return descrambled string
     */
    private static String decodeString(char[] obfuscated)
    {
        for (int i = 0, len = obfuscated.length; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:
                    obfuscated[i] ^= 0x1f;
                    break;
                case 1:
                    obfuscated[i] ^= 0x39;
                    break;
                case 2:
                    obfuscated[i] ^= 0x0d;
                    break;
                case 3:
                    obfuscated[i] ^= 0x05;
                    break;
                default:
                    obfuscated[i] ^= 0x64;
            }
        }

        return new String(obfuscated).intern();
    }

}

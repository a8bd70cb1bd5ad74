package com.rsa.authmgr.internal.admin.common.dal.sql;

import com.rsa.authmgr.internal.common.dal.hibernate.util.HibernateFilterBuilder;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * This class implements the HibernateCallback interface to run a query
 * built from a search filter, starting after a given index.
 * 
 */
class FilteredQueryCallback implements HibernateCallback
{
    final Filter searchFilter;
    final String inCriteria;
    final int after;
    final int maxSize;
    final DataObjectAccessSql dataObjectAccess;
    
    private static String[] logPrefixes = new String[] {
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };
    
    /**
     * Constructor.
     * @param dataObjectAccess 
     * @param searchFilter object to be applied 
     * @param inCriteria to apply
     * @param after  Return only entries after this index
     * @param maxSize Maximum # of entries to return.
     */
    FilteredQueryCallback(
    		DataObjectAccessSql dataObjectAccess,
    		Filter searchFilter,
    		String inCriteria,
    		int after,
    		int maxSize)
    {
    	this.dataObjectAccess = dataObjectAccess;
        this.searchFilter = searchFilter;
        this.inCriteria = inCriteria;
        this.after = after;
        this.maxSize = maxSize;
    }
    
	/* (non-Javadoc)
	 * @see org.springframework.orm.hibernate3.HibernateCallback#doInHibernate(org.hibernate.Session)
	 */
	public Object doInHibernate(Session session) throws HibernateException
	{
        Query query = new HibernateFilterBuilder(searchFilter, logPrefixes[0], dataObjectAccess.columnLocator)
        .createQueryWithClause(session, dataObjectAccess.buildPropertyQuery(null), inCriteria, dataObjectAccess.entityClass);

        // Position to the first matching entry
        query.setFirstResult(after);

        String hql = query.getQueryString();
        DataObjectAccessSql.traceLog.log(Level.INFO, logPrefixes[1] + hql);
        // Execute the query and fetch the results
        return dataObjectAccess.fetchResults(maxSize, query);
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
    		crypt[0] ^= 0x55;
    	}
    	return crypt;
    }
    
    /**
     * @param obfuscated
     * @return String
     */
	private static String decodeString(char[] obfuscated)
    {
    	for(int i = 0, len = obfuscated.length; i < len; i++)
    	{
    		switch(i % 5)
    		{
    			case 0:
    				obfuscated[i] ^= 0x06;
    				break;
    			case 1:
    				obfuscated[i] ^= 0x34;
    				break;
    			case 2:
    				obfuscated[i] ^= 0x6b;
    				break;
    			case 3:
    				obfuscated[i] ^= 0x6c;
    				break;
    			default:
    				obfuscated[i] ^= 0x55;
    		}
    	}
    	return new String(obfuscated).intern();
    }
}

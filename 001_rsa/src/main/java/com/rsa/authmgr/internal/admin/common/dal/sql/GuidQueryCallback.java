/*
 * Runs an HQL query in the Hibernate session handed to doInHibernate, binding one GUID under a
 * fixed parameter name with the IMSGUIDType custom type. The result limit is not applied here; it
 * is passed to DataObjectAccessSql.fetchResults along with the query. On a HibernateException, the
 * query text is logged at ERROR when that level is enabled, and the same exception is rethrown.
 * The parameter name and log prefix are built once, at class load.
 */
package com.rsa.authmgr.internal.admin.common.dal.sql;

import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.Level;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * This class implements the HibernateCallback interface to run a query
 * that takes a GUID parameter bound with a custom Hibernate type.
 * 
 */
class GuidQueryCallback implements HibernateCallback
{
    /**
     * The HQL text must declare a named parameter matching logMessages[0], since that is the only
     * parameter bound.
     */
    final String queryString;
    
    final GUID guid;
    
    /**
     * Passed unchanged to fetchResults, which decides how the limit is applied.
     */
    final int maxSize;
    
    final DataObjectAccessSql dataObjectAccess;
    
    /**
     * Index 0 is the name of the bind parameter, and index 1 is the prefix for the error log line.
     */
    private static String[] logMessages = new String[]{
    	decodeString(toXorChars("")),
    	decodeString(toXorChars(""))
    };
    
    /**
     * Constructor.
	 * @param dataObjectAccess 
	 * @param queryString
	 * @param guid
	 * @param maxSize 
     */
    GuidQueryCallback(
    		DataObjectAccessSql dataObjectAccess,
    		String queryString,
    		GUID guid,
    		int maxSize)
    {
    	this.dataObjectAccess = dataObjectAccess;
        this.queryString = queryString;
        this.guid = guid;
    	this.maxSize = maxSize;
    }
    
	/* (non-Javadoc)
	 * @see org.springframework.orm.hibernate3.HibernateCallback#doInHibernate(org.hibernate.Session)
	 */
	public Object doInHibernate(Session session) throws HibernateException
	{
        try
        {
            // createQuery parses the HQL here, inside the try, so a malformed queryString is also
            // caught and logged below.
            Query query = session.createQuery(queryString);
            // Hibernate.custom wraps IMSGUIDType, so the GUID is bound through that type rather
            // than one Hibernate picks for the value's class.
            query.setParameter(logMessages[0], guid, Hibernate .custom(IMSGUIDType.class));
            return dataObjectAccess.fetchResults(maxSize, query);
        }
        catch (HibernateException hse)
        {
            // Checking the level first avoids building the message string when ERROR logging is
            // off.
            if (DataObjectAccessSql.traceLog.isEnabled(Level.ERROR))
            {
                DataObjectAccessSql.traceLog.log(Level.ERROR,
                        logMessages[1] + queryString, hse);
            }
            // Rethrowing the same exception keeps its type and stack trace for the caller.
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
    		// For a one-character input, the char is XORed with 0x4e here and with 0x7b at
    		// position 0 in decodeString, a net change of 0x35.
    		crypt[0] ^= 0x4e;
    	}
    	return crypt;
    }
    
    /**
     * @param obfuscated
     * @return String
     */
	private static String decodeString(char[] obfuscated)
    {
    	// Keys by position mod 5 are 0x7b, 0x51, 0x78, 0x4d and 0x4e, so position 8 uses 0x4d.
    	for(int i = 0, len = obfuscated.length; i < len; i++)
    	{
    		switch(i % 5)
    		{
    			case 0:
    				obfuscated[i] ^= 0x7b;
    				break;
    			case 1:
    				obfuscated[i] ^= 0x51;
    				break;
    			case 2:
    				obfuscated[i] ^= 0x78;
    				break;
    			case 3:
    				obfuscated[i] ^= 0x4d;
    				break;
    			default:
    				obfuscated[i] ^= 0x4e;
    		}
    	}
    	return new String(obfuscated).intern();
    }
}

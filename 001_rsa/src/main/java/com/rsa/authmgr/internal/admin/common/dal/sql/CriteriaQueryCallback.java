package com.rsa.authmgr.internal.admin.common.dal.sql;

import com.rsa.ims.logging.Level;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * This class implements the HibernateCallback interface to run a criteria
 * query on the entity class, with an optional order and result limit.
 * 
 */
class CriteriaQueryCallback implements HibernateCallback
{
    final Criterion[] criterions;
    
    final Order order;
    
    /**
	 *  Maximum # of entries to return. 0 means no limit.
	 */
    final int maxSize;
    
    final DataObjectAccessSql dataObjectAccess;
    
    private static String errorMessage = decodeString(toXorChars(""));
    
    /**
     * Constructor.
	 * @param dataObjectAccess 
	 * @param criterions
	 * @param order
	 * @param maxSize 
     */
    CriteriaQueryCallback(
    		DataObjectAccessSql dataObjectAccess,
    		Criterion[] criterions,
    		Order order,
    		int maxSize)
    {
    	this.dataObjectAccess = dataObjectAccess;
        this.criterions = criterions;
        this.order = order;
    	this.maxSize = maxSize;
    }
    
	/* (non-Javadoc)
	 * @see org.springframework.orm.hibernate3.HibernateCallback#doInHibernate(org.hibernate.Session)
	 */
	public Object doInHibernate(Session session) throws HibernateException
	{
        Criteria criteria = session.createCriteria(dataObjectAccess.entityClass);
        try
        {
            for (int i = 0; i < criterions.length; i++)
                criteria.add(criterions[i]);
            if (order != null)
                criteria.addOrder(order);
            if (maxSize != 0)
                criteria.setMaxResults(maxSize);
            return criteria.list();
        }
        catch (HibernateException hse)
        {
            if (DataObjectAccessSql.traceLog.isEnabled(Level.ERROR))
            {
                DataObjectAccessSql.traceLog.log(Level.ERROR,
                        errorMessage + criteria.toString(), hse);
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
    	if (crypt.length == 1)
    	{
    		crypt[0] ^= 0x38;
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
    	for(int i = 0, len = obfuscated.length; i < len; i++)
    	{
    		switch(i % 5)
    		{
    			case 0:
    				obfuscated[i] ^= 0x7f;
    				break;
    			case 1:
    				obfuscated[i] ^= 0x43;
    				break;
    			case 2:
    				obfuscated[i] ^= 0x41;
    				break;
    			case 3:
    				obfuscated[i] ^= 0x5a;
    				break;
    			default:
    				obfuscated[i] ^= 0x38;
    		}
    	}
    	
    	return new String(obfuscated).intern();
    }

}

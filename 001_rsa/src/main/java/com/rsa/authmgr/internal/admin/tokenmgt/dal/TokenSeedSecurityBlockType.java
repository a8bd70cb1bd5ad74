/*
 * Hibernate custom type for TokenSeedSecurityBlock, built on SecurityBlockTypeBase, that names the
 * mapped class and copies values.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * The installed Hibernate type for use with {@link TokenSeedSecurityBlock}
 */
public class TokenSeedSecurityBlockType extends SecurityBlockTypeBase
{

    /*
     * (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase#returnedClass()
     */
    @Override
    public Class returnedClass()
    {
        return TokenSeedSecurityBlock.class;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase#deepCopy(java.lang.Object)
     */
    @Override
    public Object deepCopy(Object value) throws HibernateException
    {
        if (value == null)
        {
            return null;
        }
        // Null stays null; otherwise the copy constructor builds a new block that shares the same
        // seed array and serial number as the source.
        return new TokenSeedSecurityBlock((TokenSeedSecurityBlock) value);
    }

}

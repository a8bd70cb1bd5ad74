/*
 * Hibernate user type for EAP32Session's SB_1 column: returnedClass names
 * EAP32SessionSecurityBlock, and deepCopy returns null for null and otherwise a new block built by
 * the copy constructor, which shares the source SRK array.
 */
package com.rsa.authmgr.internal.eap32.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * Hibernate type based on SecurityBlockTypeBase for the SessionContext security block.
 * 
 */
public class EAP32SessionSecurityBlockType extends SecurityBlockTypeBase
{
    @SuppressWarnings ("unchecked")
    @Override
    public Class returnedClass()
    {
        return EAP32SessionSecurityBlock.class;
    }

    @Override
    public Object deepCopy(Object value) throws HibernateException
    {
        if (value == null) {
            return null;
        }
        return new EAP32SessionSecurityBlock((EAP32SessionSecurityBlock) value);
    }
}

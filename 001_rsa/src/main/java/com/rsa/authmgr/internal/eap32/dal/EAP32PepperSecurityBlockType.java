/*
 * Hibernate user type for EAP32Pepper's security block column: returnedClass names
 * EAP32PepperSecurityBlock, and deepCopy builds a new block with its copy constructor, so the copy
 * Hibernate keeps is a separate object.
 */
package com.rsa.authmgr.internal.eap32.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * Hibernate type based on SecurityBlockTypeBase for the standard pepper security block.
 * 
 */
public class EAP32PepperSecurityBlockType extends SecurityBlockTypeBase
{
    @Override
    public Object deepCopy(Object value) throws HibernateException
    {
        return new EAP32PepperSecurityBlock((EAP32PepperSecurityBlock) value);
    }

    @SuppressWarnings ("unchecked")
    @Override
    public Class returnedClass()
    {
        return EAP32PepperSecurityBlock.class;
    }
}

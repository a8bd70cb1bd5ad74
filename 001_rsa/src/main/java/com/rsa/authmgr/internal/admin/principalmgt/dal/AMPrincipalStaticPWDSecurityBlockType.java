/*
 * Hibernate user type for static-password security blocks: returnedClass names the mapped class,
 * and deepCopy clones a value through the block's copy constructor, so the value passed in must be
 * that block type.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

public class AMPrincipalStaticPWDSecurityBlockType extends SecurityBlockTypeBase
{
	@Override
	@SuppressWarnings("rawtypes")
	public Class returnedClass() 
	{
		return AMPrincipalStaticPWDSecurityBlock.class;
	}

	@Override
	public Object deepCopy(Object value) throws HibernateException 
	{
        return new AMPrincipalStaticPWDSecurityBlock((AMPrincipalStaticPWDSecurityBlock) value);
	}
}

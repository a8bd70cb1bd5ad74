/*
 * Hibernate user type that maps the SECURITY_BLOCK column to BCOActivationSecurityBlock, with the
 * column conversion done in SecurityBlockTypeBase.
 */
package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

public class BCOActivationSecurityBlockType extends SecurityBlockTypeBase {
	@Override
	public Class returnedClass() { return BCOActivationSecurityBlock.class; }

	@Override
	public Object deepCopy(Object value) throws HibernateException {
		// A null value stays null; any other value is copied through the copy constructor, so the
		// copy is a separate block.
		return (value == null) ? null : new BCOActivationSecurityBlock((BCOActivationSecurityBlock)value);
	}
}

/*
 * Hibernate custom type for AMPrincipalSIDPWDSecurityBlock columns; deepCopy copies the value
 * through the copy constructor so that Hibernate holds its own instance.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

public class AMPrincipalSIDPWDSecurityBlockType extends SecurityBlockTypeBase {

	public Class returnedClass() {
		return AMPrincipalSIDPWDSecurityBlock.class;
	}

	public Object deepCopy(Object value) throws HibernateException {
		return new AMPrincipalSIDPWDSecurityBlock((AMPrincipalSIDPWDSecurityBlock) value);
	}

}

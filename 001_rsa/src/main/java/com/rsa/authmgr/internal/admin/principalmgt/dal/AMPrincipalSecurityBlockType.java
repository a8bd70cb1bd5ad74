/*
 * Hibernate custom type for AMPrincipalSecurityBlock columns; deepCopy makes a new block from the
 * old one with the copy constructor.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

public class AMPrincipalSecurityBlockType extends SecurityBlockTypeBase {

	public Class returnedClass() {
		return AMPrincipalSecurityBlock.class;
	}

	public Object deepCopy(Object value) throws HibernateException {
		return new AMPrincipalSecurityBlock((AMPrincipalSecurityBlock) value);
	}

}

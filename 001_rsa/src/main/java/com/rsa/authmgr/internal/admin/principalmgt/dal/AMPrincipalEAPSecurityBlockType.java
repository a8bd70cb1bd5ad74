/*
 * Hibernate custom type for AMPrincipalEAPSecurityBlock columns, with shared behaviour in
 * SecurityBlockTypeBase; deepCopy builds a separate block through the copy constructor.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

public class AMPrincipalEAPSecurityBlockType extends SecurityBlockTypeBase {

	public Class returnedClass() {
		return AMPrincipalEAPSecurityBlock.class;
	}

	public Object deepCopy(Object value) throws HibernateException {
		return new AMPrincipalEAPSecurityBlock((AMPrincipalEAPSecurityBlock) value);
	}

}

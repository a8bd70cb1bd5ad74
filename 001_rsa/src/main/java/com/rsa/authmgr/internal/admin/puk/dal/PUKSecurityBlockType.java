/*
 * Hibernate type for the PUK security block column; deepCopy builds a new PUKSecurityBlock with
 * the copy constructor, so a snapshot never shares the entity's instance.
 */
package com.rsa.authmgr.internal.admin.puk.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

public class PUKSecurityBlockType extends SecurityBlockTypeBase {
    @Override
    public Class returnedClass() {
        return PUKSecurityBlock.class;
    }

    @Override
    public Object deepCopy(Object value) throws HibernateException {
        return new PUKSecurityBlock((PUKSecurityBlock) value);
    }
}

/*
 * Tells Hibernate that the mapped value is a TokenOttSecurityBlock and makes each copy a new
 * instance through its copy constructor, with null copied as null; column reading and writing come
 * from SecurityBlockTypeBase.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * The TokenOttSecurityBlockType provides a Hibernate UserType for persisting a
 * TokenOttSecurityBlock value.
 */
@SuppressWarnings("serial")
 public class TokenOttSecurityBlockType extends SecurityBlockTypeBase {

    @Override
    public Class returnedClass() {
        return TokenOttSecurityBlock.class;
    }


    @Override
    public Object deepCopy(Object value) throws HibernateException {
        if (value == null) {
            return null;
        } else {
            return new TokenOttSecurityBlock((TokenOttSecurityBlock) value);
        }
    }


}

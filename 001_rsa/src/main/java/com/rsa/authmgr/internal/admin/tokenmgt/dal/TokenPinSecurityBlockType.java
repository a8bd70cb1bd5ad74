/*
 * Tells Hibernate that the mapped value is a TokenPinSecurityBlock and copies values through the
 * block's copy constructor, returning null for null; the remaining UserType behaviour comes from
 * SecurityBlockTypeBase.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * The TokenPinSecurityBlockType provides a Hibernate UserType for persisting a
 * TokenPinSecurityBlock value.
 */
@SuppressWarnings("serial")
public class TokenPinSecurityBlockType extends SecurityBlockTypeBase {

    @Override
    public Class returnedClass() {
        return TokenPinSecurityBlock.class;
    }


    @Override
    public Object deepCopy(Object value) throws HibernateException {
        if (value == null) {
            return null;
        }
        else {
            return new TokenPinSecurityBlock((TokenPinSecurityBlock) value);
        }
    }
}

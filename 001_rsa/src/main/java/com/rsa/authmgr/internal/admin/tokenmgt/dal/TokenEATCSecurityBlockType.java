/*
 * Tells the SecurityBlockTypeBase Hibernate mapping which block class it handles, and deep-copies
 * through the copy constructor, so both strings are carried into the snapshot. A null value copies
 * to null.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * Hibernate UserType mapping between the security block and DB
 *
 */

public class TokenEATCSecurityBlockType extends SecurityBlockTypeBase {

    @Override
    public Class returnedClass() {
        return TokenEATCSecurityBlock.class;
    }

    @Override
    public Object deepCopy(Object value) throws HibernateException {
        if (value == null) {
            return null;
        }
        return new TokenEATCSecurityBlock((TokenEATCSecurityBlock) value);
    }
}

package com.rsa.authmgr.internal.admin.smsmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * Hibernate type definition for SMSAuthenticatorPinSecurityBlock
 * security blocks. These go in place of the relevant properties
 * in SMSAuthenticator objects and are used to encrypt them in 
 * the database.
 */
public class SMSAuthenticatorPinSecurityBlockType extends SecurityBlockTypeBase {

    /*
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase#returnedClass()
     */
    @Override
    public Class returnedClass() {
        // Tells Hibernate which class this column maps to.
        return SMSAuthenticatorPinSecurityBlock.class;
    }


    /*
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase#deepCopy(java.lang.Object)
     */
    @Override
    public Object deepCopy(Object value) throws HibernateException {
        // Null stays null. Otherwise a new instance is made, so the copy does not share identity
        // with the live block.
        if (value == null) {
            return null;
        }
        return new SMSAuthenticatorPinSecurityBlock((SMSAuthenticatorPinSecurityBlock) value);
    }
}

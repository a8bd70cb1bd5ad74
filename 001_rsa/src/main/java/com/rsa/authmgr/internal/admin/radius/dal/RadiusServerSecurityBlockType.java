/*
 * Hibernate column type for RadiusServerSecurityBlock; deepCopy builds a new block through the
 * copy constructor, so Hibernate's snapshot is a separate object from the entity's block.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

public class RadiusServerSecurityBlockType extends SecurityBlockTypeBase {

    @Override
    public Object deepCopy( Object arg ) throws HibernateException {
        return new RadiusServerSecurityBlock( (RadiusServerSecurityBlock)arg );
    }

    @Override
    public Class returnedClass() {
        return RadiusServerSecurityBlock.class;
    }

}

package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * User type class for dealing with the creation and mapping of an Agent secured data block.
 */
public class AgentSecurityBlockType extends SecurityBlockTypeBase
{
    @Override
    public Class returnedClass()
    {
        return AgentSecurityBlock.class;
    }
    
    @Override
    public Object deepCopy(Object original) throws HibernateException
    {
        return new AgentSecurityBlock((AgentSecurityBlock)original);
    }
}

/*
 * Mutable holder for a policy's GUID, name and realm-default flag, exposed through the
 * PolicyMetadata interface. Each setter stores its argument as given and each getter returns the
 * stored value, with no validation or copying.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.common.GUID;
import com.rsa.ims.authn.policy.PolicyMetadata;

/**
 * Simple holder for the metadata of a policy.
 */
public class PolicyMetadataRecord implements PolicyMetadata
{
    private GUID guid;
    private String name;
    /**
     * Stays false until setRealmDefault is called, because Java initialises boolean fields to
     * false.
     */
    private boolean realmDefault;
    
    /* (non-Javadoc)
     * @see com.rsa.ims.authn.policy.PolicyMetadata#setName(java.lang.String)
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /* (non-Javadoc)
     * @see com.rsa.ims.authn.policy.PolicyMetadata#getName()
     */
    public String getName()
    {
        return name;
    }

    /* (non-Javadoc)
     * @see com.rsa.ims.authn.policy.PolicyMetadata#setGuid(com.rsa.common.GUID)
     */
    public void setGuid(GUID id)
    {
        this.guid = id;
    }

    /* (non-Javadoc)
     * @see com.rsa.ims.authn.policy.PolicyMetadata#getGuid()
     */
    public GUID getGuid()
    {
        return guid;
    }

    @Override
    public boolean isRealmDefault()
    {
        return realmDefault;
    }

    @Override
    public void setRealmDefault(boolean defaultPolicy)
    {
        this.realmDefault = defaultPolicy;
    }
}

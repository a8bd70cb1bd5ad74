package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.ims.logging.auditsys.DomainObjectDetails;

/**
 * An interface for data objects to provide simple domain object details.
 */
public interface DomainObjectDetailsSource
{
    public DomainObjectDetails getSimpleDomainObjectDetails();
}

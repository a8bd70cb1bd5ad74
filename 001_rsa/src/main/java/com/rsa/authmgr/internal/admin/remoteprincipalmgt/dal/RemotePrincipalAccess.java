package com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Provides access to persisted RemotePrincipals.
 */
public interface RemotePrincipalAccess extends DataObjectAccess<RemotePrincipal> {

    /**
     * Component name for this access layer, distinct from the administration interface's name.
     */
    public String COMPONENT_NAME = "RemotePrincipalAccess";

    /**
     * Searches remote principals; results with the same id are returned only once.
     * 
     * @param filter
     *            The filter to apply
     * @return Collection<RemotePrincipal>
     */
    public Collection<RemotePrincipal> searchDistinct(Filter filter, GUID securityDomainId, String sortBy, int maxReturnedSize);

}

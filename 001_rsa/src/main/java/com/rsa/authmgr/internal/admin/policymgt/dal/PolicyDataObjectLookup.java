package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Data access for policy data objects.
 */
public interface PolicyDataObjectLookup<T extends PolicyDataObject> extends DataObjectAccess<T> {
    /**
     * Declared to throw DataNotFoundException when no policy has this GUID.
     */
    T getByGuid(GUID id) throws DataNotFoundException;

    /**
     * Searches the policies of a security domain that match the specified {@link Filter}.
     * 
     * @param securityDomainGuid The GUID of the security domain.
     * @param filter A <code>Filter</code> instance describing the search.
     * @param limit Maximum number of records to return.
     * 
     * @return A collection of objects of the appropriate type matching the search criteria.
     * 
     */
    public Collection<T> search3(GUID securityDomainGuid, Filter filter, int limit);
    
    
    /**
     * Declared to throw DataNotFoundException when no policy has this GUID.
     */
    public T findByGuid(GUID guid) throws DataNotFoundException;

} // interface PolicyDataObjectLookup

package com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

public interface SelfServiceTokenInfoAccess
    extends DataObjectAccess<SelfServiceTokenInfo>
{
    public static final String accessName = "SelfServiceTokenInfoAccess";
    
    /**
     * Returns the object matched in the database with the specified guid.
     * 
     * @param in_guid
     *            - the unique key used to match the database object
     * @return the object matched in the database with the specified guid
     * @throws DataNotFoundException 
     */
    SelfServiceTokenInfo getByGuid(GUID in_guid) throws DataNotFoundException;
    
    /**
     * Returns the object matched in the database with the specified guid.
     * 
     * @param in_guid
     *            - the unique key used to match the database object
     * @return the object matched in the database with the specified guid
     * @throws DataNotFoundException 
     */
    SelfServiceTokenInfo findByGuid(GUID in_guid) throws DataNotFoundException;
    
    SelfServiceTokenInfo lookupByDeviceTypeId(GUID in_guid) throws DataNotFoundException;

    /**
     * Returns the collection of SelfServiceTokenInfo objects matching the
     * filter provided.
     * 
     * @param in_filter
     *            - the filter to apply to search criteria
     * 
     * @return the collection of objects that match the filter
     */
    Collection<SelfServiceTokenInfo> search(Filter in_filter);
}

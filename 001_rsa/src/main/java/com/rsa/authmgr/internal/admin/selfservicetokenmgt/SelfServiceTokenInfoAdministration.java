/*
 * Administrative contract for self-service token records: create, change and remove them, fetch
 * one by its own GUID, by token type GUID or by soft-token device type GUID, and search by filter.
 * Every operation declares InsufficientPrivilegeException, so callers must handle a refused
 * privilege check on each call.
 */
package com.rsa.authmgr.internal.admin.selfservicetokenmgt;

import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

public interface SelfServiceTokenInfoAdministration
{    
    public static final String className = "SelfServiceTokenInfoAdministration";
    
    /**
     * Returns the GUID assigned to the newly stored record; a record that clashes with an existing
     * one is reported as DuplicateDataException.
     */
    GUID add(SelfServiceTokenInfo in_tokenType)
        throws InsufficientPrivilegeException,
                DuplicateDataException,
                InvalidArgumentException,
                DataNotFoundException,
                ConcurrentUpdateException;
    
    /**
     * Declares ObjectInUseException, so a delete can be refused while the record is still
     * referenced.
     */
    void delete(GUID in_guid)
        throws InsufficientPrivilegeException,
                DataNotFoundException,
                ObjectInUseException,
                InvalidArgumentException;
    
    /**
     * ConcurrentUpdateException is declared for a record that was changed elsewhere after it was
     * read.
     */
    void update(SelfServiceTokenInfo in_tokenInfo)
        throws InsufficientPrivilegeException,
                ConcurrentUpdateException,
                DataNotFoundException,
                DuplicateDataException,
                InvalidArgumentException;
    
    
    SelfServiceTokenInfo lookup(GUID in_guid)
        throws InsufficientPrivilegeException,
                DataNotFoundException,
                InvalidArgumentException;
    
    SelfServiceTokenInfo lookupByTokenType(GUID in_tokenTypeId) 
        throws InsufficientPrivilegeException, 
                DataNotFoundException, 
                InvalidArgumentException;
    
    SelfServiceTokenInfo lookupBySoftTokenDeviceType(GUID in_deviceTypeId)  
        throws InsufficientPrivilegeException, 
                DataNotFoundException, 
                InvalidArgumentException;
    
    /**
     * Returns matches as an array rather than a collection, and declares DataNotFoundException as
     * well as UnexpectedDataStoreException.
     */
    SelfServiceTokenInfo[] search(Filter in_filter)
        throws UnexpectedDataStoreException,
                InsufficientPrivilegeException,
                DataNotFoundException,
                InvalidArgumentException;
}

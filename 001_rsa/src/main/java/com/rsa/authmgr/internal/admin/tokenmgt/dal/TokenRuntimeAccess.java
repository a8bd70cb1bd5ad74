package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

public interface TokenRuntimeAccess extends DataObjectAccess<TokenRuntime> 
{
    public static final String TYPE_NAME = "TokenRuntimeAccess";
    
    /**
     * Update a given runtime.
     * 
     * @param runtime the runtime
     * @throws ConcurrentUpdateException concurrent update
     * @throws DataNotFoundException no such runtime exists
     * @throws DuplicateDataException duplicate runtime data
     * @throws InvalidArgumentException invalid argument
     */
    public void updateRuntime(TokenRuntime runtime)
        throws ConcurrentUpdateException, 
            DataNotFoundException,
            DuplicateDataException,
            InvalidArgumentException;
    
    /**
     * Delete a given runtime.
     * 
     * @param runtime the runtime
     * @throws ObjectInUseException if runtime still in use
     */
    public void deleteRuntime(TokenRuntime runtime)
        throws ObjectInUseException;
    
    /**
     * Get a given runtime.
     * 
     * @param guid the runtime GUID
     * @return runtime with the given GUID
     * @throws DataNotFoundException no such runtime
     */
    public TokenRuntime getByGuid(GUID guid)
        throws DataNotFoundException;

}

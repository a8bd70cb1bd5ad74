package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.Collection;

public interface TokenTypeAccess extends DataObjectAccess<TokenType> 
{
    public static final String TYPE_NAME = "TokenTypeAccess";
    
    /**
     * Get the token type with the given guid.
     * 
     * @param guid GUID of token type
     * @return the given token type
     * @throws DataNotFoundException no token for given guid
     */
    public TokenType getByGuid(GUID guid)
        throws DataNotFoundException;
           
    /**
     * Return the token type where the label key = name
     * 
     * @param name label key name
     * @return the token type
     * @throws DataNotFoundException
     */
    public TokenType lookupByName2(String name)
        throws DataNotFoundException;

    /**
     * Find token type based on type number
     * 
     * @param typeNumber type number
     * @return the given token type
     * @throws DataNotFoundException
     */
    public TokenType findByTypeNumber(int typeNumber)
        throws DataNotFoundException;
    
    /**
     * Get all token types.
     * 
     * @return collection of token types
     */
    public Collection<TokenType> getAllTokenTypes();

}

package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InvalidArgumentException;

public interface TokenReplacementAccess extends
        DataObjectAccess<TokenReplacement>
{
    public static final String TYPE_NAME = "TokenReplacementAccess";
    
    /**
     * Create a replacement.
     * 
     * @param oldToken old token being replaced
     * @param newToken new token being introduced as a replacement
     * @throws InvalidArgumentException invalid argument
     * @throws DuplicateDataException duplicate replacement
     */
    void createReplacement(Token oldToken, Token newToken)
        throws InvalidArgumentException, DuplicateDataException;

    /**
     * Update a replacement.
     * 
     * @param oldToken old token being replaced
     * @param newToken new token being introduced as a replacement
     */
    void updateReplacement(Token oldToken, Token newToken);

    /**
     * Delete a replacement.
     * 
     * @param token any old or new token in the relation
     */
    void deleteReplacement(Token token);

    /**
     * Delete all replacements for a given token.
     * 
     * @param token any old or new token in the replacement relation
     */
    void deleteReplacementsFor(Token token);

    /**
     * Find the new token that is currently replacing the given old token.
     * 
     * @param oldToken old token
     * @return the token that is replacing the old token
     * @throws DataNotFoundException if no such replacement
     */
    Token findReplacementFor(Token oldToken) throws DataNotFoundException;

    /**
     * Find the old token that is being replaced by the given new token.
     * 
     * @param newToken the token that has been used to replace another token
     * @return the token that has been replaced by the new token
     * @throws DataNotFoundException if no such replacement
     */
    Token findReplacedBy(Token newToken) throws DataNotFoundException;
}

/*
 * Declares the data-access contract for Token entities on top of the generic DataObjectAccess. It
 * covers single-token insert, delete and lookup, filtered and scoped searches, some with lower and
 * upper bounds, and bulk moves of tokens between users. The checked exceptions in each signature
 * tell callers which failures to handle, such as DataNotFoundException from lookups and
 * ObjectInUseException from delete.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public interface TokenAccess extends DataObjectAccess<Token> {

    /**
     * As an interface field, accessName is implicitly public, static and final, the same constant
     * for every implementation.
     */
    String accessName = "TokenAccess";

    void insert(Token token) throws ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException,
            InvalidArgumentException;

    void delete(Token token) throws ObjectInUseException;

    Token lookup(GUID id) throws DataNotFoundException;

    Token lookupBySerialNumber(String serialNumber)
            throws DataNotFoundException;

    Collection<Token> search(Filter filter, int realmKey);

    Collection<Token> search(Filter filter, int lower, int upper);
    
    Collection<Token> searchScoped(Filter filter, GUID realmId,
            String searchScope, int findStatus);
    Collection<Token> searchScopedPaged(Filter filter, GUID realmId,
            String searchScope, int lower, int upper);

    /**
     * Unlike lookupBySerialNumber, this returns a collection and declares no
     * DataNotFoundException.
     */
    Collection<Token> searchByPrincipalId(GUID principalId);

    Token buildSecurityDomainScope(Collection securityDomains)
            throws DataNotFoundException;

    /*
     * Reassigns the tokens of one user to another user.
     */
    void reassign(GUID fromUserID, GUID toUserID);

    Collection[] split(Collection tokens);

}

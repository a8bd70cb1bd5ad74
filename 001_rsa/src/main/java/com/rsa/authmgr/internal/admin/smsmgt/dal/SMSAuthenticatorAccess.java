/*
 * Declares data access for SMS authenticators on top of the generic data object access. It covers
 * update and delete of an instance, and lookup by the authenticator's own id or by its principal's
 * id. Paged filter searches can be narrowed to a domain and portal name, and a separate search
 * finds authenticators expired as of a given date. Both lookups may throw DataNotFoundException.
 */
package com.rsa.authmgr.internal.admin.smsmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.Collection;
import java.util.Date;

public interface SMSAuthenticatorAccess extends DataObjectAccess<SMSAuthenticator> {

    public static final String BEAN_NAME = "SMSAuthenticatorAccess";
    

    public void update(SMSAuthenticator smsAuth) throws ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException,
            InvalidArgumentException;


    public void delete(SMSAuthenticator smsAuth) throws ObjectInUseException;


    public SMSAuthenticator lookup(GUID id) throws DataNotFoundException;

    
    /**
     * Finds the authenticator by the owning principal's GUID, not by the authenticator's own GUID.
     */
    public SMSAuthenticator lookupByPrincipalId(GUID id) throws DataNotFoundException;


    public Collection<SMSAuthenticator> search(Filter filter, int maxResults);


    /**
     * firstResult and maxResults together page through the matching results.
     */
    public Collection<SMSAuthenticator> search(Filter filter, int firstResult,
            int maxResults);


    public Collection<SMSAuthenticator> search(Filter filter, GUID domainId, 
            String portalName, int maxResults);


    public Collection<SMSAuthenticator> search(Filter filter, GUID domainId, 
            String portalName, int firstResult, int maxResults);


    /**
     * Search for expired authenticators.
     * 
     * @param expirationDate
     * @return
     */
    public Collection<SMSAuthenticator> searchExpiredAuthenticators(Date expirationDate);
    
}

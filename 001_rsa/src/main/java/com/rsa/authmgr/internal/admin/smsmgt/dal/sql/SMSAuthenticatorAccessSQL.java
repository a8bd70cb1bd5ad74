/*
 * Provides Hibernate-backed storage for SMS authenticators on top of the generic data-object
 * access base, which handles the actual queries. Search calls build a scope from a principal id
 * and an order attribute, then pass it to the inherited search along with the caller's filter.
 * Single-object lookups either use named queries with typed parameters or load by GUID.
 */
package com.rsa.authmgr.internal.admin.smsmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorAccess;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.Collection;
import java.util.Date;

import org.hibernate.Hibernate;

public final class SMSAuthenticatorAccessSQL
        extends DataObjectAccessSql<SMSAuthenticator>
        implements SMSAuthenticatorAccess {

    public SMSAuthenticatorAccessSQL() {
        super(SMSAuthenticator.class);
    }

    @Override
    public GUID add(SMSAuthenticator domObj)
            throws InvalidArgumentException, DuplicateDataException {
        try {
            return super.add(domObj);
        } catch (DuplicateDataException dde) {
            // Clears the Hibernate session, evicting every attached object including the rejected
            // one, then rethrows the same duplicate exception unchanged.
            getHibernateTemplate().clear();
            throw dde;
        }
    }

    public Collection search(Filter inFilter, GUID inPrincipalId,
            String inOrderByAttr, int inLimit) {

        // The scope always gets an empty filter of its own, so the caller's filter is applied
        // separately from the principal and ordering scope.
        return this.search(inFilter, inLimit,
                this.buildSearchScope(inPrincipalId,
                        Filter.empty(),
                        inOrderByAttr));
    }

    public Collection search(Filter inFilter, GUID inPrincipalId,
            String inOrderByAttr, int inOffset, int inLimit) {

        // Same as the limit-only overload, except that the offset and limit come after the scope
        // here.
        return this.search(inFilter,
                this.buildSearchScope(inPrincipalId,
                        Filter.empty(),
                        inOrderByAttr),
                inOffset,
                inLimit);

    }

    public Collection<SMSAuthenticator> search(Filter inFilter,
            int inOffset,
            int inLimit) {
        // Passes a null scope, so no principal restriction or ordering attribute is applied.
        return this.search(inFilter, null, inOffset, inLimit);
    }

    public SMSAuthenticator lookupByPrincipalId(GUID inPrincipalId)
            throws DataNotFoundException {

        // Binds the GUID through the custom IMSGUIDType so the named query's principalId parameter
        // is mapped with that type.
        Collection searchResults
                = search(
                        "lookup.by.principalId", "principalId",
                        inPrincipalId,
                        Hibernate.custom(IMSGUIDType.class), 0);
        if (searchResults.size() > 0) {
            // If several rows match, only the first one the iterator yields is returned.
            return (SMSAuthenticator) searchResults.iterator().next();
        }
        // An empty result is reported with the key SMS_NOT_ENABLED rather than as a generic
        // missing row.
        throw new DataNotFoundException(
                "No SMS authenticator found for principal: " + inPrincipalId,
                "SMS_NOT_ENABLED");
    }

    public Collection searchExpiredAuthenticators(Date inExpirationDate) {
        return search(
                "search.by.smsExpiresOn", "smsExpiresOn",
                inExpirationDate, Hibernate.TIMESTAMP, 0);
    }

    @Override
    protected String getConcurrentUpdateMessageKey() {
        return "ON_DEMAND_CONCURRENT_UPDATE";
    }

    public SMSAuthenticator lookup(GUID guid)
            throws DataNotFoundException {
        return super.getByGuid(guid);
    }

    public void delete(SMSAuthenticator domObj) throws ObjectInUseException {

        super.delete(domObj);
    }

}

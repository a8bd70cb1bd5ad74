// Stands in for the identity store's PrincipalAdministration: principals kept in table
// IMS_PRINCIPAL (ID, USER_ID, SECURITY_DOMAIN_ID, IDENTITY_SOURCE_ID, DATA), unique by user id
// within an identity source. A modification names a property of Principal (userID, firstName,
// enabled, securityDomain, ...) or else an extra attribute. The trusted methods and the others
// behave alike: this stand-in makes no privilege checks.
package com.rsa.ims.admin;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.common.IMSGUID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PrincipalAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_PRINCIPAL";
    private static final String[] COLUMNS = {"USER_ID", "SECURITY_DOMAIN_ID", "IDENTITY_SOURCE_ID"};

    private int maxBatchSize = 500;

    public void setMaxBatchSize(int maxBatchSize) {
        this.maxBatchSize = maxBatchSize;
    }

    /** The most principals one batch operation handles. */
    public int getMaxBatchSize() {
        return maxBatchSize;
    }

    public GUID add(GUID securityDomain, GUID identitySource, Principal principal) throws DuplicateDataException, InvalidArgumentException {
        return add(securityDomain, identitySource, principal, false);
    }

    /** Adds the principal to the domain and identity source and returns its id. */
    public GUID add(GUID securityDomain, GUID identitySource, Principal principal, boolean trusted) throws DuplicateDataException {
        if (!getJdbcTemplate().queryForList("SELECT ID FROM " + TABLE + " WHERE USER_ID = ? AND IDENTITY_SOURCE_ID = ?",
                String.class, principal.getUserID(), identitySource.getId()).isEmpty()) {
            throw new DuplicateDataException("User " + principal.getUserID() + " exists", "PRINCIPAL_DUPLICATE_USERID", principal.getUserID());
        }
        principal.setGuid(new IMSGUID());
        principal.setSecurityDomain(securityDomain);
        principal.setIdentitySource(identitySource);
        if (principal.getLastUpdatedOn() == null) {
            principal.setLastUpdatedOn(new Date());
        }
        save(principal);
        return principal.getGuid();
    }

    private void save(Principal principal) {
        storeObject(TABLE, principal.getGuid().getId(), principal, COLUMNS, principal.getUserID(),
                principal.getSecurityDomain().getId(), principal.getIdentitySource().getId());
    }

    /** The principal; the caller's rights to read it are not checked by this stand-in. */
    public Principal lookup(GUID id) throws DataNotFoundException, InsufficientPrivilegeException {
        return find(id);
    }

    private Principal find(GUID id) throws DataNotFoundException {
        List<Principal> found = loadObjects(TABLE, "WHERE ID = ?", id.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No principal " + id, "PRINCIPAL_NOT_FOUND", id);
        }
        return found.get(0);
    }

    /** The principal of the identity source; the caller's rights to read it are not checked by this stand-in. */
    public Principal lookup(GUID identitySource, GUID id) throws DataNotFoundException, InsufficientPrivilegeException {
        return trustedLookup(identitySource, id);
    }

    public Principal trustedLookup(GUID identitySource, GUID id) throws DataNotFoundException {
        Principal principal = find(id);
        if (identitySource != null && !identitySource.equals(principal.getIdentitySource())) {
            throw new DataNotFoundException("No principal " + id + " in identity source " + identitySource, "PRINCIPAL_NOT_FOUND", id);
        }
        return principal;
    }

    public Principal trustedLookup(GUID id) throws DataNotFoundException {
        return find(id);
    }

    public Principal trustedLookup(GUID identitySource, GUID id, boolean withAttributes, boolean withAuthenticators)
            throws DataNotFoundException {
        return trustedLookup(identitySource, id);
    }

    /** The principals of the identity source with the user id. */
    public Principal[] trustedSearchByUID(String userID, GUID identitySource, boolean continueSearch)
            throws DataNotFoundException, InvalidArgumentException {
        List<Principal> found = loadObjects(TABLE, "WHERE USER_ID = ? AND IDENTITY_SOURCE_ID = ?", userID, identitySource.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No user " + userID, "PRINCIPAL_NOT_FOUND", userID);
        }
        return found.toArray(new Principal[found.size()]);
    }

    /** Marks the principal as registered in the domain; returns its id. */
    public GUID register(GUID securityDomain, GUID identitySource, GUID id) throws DataNotFoundException {
        Principal principal = trustedLookup(identitySource, id);
        principal.setRegistrationFlag(true);
        principal.setSecurityDomain(securityDomain);
        save(principal);
        return id;
    }

    public GUID trustedRegister(GUID securityDomain, GUID identitySource, GUID id) throws DataNotFoundException, ConcurrentUpdateException {
        return register(securityDomain, identitySource, id);
    }

    public void update(GUID identitySource, long rowVersion, GUID id, Modification[] modifications, boolean trusted)
            throws DataNotFoundException, ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException {
        modify(identitySource, rowVersion, id, modifications);
    }

    /** Principals of the identity source that pass the filter, at most limit (0 = all). */
    public Principal[] search(GUID identitySource, Filter filter, int limit, String[] attributes) throws InvalidArgumentException {
        List<Principal> found = searchObjects(TABLE, "WHERE IDENTITY_SOURCE_ID = ? ORDER BY USER_ID", filter, limit, identitySource.getId());
        return found.toArray(new Principal[found.size()]);
    }

    /** Principals of the domain (and the domains below it, with subtree) and identity source (all
     * when null) that pass the filter, at most limit (0 = all). */
    public Principal[] search(GUID securityDomain, boolean subtree, GUID identitySource, Filter filter, int limit, String[] attributes)
            throws DataNotFoundException {
        return select(securityDomain, subtree, identitySource, filter, null, limit);
    }

    /** Registered principals that pass both filters. */
    public Principal[] searchRegistered(GUID securityDomain, boolean subtree, GUID identitySource, Filter filter,
            Filter registrationFilter, int limit, String[] attributes) throws DataNotFoundException {
        return select(securityDomain, subtree, identitySource, filter == null ? registrationFilter : registrationFilter == null ? filter
                : Filter.and(filter, registrationFilter), Boolean.TRUE, limit);
    }

    /** Principals not registered that pass the filter. */
    public Principal[] searchUnregistered(GUID securityDomain, boolean subtree, GUID identitySource, Filter filter, int limit,
            String[] attributes) throws DataNotFoundException {
        return select(securityDomain, subtree, identitySource, filter, Boolean.FALSE, limit);
    }

    private Principal[] select(GUID securityDomain, boolean subtree, GUID identitySource, Filter filter, Boolean registered, int limit) {
        Collection<GUID> domains = subtree ? securityDomainSubtree(securityDomain) : Arrays.asList(securityDomain);
        List<Principal> found = new ArrayList<Principal>();
        for (Object o : searchObjects(TABLE, "ORDER BY USER_ID", filter, 0)) {
            Principal p = (Principal) o;
            if (domains.contains(p.getSecurityDomain()) && (identitySource == null || identitySource.equals(p.getIdentitySource()))
                    && (registered == null || registered == p.isRegistrationFlag()) && (limit <= 0 || found.size() < limit)) {
                found.add(p);
            }
        }
        return found.toArray(new Principal[found.size()]);
    }

    /** Applies the modifications to the principal, whose stored row version must be rowVersion. */
    public void update(GUID identitySource, long rowVersion, GUID id, Modification[] modifications)
            throws DataNotFoundException, ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException {
        modify(identitySource, rowVersion, id, modifications);
    }

    private void modify(GUID identitySource, long rowVersion, GUID id, Modification[] modifications)
            throws DataNotFoundException, ConcurrentUpdateException, DuplicateDataException {
        Principal principal = trustedLookup(identitySource, id);
        if (principal.getRowVersion() != rowVersion) {
            throw new ConcurrentUpdateException("Principal " + id + " was changed meanwhile", "PRINCIPAL_CONCURRENT_UPDATE", id);
        }
        principal.setAttributes(applyModifications(principal, principal.getAttributes(), modifications));
        principal.setRowVersion(rowVersion + 1);
        principal.setLastUpdatedOn(new Date());
        save(principal);
    }
}

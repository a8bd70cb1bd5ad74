// Stands in for the identity store's SecurityDomainAdministration: the tree of security domains,
// kept in table IMS_SECURITY_DOMAIN (ID, NAME, PARENT_ID, TOPLEVEL_ID, DATA). A domain without a
// parent is a top-level one (a realm) and is its own top level. The trusted methods and the others
// behave alike: this stand-in makes no privilege checks.
package com.rsa.ims.admin;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SecurityDomainAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_SECURITY_DOMAIN";
    private static final String[] COLUMNS = {"NAME", "PARENT_ID", "TOPLEVEL_ID"};

    /** Adds a domain under the parent (none: a new realm) and returns its id. */
    public GUID add(GUID parentId, SecurityDomain domain) throws DataNotFoundException {
        domain.setKey(new IMSGUID());
        domain.setParentId(parentId);
        if (parentId == null) {
            domain.setTopLevel(true);
            domain.setTopLevelId(domain.getKey());
        } else {
            SecurityDomain parent = lookup(parentId);
            domain.setTopLevel(false);
            domain.setParentName(parent.getName());
            domain.setTopLevelId(parent.getTopLevelId());
        }
        save(domain);
        return domain.getKey();
    }

    private void save(SecurityDomain domain) {
        storeObject(TABLE, domain.getKey().getId(), domain, COLUMNS, domain.getName(),
                domain.getParentId() == null ? null : domain.getParentId().getId(), domain.getTopLevelId().getId());
    }

    public SecurityDomain lookup(GUID id) throws DataNotFoundException {
        List<SecurityDomain> found = loadObjects(TABLE, "WHERE ID = ?", id.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No security domain " + id, "SECURITY_DOMAIN_NOT_FOUND", id);
        }
        return found.get(0);
    }

    public SecurityDomain trustedLookup(GUID id) throws DataNotFoundException {
        return lookup(id);
    }

    /** Stores the changed domain; its row version must be the stored one. */
    public void update(SecurityDomain domain) throws DataNotFoundException, ConcurrentUpdateException {
        SecurityDomain stored = lookup(domain.getKey());
        if (stored.getRowVersion() != domain.getRowVersion()) {
            throw new ConcurrentUpdateException("Security domain " + domain.getKey() + " was changed meanwhile");
        }
        domain.setRowVersion(stored.getRowVersion() + 1);
        save(domain);
    }

    /** Updates a realm and links the identity sources to it. */
    public void updateTopLevelSecurityDomain(SecurityDomain domain, GUID[] unlinkedIdentitySources, GUID[] identitySources)
            throws DataNotFoundException, ConcurrentUpdateException {
        update(domain);
        getJdbcTemplate().update("UPDATE " + IdentitySourceAdministration.TABLE + " SET SECURITY_DOMAIN_ID = NULL WHERE SECURITY_DOMAIN_ID = ?",
                domain.getKey().getId());
        for (GUID id : identitySources) {
            List<IdentitySource> found = loadObjects(IdentitySourceAdministration.TABLE, "WHERE ID = ?", id.getId());
            if (found.isEmpty()) {
                throw new DataNotFoundException("No identity source " + id, "IDENTITY_SOURCE_NOT_FOUND", id);
            }
            IdentitySource source = found.get(0);
            source.setSecurityDomainGuid(domain.getKey());
            source.setSecurityDomainName(domain.getName());
            storeObject(IdentitySourceAdministration.TABLE, id.getId(), source, new String[] {"SECURITY_DOMAIN_ID"}, domain.getKey().getId());
        }
    }

    public String getSecurityDomainName(GUID id) throws DataNotFoundException {
        return lookup(id).getName();
    }

    /** The realm the domain belongs to. */
    public GUID getSecurityDomainRootId(GUID id) throws DataNotFoundException {
        return lookup(id).getTopLevelId();
    }

    /** The domain and every domain below it; none for an unknown domain. */
    public Set<GUID> getRelations(GUID id) {
        try {
            lookup(id);
        } catch (DataNotFoundException e) {
            return new LinkedHashSet<GUID>();
        }
        return new LinkedHashSet<GUID>(securityDomainSubtree(id));
    }

    /** Domains that pass the filter, at most limit (0 = all): with a base, the base ("base" or
     * "object" level), its children ("one" or "onelevel") or its whole subtree (any other level). */
    public SecurityDomain[] search(Filter filter, int limit, GUID base, String level) {
        List<SecurityDomain> found = new ArrayList<SecurityDomain>();
        Collection<GUID> scope = base == null ? null : "base".equalsIgnoreCase(level) || "object".equalsIgnoreCase(level)
                ? Arrays.asList(base) : securityDomainSubtree(base);
        for (Object o : searchObjects(TABLE, "ORDER BY NAME", filter, 0)) {
            SecurityDomain domain = (SecurityDomain) o;
            boolean inScope = scope == null || scope.contains(domain.getKey())
                    && !(("one".equalsIgnoreCase(level) || "onelevel".equalsIgnoreCase(level)) && !base.equals(domain.getParentId()));
            if (inScope && (limit <= 0 || found.size() < limit)) {
                found.add(domain);
            }
        }
        return found.toArray(new SecurityDomain[found.size()]);
    }

    /** Realms that pass the filter, at most limit (0 = all). */
    public SecurityDomain[] searchTopLevel(Filter filter, int limit) {
        List<SecurityDomain> found = searchObjects(TABLE, "WHERE PARENT_ID IS NULL ORDER BY NAME", filter, limit);
        return found.toArray(new SecurityDomain[found.size()]);
    }

    public Set<GUID> trustedGetRelations(GUID id) {
        return getRelations(id);
    }

    /** The identity sources linked to the realm. */
    public IdentitySource[] trustedGetIdentitySources(GUID realmId) {
        List<IdentitySource> found = loadObjects(IdentitySourceAdministration.TABLE, "WHERE SECURITY_DOMAIN_ID = ? ORDER BY NAME", realmId.getId());
        return found.toArray(new IdentitySource[found.size()]);
    }
}

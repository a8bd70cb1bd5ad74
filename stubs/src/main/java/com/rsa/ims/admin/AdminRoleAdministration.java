// Stands in for the identity store's AdminRoleAdministration: administrative roles kept in table
// IMS_ADMIN_ROLE (ID, NAME, SECURITY_DOMAIN_ID, DATA) and the principals that hold them in
// IMS_ADMIN_ROLE_PRINCIPAL (ROLE_ID, PRINCIPAL_ID). This stand-in makes no privilege checks.
package com.rsa.ims.admin;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.batchjob.RowFilter;
import com.rsa.ims.common.IMSGUID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdminRoleAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_ADMIN_ROLE";
    static final String HOLDERS = "IMS_ADMIN_ROLE_PRINCIPAL";
    private static final String[] COLUMNS = {"NAME", "SECURITY_DOMAIN_ID"};

    /** Adds the role (unique by name within its security domain) and returns its id. */
    public GUID add(AdminRole role) throws DuplicateDataException {
        if (!getJdbcTemplate().queryForList("SELECT ID FROM " + TABLE + " WHERE NAME = ? AND SECURITY_DOMAIN_ID = ?",
                String.class, role.getName(), domainOf(role)).isEmpty()) {
            throw new DuplicateDataException("Administrative role " + role.getName() + " exists", "ADMINROLE_DUPLICATE_NAME", role.getName());
        }
        role.setKey(new IMSGUID());
        role.setRowVersion(0);
        storeObject(TABLE, role.getKey().getId(), role, COLUMNS, role.getName(), domainOf(role));
        return role.getKey();
    }

    private static String domainOf(AdminRole role) {
        return role.getSecurityDomain() == null ? null : role.getSecurityDomain().getId();
    }

    public AdminRole lookup(GUID id) throws DataNotFoundException {
        List<AdminRole> found = loadObjects(TABLE, "WHERE ID = ?", id.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No administrative role " + id, "ADMINROLE_NOT_FOUND", id);
        }
        return found.get(0);
    }

    /** Stores the changed role; a negative row version skips the concurrent-change check. */
    public void update(AdminRole role) throws DataNotFoundException, ConcurrentUpdateException {
        AdminRole stored = lookup(role.getKey());
        if (role.getRowVersion() >= 0 && stored.getRowVersion() != role.getRowVersion()) {
            throw new ConcurrentUpdateException("Administrative role " + role.getKey() + " was changed meanwhile");
        }
        role.setRowVersion(stored.getRowVersion() + 1);
        storeObject(TABLE, role.getKey().getId(), role, COLUMNS, role.getName(), domainOf(role));
    }

    /** Gives every role to every principal; with replace, the roles' earlier holders lose them. */
    public void linkPrincipals(GUID[] roles, GUID[] principals, boolean replace) throws DataNotFoundException {
        for (GUID role : roles) {
            lookup(role);
            if (replace) {
                getJdbcTemplate().update("DELETE FROM " + HOLDERS + " WHERE ROLE_ID = ?", role.getId());
            }
            for (GUID principal : principals) {
                getJdbcTemplate().update("DELETE FROM " + HOLDERS + " WHERE ROLE_ID = ? AND PRINCIPAL_ID = ?", role.getId(), principal.getId());
                getJdbcTemplate().update("INSERT INTO " + HOLDERS + " (ROLE_ID, PRINCIPAL_ID) VALUES (?, ?)", role.getId(), principal.getId());
            }
        }
    }

    /** The principals that hold the role. */
    public Principal[] getPrincipalsWithAdminRole(GUID role) {
        List<Principal> found = loadObjects(PrincipalAdministration.TABLE, "WHERE ID IN (SELECT PRINCIPAL_ID FROM " + HOLDERS
                + " WHERE ROLE_ID = ?) ORDER BY USER_ID", role.getId());
        return found.toArray(new Principal[found.size()]);
    }

    /** The roles of the security domain that pass the filter (also on DOMAIN_SCOPE, the domains the
     * role reaches, and SUPER_ADMIN), at most limit (0 = all). */
    public AdminRole[] search(GUID securityDomain, Filter filter, int limit) {
        List<AdminRole> found = new ArrayList<AdminRole>();
        for (Object o : loadObjects(TABLE, "WHERE SECURITY_DOMAIN_ID = ? ORDER BY NAME", securityDomain.getId())) {
            AdminRole role = (AdminRole) o;
            Map<String, Object> row = describe(role);
            row.put("DOMAIN_SCOPE", role.getSecurityDomainScope());
            row.put("SUPER_ADMIN", role.isSuperAdminRole());
            if ((filter == null || RowFilter.matches(filter, row)) && (limit <= 0 || found.size() < limit)) {
                found.add(role);
            }
        }
        return found.toArray(new AdminRole[found.size()]);
    }

    /** As search, giving the roles' names and keys. */
    public AdminRoleBase[] lwSearch(GUID securityDomain, Filter filter, int limit) {
        AdminRole[] roles = search(securityDomain, filter, limit);
        AdminRoleBase[] found = new AdminRoleBase[roles.length];
        System.arraycopy(roles, 0, found, 0, roles.length);
        return found;
    }

    public AdminRole[] getAdminRolesForPrincipal(GUID principal) throws DataNotFoundException {
        List<AdminRole> found = loadObjects(TABLE, "WHERE ID IN (SELECT ROLE_ID FROM " + HOLDERS + " WHERE PRINCIPAL_ID = ?) ORDER BY NAME",
                principal.getId());
        return found.toArray(new AdminRole[found.size()]);
    }
}

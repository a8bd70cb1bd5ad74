// Stands in for the identity store's GroupAdministration: groups kept in table IMS_GROUP (ID,
// NAME, SECURITY_DOMAIN_ID, IDENTITY_SOURCE_ID, DATA) and their members (principals or groups) in
// IMS_GROUP_MEMBER (GROUP_ID, MEMBER_ID). The trusted methods and the others behave alike: this
// stand-in makes no privilege checks.
package com.rsa.ims.admin;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.common.IMSGUID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_GROUP";
    static final String MEMBERS = "IMS_GROUP_MEMBER";
    private static final String[] COLUMNS = {"NAME", "SECURITY_DOMAIN_ID", "IDENTITY_SOURCE_ID"};

    /** Adds the group (unique by name within its identity source) and returns its id. */
    public GUID add(Group group) throws DuplicateDataException {
        if (!getJdbcTemplate().queryForList("SELECT ID FROM " + TABLE + " WHERE NAME = ? AND IDENTITY_SOURCE_ID = ?",
                String.class, group.getName(), group.getIdentitySourceGuid().getId()).isEmpty()) {
            throw new DuplicateDataException("Group " + group.getName() + " exists", "GROUP_DUPLICATE_NAME", group.getName());
        }
        group.setGuid(new IMSGUID());
        storeObject(TABLE, group.getGuid().getId(), group, COLUMNS, group.getName(),
                group.getSecurityDomain() == null ? null : group.getSecurityDomain().getId(), group.getIdentitySourceGuid().getId());
        return group.getGuid();
    }

    public Group lookup(GUID id) throws DataNotFoundException, InsufficientPrivilegeException {
        return find(id);
    }

    private Group find(GUID id) throws DataNotFoundException {
        List<Group> found = loadObjects(TABLE, "WHERE ID = ?", id.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No group " + id, "GROUP_NOT_FOUND", id);
        }
        return found.get(0);
    }

    public Group trustedLookup(GUID id) throws DataNotFoundException {
        return find(id);
    }

    /** The group of the identity source. */
    public Group trustedLookup(GUID identitySource, GUID id) throws DataNotFoundException {
        Group group = find(id);
        if (!identitySource.equals(group.getIdentitySourceGuid())) {
            throw new DataNotFoundException("No group " + id + " in identity source " + identitySource, "GROUP_NOT_FOUND", id);
        }
        return group;
    }

    /** Groups of the domain (and below it, with subtree) and identity source (all when null) that
     * pass the filter, at most limit (0 = all). */
    public Group[] search(GUID securityDomain, boolean subtree, GUID identitySource, Filter filter, int limit) {
        Collection<GUID> domains = subtree ? securityDomainSubtree(securityDomain) : Arrays.asList(securityDomain);
        List<Group> found = new ArrayList<Group>();
        for (Object o : searchObjects(TABLE, "ORDER BY NAME", filter, 0)) {
            Group group = (Group) o;
            if (domains.contains(group.getSecurityDomain()) && (identitySource == null || identitySource.equals(group.getIdentitySourceGuid()))
                    && (limit <= 0 || found.size() < limit)) {
                found.add(group);
            }
        }
        return found.toArray(new Group[found.size()]);
    }

    /** Applies the modifications to the group, whose stored row version must be rowVersion. */
    public void update(GUID identitySource, long rowVersion, GUID id, Modification[] modifications)
            throws DataNotFoundException, ConcurrentUpdateException {
        Group group = trustedLookup(identitySource, id);
        if (group.getRowVersion() != rowVersion) {
            throw new ConcurrentUpdateException("Group " + id + " was changed meanwhile", "GROUP_CONCURRENT_UPDATE", id);
        }
        group.setAttributes(applyModifications(group, group.getAttributes(), modifications));
        group.setRowVersion(rowVersion + 1);
        group.setLastModifiedOn(new Date());
        storeObject(TABLE, id.getId(), group, COLUMNS, group.getName(),
                group.getSecurityDomain() == null ? null : group.getSecurityDomain().getId(), identitySource.getId());
    }

    /** Marks the group as used by the security domain; returns its id. */
    public GUID register(GUID securityDomain, GUID identitySource, GUID id) throws DataNotFoundException {
        Group group = trustedLookup(identitySource, id);
        group.setSecurityDomain(securityDomain);
        storeObject(TABLE, id.getId(), group, COLUMNS, group.getName(), securityDomain.getId(), identitySource.getId());
        return id;
    }

    /** Adds the principals to the group; with replace, they become its only members. */
    public void linkPrincipals(GUID identitySource, GUID groupId, GUID[] principals, boolean replace) throws DataNotFoundException {
        trustedLookup(identitySource, groupId);
        if (replace) {
            getJdbcTemplate().update("DELETE FROM " + MEMBERS + " WHERE GROUP_ID = ?", groupId.getId());
        }
        for (GUID principal : principals) {
            getJdbcTemplate().update("DELETE FROM " + MEMBERS + " WHERE GROUP_ID = ? AND MEMBER_ID = ?", groupId.getId(), principal.getId());
            getJdbcTemplate().update("INSERT INTO " + MEMBERS + " (GROUP_ID, MEMBER_ID) VALUES (?, ?)", groupId.getId(), principal.getId());
        }
    }

    /** The principals that are members of the group. */
    public Principal[] getPrincipals(GUID identitySource, GUID groupId) throws DataNotFoundException {
        trustedLookup(identitySource, groupId);
        List<Principal> found = loadObjects(PrincipalAdministration.TABLE, "WHERE ID IN (SELECT MEMBER_ID FROM " + MEMBERS
                + " WHERE GROUP_ID = ?)", groupId.getId());
        return found.toArray(new Principal[found.size()]);
    }

    /** The groups the member belongs to directly. */
    public GUID[] getMemberOfGroupsForPrincipal(GUID identitySource, GUID memberId, boolean withNested) throws InsufficientPrivilegeException, DataNotFoundException {
        Set<GUID> groups = withNested ? getAllGroupsPrincipalBelongsTo(identitySource, memberId) : directGroups(memberId);
        return groups.toArray(new GUID[groups.size()]);
    }

    /** The groups the member belongs to, directly or through other groups. */
    public Set<GUID> getAllGroupsPrincipalBelongsTo(GUID identitySource, GUID memberId) {
        Set<GUID> all = new HashSet<GUID>();
        List<GUID> pending = new ArrayList<GUID>(directGroups(memberId));
        while (!pending.isEmpty()) {
            GUID group = pending.remove(pending.size() - 1);
            if (all.add(group)) {
                pending.addAll(directGroups(group));
            }
        }
        return all;
    }

    private Set<GUID> directGroups(GUID memberId) {
        Set<GUID> groups = new HashSet<GUID>();
        for (String id : getJdbcTemplate().queryForList("SELECT GROUP_ID FROM " + MEMBERS + " WHERE MEMBER_ID = ?", String.class, memberId.getId())) {
            groups.add(new IMSGUID(id));
        }
        return groups;
    }
}

// Stands in for the identity store's IdentitySourceAdministration: the identity sources, kept in
// table IMS_IDENTITY_SOURCE (ID, NAME, SECURITY_DOMAIN_ID, DATA). Directory attributes cannot be
// read here: no directory is connected.
package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;

import org.springframework.beans.BeanWrapperImpl;

import java.util.ArrayList;
import java.util.List;

public class IdentitySourceAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_IDENTITY_SOURCE";
    private static final String[] COLUMNS = {"NAME", "SECURITY_DOMAIN_ID"};

    /** Adds an identity source and returns its id. */
    public GUID add(IdentitySource source) throws DuplicateDataException {
        if (!getJdbcTemplate().queryForList("SELECT ID FROM " + TABLE + " WHERE NAME = ?", String.class, source.getName()).isEmpty()) {
            throw new DuplicateDataException("Identity source " + source.getName() + " exists");
        }
        source.setGuid(new IMSGUID());
        storeObject(TABLE, source.getGuid().getId(), source, COLUMNS, source.getName(),
                source.getSecurityDomainGuid() == null ? null : source.getSecurityDomainGuid().getId());
        return source.getGuid();
    }

    private IdentitySource find(GUID id) throws DataNotFoundException {
        List<IdentitySource> found = loadObjects(TABLE, "WHERE ID = ?", id.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No identity source " + id, "IDENTITY_SOURCE_NOT_FOUND", id);
        }
        return found.get(0);
    }

    public IdentitySource lookup(GUID id) throws DataNotFoundException, InsufficientPrivilegeException {
        return find(id);
    }

    public IdentitySource trustedLookup(GUID id) throws DataNotFoundException {
        return find(id);
    }

    public IdentitySource[] getIdentitySources() {
        List<IdentitySource> found = loadObjects(TABLE, "ORDER BY NAME");
        return found.toArray(new IdentitySource[found.size()]);
    }

    /** The identity source kept in this database, the first of the internal type. */
    public IdentitySource getInternalIdentitySource() throws DataNotFoundException {
        for (IdentitySource source : getIdentitySources()) {
            if (source.isInternal()) {
                return source;
            }
        }
        throw new DataNotFoundException("No internal identity source");
    }

    /** The security domain the identity source is linked to. */
    public GUID trustedGetSecurityDomain(GUID id) throws DataNotFoundException {
        return find(id).getSecurityDomainGuid();
    }

    /** The identity sources whose run-time source is the given one. */
    public GUID[] getRTIdentitySourceReferrals(GUID runtimeSource) {
        List<GUID> ids = new ArrayList<GUID>();
        for (IdentitySource source : getIdentitySources()) {
            if (runtimeSource.equals(source.getRuntimeSource())) {
                ids.add(source.getGuid());
            }
        }
        return ids.toArray(new GUID[ids.size()]);
    }

    /** Whether the identity source keeps the attribute of that object type (PRINCIPAL or GROUP): in
     * the internal store, a property of Principal or Group; directories are not connected here. */
    public boolean checkPhysicalAttribute(GUID id, String objectType, String attribute) throws DataNotFoundException, InvalidArgumentException {
        if (!find(id).isInternal()) {
            throw new InvalidArgumentException("No directory is connected to identity source " + id);
        }
        Class<?> type = "GROUP".equalsIgnoreCase(objectType) ? Group.class : Principal.class;
        return new BeanWrapperImpl(type).isReadableProperty(attribute);
    }

    /** Whether a directory attribute holds several values; no directory is connected here. */
    public boolean isLDAPAttributeMultiValued(GUID id, String attribute) throws DataNotFoundException, InvalidArgumentException {
        if (!find(id).isLDAP()) {
            throw new InvalidArgumentException("Identity source " + id + " is not a directory");
        }
        throw new InvalidArgumentException("No directory is connected to identity source " + id);
    }
}

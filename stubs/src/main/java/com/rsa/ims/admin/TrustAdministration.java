// Stands in for the identity store's TrustAdministration: trusts with other realms kept in table
// IMS_TRUST (ID, NAME, DEPLOYMENT_UUID, DATA). This stand-in makes no privilege checks.
package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.dal.TrustInstance;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.common.IMSGUID;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TrustAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_TRUST";
    private static final String[] COLUMNS = {"NAME", "DEPLOYMENT_UUID"};

    /** Adds the trust (unique by name) and returns its id. */
    public GUID add(Trust trust) throws DuplicateDataException {
        if (!getJdbcTemplate().queryForList("SELECT ID FROM " + TABLE + " WHERE NAME = ?", String.class, trust.getName()).isEmpty()) {
            throw new DuplicateDataException("Trust " + trust.getName() + " exists", "TRUST_DUPLICATE_NAME", trust.getName());
        }
        trust.setKey(new IMSGUID());
        storeObject(TABLE, trust.getKey().getId(), trust, COLUMNS, trust.getName(),
                trust.getDeploymentUUID() == null ? null : trust.getDeploymentUUID().toString());
        return trust.getKey();
    }

    public Trust lookup(GUID id) throws DataNotFoundException {
        List<Trust> found = loadObjects(TABLE, "WHERE ID = ?", id.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No trust " + id, "TRUST_NOT_FOUND", id);
        }
        return found.get(0);
    }

    /** The trusts of the security domain that pass the filter, at most limit (0 = all). */
    public Trust[] search(GUID securityDomain, Filter filter, int limit) {
        List<Trust> found = new ArrayList<Trust>();
        for (Object o : searchObjects(TABLE, "ORDER BY NAME", filter, 0)) {
            Trust trust = (Trust) o;
            if ((securityDomain == null || securityDomain.equals(trust.getSecurityDomain())) && (limit <= 0 || found.size() < limit)) {
                found.add(trust);
            }
        }
        return found.toArray(new Trust[found.size()]);
    }

    /** The trusts with the deployment of that UUID. */
    public Trust[] trustedLookupTrustByUUID(UUID deploymentUUID, String externalRealmName) throws DataNotFoundException {
        List<Trust> found = loadObjects(TABLE, "WHERE DEPLOYMENT_UUID = ? ORDER BY NAME", deploymentUUID.toString());
        return found.toArray(new Trust[found.size()]);
    }

    /** Trusts with an instance at the address: page (from 1) of at most pageSize of them. */
    public List<Trust> searchLegacyTrustsByIP(String address, int pageSize, int page) {
        List<Trust> matching = new ArrayList<Trust>();
        for (Object o : loadObjects(TABLE, "ORDER BY NAME")) {
            Trust trust = (Trust) o;
            for (TrustInstance instance : trust.getTrustInstances()) {
                if (address.equals(instance.getLocation())) {
                    matching.add(trust);
                    break;
                }
            }
        }
        int from = Math.min(matching.size(), (page - 1) * pageSize);
        return new ArrayList<Trust>(matching.subList(from, Math.min(matching.size(), from + pageSize)));
    }
}

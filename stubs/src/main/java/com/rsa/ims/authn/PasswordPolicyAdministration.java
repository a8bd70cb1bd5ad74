// Stands in for the authentication broker's PasswordPolicyAdministration: password policies kept
// in table IMS_AUTHN_PASSWORD_POLICY (ID, NAME, REALM_ID, DATA), unique by name within a realm; a
// realm has at most one default policy.
package com.rsa.ims.authn;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.authn.policy.RuntimePasswordPolicy;
import com.rsa.ims.batchjob.RowFilter;
import com.rsa.ims.common.IMSGUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasswordPolicyAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_AUTHN_PASSWORD_POLICY";
    private static final String[] COLUMNS = {"NAME", "REALM_ID"};

    public GUID add(RuntimePasswordPolicy policy) throws DuplicateDataException, InvalidRuntimePolicyException {
        policy.getCompositionRequirement().validate();
        if (!getJdbcTemplate().queryForList("SELECT ID FROM " + TABLE + " WHERE NAME = ? AND REALM_ID = ?", String.class,
                policy.getName(), realmId(policy)).isEmpty()) {
            throw new DuplicateDataException("Password policy " + policy.getName() + " exists", "POLICY_DUPLICATE_NAME", policy.getName());
        }
        policy.setGuid(new IMSGUID());
        policy.setRowVersion(0);
        save(policy);
        return policy.getGuid();
    }

    /** Stores the changed policy; a negative row version skips the concurrent-change check. */
    public void update(RuntimePasswordPolicy policy) throws DataNotFoundException, ConcurrentUpdateException, InvalidRuntimePolicyException {
        policy.getCompositionRequirement().validate();
        RuntimePasswordPolicy stored = lookup(policy.getGuid());
        if (policy.getRowVersion() >= 0 && policy.getRowVersion() != stored.getRowVersion()) {
            throw new ConcurrentUpdateException("Password policy " + policy.getGuid() + " was changed meanwhile");
        }
        policy.setRowVersion(stored.getRowVersion() + 1);
        save(policy);
    }

    private void save(RuntimePasswordPolicy policy) {
        if (policy.isRealmDefault()) {
            for (RuntimePasswordPolicy other : search(policy.getRealmGuid(), null)) {
                if (other.isRealmDefault() && !other.getGuid().equals(policy.getGuid())) {
                    other.setRealmDefault(false);
                    storeObject(TABLE, other.getGuid().getId(), other, COLUMNS, other.getName(), realmId(other));
                }
            }
        }
        storeObject(TABLE, policy.getGuid().getId(), policy, COLUMNS, policy.getName(), realmId(policy));
    }

    private static String realmId(RuntimePasswordPolicy policy) {
        return policy.getRealmGuid() == null ? null : policy.getRealmGuid().getId();
    }

    public RuntimePasswordPolicy lookup(GUID id) throws DataNotFoundException {
        List<RuntimePasswordPolicy> found = loadObjects(TABLE, "WHERE ID = ?", id.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No password policy " + id, "POLICY_NOT_FOUND", id);
        }
        return found.get(0);
    }

    /** The realm's policies that pass the filter (on NAME, NOTES, REALM_DEFAULT). */
    public Collection<RuntimePasswordPolicy> search(GUID realm, Filter filter) {
        List<RuntimePasswordPolicy> found = new ArrayList<RuntimePasswordPolicy>();
        for (Object o : loadObjects(TABLE, "WHERE REALM_ID = ? ORDER BY NAME", realm == null ? null : realm.getId())) {
            RuntimePasswordPolicy policy = (RuntimePasswordPolicy) o;
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("NAME", policy.getName());
            row.put("NOTES", policy.getNotes());
            row.put("REALM_DEFAULT", policy.isRealmDefault());
            if (filter == null || RowFilter.matches(filter, row)) {
                found.add(policy);
            }
        }
        return found;
    }
}

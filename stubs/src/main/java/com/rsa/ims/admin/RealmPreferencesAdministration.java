// Stands in for the identity store's RealmPreferencesAdministration: the named preferences of a
// realm, kept in table IMS_REALM_PREFERENCE (ID, NAME, SECURITY_DOMAIN_ID, DATA). This stand-in
// makes no privilege checks.
package com.rsa.ims.admin;

import com.rsa.admin.data.RealmPreferenceDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;

import java.util.List;

public class RealmPreferencesAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_REALM_PREFERENCE";
    private static final String[] COLUMNS = {"NAME", "SECURITY_DOMAIN_ID"};

    /** The realm's preferences, by name. */
    public RealmPreferenceDTO[] get(GUID realm) {
        List<RealmPreferenceDTO> found = loadObjects(TABLE, "WHERE SECURITY_DOMAIN_ID = ? ORDER BY NAME", realm.getId());
        return found.toArray(new RealmPreferenceDTO[found.size()]);
    }

    /** Adds new preferences to the realm, each under a new GUID. */
    public void add(GUID realm, RealmPreferenceDTO[] preferences) {
        for (RealmPreferenceDTO preference : preferences) {
            preference.setGuid(new IMSGUID().getTypedGuid());
            preference.setSecurityDomainGuid(realm.getId());
            storeObject(TABLE, preference.getGuid(), preference, COLUMNS, preference.getName(), realm.getId());
        }
    }

    /** Stores the changed values of the realm's existing preferences (known by their GUIDs). */
    public void update(GUID realm, RealmPreferenceDTO[] preferences) throws DataNotFoundException {
        for (RealmPreferenceDTO preference : preferences) {
            String id = preference.getGuid();
            if (id == null || loadObjects(TABLE, "WHERE ID = ? AND SECURITY_DOMAIN_ID = ?", id, realm.getId()).isEmpty()) {
                throw new DataNotFoundException("No preference " + preference.getGuid() + " in realm " + realm, "REALM_PREFERENCE_NOT_FOUND", preference.getGuid());
            }
            preference.setSecurityDomainGuid(realm.getId());
            storeObject(TABLE, id, preference, COLUMNS, preference.getName(), realm.getId());
        }
    }
}

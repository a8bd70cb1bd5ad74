// Stands in for the session service's ConfigAdministration: the session resource classes, kept in
// table IMS_SESSION_RESOURCE_CLASS (ID, NAME, DATA).
package com.rsa.ims.session;

import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.StringSearchType;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.session.impl.ResourceClassConfigImpl;

import java.util.List;

public class ConfigAdministration extends GenericAccessSQL {

    static final String TABLE = "IMS_SESSION_RESOURCE_CLASS";

    /** Stores the resource class under its GUID (adding it if new). */
    public void updateResourceClassConfig(ResourceClassConfigImpl config) throws InvalidConfigurationException {
        storeObject(TABLE, config.getGuid().getId(), config, new String[] {"NAME"}, config.getName());
    }

    /** Resource classes by name (STARTS_WITH the text, or else EQUALS), at most maxResults (0 = all). */
    public ResourceClassConfig[] searchResourceClassConfigs(StringSearchType type, int maxResults, String name)
            throws DataNotFoundException {
        List<ResourceClassConfig> found = type == StringSearchType.STARTS_WITH
                ? this.<ResourceClassConfig>loadObjects(TABLE, "WHERE NAME LIKE ? ORDER BY NAME", name + "%")
                : this.<ResourceClassConfig>loadObjects(TABLE, "WHERE NAME = ? ORDER BY NAME", name);
        if (found.isEmpty()) {
            throw new DataNotFoundException("No session resource class " + name);
        }
        if (maxResults > 0 && found.size() > maxResults) {
            found = found.subList(0, maxResults);
        }
        return found.toArray(new ResourceClassConfig[found.size()]);
    }

    /** The resource class of that name or id, or null. */
    public ResourceClassConfig find(String nameOrId) {
        List<ResourceClassConfig> found = loadObjects(TABLE, "WHERE NAME = ? OR ID = ?", nameOrId, nameOrId);
        return found.isEmpty() ? null : found.get(0);
    }
}

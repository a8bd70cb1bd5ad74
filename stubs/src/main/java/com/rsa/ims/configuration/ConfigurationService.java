// Stands in for the platform configuration service: settings by scope (an instance or the
// deployment id) and name, kept in the database (table IMS_CONFIGURATION over the "dataSource"
// property; values are stored serialized). A section is read as every setting whose name is the
// section name or starts with it followed by a dot (a section named with its trailing dot, the dot
// it ends in).
package com.rsa.ims.configuration;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.registry.RegistrationService;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.util.SerializationUtils;

import javax.sql.DataSource;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationService {

    private JdbcTemplate jdbc;
    private RegistrationService registrationService;

    public void setDataSource(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    public void setRegistrationService(RegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    /** The builder's result; a checked failure other than the two declared comes wrapped in SystemException. */
    public Object getConfiguration(ConfigurationBuilder builder) throws DataNotFoundException, InsufficientPrivilegeException {
        try {
            return builder.buildConfiguration(this);
        } catch (DataNotFoundException e) {
            throw e;
        } catch (InsufficientPrivilegeException e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    public Map getConfiguration(String scope) throws DataNotFoundException, InsufficientPrivilegeException {
        return read("SELECT NAME, SETTING_VALUE FROM IMS_CONFIGURATION WHERE SCOPE = ?", scope);
    }

    public Map getConfiguration(String scope, String section) throws DataNotFoundException, InsufficientPrivilegeException {
        return read("SELECT NAME, SETTING_VALUE FROM IMS_CONFIGURATION WHERE SCOPE = ? AND (NAME = ? OR NAME LIKE ?)",
                scope, section, section.endsWith(".") ? section + "%" : section + ".%");
    }

    /** Stores each setting of the map in the scope, replacing the value it had. */
    public void setConfiguration(String scope, Map settings) throws DataNotFoundException, InsufficientPrivilegeException {
        store(scope, settings);
    }

    private synchronized void store(String scope, Map settings) {
        for (Object o : settings.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            String name = String.valueOf(e.getKey());
            byte[] value = SerializationUtils.serialize((Serializable) e.getValue());
            if (jdbc.update("UPDATE IMS_CONFIGURATION SET SETTING_VALUE = ? WHERE SCOPE = ? AND NAME = ?", value, scope, name) == 0) {
                jdbc.update("INSERT INTO IMS_CONFIGURATION (SCOPE, NAME, SETTING_VALUE) VALUES (?, ?, ?)", scope, name, value);
            }
        }
    }

    /** Stores metadata settings of the scope, as setConfiguration does. */
    public void installMetadata(String scope, Map settings) {
        store(scope, settings);
    }

    /** Removes the setting of that name and the section under it. */
    public void removeMetadata(String scope, String name) {
        jdbc.update("DELETE FROM IMS_CONFIGURATION WHERE SCOPE = ? AND (NAME = ? OR NAME LIKE ?)", scope, name, name + ".%");
    }

    public GUID getHomeInstanceID() {
        return registrationService.getHomeInstanceID();
    }

    private Map read(String sql, Object... args) {
        final Map<String, Object> settings = new HashMap<String, Object>();
        jdbc.query(sql, new RowCallbackHandler() {
            public void processRow(ResultSet rs) throws SQLException {
                settings.put(rs.getString(1), SerializationUtils.deserialize(rs.getBytes(2)));
            }
        }, args);
        return settings;
    }
}

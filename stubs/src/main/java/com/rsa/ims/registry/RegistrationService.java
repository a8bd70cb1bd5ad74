// Stands in for the platform registry: the deployment's UUID and its server instances with their
// nodes, kept in the database (tables IMS_DEPLOYMENT, IMS_INSTANCE, IMS_INSTANCE_NODE over the "dataSource"
// property). The running server registers itself on first use, under its id (HomeInstanceID) and
// its name ("serverName", default the local host name) with its "listeningAddress" (default
// 127.0.0.1); the first instance registered is the primary one.
package com.rsa.ims.registry;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.registry.data.Component;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.registry.data.Node;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import javax.sql.DataSource;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RegistrationService {

    private JdbcTemplate jdbc;
    private String serverName;
    private String listeningAddress = "127.0.0.1";
    private Map<String, String> components = new HashMap<String, String>();

    public void setDataSource(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setListeningAddress(String listeningAddress) {
        this.listeningAddress = listeningAddress;
    }

    public String getListeningAddress() {
        return listeningAddress;
    }

    public synchronized UUID getDeploymentUUID() {
        List<String> ids = jdbc.queryForList("SELECT DEPLOYMENT_UUID FROM IMS_DEPLOYMENT", String.class);
        if (!ids.isEmpty()) {
            return UUID.fromString(ids.get(0));
        }
        UUID id = UUID.randomUUID();
        jdbc.update("INSERT INTO IMS_DEPLOYMENT (DEPLOYMENT_UUID) VALUES (?)", id.toString());
        return id;
    }

    /** A component of the instance with its version; the running server's components are the
     * "components" property (name to version). */
    public Component lookupComponent(GUID instanceId, String component) throws DataNotFoundException {
        String version = getHomeInstanceID().equals(instanceId) ? components.get(component) : null;
        if (version == null) {
            throw new DataNotFoundException("No component " + component + " on instance " + instanceId);
        }
        return new Component(component, version);
    }

    public void setComponents(Map<String, String> components) {
        this.components = components;
    }

    public String getRunningServerName() {
        if (serverName == null) {
            try {
                serverName = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                serverName = "localhost";
            }
        }
        return serverName;
    }

    /** The GUID of the running server's instance, registering it if needed. */
    public synchronized GUID getHomeInstanceID() {
        String name = getRunningServerName();
        List<String> ids = jdbc.queryForList("SELECT ID FROM IMS_INSTANCE WHERE NAME = ?", String.class, name);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        if (!ids.isEmpty()) {
            jdbc.update("UPDATE IMS_INSTANCE_NODE SET LISTENING_ADDRESS = ?, LAST_UPDATED_ON = ? WHERE INSTANCE_ID = ?",
                    listeningAddress, now, ids.get(0));
            return new IMSGUID(ids.get(0));
        }
        String guid = HomeInstanceID.get().getId();
        int others = jdbc.queryForObject("SELECT COUNT(*) FROM IMS_INSTANCE", Integer.class);
        jdbc.update("INSERT INTO IMS_INSTANCE (ID, NAME, IS_PRIMARY) VALUES (?, ?, ?)", guid, name, others == 0);
        jdbc.update("INSERT INTO IMS_INSTANCE_NODE (INSTANCE_ID, NAME, LISTENING_ADDRESS, ADDRESSES, LAST_UPDATED_ON) VALUES (?, ?, ?, ?, ?)",
                guid, name, listeningAddress, listeningAddress, now);
        return new IMSGUID(guid);
    }

    /** The GUID of the primary instance, or null when none is registered. */
    public GUID getPrimaryInstanceID() {
        getHomeInstanceID();
        List<String> ids = jdbc.queryForList("SELECT ID FROM IMS_INSTANCE WHERE IS_PRIMARY = TRUE", String.class);
        return ids.isEmpty() ? null : new IMSGUID(ids.get(0));
    }

    /** Instances whose name matches the pattern ('*' matches any text; null or "*" matches all). */
    public Instance[] searchInstances(String namePattern) {
        getHomeInstanceID();
        String like = namePattern == null ? "%" : namePattern.replace('*', '%');
        List<Instance> found = jdbc.query("SELECT ID, NAME FROM IMS_INSTANCE WHERE NAME LIKE ? ORDER BY NAME",
                new RowMapper<Instance>() {
                    public Instance mapRow(ResultSet rs, int row) throws SQLException {
                        return new Instance(new IMSGUID(rs.getString(1)), rs.getString(2));
                    }
                }, like);
        return found.toArray(new Instance[found.size()]);
    }

    /** The nodes of one instance, or of every instance when the id is null. */
    public Node[] getInstanceNodes(GUID instanceId) throws InsufficientPrivilegeException {
        getHomeInstanceID();
        RowMapper<Node> mapper = new RowMapper<Node>() {
            public Node mapRow(ResultSet rs, int row) throws SQLException {
                String addresses = rs.getString(3);
                return new Node(rs.getString(1), rs.getString(2),
                        addresses == null ? new String[0] : addresses.split(","), rs.getTimestamp(4));
            }
        };
        String select = "SELECT NAME, LISTENING_ADDRESS, ADDRESSES, LAST_UPDATED_ON FROM IMS_INSTANCE_NODE";
        List<Node> nodes = instanceId == null ? jdbc.query(select, mapper)
                : jdbc.query(select + " WHERE INSTANCE_ID = ?", mapper, instanceId.toString());
        return nodes.toArray(new Node[nodes.size()]);
    }
}

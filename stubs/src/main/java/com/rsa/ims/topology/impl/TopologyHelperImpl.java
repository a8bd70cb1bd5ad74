// Stands in for the platform's topology helper implementation: answers from the registry (the
// instances and nodes of the deployment) and from the JDBC URL of the "dataSource" property.
package com.rsa.ims.topology.impl;

import com.rsa.common.GUID;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.topology.TopologyHelper;

import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.MetaDataAccessException;

import javax.sql.DataSource;
import java.net.InetAddress;
import java.net.URI;

public class TopologyHelperImpl implements TopologyHelper {

    private RegistrationService registrationService;
    private DataSource dataSource;

    public void setRegistrationService(RegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public GUID getPrimaryInstanceGuid() {
        return registrationService.getPrimaryInstanceID();
    }

    public boolean isPrimaryInstance() {
        return registrationService.getHomeInstanceID().equals(getPrimaryInstanceGuid());
    }

    public String getPrimaryInstanceHostName() {
        GUID primary = getPrimaryInstanceGuid();
        for (Instance instance : registrationService.searchInstances(null)) {
            if (instance.getGuid().equals(primary)) {
                return instance.getName();
            }
        }
        return null;
    }

    public boolean isReplicationSystem() {
        return registrationService.searchInstances(null).length > 1;
    }

    /** The host named in the database URL; an embedded database is on the local server. */
    public String getPrimaryDBHostName() {
        try {
            String url = (String) JdbcUtils.extractDatabaseMetaData(dataSource, "getURL");
            int scheme = url.indexOf("//");
            if (scheme >= 0) {
                String host = URI.create("db:" + url.substring(scheme)).getHost();
                if (host != null) {
                    return host;
                }
            }
            return getLocalServerName();
        } catch (MetaDataAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getLocalServerName() {
        return registrationService.getRunningServerName();
    }

    public String getLocalServerAddress() {
        return registrationService.getListeningAddress();
    }

    public boolean isRemoteDatabase(String database) {
        String host = database == null ? getPrimaryDBHostName() : database;
        if (host.equalsIgnoreCase(getLocalServerName())) {
            return false;
        }
        try {
            InetAddress address = InetAddress.getByName(host);
            return !(address.isLoopbackAddress() || address.isAnyLocalAddress());
        } catch (Exception e) {
            return true;
        }
    }
}

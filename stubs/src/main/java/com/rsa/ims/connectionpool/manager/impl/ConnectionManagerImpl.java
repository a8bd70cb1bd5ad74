// Stands in for the platform's ConnectionManagerImpl: keeps data sources by name; the identity
// store's one is the default (the Spring "dataSource" bean when set as the "dataSource" property).
package com.rsa.ims.connectionpool.manager.impl;

import com.rsa.ims.connectionpool.manager.ConnectionManager;

import javax.sql.DataSource;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class ConnectionManagerImpl implements ConnectionManager {

    static final String DEFAULT = "dataSource";

    private final Map<String, DataSource> dataSources = new ConcurrentHashMap<String, DataSource>();

    public void addDatasource(String name, DataSource dataSource) {
        dataSources.put(name, dataSource);
    }

    public DataSource getDataSource(String name) {
        return dataSources.get(name);
    }

    public DataSource getDataSource() {
        return getDataSource(DEFAULT);
    }

    public void setDataSource(DataSource dataSource) {
        addDatasource(DEFAULT, dataSource);
    }

    public DataSource getIMSSQLConnection() {
        return getDataSource();
    }
}

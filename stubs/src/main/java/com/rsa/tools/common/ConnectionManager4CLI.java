// Stands in for the command-line tool framework's ConnectionManager4CLI: a connection manager for a
// tool that runs outside the server, connecting with the settings in ServerAccessInfo
// (com.rsa.db.url, com.rsa.db.user, com.rsa.db.user.password).
package com.rsa.tools.common;

import com.rsa.ims.connectionpool.manager.impl.ConnectionManagerImpl;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class ConnectionManager4CLI extends ConnectionManagerImpl {

    public ConnectionManager4CLI(ServerAccessInfo accessInfo) throws Exception {
        setDataSource(new DriverManagerDataSource(accessInfo.getStringValue("com.rsa.db.url"),
                accessInfo.getStringValue("com.rsa.db.user"), accessInfo.getStringValue("com.rsa.db.user.password")));
    }
}

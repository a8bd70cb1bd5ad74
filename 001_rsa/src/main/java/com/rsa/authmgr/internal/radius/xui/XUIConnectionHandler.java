package com.rsa.authmgr.internal.radius.xui;

import com.rsa.authmgr.internal.radius.sbr.xui.impl.XUIConnectionManagerImpl;
import com.rsa.authmgr.internal.radius.xui.input.XUIConnParams;

import org.apache.commons.httpclient.HttpClient;

/**
 * Opens a connection to a RADIUS server's XML interface from its parameters, the way the
 * connection manager opens a direct one to a server it does not hold.
 */
public final class XUIConnectionHandler {

    private XUIConnectionHandler() {
    }

    public static HttpClient getXUIConnection(XUIConnParams params) {
        return XUIConnectionManagerImpl.createXUIConnectionUsingCustomSSLFactory(params.getRadiusAdminUsername(),
                params.getRadiusAdminPassword(), params.getRadiusServerIpAddres());
    }
}

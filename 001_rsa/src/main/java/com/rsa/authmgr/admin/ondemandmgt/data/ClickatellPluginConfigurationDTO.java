/*
 * A serializable bean that holds the gateway account and the optional proxy settings, with a plain
 * getter and setter per field and no checks.
 */
package com.rsa.authmgr.admin.ondemandmgt.data;

import java.io.Serializable;

/**
 * Command-layer form of the Clickatell SMS gateway settings. The password goes only from client to server; back the client learns only whether one is set.
 */
public class ClickatellPluginConfigurationDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String apiID;
    private String username;
    /**
     * Not transient, so the password string is written out with the other fields when an instance
     * is serialized.
     */
    private String password;
    /**
     * Set on its own: setPassword does not touch this flag, and this flag does not change
     * password.
     */
    private boolean passwordAlreadySet;
    private String proxyHost;
    /**
     * An Integer, so an unset port is null rather than 0; unboxing it into an int while it is null
     * throws NullPointerException.
     */
    private Integer proxyPort;

    public String getApiID() {
        return apiID;
    }

    public void setApiID(String apiID) {
        this.apiID = apiID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPasswordAlreadySet() {
        return passwordAlreadySet;
    }

    public void setPasswordAlreadySet(boolean passwordAlreadySet) {
        this.passwordAlreadySet = passwordAlreadySet;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public Integer getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(Integer proxyPort) {
        this.proxyPort = proxyPort;
    }
}

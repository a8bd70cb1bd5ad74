package com.rsa.authmgr.internal.radius.xui.input;

/**
 * What a connection to a RADIUS server's XML interface needs: the server's address and the
 * RADIUS administrator it logs in as.
 */
public class XUIConnParams {

    private String radiusAdminUsername;
    private String radiusAdminPassword;
    private String radiusServerIpAddres;

    public String getRadiusAdminUsername() {
        return radiusAdminUsername;
    }

    public void setRadiusAdminUsername(String radiusAdminUsername) {
        this.radiusAdminUsername = radiusAdminUsername;
    }

    public String getRadiusAdminPassword() {
        return radiusAdminPassword;
    }

    public void setRadiusAdminPassword(String radiusAdminPassword) {
        this.radiusAdminPassword = radiusAdminPassword;
    }

    public String getRadiusServerIpAddres() {
        return radiusServerIpAddres;
    }

    public void setRadiusServerIpAddres(String radiusServerIpAddres) {
        this.radiusServerIpAddres = radiusServerIpAddres;
    }
}

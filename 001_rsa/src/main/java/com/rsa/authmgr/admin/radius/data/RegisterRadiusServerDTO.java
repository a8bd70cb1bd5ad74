/*
 * Holds the registration details as plain strings plus a ReplicaType role, each set separately and
 * none checked. Every field is null until its setter runs, including serverType, so a reader
 * cannot tell primary from replica until that field is set.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * What a RADIUS server sends to register itself: its host, the administrator it is reached with, its replication secret and whether it is the primary or a replica.
 */
public class RegisterRadiusServerDTO implements Serializable {
    /**
     * Changing this value makes streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String radiusServerHostname;
    /**
     * The host name and the IP address are two independent fields; nothing here keeps them
     * pointing at the same machine.
     */
    private String radiusServerIpAddress;
    private String radiusServerAdminUserName;
    /**
     * Neither this password nor the replication secret is transient, so both are written out with
     * the rest of the object whenever it is serialized.
     */
    private String radiusServerAdminPassword;
    private String securityDomainGuid;
    private String replicationSecret;
    /**
     * Holds PRIMARY, REPLICA or null.
     */
    private ReplicaType serverType;

    public String getRadiusServerHostname() {
        return radiusServerHostname;
    }

    public void setRadiusServerHostname(String radiusServerHostname) {
        this.radiusServerHostname = radiusServerHostname;
    }

    public String getRadiusServerIpAddress() {
        return radiusServerIpAddress;
    }

    public void setRadiusServerIpAddress(String radiusServerIpAddress) {
        this.radiusServerIpAddress = radiusServerIpAddress;
    }

    public String getRadiusServerAdminUserName() {
        return radiusServerAdminUserName;
    }

    public void setRadiusServerAdminUserName(String radiusServerAdminUserName) {
        this.radiusServerAdminUserName = radiusServerAdminUserName;
    }

    public String getRadiusServerAdminPassword() {
        return radiusServerAdminPassword;
    }

    public void setRadiusServerAdminPassword(String radiusServerAdminPassword) {
        this.radiusServerAdminPassword = radiusServerAdminPassword;
    }

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getReplicationSecret() {
        return replicationSecret;
    }

    public void setReplicationSecret(String replicationSecret) {
        this.replicationSecret = replicationSecret;
    }

    public ReplicaType getServerType() {
        return serverType;
    }

    public void setServerType(ReplicaType serverType) {
        this.serverType = serverType;
    }
}

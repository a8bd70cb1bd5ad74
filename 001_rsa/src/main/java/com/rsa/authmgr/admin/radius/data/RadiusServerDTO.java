/*
 * Holds the full editable record of a RADIUS server on top of the host, id and replica type kept
 * by RadiusServerListDTO: locking stamp, audit fields, admin port and credentials, the RADIUS
 * secret, replication state, agent id and alternate addresses. Its text form comes from the
 * parent's toString, which joins getDTOType and buildDescriptor; this class overrides both, so the
 * text is labelled RadiusServerDTO and extends the parent's descriptor. Credentials carry
 * companion "set" flags that record whether a value was supplied.
 */
package com.rsa.authmgr.admin.radius.data;

import com.rsa.authmgr.admin.hostmgt.data.HostDTO;

import java.util.Date;

/** 
 * Data object for RADIUS servers.
 */
public class RadiusServerDTO extends RadiusServerListDTO {
    private static final long serialVersionUID = -3002786253111929967L;

    /** 
     * Optimistic Locking version stamp
     */
    private long rowVersion = -1;

    /** 
     * When this object was last modified
     */
    private Date lastModifiedOn;

    /** 
     * Who last modified this object
     */
    private String lastModifiedBy;

    /** 
     * The port the RADIUS admin service will listen on.
     */
    private int adminPort = 1813;

    /** 
     * Credentials the RADIUS authentication agent will
     *  use to retrieve it's configuration.
     */
    private String adminUsername;
    /**
     * True when a username was supplied; setAdminUsername keeps it equal to whether the value is
     * non-null, and setAdminUsernameSet can override it afterwards.
     */
    private boolean adminUsernameSet;
    private String adminPassword;
    /**
     * Derived by setAdminPassword from whether the password is non-null; setAdminPasswordSet can
     * change it independently of the stored value.
     */
    private boolean adminPasswordSet;
    /** 
     * Credentials for RADIUS resource authentication.
     */
    private String radiusSecret;
    /**
     * setRadiusSecret does not touch this flag; only setRadiusSecretSet changes it, so a caller
     * that stores a secret sets the flag as a separate step. buildDescriptor reports this flag
     * rather than the secret.
     */
    private boolean radiusSecretSet = false;

    /**
     * Replication status
     */
    private boolean replicationEnabled = false;
    private String lastReplication;

    /** 
     * Where to replicate data out to.
     * This is e.g. \\hostname\RADIUS
     */
    private String replicaPath;

    /** 
     * Replication status, reported from agent.
     */
    private String currentReplication;
    private String replicaStatus;

    /** 
     * The GUID used by the agent to identify itself
     */
    private String agentID;

    /** 
     * Alternate IP addresses at which the Radius server can be reached
     */
    private String[] alternateIpAddress;
    /**
     * Operations console port, 7082 unless set; it does not appear in buildDescriptor.
     */
    private int opsConsolePort = 7082;

    /**
     * Leaves the host as the new HostDTO made by the parent's no-argument constructor, the admin
     * port at 1813 and rowVersion at -1.
     */
    public RadiusServerDTO() {
    }

    /**
     * The parent resolves replicaType with ReplicaType.valueOf, so it must be an exact constant
     * name such as "PRIMARY"; an unknown name throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public RadiusServerDTO(HostDTO host,
                                 String replicaType,
                                 int adminPort) {
        super(host, replicaType);
        this.adminPort = adminPort;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    /**
     * Overrides the parent's accessor to use this class's own rowVersion, which starts at -1
     * instead of the parent's 0; the parent's field is never read or written through these two
     * methods.
     */
    @Override
    public long getRowVersion() {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(Date lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public int getAdminPort() {
        return adminPort;
    }

    public void setAdminPort(int adminPort) {
        this.adminPort = adminPort;
    }

    public String getRadiusSecret() {
        return radiusSecret;
    }

    public void setRadiusSecret(String radiusSecret) {
        this.radiusSecret = radiusSecret;
    }

    public boolean isRadiusSecretSet() {
        return radiusSecretSet;
    }

    public void setRadiusSecretSet(boolean radiusSecretSet) {
        this.radiusSecretSet = radiusSecretSet;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        // The flag is derived before the value is stored, so passing null marks the password as
        // not supplied.
        this.adminPasswordSet = adminPassword != null;
        this.adminPassword = adminPassword;
    }

    public boolean isAdminPasswordSet() {
        return adminPasswordSet;
    }

    public void setAdminPasswordSet(boolean adminPasswordSet) {
        this.adminPasswordSet = adminPasswordSet;
    }

    public String getAdminUsername() {
        return adminUsername;
    }

    public void setAdminUsername(String adminUsername) {
        this.adminUsernameSet = adminUsername != null;
        this.adminUsername = adminUsername;
    }

    public String getReplicaPath() {
        return replicaPath;
    }    

    public void setReplicaPath(String replicaPath) {
        this.replicaPath = replicaPath;
    }

    @Override
    protected String getDTOType() {
        return "RadiusServerDTO";
    }

    /**
     * Appends server fields to the parent's host, id and type text, e.g. "... Type=PRIMARY
     * agentID=a1 Port=1813 AdminUsername=admin ..."; the admin password and the secret value are
     * not included, only RadiusSecretSet.
     */
    @Override
    protected String buildDescriptor() {
        return super.buildDescriptor()
               + " agentID=" + agentID
               + " Port=" + adminPort
               + " AdminUsername=" + adminUsername
               + " ReplicationEnabled=" + replicationEnabled
               + " ReplicaPath=" + replicaPath
               + " ReplicaStatus=" + replicaStatus
               + " currentReplication=" + currentReplication
               + " lastReplication=" + lastReplication
               + " RadiusSecretSet=" + radiusSecretSet;
    }

    public boolean isAdminUsernameSet() {
	return adminUsernameSet;
    }

    public void setAdminUsernameSet(boolean adminUsernameSet) {
	this.adminUsernameSet = adminUsernameSet;
    }

    public int getOpsConsolePort() {
	return opsConsolePort;
    }

    public void setOpsConsolePort(int opsConsolePort) {
	this.opsConsolePort = opsConsolePort;
    }

  public boolean isReplicationEnabled() {
    return replicationEnabled;
  }

  public void setReplicationEnabled(boolean replicationEnabled) {
    this.replicationEnabled = replicationEnabled;
  }

  public String getCurrentReplication() {
    return currentReplication;
  }

  public void setCurrentReplication(String currentReplication) {
    this.currentReplication = currentReplication;
  }

  public String getLastReplication() {
    return lastReplication;
  }

  public void setLastReplication(String lastReplication) {
    this.lastReplication = lastReplication;
  }

  public String getReplicaStatus() {
    return replicaStatus;
  }

  public void setReplicaStatus(String replicaStatus) {
    this.replicaStatus = replicaStatus;
  }

  public String[] getAlternateIpAddress() {
    return alternateIpAddress;
  }

  /**
   * Keeps the caller's array itself, so later changes to it show through getAlternateIpAddress.
   */
  public void setAlternateIpAddress(String[] alternateIpAddress) {
    this.alternateIpAddress = alternateIpAddress;
  }
	
}

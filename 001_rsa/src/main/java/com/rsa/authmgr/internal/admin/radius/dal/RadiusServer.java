package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.Auditable;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Type;

/**
 * HBM definition for a Radius server configuration. Provides linkage to the
 * server's Host, and host specific configuration and listener parms such as
 * port.
 */
@Entity
@Table(name = "AM_RADIUS_SERVERS")
public class RadiusServer
        extends DataObjectWithGeneratedGuid
        implements Auditable,
                Versioned,
                Serializable {
    public static final String FILTER_ATTR_HOST_ID       = "host.id";
    public static final String FILTER_ATTR_HOST_NAME     = "host.name";
    public static final String FILTER_ATTR_REPLICA_TYPE  = "replicaTypeStr";

    /**
     * Returned by getDataObjectType; it is not the same string as the table name
     * AM_RADIUS_SERVERS.
     */
    public static final String DATA_OBJECT_TYPE  = "AM_RADIUS_SERVER";
    private static final long serialVersionUID = 6014957152891796875L;
    /**
     * Default admin port, used when no port is passed to a constructor.
     */
    private int adminPort = 1813;
    private long rowVersion = -1;
    private Host host;
    /**
     * New servers default to PRIMARY; constructors that take a type override it.
     */
    private ReplicaType replicaType = ReplicaType.PRIMARY;
    private RadiusServerSecurityBlock securityBlock;
    /**
     * Persisted in their own columns, apart from the SB_1 block. They record whether a non-null
     * credential was given.
     */
    private boolean isAdminUsernameSet = false;
    private boolean isAdminPasswordSet = false;


    /**
     * Default constructor.
     */
    public RadiusServer() {
        // Every constructor chains here, so securityBlock is never null after construction and the
        // credential accessors can call it directly.
        securityBlock = new RadiusServerSecurityBlock();
    }

    /**
     * Host only constructor.
     */
    public RadiusServer(Host host) {
        this();
        this.host = host;
    }

    /**
     * Host and ReplicaType constructor.
     */
    public RadiusServer(Host host, ReplicaType replicaType) {
        this(host);
        this.replicaType = replicaType;
    }

    /**
     * Host and ReplicaType constructor with port.
     */
    public RadiusServer(Host host, ReplicaType type, int adminPort) {
        this(host, type);
        this.adminPort = adminPort;
    }

    /**
     * Security Domain, Host and ReplicaType constructor.
     */
    public RadiusServer(GUID securityDomainId, Host host, ReplicaType type) {
        // Runs after the chain, so host, type and a fresh security block are already in place.
        this(host, type);
        setSecurityDomainId(securityDomainId);
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return DATA_OBJECT_TYPE;
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // The natural key is the id, not the host.
        return getId().toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ( !(obj instanceof RadiusServer)) {
            return false;
        }
        RadiusServer other = (RadiusServer) obj;
        // Equality covers the base-class state and the host only. Replica type, port and
        // credentials are ignored.
        return (new EqualsBuilder()).appendSuper(super.equals(obj)).append(host, other.host).isEquals();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares.
        return new HashCodeBuilder(40555279, 1695557685).appendSuper(super.hashCode()).append(host).toHashCode();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Reads the host's name, address and id directly, so the host must be set first.
        // Credentials are left out of the output.
        return new ToStringBuilder(this)
                .append("Host.name", host.getName())
                .append("Host.ip", host.getPrimaryIpAddress())
                .append("Host.guid", host.getId())
                .append("ReplicaType", replicaType)
                .append("Port", adminPort)
                .append("guid", this.id)
                .append("ROW_VERSION", rowVersion)
                .toString();
    }

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        // Uses the host name as the audit label, so the host must be set.
        return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_SERVERS,
                                             getHost().getName(), getId(),
                                             getSecurityDomainId());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.common.dal.Versioned#getRowVersion()
     */
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.common.dal.Versioned#setRowVersion(long)
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Returns the reference to its related Host
     * info.
     *
     * @return the related host
     */
    @ManyToOne
    @JoinColumn(name = "HOST_ID", nullable = false)
    public Host getHost() {
        // Maps HOST_ID, a NOT NULL column, so a server cannot be saved without a host.
        return this.host;
    }

    /**
     * Sets the reference to its related Host
     * info.
     *
     * @param host interface to modify
     */
    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * @return the port
     */
    @Basic
    public int getAdminPort() {
        return adminPort;
    }

    /**
     * Set the port that will be used by the management interface server to
     * expose the RADIUS interface.
     *
     * @param webUIPort the new port number.
     */
    public void setAdminPort(int webUIPort) {
        // No range check is made; any int is stored as given.
        adminPort = webUIPort;
    }

    /**
     * Get the ReplicaType of this server:
     *      * PRIMARY
     *      * SECONDARY
     *
     * @return the replicaType
     */
    @Transient
    public ReplicaType getReplicaType() {
        // Transient; the persisted form is replicaTypeStr.
        return replicaType;
    }

    /**
     * Set the replicaType of this server to PRIMARY or SECONDARY.
     *
     * @param replicaType indicate if this server is primary or secondary
     */
    public void setReplicaType(ReplicaType replicaType) {
        this.replicaType = replicaType;
    }

    /**
     * Hibernate persistence version of replicaType.
     */
    @Basic
    @Column(name = "REPLICA_TYPE", length = 12)
    private String getReplicaTypeStr() {
        // Stored in REPLICA_TYPE, at most 12 characters. It is read back through valueOf, so the
        // stored text must be the constant's name.
        return replicaType.toString();
    }

    /**
     * Set replicaType from its persisted name.
     *
     * @param replicaTypeStr name of the ReplicaType constant.
     */
    private void setReplicaTypeStr(String replicaTypeStr) {
        // Enum.valueOf throws IllegalArgumentException for a stored value that names no constant,
        // and NullPointerException for null.
        this.replicaType = ReplicaType.valueOf(replicaTypeStr);
    }

    /**
     * Check if this RADIUS server is the primary server.
     */
    @Transient
    public boolean isPrimaryRadiusServer() {
        return this.getReplicaType().equals(ReplicaType.PRIMARY);
    }

    /**
     * For Hibernate persistence only. Do not use.
     */
    @Basic
    @Column( name = "SB_1", nullable = false, length = 750 )
    @Type(type="com.rsa.authmgr.internal.admin.radius.dal.RadiusServerSecurityBlockType")
    protected RadiusServerSecurityBlock getSecurityBlock() {
        // Hibernate stores the whole block in SB_1 through RadiusServerSecurityBlockType. The
        // column is NOT NULL and holds at most 750 characters.
        return securityBlock;
    }

    protected void setSecurityBlock( RadiusServerSecurityBlock securityBlockArg ) {
        securityBlock = securityBlockArg;
    }

    /**
     * Hibernate filtering or projection only. Use setAdminUsername to set
     * data.
     *
     * @return User name to accept with server
     */
    @DbReader(isSecurityBlock = true)
    @Transient
    public String getAdminUsername() {
        // The value lives only in the security block; this class keeps no separate copy.
        return securityBlock.getAdminUsername();
    }

    /**
     * Set the expected user name to be present from the requesting party.
     * Empty string is acceptable.
     *
     * @param adminUsername String to use as user name.
     */
    public void setAdminUsername(String adminUsername) {
        securityBlock.setAdminUsername( adminUsername );
        // Any non-null value, including an empty string, marks the username as set; only null
        // clears the flag.
        setAdminUsernameSet(adminUsername != null);
    }

    /**
     * Hibernate filtering or projection only. Use setAdminPassword to set data.
     *
     * @return Password to accept with server
     */
    @DbReader(isSecurityBlock = true)
    @Transient
    public String getAdminPassword() {
        return securityBlock.getAdminPassword();
    }

    /**
     * Set the expected password to be present from the requesting party. Empty
     * string is acceptable.
     *
     * @param adminPassword String to use as password.
     */
    public void setAdminPassword(String adminPassword) {
        securityBlock.setAdminPassword( adminPassword );
        // Any non-null value, including an empty string, marks the password as set; only null
        // clears the flag.
        setAdminPasswordSet(adminPassword != null);
    }


    @Basic
    @Column(name = "IS_ADMIN_PASSWORD_SET_IND", length = 1)
    public boolean isAdminPasswordSet() {
        // Stored in its own one-character column, apart from the block.
        return isAdminPasswordSet;
    }

    public void setAdminPasswordSet(boolean isAdminPasswordSet) {
        this.isAdminPasswordSet = isAdminPasswordSet;
    }

    @Basic
    @Column(name = "IS_ADMIN_USERNAME_SET_IND", length = 1)
    public boolean isAdminUsernameSet() {
        return isAdminUsernameSet;
    }

    public void setAdminUsernameSet(boolean isAdminUsernameSet) {
        this.isAdminUsernameSet = isAdminUsernameSet;
    }
}

/*
 * Maps one row of AM_RADIUS_CLIENTS to a persistent entity through annotations on its getters, so
 * the persistence layer reads and writes each field through its getter/setter pair. The client
 * name is both the CLIENT_NAME column and the natural key, and rowVersion is the optimistic-lock
 * version. getSimpleDomainObjectDetails builds the audit record from the name, the generated id
 * and the security domain, all supplied by this class or its base.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * A RADIUS client as the server keeps it: its name, description, IPv4 and IPv6 addresses and
 * device model, in its security domain. The secrets are kept by the RADIUS server.
 */
@Entity
@Table(name = "AM_RADIUS_CLIENTS")
public class RadiusClientHBM extends DataObjectWithGeneratedGuid implements Versioned, Serializable {

    private static final long serialVersionUID = 1L;

    private long rowVersion = -1;
    private String name;
    private String description;
    private String ipAddress;
    private String ipV6Address;
    private String makeAndModel;

    @Override
    @Transient
    public String getDataObjectType() {
        // Fixed type tag equal to the table name; @Transient keeps it out of the columns.
        return "AM_RADIUS_CLIENTS";
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // The natural key is the name alone, so two clients with the same name share one key.
        return name;
    }

    @Basic
    @Column(name = "CLIENT_NAME", length = 255)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Basic
    @Column(name = "DESCRIPTION", length = 255)
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Both address columns take text of at most 64 characters; nothing in this class checks the
     * format.
     */
    @Basic
    @Column(name = "IP_ADDRESS", length = 64)
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Basic
    @Column(name = "IPV6_ADDRESS", length = 64)
    public String getIpV6Address() {
        return ipV6Address;
    }

    public void setIpV6Address(String ipV6Address) {
        this.ipV6Address = ipV6Address;
    }

    @Basic
    @Column(name = "MAKE_AND_MODEL", length = 255)
    public String getMakeAndModel() {
        return makeAndModel;
    }

    public void setMakeAndModel(String makeAndModel) {
        this.makeAndModel = makeAndModel;
    }

    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Audit details use the RADIUS_CLIENTS object type with the current name, the generated id
        // and the security domain id from the base class.
        return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, getName(), getId(),
                getSecurityDomainId());
    }
}

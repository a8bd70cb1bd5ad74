/*
 * Maps a row of AM_RADIUS_PROFILES: a name of at most 50 characters, a description, and an
 * optimistic-lock row version, with the id generated by the base class. The profile name is also
 * the natural key, and the type tag returned by getDataObjectType equals the table name.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * HBM definition for a RADIUS profile: a named set of RADIUS attributes that agents and
 * principals are linked to. Holds the members the agent administration uses.
 */
@Entity
@Table(name = "AM_RADIUS_PROFILES")
public class RadiusProfilesHBM
        extends DataObjectWithGeneratedGuid
        implements Versioned,
                Serializable {
    private static final long serialVersionUID = 1L;
    private long rowVersion = -1;
    private String name;
    private String description;

    @Override
    @Transient
    public String getDataObjectType() {
        return "AM_RADIUS_PROFILES";
    }

    @Override
    @Transient
    public String getNaturalKey() {
        return name;
    }

    /**
     * PROFILE_NAME allows 50 characters, far fewer than the 255 of DESCRIPTION.
     */
    @Basic
    @Column(name = "PROFILE_NAME", length = 50)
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

    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}

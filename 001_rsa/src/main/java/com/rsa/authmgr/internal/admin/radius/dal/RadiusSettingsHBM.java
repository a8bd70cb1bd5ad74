/*
 * Maps one row of AM_RADIUS_SETTINGS: a name/value pair tied through POLICY_ID to its
 * RadiusPolicyHBM, with no security domain of its own. Equality and hash both come from the
 * generated id together with the name, built with the commons-lang builders, so the two stay
 * consistent.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * HBM definition for one named setting of a Radius policy. A policy holds one setting of each
 * name, so settings not yet stored compare by their name.
 */
@Entity
@Table(name = "AM_RADIUS_SETTINGS")
public class RadiusSettingsHBM
        extends SecurityDomainlessDataObjectWithGeneratedGuid
        implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String value;
    /**
     * This side owns the link: the POLICY_ID column is written from this field.
     */
    private RadiusPolicyHBM policy;

    @Override
    @Transient
    public String getDataObjectType() {
        return "AM_RADIUS_SETTINGS";
    }

    @Override
    @Transient
    public String getNaturalKey() {
        return name;
    }

    /**
     * nullable = false: a setting needs a name before it can be stored.
     */
    @Basic
    @Column(name = "SETTING_NAME", length = 100, nullable = false)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Basic
    @Column(name = "SETTING_VALUE", length = 255)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @ManyToOne
    @JoinColumn(name = "POLICY_ID")
    public RadiusPolicyHBM getPolicy() {
        return policy;
    }

    public void setPolicy(RadiusPolicyHBM policy) {
        this.policy = policy;
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a RadiusSettingsHBM, null included, is unequal.
        if (!(obj instanceof RadiusSettingsHBM)) {
            return false;
        }
        RadiusSettingsHBM other = (RadiusSettingsHBM) obj;
        // Equal only when both id and name match; two unsaved settings with null ids and the same
        // name compare equal.
        return new EqualsBuilder().append(id, other.id).append(name, other.name).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same id and name as equals, so equal settings hash alike; changing either after
        // adding the object to a hash set leaves it in the wrong bucket.
        return new HashCodeBuilder().append(id).append(name).toHashCode();
    }
}

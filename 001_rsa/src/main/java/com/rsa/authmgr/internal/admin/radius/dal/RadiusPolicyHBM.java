/*
 * Maps a RADIUS policy to the AM_RADIUS_POLICIES table: an optional name and description, an
 * optimistic-lock row version, and an eagerly loaded set of RadiusSettingsHBM rows that the policy
 * owns. The settings link back through their policy property, and saving or deleting a policy
 * carries through to them. Identity, hashing and audit details build on the generated GUID and the
 * name.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * HBM definition for a Radius policy: a named set of Radius settings.
 */
@Entity
@Table(name = "AM_RADIUS_POLICIES")
public class RadiusPolicyHBM
        extends DataObjectWithGeneratedGuid
        implements Versioned,
                Serializable {
    private static final long serialVersionUID = 5072771957973984683L;
    private long rowVersion = -1;
    private String name;
    private String description;
    private Set<RadiusSettingsHBM> policySettings;

    @Override
    @Transient
    public String getDataObjectType() {
        return "AM_RADIUS_POLICIES";
    }

    /**
     * The natural key is the string form of the generated GUID rather than the optional name, so
     * an id must be set before this is called.
     */
    @Override
    @Transient
    public String getNaturalKey() {
        return getId().toString();
    }

    /**
     * Optional label for the policy, intended primarily for
     * human correlation.
     *
     * @return the name
     */
    @Basic
    @Column(name = "POLICY_NAME", length = 50)
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Optional human readable description of policy.
     *
     * @return the description
     */
    @Basic
    @Column(name = "DESCRIPTION", length = 255)
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ( !(obj instanceof RadiusPolicyHBM)) {
            return false;
        }
        RadiusPolicyHBM other = (RadiusPolicyHBM) obj;

        // Compares base-class state, then name and id; the instanceof test also lets subclass
        // instances pass.
        return (new EqualsBuilder()).appendSuper(super.equals(obj)).append(name, other.name).append(id, other.id).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares (base state, name, id), so objects that are
        // equal hash alike.
        return new HashCodeBuilder(401485279, 1692517685).appendSuper(super.hashCode()).append(name).append(id).toHashCode();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.common.dal.Versioned#getRowVersion()
     */
    @DbReader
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
     * @return the policySettings
     */
    @OneToMany(mappedBy = "policy", cascade=CascadeType.ALL)
    @Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @LazyCollection(LazyCollectionOption.FALSE)
    public Set<RadiusSettingsHBM> getPolicySettings() {
        // Because of mappedBy, each RadiusSettingsHBM's policy field holds the link, so a setting
        // must point at this policy to be stored with it. Cascade ALL plus DELETE_ORPHAN saves,
        // deletes and prunes settings along with the policy, and LazyCollection FALSE loads them
        // together with it.
        return policySettings;
    }

    /**
     * @param plicySettings the policySettings to set
     */
    public void setPolicySettings(Set<RadiusSettingsHBM> plicySettings) {
      // Replaces the collection reference outright; the settings' own policy references are not
      // touched here.
      this.policySettings = plicySettings;
    }

    @Override
    public void setId(GUID guid) {
        // Assigns the inherited id field directly, with no further checks.
        this.id = guid;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The text includes the toString output of every setting, so its length grows with the
        // number of settings in the policy.
        return new ToStringBuilder(this).
            append("name", name).
            append("guid", id).
            append("plicySettings", policySettings).
            toString();
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid#getSimpleDomainObjectDetails()
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        // Builds the audit description from the RADIUS_POLICY type, the policy name, its GUID and
        // its security domain.
        return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_POLICY, getName(),
                                             getId(), getSecurityDomainId());
    }

}

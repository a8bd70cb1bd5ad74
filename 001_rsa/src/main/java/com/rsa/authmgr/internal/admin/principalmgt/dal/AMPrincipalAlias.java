/*
 * Maps one row of AM_PRINCIPAL_ALIAS to a persistent entity. Each row pairs an alias user ID with
 * a group GUID, an optional shell path, an owning principal and an optional RADIUS profile.
 * Hibernate reads and writes the entity through the annotated getters and uses rowVersion as the
 * optimistic-lock version. The named query searchAliasesByAgentId finds aliases that have a given
 * alias user ID and whose group is joined to a given agent through AgentGroupLink on the group id.
 * Equality and hash codes cover the inherited identity plus principal, alias ID, group, shell path
 * and row version, but not the profile.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/** The AMPrincipalAlias is a data object holding an alias user ID, its group
 * and shell path for a principal in the database
 */
@Entity
@Table(name="AM_PRINCIPAL_ALIAS")
@NamedQuery(name="searchAliasesByAgentId",
        query="select alias from AMPrincipalAlias as alias, AgentGroupLink as link where alias.groupGuid = link.groupId and alias.aliasUserID = :aliasUserID and link.agentId = :agentId"
)
public class AMPrincipalAlias extends DataObjectWithGeneratedGuidBase implements Versioned, DataObject {

	private long rowVersion = -1;
	private GUID groupGuid = null;
	private String aliasUserID = null;
	private String shellPath = null;
	private AMPrincipal amPrincipal = null;
    private RadiusProfilesHBM profile = null;

    /**
     * Property path from an alias to the id of its RADIUS profile, as mapped by getProfile, for
     * building filters on that association.
     */
    public static final String FILTER_ATTR_PROFILE_ID = "profile.id";
	private static final int HASHCODE_MULTIPLIER = 37;
	private static final int HASHCODE_INIT = 17;

    public AMPrincipalAlias(){
        super();
    }

    /**
     * Primary key for this DataObject.
     *
     * @return String representation of the primary key.
     * May be <code>null</code> if no id is set.
     */
    @Transient
    public String getNaturalKey()
    {
        // The natural key is the string form of the generated GUID, or null while no id has been
        // assigned.
        GUID guid = getId();
        return (guid != null ? guid.getId() : null);
    }

    /**
     * Return the DataObject type.
     *
     * @return DataObject type String
     */
    @Transient
    public String getDataObjectType()
    {
        return "AM_PRINCIPAL_ALIAS";
    }

    @Version
    @Column(length=7)
    public long getRowVersion() {
        return rowVersion;
    }

	public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /** Sets the groupGuid.
	* @param groupGuid.
	*/
    public void setGroupGuid(final GUID groupGuid) {
        this.groupGuid = groupGuid;
    }

    /** Gets the groupGuid.
	* @return groupGuid
	*/
    @Basic
    @Column(name="GROUP_ID", length=32, nullable=false)
    @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getGroupGuid() {
        return groupGuid;
    }

    /** Sets the aliasUserID.
	* @param aliasUserID.
	*/
    public void setAliasUserID(final String aliasUserID) {
        this.aliasUserID = aliasUserID;
    }

    /** Gets the aliasUserID.
	* @return aliasUserID
	*/
    @Basic
    @Column(name="ALIAS_NAME", length=48, nullable=false)
    public String getAliasUserID() {
        return aliasUserID;
    }

    /** Sets the shellPath.
	* @param shellPath.
	*/
    public void setShellPath(final String shellPath) {
        this.shellPath = shellPath;
    }

    /** Gets the shellPath.
	* @return shellPath
	*/
    @Basic
    @Column(name="ALIAS_SHELL", length=256, nullable=true)
    public String getShellPath() {
        return shellPath;
    }

    /** Sets the amPrincipal.
	* @param amPrincipal.
	*/
    public void setAmPrincipal(final AMPrincipal amPrincipal) {
        // PRINCIPAL_ID is mapped with insertable and updatable set to false, so setting this field
        // changes only the in-memory link and is not written to that column from this association.
        this.amPrincipal = amPrincipal;
    }

    /** Gets the amPrincipal.
	* @return amPrincipal
	*/
     @ManyToOne()
     @JoinColumn(name="PRINCIPAL_ID", insertable=false, updatable=false)
     public AMPrincipal getAmPrincipal() {
        return amPrincipal;
    }

    /**
     * Lists only the id, group, alias ID and shell path; the principal, profile and row version
     * are left out.
     */
    public String toString() {
		return "AMPrincipalAlias{" +
			"id=" + getId() +
			", groupGuid=" + groupGuid +
			", aliasUserID='" + aliasUserID + '\'' +
			", shellPath='" + shellPath + '\'' +
			'}';
	}

	/**
	 * Two aliases are equal when the inherited equality holds and the principal, alias user ID,
	 * group GUID, shell path and row version all match, with null matching only null. The profile
	 * is not compared, so aliases that differ only in profile are equal.
	 */
	public boolean equals(final Object o) {
		if (this == o) { return true; }

		if (!(o instanceof AMPrincipalAlias)) { return false; }

		final AMPrincipalAlias other = (AMPrincipalAlias) o;

		if (!super.equals(other)) {
			return false;
		}

		return (super.equals(other) &&
			(amPrincipal == null ? other.amPrincipal == null : amPrincipal.equals(other.amPrincipal)) &&
			(aliasUserID == null ? other.aliasUserID == null : aliasUserID.equals(other.aliasUserID)) &&
			(groupGuid == null ? other.groupGuid == null : groupGuid.equals(other.groupGuid)) &&
			(shellPath == null ? other.shellPath == null : shellPath.equals(other.shellPath)) &&
			(rowVersion == other.rowVersion) 
			);
	}

	/**
	 * Folds the same fields as equals using 17 as the seed and 37 as the multiplier. The long
	 * rowVersion is folded by XOR of its two halves, so the initial -1 contributes 0: -1 ^
	 * 0x00000000FFFFFFFF is 0xFFFFFFFF00000000, whose low 32 bits are zero. The profile stays out
	 * to match equals.
	 */
	public int hashCode() {
		int result = HASHCODE_INIT;
		result = HASHCODE_MULTIPLIER * result + super.hashCode();
		result = HASHCODE_MULTIPLIER * result + (amPrincipal == null ? 0 : amPrincipal.hashCode());
		result = HASHCODE_MULTIPLIER * result + (aliasUserID == null ? 0 : aliasUserID.hashCode());
		result = HASHCODE_MULTIPLIER * result + (groupGuid == null ? 0 : groupGuid.hashCode());
		result = HASHCODE_MULTIPLIER * result + (shellPath == null ? 0 : shellPath.hashCode());
		result = HASHCODE_MULTIPLIER * result + (int) (rowVersion ^ (rowVersion >>> 32));
		return result;
	}

    /** Gets the profile
	* @return profile
	*/
    @ManyToOne()
    @JoinColumn(name="RADIUS_PROFILE_ID", nullable=true)
    public RadiusProfilesHBM getProfile() {
        return profile;
    }

    /**
     * The profile may be null because RADIUS_PROFILE_ID is nullable; aliases are filtered by it
     * through FILTER_ATTR_PROFILE_ID.
     */
    public void setProfile(RadiusProfilesHBM profile) {
        this.profile = profile;
    }
}

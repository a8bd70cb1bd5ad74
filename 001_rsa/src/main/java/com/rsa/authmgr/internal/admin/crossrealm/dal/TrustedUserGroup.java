/*
 * Persists a trusted user group as a JPA entity in AM_REMOTE_GROUPS. Each group holds a name, an
 * access-hours string, an optimistic-locking version, and eagerly loaded many-to-many links to
 * agents and remote principals through two join tables. A named query finds the groups linked to
 * both a given remote principal and a given agent. validate adds a name-length check to the
 * inherited checks, shallowCopy builds a detached copy that shares the linked sets, and equals,
 * hashCode and toString all cover the same five fields plus the inherited state.
 */
package com.rsa.authmgr.internal.admin.crossrealm.dal;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;
import org.hibernate.classic.ValidationFailure;

/**
 * The named query inner-joins both link sets, so a group is returned only when it is linked to the
 * given remote principal and also to the given agent; a group with an empty set on either side
 * never matches.
 */
@Entity
@Table(name="AM_REMOTE_GROUPS")
@NamedQuery(
        name="search.trustedusergroups.by.remoteprincipalid.and.agentid",
        query="select tug from TrustedUserGroup as tug "
        + "join tug.remotePrincipals as rp "
        + "join tug.agents as agent "
        + "where rp.id = :remotePrincipalID and agent.id = :agentID")
public class TrustedUserGroup extends DataObjectWithGeneratedGuid implements Versioned
{
    /**
     * Field labels used only by toString.
     */
    private static final String NAME = "name";
    private static final String TIME_RESTRICTED_ACCESS_HOURS = "timeRestrictedAccessHours";
    private static final String ROW_VERSION = "rowVersion";
    private static final String AGENTS = "agents";
    private static final String REMOTE_PRINCIPALS = "remotePrincipals";
    /**
     * Matches the NAME column length of 50 declared on getName, and validate enforces it before
     * the data store is reached.
     */
    private static final int MAX_NAME_LEN = 50;

    private String name;
    private String timeRestrictedAccessHours;
    /**
     * Starts at -1 until the persistence layer assigns a version.
     */
    private long rowVersion = -1;
    private Set<Agent> agents;
    private Set<RemotePrincipal> remotePrincipals;


    @Basic
    @Column(name = "NAME", length=50, unique=false)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Access hours are kept as a single string of at most 255 characters; this class does not
     * parse or check its format.
     */
    @Basic
    @Column(name="ACCESS_HOURS", length=255)
    public String getTimeRestrictedAccessHours()
    {
        return timeRestrictedAccessHours;
    }

    public void setTimeRestrictedAccessHours(String timeRestrictedAccessHours)
    {
        this.timeRestrictedAccessHours = timeRestrictedAccessHours;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.Versioned#getRowVersion()
     */
    @Version
    @Column(length=7)
    public long getRowVersion() {
        // The @Version annotation makes the persistence provider compare and advance this value on
        // each update, so a write carrying a stale version is rejected instead of overwriting a
        // newer row.
        return rowVersion;
    }


    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.Versioned#setRowVersion(long)
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * LazyCollection FALSE loads the agent set together with the group; the join table links
     * AM_REMOTE_GROUP_ID to AM_AGENT_ID.
     */
    @ManyToMany
    @LazyCollection(LazyCollectionOption.FALSE)
    @Type(type="com.rsa.authmgr.internal.admin.agentmgt.dal.Agent")
    @JoinTable(name="AM_AGENT_REMOTE_GROUPS",
               joinColumns=@JoinColumn(name="AM_REMOTE_GROUP_ID"),
               inverseJoinColumns=@JoinColumn(name="AM_AGENT_ID"))
    public Set<Agent> getAgents()
    {
        return agents;
    }

    public void setAgents(Set<Agent> agents)
    {
        this.agents = agents;
    }

    /**
     * Loaded eagerly like the agents; the join table links AM_REMOTE_GROUP_ID to
     * AM_REMOTE_PRINCIPAL_ID.
     */
    @ManyToMany
    @LazyCollection(LazyCollectionOption.FALSE)
    @Type(type="com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal")
    @JoinTable(name="AM_REMOTE_GROUP_PRINCIPALS",
               joinColumns=@JoinColumn(name="AM_REMOTE_GROUP_ID"),
               inverseJoinColumns=@JoinColumn(name="AM_REMOTE_PRINCIPAL_ID"))
    public Set<RemotePrincipal> getRemotePrincipals()
    {
        return remotePrincipals;
    }

    public void setRemotePrincipals(Set<RemotePrincipal> remotePrincipals)
    {
        this.remotePrincipals = remotePrincipals;
    }

    @Transient
    public static TrustedUserGroup shallowCopy(final TrustedUserGroup original)
    {
        final TrustedUserGroup target = new TrustedUserGroup();
        // Shallow copy: referenced collections are shared, not copied.

        // id, so can identify this detached object
        target.setId(original.getId());

        // Data
        target.setName(original.getName());
        target.setTimeRestrictedAccessHours(original.getTimeRestrictedAccessHours());

        // Domain context and state
        target.setSecurityDomainId(original.getSecurityDomainId());
        target.setLastUpdatedBy(original.getLastUpdatedBy());
        target.setLastUpdatedOn(original.getLastUpdatedOn());
        // Carrying the row version over means an update made through the copy is checked against
        // the version the original was read with.
        target.setRowVersion(original.getRowVersion());

        // Since the same set objects are stored, adding an agent or principal through the copy
        // also changes the original's set.
        target.setAgents(original.getAgents());
        target.setRemotePrincipals(original.getRemotePrincipals());
        target.setNotes(original.getNotes());

        return target;
    }

    @Override
    @Transient
    public String getNaturalKey()
    {
        // The name serves as the natural key even though the column is declared unique=false.
        return this.name;
    }

    @Override
    @Transient
    public String getDataObjectType() {
        // Matches TrustedUserGroupAccess.ENTITY_NAME.
        return "TrustedUserGroup";
    }

    @Override
    @Transient
    public void validate() throws ValidationFailure {
        // The inherited checks run first, so their failures are reported before the name check.
        super.validate();

        // A null or empty name is skipped here, so only a non-empty name is length-checked; for
        // example, 50 characters pass and 51 throw.
        if (!StringUtils.isEmpty(name))
        {
            if (name.length() > MAX_NAME_LEN)
            {
                // The cause carries the message key ADMIN_GENERIC_STRING_TOO_LONG, and the text
                // names the 50-character limit.
                throw new ValidationFailure("TrustedUserGroup validation failure",
                                            new InvalidArgumentException(
                                                    "Values for column name may be no longer than " +
                                                            TrustedUserGroup.MAX_NAME_LEN +
                                                            " characters.",
                                   "ADMIN_GENERIC_STRING_TOO_LONG"));
            }
        }
    }

    @Override
    @Transient
    public SimpleDomainObjectDetails getSimpleDomainObjectDetails() {
        // Audit records identify the group by name, GUID and security domain.
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_TRUSTED_USER_GROUP,
                                             this.getName(),
                                             this.getId(),
                                             this.getSecurityDomainId());
    }

    @Override
    @Transient
    public boolean equals(Object obj)
    {
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (obj instanceof TrustedUserGroup == false)
        {
            return false;
        }
        final TrustedUserGroup rhs = (TrustedUserGroup)obj;

        // Because rowVersion and both link sets take part, two loads of the same group compare
        // unequal once either has been updated or relinked.
        return new EqualsBuilder()
             .appendSuper(super.equals(obj))
             .append(this.name, rhs.name)
             .append(this.timeRestrictedAccessHours, rhs.timeRestrictedAccessHours)
             .append(this.rowVersion, rhs.rowVersion)
             .append(this.agents, rhs.agents)
             .append(this.remotePrincipals, rhs.remotePrincipals)
             .isEquals();
    }

    @Override
    @Transient
    public int hashCode()
    {
        // Uses exactly the fields compared in equals, so equal objects always get equal hash
        // codes; changing one method without the other breaks hashed collections.
        return new HashCodeBuilder(113245679, 192857693)
            .appendSuper(super.hashCode())
            .append(this.name)
            .append(this.timeRestrictedAccessHours)
            .append(this.rowVersion)
            .append(this.agents)
            .append(this.remotePrincipals)
            .toHashCode();
    }

    @Override
    @Transient
    public String toString()
    {
        // The output includes both linked sets in full.
        return new ToStringBuilder(this)
                .appendSuper(super.toString())
                .append(NAME, this.name)
                .append(TIME_RESTRICTED_ACCESS_HOURS, this.timeRestrictedAccessHours)
                .append(ROW_VERSION, this.rowVersion)
                .append(AGENTS, this.agents)
                .append(REMOTE_PRINCIPALS, this.remotePrincipals)
                .toString();
    }
}

package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.admin.agentmgt.data.TrustedUserAuthentication;
import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.Auditable;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainOwned;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Date;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.CollectionOfElements;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;
import org.hibernate.classic.Validatable;
import org.hibernate.classic.ValidationFailure;

/**
 * This class represents an agent, i.e. a host with agent data.
 */
@Entity
@Table(name = "AM_AGENT")
@NamedQuery(
    name = "search.by.hostIds",
    query = "from Agent as agent where agent.securityDomainId = :securityDomainId and " +
            " agent.host is not null"
)
public class Agent extends DataObjectWithGeneratedGuid
    implements
        Versioned,
        Validatable,
        Auditable,
        DataObject,
        SecurityDomainOwned {

    /**
     * Constants
     */
    public static final String PRIMARY_IP_ADDR      = "host.primaryIpAddress";
    /**
     * Filter attribute names. Those prefixed "host." reach through the host association.
     */
    public static final String RESTRICTED           = "restricted";
    public static final String NAME                 = "host.name";
    public static final String AGENT_TYPE           = "clientType";
    public static final String ENABLED              = "enabled";
    /**
     * Name of filter attribute referencing the id of the RADIUS profile (if any).
     */
    public static final String FILTER_ATTR_PROFILE_ID = "profile.id";

    /**
     * Name of filter attribute referencing the {@link #getLastUpdatedOn()} field.
     */
    public static final String LAST_UPDATED_ON = "lastUpdatedOn";

    /**
     * Name of filter attribute referencing the {@link #getLastUpdatedBy()} field.
     */
    public static final String LAST_UPDATED_BY = "lastUpdatedBy";

    /**
     * Foreign key to the APS List control data
     */
    private AgentProtocolServerList agentProtocolServerList;

    /**
     * Business data holder
     */
    private AgentCore core = new AgentCore();

    /**
     * @return an immutable view of the passed {@link Agent}.
     */
    public static Agent unmodifiableView(Agent source) {
        // The returned object is an ImmutableAgent that wraps the passed source.
        return new ImmutableAgent(source);
    }

    /**
     * @return a shallow copy of the passed {@link Agent}.
     *         This copy can be modified without changing the source.
     */
    public static Agent shallowCopy(Agent source) {
        // A new Agent starts with its own AgentCore, security block and Host. So the setters below
        // write into the clone's objects, not into the source's.
        Agent clone = new Agent();
        // Goes through the setter so the core's APS list GUID is derived again and stays in step
        // with the reference.
        clone.setAgentProtocolServerList(source.getAgentProtocolServerList());
        // The set is assigned by reference. Clone and source then hold the same Set instance, and
        // adding or removing an address changes both.
        clone.setAlternateIpAddresses(source.getAlternateIpAddresses());
        clone.setClientType(source.getClientType());
        // Both secrets are written into the clone's own security block, so the block object itself
        // is not shared with the source.
        clone.setDomainSecret(source.getDomainSecret());
        clone.setEnabled(source.isEnabled());
        // Unlike the other references, the host is passed through Host.shallowCopy instead of
        // being assigned directly.
        clone.setHost(Host.shallowCopy(source.getHost()));
        clone.setId(source.getId());
        clone.setLastServerListDownloadTimeStamp(
            source.getLastServerListDownloadTimeStamp());
        clone.setLastUpdatedBy(source.getLastUpdatedBy());
        clone.setLastUpdatedOn(source.getLastUpdatedOn());
        clone.setManualApsListAssociation(source.isManualApsListAssociation());
        clone.setNodeSecret(source.getNodeSecret());
        clone.setNotes(source.getNotes());
        clone.setOfflineAuthDataRefreshRequired(
            source.isOfflineAuthDataRefreshRequired());
        clone.setPepper(source.getPepper());
        clone.setRestricted(source.isRestricted());
        // The row version is copied so that saving the clone still goes through the
        // optimistic-locking check against the source's version.
        clone.setRowVersion(source.getRowVersion());
        clone.setSecurityDomainId(source.getSecurityDomainId());
        clone.setSentNodeSecret(source.isSentNodeSecret());
        clone.setIpProtected(source.isIpProtected());
        clone.setLastUpdatedAutoReg(source.getLastUpdatedAutoReg());
        // The same trusted user group Set instance is shared with the source. The profile and APS
        // list references below are shared in the same way.
        clone.setTrustedUserGroups(source.getTrustedUserGroups());
        clone.setProfile(source.getProfile());
        clone.setRadiusClientGuid(source.getRadiusClientGuid());
        clone.setTrustedRealmAuthEnabled(source.isTrustedRealmAuthEnabled());
        clone.setTrustedUserAuth(source.getTrustedUserAuth());
        return clone;
    }

    @Transient
    AgentCore getCore() {
        return core;
    }

    void setCore(AgentCore core) {
        this.core = core;
    }

    /**
     * Validate the agent data
     */
    @Override
    public void validate() throws ValidationFailure {
        // The core's own checks run first. The APS list check cannot live in the core, because the
        // list reference is held by Agent, not by the core.
        getCore().validate();

        // Manual association needs an APS list. With automatic association a null list is allowed.
        if (getCore().isManualApsListAssociation() &&
            agentProtocolServerList == null) {
            throw new ValidationFailure(
                "Agent validation failure",
                new InvalidArgumentException(
                    "Manual agent to APSList association requires " +
                    "you to specify the APSList GUID.",
                "AGENTMGT_MANUAL_APSLIST_ASSOC_REQUIRES_VALID_APSLIST_GUID"));
        }
    }

    /**
     * @see DataObject#getDataObjectType()
     */
    @Override
    @Transient
    public String getDataObjectType() {
        // The core always returns "AM_AGENT", which matches the table name.
        return core.getDataObjectType();
    }

    /**
     * @return {@inheritDoc}
     */
    @Override
    @Transient
    public GUID getId() {
        // The id is held in the core, so the copy and view helpers above only need the core's
        // state.
        return core.getId();
    }

    /**
     * @param {@inheritDoc}
     */
    @Override
    public void setId(GUID id) {
        core.setId(id);
    }

    /**
     * @return {@inheritDoc}
     */
    @Override
    @Transient
    public Date getLastUpdatedOn() {
        return core.getLastUpdatedOn();
    }

    /**
     * @param {@inheritDoc}
     */
    @Override
    public void setLastUpdatedOn(Date lastUpdatedOn) {
        core.setLastUpdatedOn(lastUpdatedOn);
    }

    /**
     * @return {@inheritDoc}
     */
    @Override
    @Transient
    public String getLastUpdatedBy() {
        return core.getLastUpdatedBy();
    }

    /**
     * @param {@inheritDoc}
     */
    @Override
    public void setLastUpdatedBy(String lastUpdatedBy) {
        core.setLastUpdatedBy(lastUpdatedBy);
    }

    /**
     * @return {@inheritDoc}
     */
    @Override
    @Transient
    public String getNotes() {
        return core.getNotes();
    }

    /**
     * @param {@inheritDoc}
     */
    @Override
    public void setNotes(String notes) {
        core.setNotes(notes);
    }

    /**
     * @return {@inheritDoc}
     */
    @Override
    @Transient
    public GUID getSecurityDomainId() {
        return core.getSecurityDomainId();
    }

    /**
     * @param {@inheritDoc}
     */
    @Override
    public void setSecurityDomainId(GUID securityDomainId) {
        core.setSecurityDomainId(securityDomainId);
    }

    /**
     * validate method
     *
     */
    @Override
    protected void validateValue() throws InvalidArgumentException {
    }

    // ======================== Agent static data ======================================

    /**
     * The host associated with this agent
     *
     * @param host host
     */
    public void setHost(Host host) {
        getCore().setHost(host);
    }

    /**
     * The host associated with this agent
     *
     * @return host
     */
    @DbReader(isObjectRelation = true)
    @OneToOne
    @JoinColumn(name = "HOST_ID", unique = true, nullable = false)
    public Host getHost() {
        return getCore().getHost();
    }

    /**
     * Is the agent enabled
     *
     * @return true if the agent is enabled
     */
    @DbReader
    @Basic
    @Column(name = "IS_ENABLED")
    public boolean isEnabled() {
        return getCore().isEnabled();
    }

    /**
     * Is the agent enabled
     *
     * @param enabled whether the agent is to be enabled or not
     */
    public void setEnabled(boolean enabled) {
        getCore().setEnabled(enabled);
    }

    /**
     * The type of the agent
     *
     * @return type of agent
     */
    @DbReader
    @Basic
    public int getClientType() {
        return getCore().getClientType();
    }

    /**
     * The type of the agent
     *
     * @param clientType type of agent
     */
    public void setClientType(int clientType) {
        getCore().setClientType(clientType);
    }

    /**
     * Is the agent restricted
     *
     * @return true if the agent is restricted
     */
    @DbReader
    @Basic
    @Column(name = "IS_RESTRICTED")
    public boolean isRestricted() {
        return getCore().isRestricted();
    }

    /**
     * Is the agent restricted
     *
     * @param restricted whether the agent is to be restricted or not
     */
    public void setRestricted(boolean restricted) {
        getCore().setRestricted(restricted);
    }

    /**
     * The node secret
     *
     * @return byte[]
     */
    @DbReader(isSecurityBlock = true)
    @Transient
    public byte[] getNodeSecret() {
        // @Transient because the secrets are not columns of their own. They are persisted together
        // as one security block through getSecurityBlock.
        return getCore().getSecurityBlock().getNodeSecret();
    }

    /**
     * The node secret
     *
     * @param nodeSecret byte[]
     */
    public void setNodeSecret(byte[] nodeSecret) {
        // Writes into the existing block. The core creates the block in its constructor, so it is
        // non-null unless replaced with null.
        getCore().getSecurityBlock().setNodeSecret(nodeSecret);
    }

    /**
     * The domain secret
     *
     * @return byte[]
     */
    @DbReader(isSecurityBlock = true)
    @Transient
    public byte[] getDomainSecret() {
        return getCore().getSecurityBlock().getDomainSecret();
    }

    /**
     * The domain secret
     *
     * @param domainSecret byte[]
     */
    public void setDomainSecret(byte[] domainSecret) {
        getCore().getSecurityBlock().setDomainSecret(domainSecret);
    }

    /**
     * @return the security block for hibernate.
     */
    @Basic
    @Column(length = 4000)
    @Type(type = "com.rsa.authmgr.internal.admin.agentmgt.dal.AgentSecurityBlockType")
    private AgentSecurityBlock getSecurityBlock() {
        // This is the persisted form of both secrets: a single column of length 4000, converted by
        // AgentSecurityBlockType. It is private so only Hibernate, through property access,
        // replaces the whole block.
        return getCore().getSecurityBlock();
    }

    /**
     * @param securityBlock the security block
     */
    private void setSecurityBlock(AgentSecurityBlock securityBlock) {
        // Replacing the block replaces the node secret and the domain secret at once.
        getCore().setSecurityBlock(securityBlock);
    }

    /**
     * Whether the node secret was sent or not
     *
     * @return boolean
     */
    @DbReader
    @Basic
    @Column(name = "IS_SENT_NODE_SECRET")
    public boolean isSentNodeSecret() {
        return getCore().isSentNodeSecret();
    }

    /**
     * Node secret was sent or not
     *
     * @param sentNodeSecret boolean
     */

    public void setSentNodeSecret(boolean sentNodeSecret) {
        getCore().setSentNodeSecret(sentNodeSecret);
    }

    /**
     * Get pepper
     *
     * @return pepper
     */
    @DbReader
    @Basic
    public int getPepper() {
        return getCore().getPepper();
    }

    /**
     * @param pepper int
     */
    public void setPepper(int pepper) {
        getCore().setPepper(pepper);
    }

    /**
     * The natural key is the host name, read straight from the core's host. It throws if the host
     * has been set to null.
     */
    @Override
    @Transient
    public String getNaturalKey() {
        return getCore().host.getName();
    }

    /**
     * @return Changes every time the object is updated.<br> Use for optimistic locking.
     */
    @DbReader
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        // The core starts at -1 until Hibernate assigns a version.
        return getCore().getRowVersion();
    }

    /**
     * Set row version
     *
     * @param rowVersion rowversion
     */
    public void setRowVersion(long rowVersion) {
        getCore().setRowVersion(rowVersion);
    }

    /**
     * Get agent name
     *
     * @return agent name
     */
    @DbReader
    @Transient
    public String getName() {
        // Same value as the natural key: the agent's name is its host's name.
        return getCore().host.getName();
    }

    /**
     * Is manual APS list association or not
     *
     * @return true if manual APS List Association else false
     */
    @Basic
    @Column(name = "IS_MANUAL_APSLIST_ASSOC")
    public boolean isManualApsListAssociation() {
        return getCore().isManualApsListAssociation();
    }

    /**
     * Sets manual APS List Association
     *
     * @param isManualApsListAssociation true if manual APS List Association else false
     */
    public void setManualApsListAssociation(boolean isManualApsListAssociation) {
        getCore().setManualApsListAssociation(isManualApsListAssociation);
    }

    /**
     * The APS List associated with this agent, if any.
     *
     * @return the APS list
     */
    @DbReader(isObjectRelation = true)
    @ManyToOne
    @JoinColumn(name = "APS_LIST_ID", nullable = true)
    public AgentProtocolServerList getAgentProtocolServerList() {
        return agentProtocolServerList;
    }

    /**
     * @see #getAgentProtocolServerList()
     *
     * @param agentProtocolServerList the {@link AgentProtocolServerList}, or null
     */
    public void setAgentProtocolServerList(
        AgentProtocolServerList agentProtocolServerList) {

        // The reference is kept on Agent, and only its GUID is mirrored in the core. Setting null
        // clears the GUID too. This setter is the only caller of the core's setServerListGuid.
        this.agentProtocolServerList = agentProtocolServerList;
        // Keep the APSList guid in the core in step with the reference
        core.setServerListGuid(
            (agentProtocolServerList == null) ? null : agentProtocolServerList.getId());
    }

    /**
     * The time when the APS List was last fetched by this agent
     * @return time stamp
     */
    @Basic
    @Column(name = "LAST_APSLIST_TIME_STAMP", length = 7)
    public Date getLastServerListDownloadTimeStamp() {
        return core.getLastServerListDownloadTimeStamp();
    }

    /**
     * Set the last APS list download time stamp
     * @param lastServerListDownloadTimeStamp time stamp
     */
    public void setLastServerListDownloadTimeStamp(
        Date lastServerListDownloadTimeStamp) {
        core.setLastServerListDownloadTimeStamp(lastServerListDownloadTimeStamp);
    }

    /**
     * Is offline auth data refresh required for this agent.
     * @return the offline auth data refresh required
     */
    @DbReader
    @Basic
    @Column(name = "IS_OFFLINE_AUTH_REFRESH_RQD")
    public boolean isOfflineAuthDataRefreshRequired() {
        return getCore().isOfflineAuthDataRefreshRequired();
    }

    /**
     * Is offline auth data refresh required for this agent
     *
     * @param offlineAuthDataRefreshRequired value to set
     */
    public void setOfflineAuthDataRefreshRequired(
        boolean offlineAuthDataRefreshRequired) {
        getCore().setOfflineAuthDataRefreshRequired(offlineAuthDataRefreshRequired);
    }

    /**
     * Alternate ip addresses
     * @return alternate ip addresses
     */
    @CollectionOfElements
    @JoinTable(name="AM_AGENT_ALTERNATE", joinColumns=@JoinColumn(name="AGENT_ID"))
    @Column(name="IP_ADDR", nullable = false, unique = true)
    @Cascade(CascadeType.ALL)
    @LazyCollection(LazyCollectionOption.FALSE)
    public Set<String> getAlternateIpAddresses() {
        // Loaded eagerly, with cascade ALL. IP_ADDR is unique across the whole join table, so an
        // address can belong to only one agent. It stays null until a set is assigned.
        return getCore().getAlternateIpAddresses();
    }

    /**
     * @param alternateIpAddresses alternate ip addresses
     */
    @DbReader
    public void setAlternateIpAddresses(Set<String> alternateIpAddresses) {
        // Unlike the other properties, the @DbReader marker is placed on the setter here.
        getCore().setAlternateIpAddresses(alternateIpAddresses);
    }

    /**
     * @return true if protect agent ip ind is set
     */
    @DbReader
    @Basic
    @Column(name = "IS_PROTECTED_IP_IND")
    public boolean isIpProtected() {
        return getCore().isIpProtected();
    }

    /**
     * Set protect agent ip ind
     * @param ipProtected whether to protect agent IP or not
     */
    public void setIpProtected(boolean ipProtected) {
        getCore().setIpProtected(ipProtected);
    }

    /**
     * Set the time stamp when the agent is created/updated by auto-reg service
     *
     * @param lastUpdatedAutoReg time stamp
     */
    public void setLastUpdatedAutoReg(Date lastUpdatedAutoReg) {
        core.setLastUpdatedAutoReg(lastUpdatedAutoReg);
    }

    /**
     * @return Get the time stamp when the agent is created/updated by auto-reg service
     */
    @DbReader
    @Basic
    @Column(length = 7)
    public Date getLastUpdatedAutoReg() {
        return core.getLastUpdatedAutoReg();
    }

    /**
     * @return the RADIUS profile (if any) bound to this agent
     */
    @ManyToOne
    @JoinColumn(name = "RADIUS_PROFILE_ID", nullable = true)
    public RadiusProfilesHBM getProfile() {
        return getCore().getProfile();
    }

    /**
     * Set the RADIUS profile (if any) bound to this agent
     * @param profile RADIUS Profile
     */
    public void setProfile(RadiusProfilesHBM profile) {
        getCore().setProfile(profile);
    }

    /**
     * @return the set of all trusted user groups for which this
     * agent is trusted
     */
    @ManyToMany(mappedBy = "agents")
    @LazyCollection(LazyCollectionOption.FALSE)
    public Set<TrustedUserGroup> getTrustedUserGroups() {
        // mappedBy makes TrustedUserGroup the owning side. Changing only this set does not change
        // the link rows when the agent is saved.
        return getCore().getTrustedUserGroups();
    }

    /**
     * @param trustedUserGroups set of all trusted user groups for which this
     * agent is trusted
     */
    public void setTrustedUserGroups(Set<TrustedUserGroup> trustedUserGroups) {
        getCore().setTrustedUserGroups(trustedUserGroups);
    }

    /**
     *
     * @return {@link DomainObjectDetails} for this {@link Agent}'s metadata
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Audit details use the host name, the agent id and the security domain id.
        return new SimpleDomainObjectDetails
                (AMDomainObjectType.AM_AGENT, getCore().getName(), getCore().getId(),
                        getCore().getSecurityDomainId());
    }

    /**
     *
     * @return GUID of Persisted Radius Client
     */
    @Transient
    public GUID getRadiusClientGuid() {
        // @Transient, so this GUID is not persisted with the agent and must be set again after
        // loading.
        return getCore().getRadiusClientGuid();
    }

    /**
     *
     * @param radiusClientGuid - Set Radius Client GUID.
     */
    public void setRadiusClientGuid(GUID radiusClientGuid){
        getCore().setRadiusClientGuid(radiusClientGuid);
    }

    /**
     * Returns the property indicating whether trusted realm authentication is enabled
     * for the agent or not.
     *
     * @see #setTrustedRealmAuthEnabled(boolean)
     *
     * @return true if trusted realm authentication is enabled else false
     */
    @Basic
    @Column(name="TRUSTED_REALM_AUTH_ENABLED_IND")
    public boolean isTrustedRealmAuthEnabled() {
        return getCore().isTrustedRealmAuthEnabled();
    }

    /**
     * Sets the trustedRealmAuthEnabled property.
     *
     * @param trustedRealmAuthEnabled whether trusted realm authentication is enabled
     */
    public void setTrustedRealmAuthEnabled(boolean trustedRealmAuthEnabled) {
        getCore().setTrustedRealmAuthEnabled(trustedRealmAuthEnabled);
    }

    /**
     * 
     * @return the trustedUserAuth
     */
    @Basic
    @Column(name = "TRUSTED_USER_AUTH")
    @Enumerated(EnumType.ORDINAL)
    public TrustedUserAuthentication getTrustedUserAuth() {
        // Stored by ordinal, so reordering or inserting enum constants changes the meaning of rows
        // already saved.
        return getCore().getTrustedUserAuth();
    }

    /**
     * Trusted user authentication via {@link TrustedUserAuthentication} enum
     * @param trustedUserAuth the trusted user authentication setting
     */
    public void setTrustedUserAuth(TrustedUserAuthentication trustedUserAuth) {
        getCore().setTrustedUserAuth(trustedUserAuth);
    }

    /**
     * Agent Core
     */
    public static class AgentCore extends DataObjectWithGeneratedGuid {
        /**
         * Constructor
         */
        private AgentCore() {
            // Non-null block and host let the delegating getters skip null checks. The constructor
            // is private, so only Agent creates cores.
            securityBlock = new AgentSecurityBlock();
            host = new Host();
        }

        /**
         * validate method
         *
         */
        @Override
        protected void validateValue() throws InvalidArgumentException {
            super.validateValue();
        }

        /**
         * whether node secret was sent
         */
        private boolean sentNodeSecret;


        /**
         * type
         */
        private int clientType;

        /**
         * Node secret and domain secret
         */
        private AgentSecurityBlock securityBlock;

        /**
         * whether the agent is restricted
         */
        private boolean restricted;

        /**
         * Whether the agent is enabled
         */
        private boolean enabled;

        /**
         * pepper
         */
        private int pepper;

        /**
         * row version
         */
        private long rowVersion = -1L;

        /**
         * Boolean indicating whether the APS List is configured
         * explicitly for the agent (manually)
         */
        private boolean isManualApsListAssociation;

        /**
         * The host
         */
        private Host host;

        /**
         * Whether refresh offline auth data is required
         */
        private boolean offlineAuthDataRefreshRequired;

        /**
         * guid of the associated apslist
         */
        private GUID serverListGuid;

        /**
         * The time when the APS List was last fetched by this agent
         */
        private Date lastServerListDownloadTimeStamp;

        /**
         * Protect agent IP indicator
         */
        private boolean ipProtected;

        /**
         * Last updated via auto-reg
         */
        private Date lastUpdatedAutoReg;

        /**
         * Alternate IP addresses
         */
        private Set<String> alternateIpAddresses;

        /**
         * Trusted User Groups for which this agent is trusted
         */
        private Set<TrustedUserGroup> trustedUserGroups;

        /**
         * RADIUS profile (if any) bound to this agent
         */
        private RadiusProfilesHBM profile = null;

        /**
         * Persisted Radius Client GUID
         */
        private GUID radiusClientGuid = null;

        /**
         * Property to indicate whether Trusted Realm Authentication is enabled.
         *
         * @see {@link Agent#isTrustedRealmAuthEnabled()}
         *
         */
        private boolean trustedRealmAuthEnabled;

        /**
         * the trustedUserAuth
         */
        private TrustedUserAuthentication trustedUserAuth;

        /**
         * @return The host associated with this agent
         */
        private Host getHost() {
            return host;
        }

        /**
         * @param host The host associated with this agent
         */
        private void setHost(Host host) {
            this.host = host;
        }

        /**
         * @param alternateIpAddresses Alternate IP addresses
         */
        private void setAlternateIpAddresses(Set<String> alternateIpAddresses) {
            this.alternateIpAddresses = alternateIpAddresses;
        }

        /**
         * @return Alternate IP addresses
         */
        private Set<String> getAlternateIpAddresses() {
            return alternateIpAddresses;
        }

        /**
         * @return Is the agent enabled
         */
        private boolean isEnabled() {
            return enabled;
        }

        /**
         * @param enabled Is the agent enabled
         */
        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * @return The type of the agent
         */
        private int getClientType() {
            return clientType;
        }

        /**
         * @param clientType The type of the agent
         */
        private void setClientType(int clientType) {
            this.clientType = clientType;
        }

        /**
         * @return Is the agent restricted
         */
        private boolean isRestricted() {
            return restricted;
        }

        /**
         * @param restricted Is the agent restricted
         */
        private void setRestricted(boolean restricted) {
            this.restricted = restricted;
        }

        /**
         * @return the node secret
         */
        private byte[] getNodeSecret() {
            return securityBlock.getNodeSecret();
        }

        /**
         * @param nodeSecret the node secret
         */
        private void setNodeSecret(byte[] nodeSecret) {
            securityBlock.setNodeSecret(nodeSecret);
        }

        /**
         * @return the domain secret
         */
        private byte[] getDomainSecret() {
            return securityBlock.getDomainSecret();
        }

        /**
         * @param domainSecret the domain secret
         */
        private void setDomainSecret(byte[] domainSecret) {
            securityBlock.setDomainSecret(domainSecret);
        }

        /**
         * Get the security block
         * @return the security block
         */
        private AgentSecurityBlock getSecurityBlock() {
            return securityBlock;
        }

        /**
         * Set the security block
         * @param securityBlock the security block
         */
        private void setSecurityBlock(AgentSecurityBlock securityBlock) {
            this.securityBlock = securityBlock;
        }

        /**
         * @return Was the node secret sent
         */
        private boolean isSentNodeSecret() {
            return sentNodeSecret;
        }

        /**
         * @param sentNodeSecret Was the node secret sent
         */
        private void setSentNodeSecret(boolean sentNodeSecret) {
            this.sentNodeSecret = sentNodeSecret;
        }


        /**
         * @return the pepper
         */
        private int getPepper() {
            return pepper;
        }

        /**
         * @param pepper The pepper
         */
        private void setPepper(int pepper) {
            this.pepper = pepper;
        }

        @Override
        public String getNaturalKey() {
            // Reads the host field directly, with no null check.
            return host.getName();
        }

        /**
         * @return Changes every time the object is updated.<br>Use for
         * optimistic locking.
         */
        private long getRowVersion() {
            return rowVersion;
        }

        /**
         * Set the row version.
         *
         * @param rowVersion row version
         */
        private void setRowVersion(long rowVersion) {
            this.rowVersion = rowVersion;
        }

        /**
         * @return The agent's name (i.e. hostname)
         */
        private String getName() {
            return host.getName();
        }

        /**
         * @return Whether the APSList is associated with the agent manually
         */
        private boolean isManualApsListAssociation() {
            return isManualApsListAssociation;
        }

        /**
         * Sets explicit APSList association or not
         *
         * @param isManualApsListAssociation flag
         */
        private void setManualApsListAssociation(boolean isManualApsListAssociation) {
            this.isManualApsListAssociation = isManualApsListAssociation;
        }

        /**
         * Is offline auth data refresh required for this agent
         *
         * @return offline auth data refresh required
         */
        private boolean isOfflineAuthDataRefreshRequired() {
            return offlineAuthDataRefreshRequired;
        }

        /**
         * Is offline auth data refresh required for this agent
         *
         * @param offlineAuthDataRefreshRequired value to set
         */
        private void setOfflineAuthDataRefreshRequired(
            boolean offlineAuthDataRefreshRequired) {
            this.offlineAuthDataRefreshRequired = offlineAuthDataRefreshRequired;
        }

        /**
         * @return the time when the APS List was last fetched by this agent
         */
        private Date getLastServerListDownloadTimeStamp() {
            return lastServerListDownloadTimeStamp;
        }

        /**
         * @param lastServerListDownloadTimeStamp the time when the APS List
         * was last fetched by this agent
         */
        private void setLastServerListDownloadTimeStamp(
            Date lastServerListDownloadTimeStamp) {
            this.lastServerListDownloadTimeStamp = lastServerListDownloadTimeStamp;
        }

        /**
         * @return guid of the APSList associated with this agent
         */
        public GUID getServerListGuid() {
            // Public read access, but the private setter means the value can only change through
            // Agent.setAgentProtocolServerList.
            return serverListGuid;
        }

        /**
         * @param serverListGuid guid of the apslist
         */
        private void setServerListGuid(GUID serverListGuid) {
            this.serverListGuid = serverListGuid;
        }

        /**
         * @return true if protect agent ip setting is enabled
         */
        private boolean isIpProtected() {
            return ipProtected;
        }

        /**
         * Set protect agent ip setting
         * @param ipProtected default is false
         */
        private void setIpProtected(boolean ipProtected) {
            this.ipProtected = ipProtected;
        }

        /**
         * @return Get the time stamp when the agent is created/updated by auto-reg service
         */
        private Date getLastUpdatedAutoReg() {
            return lastUpdatedAutoReg;
        }

        /**
         * Set the time stamp when the agent is created/updated by auto-reg service
         * @param lastUpdatedAutoReg time stamp
         */
        private void setLastUpdatedAutoReg(Date lastUpdatedAutoReg) {
            this.lastUpdatedAutoReg = lastUpdatedAutoReg;
        }

        @Override
        public String getDataObjectType() {
            // Matches the table name used for Agent.
            return "AM_AGENT";
        }

        /**
         * @return the set of all trusted user groups for which this
         * agent is trusted
         */
        private Set<TrustedUserGroup> getTrustedUserGroups() {
            return trustedUserGroups;
        }

        /**
         * @see #getTrustedUserGroups()
         *
         * @param trustedUserGroups the set of all trusted user groups for which this
         * agent is trusted
         */
        private void setTrustedUserGroups(Set<TrustedUserGroup> trustedUserGroups) {
            this.trustedUserGroups = trustedUserGroups;
        }

        /**
         * @return the RADIUS profile (if any) bound to this agent
         */
        private RadiusProfilesHBM getProfile() {
            return profile;
        }

        /**
         * @see #getProfile()
         *
         * Set the RADIUS profile (if any) bound to this agent
         */
        private void setProfile(RadiusProfilesHBM profile) {
            this.profile = profile;
        }

        /**
         * @return Persisted Radius Client GUID
         */
        private GUID getRadiusClientGuid() {
            return radiusClientGuid;
        }

        /**
         *
         * @see #getRadiusClientGuid()
         *
         * @param radiusClientGuid Persisted Radius Client GUID
         */
        private void setRadiusClientGuid(GUID radiusClientGuid) {
            this.radiusClientGuid = radiusClientGuid;
        }

        /**
         * @return whether trusted realm authentication enabled or not
         */
        private boolean isTrustedRealmAuthEnabled() {
            return trustedRealmAuthEnabled;
        }

        /**
         * @see #isTrustedRealmAuthEnabled()
         * @param trustedRealmAuthEnabled whether trusted realm authentication enabled or not
         */
        private void setTrustedRealmAuthEnabled(boolean trustedRealmAuthEnabled) {
            this.trustedRealmAuthEnabled = trustedRealmAuthEnabled;
        }

        /**
         * @return trustedUserAuth setting
         */
        private TrustedUserAuthentication getTrustedUserAuth() {
            return trustedUserAuth;
        }

        /**
         * @see #getTrustedUserAuth()
         * @param trustedUserAuth trustedUserAuth setting
         */
        private void setTrustedUserAuth(TrustedUserAuthentication trustedUserAuth) {
            this.trustedUserAuth = trustedUserAuth;
        }
        
    }
}

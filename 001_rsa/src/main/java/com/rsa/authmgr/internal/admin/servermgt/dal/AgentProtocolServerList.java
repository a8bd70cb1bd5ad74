/*
 * Persistent, versioned entity for a named list of AgentProtocolServer rows, stored in
 * AM_AGENT_PROTOCOL_SERVER_LIST. Membership lives in the AM_APS_LINKWITH_APS_LIST join table,
 * which this class owns; AgentProtocolServer maps the same link back with mappedBy. The name
 * serves as natural key, unique column and audit label, while validateValue caps its length before
 * persistence.
 */
package com.rsa.authmgr.internal.admin.servermgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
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
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;

/**
 * Represents a Agent Protocol Server List
 * 
 */

@Entity
@Table(name = "AM_AGENT_PROTOCOL_SERVER_LIST")
public class AgentProtocolServerList extends SecurityDomainlessDataObjectWithGeneratedGuid implements Versioned {
    /**
     * Filter attribute names equal the mapped property names, so filters resolve against the name
     * and instanceId columns.
     */
    public static final String FILTER_ATTR_NAME = "name";
    public static final String FILTER_ATTR_INSTANCE_ID = "instanceId";

    private String name;
    private GUID instanceId;
    private Date timeStamp;
    /**
     * Owning side of the many-to-many link: membership changes persist only when made through this
     * set, not through AgentProtocolServer's inverse set.
     */
    private Set<AgentProtocolServer> agentProtocolServers;

    /**
     * Kept equal to the name column length so validation rejects what the column could not store.
     */
    private static final int MAX_NAME_LEN = 256;

    private long rowVersion = -1;

    /**
     * Gets the natural Key.
     * 
     * @return
     */
    @Override
    @Transient
    public String getNaturalKey() {
        // Name is used as the natural key because it is unique and non-null in the table.
        return name;
    }

    /**
     * Gets the data object type.
     */
    @Override
    @Transient
    public String getDataObjectType() {
        return "AM_AGENT_PROTOCOL_SERVER_LIST";
    }

    @Basic
    @Column(length = 256, nullable = false, unique = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Basic
    @Column(length = 7)
    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Getter for getAgentProtocolServers.
     * 
     * @return Value for property 'agentProtocolServers'.
     */
    @ManyToMany
    @JoinTable(name = "AM_APS_LINKWITH_APS_LIST", joinColumns = @JoinColumn(name = "AGENT_PROTOCOL_SERVER_LIST_ID"), inverseJoinColumns = @JoinColumn(name = "AGENT_PROTOCOL_SERVER_ID"))
    @LazyCollection(LazyCollectionOption.FALSE)
    public Set<AgentProtocolServer> getAgentProtocolServers() {
        // Returns the held set itself; loaded eagerly, but null on a new instance until a set is
        // assigned.
        return this.agentProtocolServers;
    }

    /**
     * Setter for setAgentProtocolServers.
     * 
     * @param agentProtocolServers
     *        Value to set for property 'agentProtocolServers'.
     */
    public void setAgentProtocolServers(Set<AgentProtocolServer> agentProtocolServers) {
        this.agentProtocolServers = agentProtocolServers;
    }

    /**
     * Validates properties of the list.
     */
    @Override
    protected void validateValue() throws InvalidArgumentException {
        // Parent checks run first so base-class failures are reported before the name check.
        super.validateValue();

        // check the name length
        if (!StringUtils.isEmpty(name) && name.length() > MAX_NAME_LEN) {
            // Example: a 257-character name fails here, while a null or empty name skips this
            // check entirely.
            throwException("name", MAX_NAME_LEN);
        }

    }

    /**
     * @return Value for property 'rowVersion'.
     */
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    /**
     * @param rowVersion
     *        Value to set for property 'rowVersion'.
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * @return Value for property 'instanceId'.
     */
    @Basic
    @Column(length = 32, unique = true)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getInstanceId() {
        // Unique when present but nullable, so many lists may lack an instance id.
        return instanceId;
    }

    /**
     * @param instanceId
     *        Value to set for property 'instanceId'.
     */
    public void setInstanceId(GUID instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Returns a <code>DomainObjectDetails</code> instance containing details
     * specific to this DataObject type.
     * 
     * @see DataObject#getSimpleDomainObjectDetails()
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Audit details label the list by name and identify it by id.
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, getName(), getId(), null);
    }
}

package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * This class represent an agent - group link.
 */
@Entity
@Table(name = "AM_AGENT_GROUP")
public class AgentGroupLink extends DataObjectWithGeneratedGuidBase
    implements Versioned, DataObject {

    /**
     * Property names for filters on the link's agent and group ids.
     */
    public static final String AGENT_ID = "agentId";

    public static final String GROUP_ID = "groupId";

    /**
     * Agent Id associated with an agent - group link
     */
    private GUID agentId;

    /**
     * Group Id associated with an agent - group link
     */
    private GUID groupId;

    /**
     * row version
     */
    private long rowVersion = -1L;

    /**
     * Agent Id associated with an agent - group link
     *
     * @return agentId
     */
    @Basic
    @Column(nullable = false, length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getAgentId() {
        return agentId;
    }

    /**
     * Set agent id
     *
     * @param agentId agent id
     */
    public void setAgentId(GUID agentId) {
        this.agentId = agentId;
    }

    /**
     * Group Id associated with an agent - group link
     *
     * @return group id
     */
    @Basic
    @Column(nullable = false, length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")

    public GUID getGroupId() {
        return groupId;
    }

    /**
     * Set the group id
     *
     * @param groupId group id
     */
    public void setGroupId(GUID groupId) {
        this.groupId = groupId;
    }

    /**
     * Return the natural key associated with the agent - group link
     *
     * @return natural key
     */
    @Override
    @Transient
    public String getNaturalKey() {
        // The natural key is the link's own GUID string, not the agent and group pair. Two links
        // for the same pair therefore get different keys.
        GUID id = getId();
        String agentGroupKey = id.getId();
        return agentGroupKey;
    }

    /**
     * Get the data object type
     *
     * @return data object type
     */
    @Override
    @Transient
    public String getDataObjectType() {
        // Fixed type name. It differs from the table name AM_AGENT_GROUP.
        return "AGENT_GROUP";
    }

    /**
     * @return Changes every time the object is updated.<br>Use for optimistic locking.
     */
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        // Starts at -1 until Hibernate assigns a version for optimistic locking.
        return rowVersion;
    }

    /**
     * Set row version
     *
     * @param rowVersion rowversion
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * No link-specific checks. Non-null ids are enforced only by the column mappings.
     */
    protected void validateValue() throws InvalidArgumentException {
    }

}

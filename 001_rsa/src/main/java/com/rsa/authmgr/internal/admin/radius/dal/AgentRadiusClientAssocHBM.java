package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Type;

/**
 * AgentRadiusClientAssocHBM is a class which is mapped to the table AM_AGENT_RADIUS_CLIENTS. This association table is used to link
 * the relationship between agents and radius clients.
 */
@Entity
@Table(name = "AM_AGENT_RADIUS_CLIENTS")
public class AgentRadiusClientAssocHBM
        extends DataObjectWithGeneratedGuidBase {
    /**
     * Fixed value keeps serialized forms compatible; change it only when the serialized shape must
     * break.
     */
    private static final long serialVersionUID = -8411830393108520847L;
    /**
     * Identifies the field name for the AgentGuid filter.
     */
    public static final String FILTER_ID_AGENT = "agentGuid";

    /**
     * Identifies the field name for the RadiusClientGuid filter.
     */
    public static final String FILTER_ID_RADIUS_CLIENT = "radiusClientGuid";

    /**
     * Both GUIDs map to NOT NULL columns, so each must be set before the row is saved.
     */
    private GUID agentGuid;

    private GUID radiusClientGuid;

    /**
     *
     * @return agent guid id
     */
    @Basic
    @Column(name = "AGENT_ID", length = 32, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getAgentGuid() {
        return agentGuid;
    }

    /**
     * Set agent guid id.
     *
     * @param agentGuid guid id of the agent
     */
    public void setAgentGuid(GUID agentGuid) {
        this.agentGuid = agentGuid;
    }

    /**
     *
     * @return radius client id
     */
    @Basic
    @Column(name = "RADIUS_CLIENT_ID", length = 32, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getRadiusClientGuid() {
        return radiusClientGuid;
    }

    /**
     * Set the radius client guid id.
     *
     * @param radiusClientGuid guid id of the radius client
     */
    public void setRadiusClientGuid(GUID radiusClientGuid) {
        this.radiusClientGuid = radiusClientGuid;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getDataObjectType()
     */
    @Override
    @Transient
    public String getDataObjectType() {
        // Matches the table name given in @Table.
        return "AM_AGENT_RADIUS_CLIENTS";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getNaturalKey()
     */
    @Override
    @Transient
    public String getNaturalKey() {
        // The natural key is the agent id alone, not the agent and client pair. Throws
        // NullPointerException if agentGuid is unset.
        return agentGuid.getId();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ( !(obj instanceof AgentRadiusClientAssocHBM)) {
            return false;
        }
        AgentRadiusClientAssocHBM other = (AgentRadiusClientAssocHBM) obj;

        // Equal only when the base-class state and both GUIDs match.
        return (new EqualsBuilder()).appendSuper(super.equals(obj)).append(agentGuid, other.agentGuid).append(
                radiusClientGuid, other.radiusClientGuid).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the two GUIDs, not the base-class state. This stays consistent with equals,
        // because equal objects always share both GUIDs.
        return new HashCodeBuilder(401485279, 1692517685).append(agentGuid).append(radiusClientGuid).toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("agentGuid", agentGuid).append("radiusClientGuid",
                radiusClientGuid).toString();
    }
}

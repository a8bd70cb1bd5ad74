package com.rsa.authmgr.internal.eap32.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.Auditable;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Type;

/**
 * A pepper used for EAP32 authentications
 */
@Entity
@Table(name = "AM_EAP32_PEPPERS")
public class EAP32Pepper extends DataObjectWithGeneratedGuid implements Auditable, Versioned, Serializable
{
    /**
     * Fixed display name used for every pepper in the audit details built by
     * getSimpleDomainObjectDetails.
     */
    public static final String EAP32_PEPPER_NAME = "EAP32 Pepper";
    private static final long serialVersionUID = -4811332867407553867L;

    /** Data object type */
    public static final String DATA_OBJECT_TYPE = "AM_EAP32_PEPPER";

    /** Length of pepper bytes */
    public static final int PEPPER_LEN = 16;

    /** Filter attribute of the Principal id of the user to whom this pepper belongs */
    public static final String FILTER_ATTR_PRINCIPAL_ID = "principalId";

    /** Filter attribute of the id of this pepper */
    public static final String FILTER_ATTR_PEPPER_ID = "pepperId";

    /** The entity's row version */
    private long rowVersion = -1L;

    /** Identifies the pepper */
    private int pepperId;

    /** This field is used to hold the security block */
    private EAP32PepperSecurityBlock securityBlock;
    
    /** Whether a pepper value has been set */
    private boolean isPepperSet = false;

    /** This field is used to store the Guid of the owning principal */
    private GUID principalId;

    /**
     * Default constructor
     */
    public EAP32Pepper()
    {
        // The block must exist before any pepper is set, because setPepper writes through it
        // rather than to a field.
        securityBlock = new EAP32PepperSecurityBlock();
        setLastUpdatedOn(new Date());
    }

    /**
     * Convenience constructor for creating new Peppers 
     * @param pepperId
     * @param principalId
     * @param pepper
     */
    public EAP32Pepper(int pepperId, GUID principalId, byte[] pepper)
    {
        // Must run first: it creates the security block that setPepper below writes into.
        this();

        this.pepperId = pepperId;
        // Also sets isPepperSet, which is true only when a non-null pepper is passed.
        this.setPepper(pepper);
        this.principalId = principalId;
    }

    @Override
    @Transient
    public String getDataObjectType()
    {
        return DATA_OBJECT_TYPE;
    }

    @Override
    @Transient
    public String getNaturalKey()
    {
        // The natural key is the generated GUID, not the pepper id or the principal id.
        return getId().toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EAP32Pepper)) {
            return false;
        }

        EAP32Pepper ptc = (EAP32Pepper) o;
        // Equal only when the superclass parts and the pepper id match; the principal and the
        // pepper bytes are not compared.
        return new EqualsBuilder().appendSuper(super.equals(o)).
            append(this.pepperId, ptc.pepperId).isEquals();
    }

    @Override
    public int hashCode()
    {
        // Uses only the superclass hash, so two peppers that are equal by equals always share it.
        return new HashCodeBuilder(40535279, 1695357685).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    public String toString()
    {
        // Reports only whether a pepper is set, never the pepper bytes.
        return new ToStringBuilder(this).append("GUID", id).append("Principal Id", principalId).
            append("Pepper Id", pepperId).append("Pepper Value Set", isPepperSet).toString();
    }

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        return new SimpleDomainObjectDetails(AMDomainObjectType.EAP32_PEPPER, EAP32_PEPPER_NAME,
                getId(), getSecurityDomainId());
    }

    /**
     * Pepper Id Accessor
     * @returns pepperId
     */
    @Basic
    @Column(name = "PEPPER_ID")
    public int getPepperId()
    {
        return pepperId;
    }

    /**
     * Pepper Id Mutator
     * @param pepperId
     */
    public void setPepperId(int pepperId)
    {
        this.pepperId = pepperId;
    }

    /**
     * Starts at -1 and is used by Hibernate for optimistic locking; the setter exists for
     * Hibernate.
     */
    @Version
    @Column(length = 7)
    public long getRowVersion()
    {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion)
    {
        this.rowVersion = rowVersion;
    }

    /**
     * Retrieves secure data holding block
     * 
     * @return security block
     */
    @Basic
    @Column(name = "SB_1", nullable = false, length = 100)
    @Type(type = "com.rsa.authmgr.internal.eap32.dal.EAP32PepperSecurityBlockType")
    protected EAP32PepperSecurityBlock getSecurityBlock()
    {
        // Persisted as SB_1, at most 100 characters, through EAP32PepperSecurityBlockType. It
        // stays protected so callers use getPepper and setPepper.
        return securityBlock;
    }

    /**
     * Sets secure data holding block
     */
    protected void setSecurityBlock(EAP32PepperSecurityBlock sb)
    {
        this.securityBlock = sb;
    }

    /**
     * Retrieves pepper
     * 
     * @return pepper
     */
    @DbReader(isSecurityBlock = true)
    @Transient
    public byte[] getPepper()
    {
        // Not a column of its own: the value lives only inside the security block.
        return securityBlock.getPepper();
    }

    public void setPepper(byte[] pepper)
    {
        securityBlock.setPepper(pepper);
        // The flag has its own column, so whether a pepper exists can be read without decoding
        // SB_1.
        setPepperSet(pepper != null);
    }

    /**
     * Retrieves whether a pepper value is set
     * 
     * @return true if a pepper value is set
     */
    @Basic
    @Column(name = "IS_PEPPER_SET_IND", length = 1)
    public boolean isPepperSet()
    {
        return isPepperSet;
    }

    /**
     * Sets whether a pepper value is set
     * 
     * @param isPepperSet
     */
    public void setPepperSet(boolean isPepperSet)
    {
        // Changes only the flag, not the stored pepper, so calling this directly can make it
        // disagree with getPepper.
        this.isPepperSet = isPepperSet;
    }

    /**
     * Retrieves principal Id
     * 
     * @return Returns the principalId
     */
    @Basic
    @Column(name = "PRINCIPAL_ID", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getPrincipalId()
    {
        return principalId;
    }

    /**
     * Sets principal Id
     * 
     * @param principalId The principalId to set.
     */
    public void setPrincipalId(GUID principalId)
    {
        this.principalId = principalId;
    }
}

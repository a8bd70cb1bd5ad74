/*
 * JPA entity for rows of AM_TOKEN_TYPES, each with a unique label key and type number, a hardware
 * flag, an FF mask and an optional many-to-one attribute category. Mapping annotations sit on the
 * getters, so persistence goes through the getter/setter pairs and @Transient marks the computed
 * ones. getNaturalKey reuses the inherited id, and getSimpleDomainObjectDetails packages that key
 * for audit logging.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * selectBeforeUpdate makes Hibernate read the current row before updating a reattached instance,
 * so an unchanged one is not written back.
 */
@Entity
@Table(name = "AM_TOKEN_TYPES")
@org.hibernate.annotations.Entity(selectBeforeUpdate=true)
public class TokenType extends DataObjectWithGeneratedGuidBase
    implements DataObject
{
    private String labelKey;
    private int typeNumber;
    private boolean hardware;
    private long ffmask;
    private AttributeCategory attrCategory;

    /**
     * Get type name for this Data Object
     */
    @Transient
    public String getDataObjectType()
    {
        return "TOKEN_TYPE";
    }

    /**
     * Get the natural key for this DataObject.
     */
    @Transient
    public String getNaturalKey()
    {
        // The natural key is the id's string form, and null while id is null.
        if (id != null)
            return id.getId();
        else
            return null;
    }

    /**
     * Attribute Category saves attribute Category assignment.
     * @return Category
     */
    @ManyToOne(cascade = {CascadeType.PERSIST})
    @JoinColumn(name = "ATTR_CATEGORY_ID")
    public AttributeCategory getAttrCategory()
    {
        // Only persist cascades through ATTR_CATEGORY_ID: saving a new TokenType also saves an
        // unsaved category, but other operations do not reach it.
        return attrCategory;
    }

    public void setAttrCategory(AttributeCategory attrCategory)
    {
        this.attrCategory = attrCategory;
    }

    /**
     * Get label key
     */
    @Basic
    @Column(name = "LABEL_KEY", nullable=false, unique=true, length=32)
    public String getLabelKey()
    {
        return labelKey;
    }
    
    /**
     * Set label key
     */
    public void setLabelKey(String value)
    {
        this.labelKey = value;
    }
    
    /**
     * Get type number
     */
    @Basic
    @Column(name = "TYPE_NUMBER", nullable=false, unique=true, length=10)
    public int getTypeNumber()
    {
        // Being a primitive, an unset type number is 0, which still counts against the unique
        // constraint.
        return typeNumber;
    }
    
    /**
     * Set type number
     */
    public void setTypeNumber(int value)
    {
        this.typeNumber = value;
    }
    
    /**
     * Get hardware indicator
     */
    @Basic
    @Column(name = "IS_HARDWARE_IND", length=1)
    public boolean isHardware()
    {
        return hardware;
    }
    
    /**
     * Set hardware indicator
     */
    public void setHardware(boolean value)
    {
        this.hardware = value;
    }
    
    /**
     * Get the FF mask
     */
    @Basic
    @Column(name = "FF_MASK", length=19)
    public long getFFMask()
    {
        // Column length 19 fits every long value: Long.MAX_VALUE, 9223372036854775807, has 19
        // digits.
        return ffmask;
    }
    
    /**
     * Set the FF mask
     */
    public void setFFMask(long value)
    {
        this.ffmask = value;
    }

    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        return new SimpleDomainObjectDetails(
                AMDomainObjectType.AM_TOKEN_TYPES, 
                getNaturalKey(),
                getId(),
                null);
    }
}

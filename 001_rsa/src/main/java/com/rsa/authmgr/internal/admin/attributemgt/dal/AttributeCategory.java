/*
 * Maps one row of AM_ATTR_CATEGORIES to an entity that groups attribute definitions under a unique
 * label key. Hibernate loads a category together with all its AttributeDefinition children, sorted
 * by attribute name. Saving or deleting the category carries those children with it. The natural
 * key used for auditing is the string form of the inherited generated id, so it stays null until
 * an id has been assigned.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.TypeDef;

/**
 * Domain Object representing an AM_ATTR_CATEGORIES record.
 */
@Entity
@org.hibernate.annotations.Entity(
        selectBeforeUpdate = true
)
@TypeDef(
        name = "imsGuidType",
        typeClass = IMSGUIDType.class
)

@Table(name = "AM_ATTR_CATEGORIES")
public class AttributeCategory
        extends DataObjectWithGeneratedGuidBase
        implements DataObject
{

    private String labelKey;
    private boolean editable;
    private String domainObjectType;

    /**
     * Starts as an empty list so a new category can take definitions before it is first saved; the
     * getter returns null only if setAttrDefinitions is given null.
     */
    private Collection<AttributeDefinition> attrDefinitions = new ArrayList<>();


    public AttributeCategory() {}

    @Transient
    public String getDataObjectType()
    {
        return "ATTRIBUTE_CATEGORY";
    }

    /**
     * Returns null while the inherited id is unset, so getSimpleDomainObjectDetails reports no
     * natural key for a category that has not been given an id.
     */
    @Transient
    public String getNaturalKey()
    {
        if (id != null)
            return id.getId();
        return null;
    }

    /**
     * The label key must be present and unique across the table, at most 255 characters, so two
     * categories cannot share a label key.
     */
    @Basic
    @Column(name = "LABEL_KEY", nullable = false, unique = true, length = 255)
    public String getLabelKey()
    {
        return labelKey;
    }

    public void setLabelKey(String value)
    {
        labelKey = value;
    }

    @Basic
    @Column(name = "DOMAIN_OBJECT_TYPE", nullable = true, length = 32)
    public String getDomainObjectType()
    {
        return domainObjectType;
    }

    public void setDomainObjectType(String value)
    {
        domainObjectType = value;
    }

    /**
     * Whether this attribute category is editable
     *
     * @return yes = set true otherwise false
     */
    @Basic
    @Column(name = "IS_EDITABLE_IND", length = 1)
    public boolean isEditable()
    {
        return editable;
    }

    /**
     * Set the attribute category to be editable
     *
     * @param value set true if the category is editable, false otherwise
     */
    public void setEditable(boolean value)
    {
        editable = value;
    }

    /**
     * This side owns ATTR_CATEGORY_ID, since AttributeDefinition maps that column as neither
     * insertable nor updatable; removing a definition from this collection deletes its row through
     * DELETE_ORPHAN.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "ATTR_CATEGORY_ID")
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    @OrderBy(value = "attrName")
    public Collection<AttributeDefinition> getAttrDefinitions()
    {
        return this.attrDefinitions;
    }

    public void setAttrDefinitions(Collection<AttributeDefinition> value)
    {
        this.attrDefinitions = value;
    }



    /**
     * Get simple details of this Object (for auditing)
     *
     * @return simple details of this Object (for auditing).
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(
                AMDomainObjectType.AM_ATTR_CATEGORIES, getNaturalKey(), getId(), null);
    }
}

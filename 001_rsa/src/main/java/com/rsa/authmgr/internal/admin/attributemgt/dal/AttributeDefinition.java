package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

/**
 * Domain Object representing an AM_ATTR_DEFINITIONS record.
 */
@Entity
@org.hibernate.annotations.Entity(
		selectBeforeUpdate = true
)
@TypeDef(
		name = "imsGuidType",
		typeClass = IMSGUIDType.class
)

@Table(name = "AM_ATTR_DEFINITIONS")
public class AttributeDefinition
		extends DataObjectWithGeneratedGuid
		implements DataObject
{

	/** name of parent id column as per hibernate entity model */
	public static final String CATEGORY_ID = "attrCategory.id";
	/** name of attribute definition name column as per hibernate entity model */
	public static final String NAME = "attrName";

	/**
	 * CATEGORY_ID is a property path through this association, for use in queries, not a SQL
	 * column name.
	 */
	private AttributeCategory attrCategory;
	private String attrType;
	private String attrName;
	private long attrNumber = -1L;
	private String defaultValue;
	private GUID imsAttrLogicalId = null;
	private boolean required;
  private boolean multiValued;
	private boolean defaultValueEditable;
	private long rowVersion = -1L;


	/**
	 * selectBeforeUpdate makes Hibernate read the row before updating a reattached definition, so
	 * an unchanged object issues no UPDATE.
	 */
	public AttributeDefinition() {
	}

	@Transient
	public String getDataObjectType()
	{
		return "ATTRIBUTE_DEFINITION";
	}

	@Transient
	public String getNaturalKey()
	{
		if (id != null)
			return id.getId();
		return null;
	}

	/**
	 * This side is read-only. ATTR_CATEGORY_ID is written through the category's attrDefinitions
	 * collection, so setAttrCategory alone never moves a definition to another category.
	 */
	@ManyToOne
	@JoinColumn(name = "ATTR_CATEGORY_ID", nullable = true, updatable = false, insertable = false)
	public AttributeCategory getAttrCategory()
	{
		return this.attrCategory;
	}

	public void setAttrCategory(AttributeCategory categoryId)
	{
		this.attrCategory = categoryId;
	}

	@Basic
	@Column(name = "ATTR_TYPE", nullable = false, length = 32)
	public String getAttrType()
	{
		return this.attrType;
	}

	public void setAttrType(String type)
	{
		this.attrType = type;
	}

	/**
	 * Required, at most 50 characters. NAME refers to this property in queries.
	 */
	@Basic
	@Column(name = "ATTR_NAME", nullable = false, length = 50)
	public String getAttrName()
	{
		return this.attrName;
	}

	public void setAttrName(String name)
	{
		this.attrName = name;
	}

	@Basic
	@Column(name = "ATTR_NUMBER", length = 19)
	public long getAttrNumber()
	{
		return this.attrNumber;
	}

	public void setAttrNumber(long number)
	{
		this.attrNumber = number;
	}

	@Basic
	@Column(name = "ATTR_DEFAULT", length = 1000)
	public String getDefaultValue()
	{
		return this.defaultValue;
	}

	public void setDefaultValue(String value)
	{
		this.defaultValue = value;
	}

	/**
	 * Held as a GUID and converted by imsGuidType to a 32-character column.
	 */
	@Basic
	@Column(name = "IMS_ATT_LOGICAL_ID", length = 32)
	@Type(type = "imsGuidType")
	public GUID getImsAttrLogicalId()
	{
		return this.imsAttrLogicalId;
	}

	public void setImsAttrLogicalId(GUID guid)
	{
		this.imsAttrLogicalId = guid;
	}

	/**
	 * Whether this attribute requires a value to be set.
	 *
	 * @return yes = set true otherwise false
	 */
	@Basic
	@Column(name = "IS_REQUIRED_IND", length = 1)
	public boolean isRequired()
	{
		return this.required;
	}

	/**
	 * Set whether this attribute is required to have a value.
	 *
	 * @param value set true if this attribute must have a value, false otherwise
	 */
	public void setRequired(boolean value)
	{
		this.required = value;
	}

	/**
	 * Whether this attribute allows the default value to be altered.
	 *
	 * @return yes = set true otherwise false
	 */
	@Basic
	@Column(name = "IS_DEFAULTEDITABLE_IND", length = 1)
	public boolean isDefaultValueEditable()
	{
		return this.defaultValueEditable;
	}

	/**
	 * Set whether this attribute allows the default value to be altered.
	 *
	 * @param value set true if the default value can be altered, false otherwise
	 */
	public void setDefaultValueEditable(boolean value)
	{
		this.defaultValueEditable = value;
	}

	/**
	 * Indicate whether this attribute allows multiple values to be set.
	 *
	 * @return yes = set true otherwise false
	 */
	@Basic
	@Column(name = "IS_MULTIVALUED_IND", length = 1)
	public boolean isMultiValued()
	{
		return this.multiValued;
	}

	/**
	 * Set whether this attribute allows multiple values.
	 *
	 * @param value set true if the attribute allows multiple values, false otherwise
	 */
	public void setMultiValued(boolean value)
	{
		this.multiValued = value;
	}

	/**
	 * Row version number
	 *
	 * @return the row version number
	 */
	@Version
	@Column(length = 7)
	public long getRowVersion()
	{
		// Hibernate raises this on each update and rejects an update whose version no longer
		// matches the row, so a stale copy cannot overwrite a newer one.
		return this.rowVersion;
	}

	/**
	 * Row version number - to be set ONLY by Hibernate
	 *
	 * @param rowVersion the row version number
	 */
	public void setRowVersion(long rowVersion)
	{
		this.rowVersion = rowVersion;
	}

	/**
	 * Get simple details of this Object (for auditing)
	 *
	 * @return simple details of this Object (for auditing).
	 */
	@Override
	@Transient
	public DomainObjectDetails getSimpleDomainObjectDetails() {
		// Audit entries name the definition by attribute name and include its security domain.
		return new SimpleDomainObjectDetails(
				AMDomainObjectType.AM_ATTR_DEFINITIONS, getAttrName(), getId(), getSecurityDomainId());
	}

	/**
	 * Two definitions match when they share an id. Otherwise they match when they share both the
	 * name and the parent category id, so a copy with a different id but the same name in the same
	 * category still matches.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof AttributeDefinition))
			return false;
		AttributeDefinition compObj = (AttributeDefinition)obj;
		if(this.id != null && compObj.id != null && this.id.getTypedGuid().equals(compObj.id.getTypedGuid()))
			return true;
		else if (this.attrName.equals(compObj.getAttrName()) &&
				this.attrCategory != null && compObj.getAttrCategory() != null &&
				this.attrCategory.getId().equals(compObj.getAttrCategory().getId()))
			return true;

		return false;
	}
}

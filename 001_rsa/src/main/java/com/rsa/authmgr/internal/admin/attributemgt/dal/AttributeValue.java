package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * Domain Object representing a record from the corresponding attribute_type_ATTR_VALUES table.
 * This table stores attribute values for the attributes identified by the attr_definition table.
 *
 * This entity bean is used only as a base class for sub-classes such as
 * {@link PrincipalAttributeValue} and {@link TokenAttributeValue}.
 */
@MappedSuperclass
public abstract class AttributeValue
		extends DataObjectWithGeneratedGuid
		implements DataObject
{

	private GUID attrDefinitionId = null;
	private String value = null;
	private long rowVersion = -1;

	/**
	 * Only the table-specific subclasses are instantiated, and each maps these inherited columns
	 * into its own table.
	 */
	protected AttributeValue() {
	}

	@Transient
	public String getDataObjectType()
	{
		return "ATTRIBUTE_VALUE";
	}

	@Transient
	public String getNaturalKey()
	{
		if (id != null)
			return id.getId();
		return null;
	}

	/**
	 * The definition is held as a bare GUID, not an association. It is converted by imsGuidType,
	 * which each subclass entity declares.
	 */
	@Basic
	@Column(name = "ATTR_DEFINITION_ID", length = 32)
	@Type(type = "imsGuidType")
	public GUID getAttrDefinition()
	{
		return this.attrDefinitionId;
	}

	@Basic
	@Column(name = "VALUE", nullable = true, length = 1000)
	public String getValue()
	{
		return this.value;
	}

	/**
	 * Optimistic lock: each update raises it, and an update from a stale copy is rejected.
	 */
	@Version
	@Column(length = 7)
	public long getRowVersion()
	{
		return this.rowVersion;
	}

	public void setRowVersion(long rowVersion)
	{
		this.rowVersion = rowVersion;
	}

	public void setAttrDefinition(GUID guid)
	{
		this.attrDefinitionId = guid;
	}

	public void setValue(String name)
	{
		this.value = name;
	}

	/**
	 * Get simple details of this Object (for auditing)
	 *
	 * @return simple details of this Object (for auditing).
	 */
	@Override
	@Transient
	public DomainObjectDetails getSimpleDomainObjectDetails() {
		// Subclasses that do not override this, such as PrincipalAttributeValue, are audited under
		// AM_PRINCIPAL_ATTR_VALUES and named by their value.
		return new SimpleDomainObjectDetails(
				AMDomainObjectType.AM_PRINCIPAL_ATTR_VALUES, getValue(), getId(), getSecurityDomainId());
	}

}

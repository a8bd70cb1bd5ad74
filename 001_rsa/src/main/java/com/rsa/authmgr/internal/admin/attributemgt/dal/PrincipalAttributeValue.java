/*
 * Binds an attribute value row of AM_PRINCIPAL_ATTR_VALUES to its AMPrincipal, reusing the value,
 * definition id, row version and audit details of AttributeValue.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.TypeDef;

@Entity
@org.hibernate.annotations.Entity(
		selectBeforeUpdate = true
)
@Table(name = "AM_PRINCIPAL_ATTR_VALUES")
@TypeDef(
		name = "imsGuidType",
		typeClass = IMSGUIDType.class
)

/**
 * Domain Object representing an AM_PRINCIPAL_ATTR_VALUES record.
 */
public class PrincipalAttributeValue extends AttributeValue
{

	private AMPrincipal aMPrincipal = null;

	public PrincipalAttributeValue() {
	}

	/**
	 * PRINCIPAL_ID is mapped as neither insertable nor updatable, so changing aMPrincipal here
	 * never changes the stored column.
	 */
	@ManyToOne
	@JoinColumn(name = "PRINCIPAL_ID", insertable = false, updatable = false)
	public AMPrincipal getAMPrincipal() {
		return aMPrincipal;
	}

	public void setAMPrincipal(AMPrincipal AMPrincipal) {
		this.aMPrincipal = AMPrincipal;
	}
}

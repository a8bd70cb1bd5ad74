/*
 * Binds an attribute value row of AM_TOKEN_ATTR_VALUES to its Token and gives it its own object
 * type and audit type, while the value, definition id and row version come from AttributeValue.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.TypeDef;

@Entity
@org.hibernate.annotations.Entity(
		selectBeforeUpdate = true
)
@Table(name = "AM_TOKEN_ATTR_VALUES")
@TypeDef(
		name = "imsGuidType",
		typeClass = IMSGUIDType.class
)
/**
 * Domain Object representing an AM_TOKEN_ATTR_VALUES record.
 */
public class TokenAttributeValue extends AttributeValue
{
	private Token amToken = null;
	public TokenAttributeValue() {
	}

	/**
	 * TOKEN_ID is neither insertable nor updatable here, so setAMToken changes only the in-memory
	 * reference, not the stored token link.
	 */
	@ManyToOne
	@JoinColumn(name = "TOKEN_ID", insertable = false, updatable = false)
	public Token getAMToken() {
		return amToken;
	}

	public void setAMToken(Token AMToken) {
		this.amToken = AMToken;
	}

	@Transient
	public String getDataObjectType()
	{
		return "TOKEN_ATTRIBUTE_VALUE";
	}

	/**
	 * Get simple details of this Object (for auditing)
	 *
	 * @return simple details of this Object (for auditing).
	 */
	@Override
	@Transient
	public DomainObjectDetails getSimpleDomainObjectDetails() {
		// Audits the row under AM_TOKEN_ATTR_VALUES, named by its value and scoped to its security
		// domain.
		return new SimpleDomainObjectDetails(
				AMDomainObjectType.AM_TOKEN_ATTR_VALUES, getValue(), getId(), getSecurityDomainId());
	}
}

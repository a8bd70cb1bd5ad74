/*
 * Stores an attribute value for a remote principal in AM_REMOTE_PRINCIPAL_ATT_VALUES, keeping the
 * principal only as a GUID column rather than an entity association. It overrides the parent's
 * object type and audit details so auditing names the row by its id instead of by its value.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

/**
 * Domain Object representing an AM_REMOTE_PRINCIPAL_ATT_VALUES record.
 */
@Entity
@org.hibernate.annotations.Entity(
		selectBeforeUpdate = true
)
@Table(name = "AM_REMOTE_PRINCIPAL_ATT_VALUES")
@TypeDef(
		name = "imsGuidType",
		typeClass = IMSGUIDType.class
)
public class RemotePrincipalAttributeValue extends AttributeValue {

	/** name of parent id column as per hibernate entity model */
	public static final String FILTER_REMOTE_PRINCIPAL_ID = "remotePrincipalId";

	/**
	 * The property name must stay equal to FILTER_REMOTE_PRINCIPAL_ID, which refers to this
	 * property by name; the value is saved through imsGuidType in a column of at most 32
	 * characters.
	 */
	private GUID remotePrincipalId;

	public RemotePrincipalAttributeValue() {}

	@Transient
	@Override
	public String getDataObjectType() {
		return "AM_REMOTE_PRINCIPAL_ATT_VALUES";
	}

	@Basic
	@Column(name = "REMOTE_PRINCIPAL_ID", length = 32)
	@Type(
			type = "imsGuidType"
	)
	public GUID getRemotePrincipalId() {
		return remotePrincipalId;
	}

	public void setRemotePrincipalId(GUID remotePrincipalId) {
		this.remotePrincipalId = remotePrincipalId;
	}

	/**
	 * Get simple details of this Object (for auditing)
	 *
	 * @return simple details of this Object (for auditing).
	 */
	@Override
	@Transient
	public DomainObjectDetails getSimpleDomainObjectDetails() {
		// Passes null as the security domain, unlike the parent, which passes
		// getSecurityDomainId().
		return new SimpleDomainObjectDetails(
				AMDomainObjectType.AM_REMOTE_PRINCIPAL_ATT_VALUE, getNaturalKey(), getId(), null);
	}
}

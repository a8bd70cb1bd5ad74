/*
 * Maps a CTKIP authcode record to the AM_CTKIP_AUTHCODE table with Hibernate, using getter
 * annotations so persistence goes through the accessors. Two named queries fetch a record by token
 * serial number or by token id, and the imsGuidType definition maps the principal and token GUID
 * columns. selectBeforeUpdate makes Hibernate read the row before an update to decide whether it
 * changed. An inner details class exposes the record to audit logging, reading the enclosing
 * object's values each time it is asked.
 */
package com.rsa.authmgr.internal.admin.ctkip.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

@Entity
@Table(name = "AM_CTKIP_AUTHCODE")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@NamedQueries( { @NamedQuery(name = "get.by.tokenSerialNum", query = "from CTKIPAuthcode as ctkipAuthcode where ctkipAuthcode.tokenSerialNum =:tokenSerialNum"), @NamedQuery(name = "get.by.tokenID", query = "from CTKIPAuthcode as ctkipAuthcode where ctkipAuthcode.tokenID = :tokenID") })

@TypeDef(name = "imsGuidType", typeClass = IMSGUIDType.class)
public class CTKIPAuthcode extends DataObjectWithGeneratedGuid implements DataObject {

	private GUID principalId;

	private int tokenType;

	private String tokenSubtype;

	private GUID tokenID;

	private String tokenSerialNum;

	private String authCode;

	private boolean tokenAssigned;

	private boolean tokenEnabled;
	
	private boolean groupAuthcode;

	@Basic
	@Column(length = 8)
	public int getTokenType() {
		return this.tokenType;
	}

	public void setTokenType(int tokenType) {
		this.tokenType = tokenType;
	}

	@Basic
	@Column(length = 64)
	public String getTokenSubtype() {
		return this.tokenSubtype;
	}

	public void setTokenSubtype(String tokenSubtype) {
		this.tokenSubtype = tokenSubtype;
	}

	@Basic
	@Column(length = 32)
	@Type(type = "imsGuidType")
	public GUID getPrincipalId() {
		return this.principalId;
	}

	public void setPrincipalId(GUID principalId) {
		this.principalId = principalId;
	}

	@Basic
	@Column(name = "TOKEN_ID", length = 32)
	@Type(type = "imsGuidType")
	public GUID getTokenID() {
		return this.tokenID;
	}

	public void setTokenID(GUID tokenID) {
		this.tokenID = tokenID;
	}

	// Required and unique, at most 12 chars; the get.by.tokenSerialNum query matches on this
	// property.
	@Basic
	@Column(name = "TOKEN_SERIAL_NUM", nullable = false,unique = true, length = 12)
	public String getTokenSerialNum() {
		return this.tokenSerialNum;
	}

	public void setTokenSerialNum(String tokenSerialNum) {
		this.tokenSerialNum = tokenSerialNum;
	}

	@Basic
	@Column(name="IS_TOKEN_ASSIGNED")
	public boolean isTokenAssigned() {
		return tokenAssigned;
	}

	public void setTokenAssigned(boolean tokenAssigned) {
		this.tokenAssigned = tokenAssigned;
	}

	@Basic
	@Column(name="IS_TOKEN_ENABLED")
	public boolean isTokenEnabled() {
		return tokenEnabled;
	}

	public void setTokenEnabled(boolean tokenEnabled) {
		this.tokenEnabled = tokenEnabled;
	}

	@Basic
	@Column(name="IS_GROUP_AUTHCODE")
	public boolean isGroupAuthcode() {
		return groupAuthcode;
	}

	public void setGroupAuthcode(boolean groupAuthcode) {
		this.groupAuthcode = groupAuthcode;
	}

	// Required and unique with length up to 1000; the same value serves as the audit name.
	@Basic
	@Column(nullable = false, unique = true, length = 1000)
	public String getAuthCode() {
		return this.authCode;
	}

	public void setAuthCode(String authcode) {
		this.authCode = authcode;
	}

	// Non-static, so each instance is bound to the authcode that created it and sees later setter
	// changes.
	public class CTKIPAuthCodeDomainObjectDetails implements DomainObjectDetails {

		public String getName() {
			return CTKIPAuthcode.this.getAuthCode();
		}

		public DomainObjectType getType() {
			return AMDomainObjectType.AM_DOMAIN_OBJECT_114;
		}

		/**
		 * Returns null for a record with no id yet, otherwise the GUID's toString form, while
		 * getSecurityDomainId below uses getId instead.
		 */
		public String getId() {
			GUID guid = CTKIPAuthcode.this.getId();
			if (guid == null) {
				return null;
			}

			return guid.toString();
		}

		public String getIdentitySourceId() {
			return null;
		}

		public String getSecurityDomainId() {
			GUID guid = CTKIPAuthcode.this.getSecurityDomainId();
			if (guid == null) {
				return null;
			}

			return guid.getId();
		}

	}

	// Dereferences id directly, so unlike the details' getId it needs the id assigned first;
	// Transient keeps these computed getters out of the column mapping.
	@Transient
	public String getNaturalKey() {
		return this.id.getId();
	}

	@Transient
	public String getDataObjectType() {
		return null;
	}

	@Transient
	public CTKIPAuthCodeDomainObjectDetails getDomainObjectDetails() {
		// Builds a fresh details object on each call; it holds no copy of the fields.
		return new CTKIPAuthCodeDomainObjectDetails();
	}

}

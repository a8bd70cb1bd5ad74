package com.rsa.authmgr.admin.attributemgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Command form of one stored attribute value: the definition it answers, the value and the record
 * fields. Principal and token values extend it with their owner's GUID.
 */
public abstract class AMAttributeValueDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String attrDefGUID;
	private String value;
	private String securityDomain;
	private String lastUpdatedBy;
	private Date lastUpdatedOn;
	private String notes;
	private long rowVersion;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAttrDefGUID() {
		return attrDefGUID;
	}

	public void setAttrDefGUID(String attrDefGUID) {
		this.attrDefGUID = attrDefGUID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSecurityDomain() {
		return securityDomain;
	}

	public void setSecurityDomain(String securityDomain) {
		this.securityDomain = securityDomain;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Date getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Date lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public long getRowVersion() {
		return rowVersion;
	}

	public void setRowVersion(long rowVersion) {
		this.rowVersion = rowVersion;
	}
}

/*
 * Plain mutable holder for one token's CTKIP-related data: identifiers, serial number, expiry,
 * owner, device-type details, auth code and state flags. Each field has a getter and a setter that
 * do no checking or copying. Callers therefore share the Date and Collection objects they pass in.
 * Fields that were never set stay null, zero or false.
 */
package com.rsa.authmgr.internal.ctkip.common;

import com.rsa.common.GUID;

import java.util.Collection;
import java.util.Date;

public class CTKIPData {


	/**
	 * The GUID identity is kept apart from serialNumber, which holds the serial as a plain string.
	 */
	private GUID tokenID;
	private String serialNumber;
	private Date expiryDate;
	private GUID principalId;
	/**
	 * Raw int with no range check here; it defaults to zero until set.
	 */
	private int tokenType;
	private String softidDeviceType;
	/**
	 * Primitive flags default to false, so a new object reads as not CTKIP capable, not assigned,
	 * not enabled and not a group auth code until the setters run.
	 */
	private boolean ctkipCapable;
	/**
	 * authCodeID and authCode are stored separately, and nothing here keeps the two consistent.
	 */
	private GUID authCodeID;
	private String authCode;
	private boolean tokenAssigned;
	private boolean tokenEnabled;
	private boolean groupAuthcode;
	/**
	 * Untyped collection; no element type is enforced here.
	 */
	private Collection attributes;
	/**
	 * These three soft-token device-type fields are independent of the softidDeviceType string
	 * above.
	 */
	private GUID softTokenDeviceTypeGuid;
	private String softTokenDeviceTypeFamilyKey;
	private String softTokenDeviceTypeVersion;
	
	public GUID getTokenID() {
		return tokenID;
	}

	public void setTokenID(GUID tokenID) {
		this.tokenID = tokenID;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that object show through
	 * getExpiryDate.
	 */
	public void setExpiryDate(Date date) {
		this.expiryDate = date;
	}

	public GUID getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(GUID principalId) {
		this.principalId = principalId;
	}

	public int getTokenType() {
		return tokenType;
	}

	public void setTokenType(int type) {
		this.tokenType = type;
	}

	public String getSoftidDeviceType() {
		return softidDeviceType;
	}

	public void setSoftidDeviceType(String softidDeviceType) {
		this.softidDeviceType = softidDeviceType;
	}

	public boolean isCtkipCapable() {
		return ctkipCapable;
	}

	public void setCtkipCapable(boolean ctkipCapable) {
		this.ctkipCapable = ctkipCapable;
	}

	public GUID getAuthCodeID() {
		return authCodeID;
	}

	public void setAuthCodeID(GUID authcodeID) {
		this.authCodeID = authcodeID;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public boolean isTokenAssigned() {
		return tokenAssigned;
	}

	public void setTokenAssigned(boolean tokenAssigned) {
		this.tokenAssigned = tokenAssigned;
	}

	public boolean isTokenEnabled() {
		return tokenEnabled;
	}

	public void setTokenEnabled(boolean tokenEnabled) {
		this.tokenEnabled = tokenEnabled;
	}
	
	public Collection getAttributes() {
		return attributes;
	}

	public void setAttributes(Collection attributes) {
		this.attributes = attributes;
	}

	public boolean isGroupAuthcode() {
		return groupAuthcode;
	}

	public void setGroupAuthcode(boolean groupAuthcode) {
		this.groupAuthcode = groupAuthcode;
	}
	
        public void setSoftTokenDeviceTypeGuid(GUID softTokenDeviceTypeGuid) {
                this.softTokenDeviceTypeGuid = softTokenDeviceTypeGuid;
        }

        public GUID getSoftTokenDeviceTypeGuid() {
                return softTokenDeviceTypeGuid;
        }
        /**
         * The accessor names drop the word Type that the field name contains.
         */
        public String getSoftTokenDeviceFamilyKey() {
                        return softTokenDeviceTypeFamilyKey;
        }

        public void setSoftTokenDeviceFamilyKey(String softTokenDeviceTypeFamilyKey) {
                this.softTokenDeviceTypeFamilyKey = softTokenDeviceTypeFamilyKey;
        }
        
        public String getSoftTokenDeviceTypeVersion() {
                return softTokenDeviceTypeVersion;
        }

        public void setSoftTokenDeviceTypeVersion(String softTokenDeviceTypeVersion) {
                this.softTokenDeviceTypeVersion = softTokenDeviceTypeVersion;
        }
	
}

/*
 * Gathers the state of one principal's on-demand authenticator: PIN data and mode, expiry and
 * audit dates, the chosen delivery method, row versions, and an SMS and an SMTP
 * DestinationInfoDTO. The address accessors reach into those two nested objects, so the
 * constructor creates both before any address call. Getters return the stored Date and nested
 * objects themselves, so changes made through them change this DTO.
 */
package com.rsa.authmgr.admin.ondemandmgt.data;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;

import java.io.Serializable;
import java.util.Date;

/**
 * Data transfer object for holding details of on-demand authenticator
 */
public final class OnDemandAuthenticatorDTO implements Serializable
{

	private static final long serialVersionUID = 8681087201341445475L;
	private String principalId;
	private String principalUserId;
	private boolean newPinMode;
	private Date expDate;
	private DestinationInfoDTO smsDestDTO;
	private DestinationInfoDTO smtpDestDTO;
	private TransmissionMechanism deliveryMethod;
	private Date lastLoginDate;
	private Date lastUpdatedOn;
	private String lastUpdatedBy;
	private Date pinModifiedDate;
	private String assignedBy;
	private Date smsEnabledOn;
	private PinIndicator pinIndicator;
	private String pin;
	/**
	 * Both row versions start at -1 rather than 0 and keep that value until their setter runs.
	 */
	private long onDemandAuthenticatorRowVersion = -1;
	private long principalRowVersion = -1;
	
	/**
	 * Creating both destination objects here lets the address getters and setters run without null
	 * checks; each starts with a null value and SMS as its delivery method.
	 */
	public OnDemandAuthenticatorDTO()
	{
		smsDestDTO = new DestinationInfoDTO();
		smtpDestDTO = new DestinationInfoDTO();
	}
	
	public Date getExpirationDate() {
		return expDate;
	}
	public void setExpirationDate(Date expDate) {
		this.expDate = expDate;
	}
	public boolean isNewPinMode() {
		return newPinMode;
	}
	public void setNewPinMode(boolean newPinMode) {
		this.newPinMode = newPinMode;
	}
	public String getPrincipalGuid() {
		return principalId;
	}
	public void setPrincipalGuid(String principalId) {
		this.principalId = principalId;
	}
	public String getPrincipalUserId() {
		return principalUserId;
	}
	public void setPrincipalUserId(String principalUserId) {
		this.principalUserId = principalUserId;
	}
	/**
	 * Reads the value of the nested SMS destination; if setSMSDestinationInfo was given null, this
	 * method and setSMSDestinationAddress throw NullPointerException.
	 */
	public String getSMSDestinationAddress() {
		return smsDestDTO.getValue();
	}
	public void setSMSDestinationAddress(String address) {
		smsDestDTO.setValue(address);
	}
	/**
	 * Stored apart from the delivery method inside each destination object; it starts null, and
	 * setting it does not change the others.
	 */
	public TransmissionMechanism getDeliveryMethod() {
		return deliveryMethod;
	}
	public void setDeliveryMethod(TransmissionMechanism deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}
	public String getSMTPAddress() {
		return smtpDestDTO.getValue();
	}
	/**
	 * Writes into whichever SMTP destination object is current, so a later call to
	 * setSMTPDestinationInfo discards this address.
	 */
	public void setSMTPAddress(String address) {
		smtpDestDTO.setValue(address);
	}
	public Date getLastLoginDate() {
		return lastLoginDate;
	}
	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}
	public DestinationInfoDTO getSMSDestinationInfo() {
		return smsDestDTO;
	}
	/**
	 * Replaces the whole nested object, including its attribute name, flags and delivery method,
	 * not just the address.
	 */
	public void setSMSDestinationInfo(DestinationInfoDTO smsDestDTO) {
		this.smsDestDTO = smsDestDTO;
	}
	public DestinationInfoDTO getSMTPDestinationInfo() {
		return smtpDestDTO;
	}
	public void setSMTPDestinationInfo(DestinationInfoDTO smtpDestDTO) {
		this.smtpDestDTO = smtpDestDTO;
	}
	public String getAssignedBy() {
		return assignedBy;
	}
	public void setAssignedBy(String assignedBy) {
		this.assignedBy = assignedBy;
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
	public Date getPinModifiedDate() {
		return pinModifiedDate;
	}
	public void setPinModifiedDate(Date pinModifiedDate) {
		this.pinModifiedDate = pinModifiedDate;
	}
	/**
	 * Backed by the field smsEnabledOn, even though the accessor name differs.
	 */
	public Date getOnDemandEnabledOn() {
		return smsEnabledOn;
	}
	public void setOnDemandEnabledOn(Date smsEnabledOn) {
		this.smsEnabledOn = smsEnabledOn;
	}
	public PinIndicator getPinType() {
		return pinIndicator;
	}
	public void setPinType(PinIndicator pinIndicator) {
		this.pinIndicator = pinIndicator;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}

	public long getOnDemandAuthenticatorRowVersion() {
		return onDemandAuthenticatorRowVersion;
	}

	public void setOnDemandAuthenticatorRowVersion(
			long onDemandAuthenticatorRowVersion) {
		this.onDemandAuthenticatorRowVersion = onDemandAuthenticatorRowVersion;
	}

	public long getPrincipalRowVersion() {
		return principalRowVersion;
	}

	public void setPrincipalRowVersion(long principalRowVersion) {
		this.principalRowVersion = principalRowVersion;
	}
}

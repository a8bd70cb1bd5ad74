/*
 * Carries one delivery destination for a principal: the address value, the attribute it came from,
 * its delivery method and two flags. OnDemandAuthenticatorDTO holds two of these, one for SMS and
 * one for SMTP, and reads and writes their value through its own address methods.
 */
package com.rsa.authmgr.admin.ondemandmgt.data;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;

import java.io.Serializable;

/*
 * Data transfer object for holding SMS and SMTP destination details
 * of on-demand authenticator 
 */
public class DestinationInfoDTO implements Serializable
{
	private static final long serialVersionUID = -3372865243691699424L;
	/**
	 * Starts as SMS in every new instance, including the SMTP destination that
	 * OnDemandAuthenticatorDTO creates, until setDeliveryMethod replaces it.
	 */
	private TransmissionMechanism txMech = TransmissionMechanism.SMS;
	private String principalGuid;
	private String value;
	private String attributeName;
	private boolean isValidOption;
	private boolean isEditable;
	
	public String getPrincipalGuid() {
		return principalGuid;
	}
	public void setPrincipalGuid(String principalGuid) {
		this.principalGuid = principalGuid;
	}
	public TransmissionMechanism getDeliveryMethod() {
		return txMech;
	}
	public void setDeliveryMethod(TransmissionMechanism txMech) {
		this.txMech = txMech;
	}
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public boolean isEditable() {
		return isEditable;
	}
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}
	public boolean isValidOption() {
		return isValidOption;
	}
	public void setValidOption(boolean isValidOption) {
		this.isValidOption = isValidOption;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * Serializable row that describes one user for a listing. It holds the user's identity and names,
 * the security domain and the identity source, each as a guid and name pair, and the SMS and SMTP
 * destinations as plain strings rather than DestinationInfoDTO objects. There is no constructor,
 * so every field is null until its setter runs.
 */
package com.rsa.authmgr.admin.ondemandmgt.data;

import java.io.Serializable;

public class ListOnDemandUserDataDTO implements Serializable{

	/**
	 * Fixed so that instances serialized by one build still deserialize in another; changing it
	 * makes old serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -4259616750472849987L;

	private String userGuid;
	private String userId;
	private String firstName;
	private String lastName;
	private String securityDomainGuid;
	private String securityDomainName;
	private String identitySourceGuid;
	private String identitySourceName;
	/**
	 * These two fields are capitalised, so their setters assign without this; a parameter renamed
	 * to match would shadow the field, and the assignment would then change nothing.
	 */
	private String SMSDestination;
	private String SMTPDestination;
	
	public String getUserGuid() {
		return userGuid;
	}
	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}	
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getSMSDestination() {
		return SMSDestination;
	}
	public void setSMSDestination(String smsDestination) {
		SMSDestination = smsDestination;
	}
	public String getSMTPDestination() {
		return SMTPDestination;
	}
	public void setSMTPDestination(String smtpDestination) {
		SMTPDestination = smtpDestination;
	}

	public String getSecurityDomainGuid() {
		return securityDomainGuid;
	}

	public void setSecurityDomainGuid(String securityDomainGuid) {
		this.securityDomainGuid = securityDomainGuid;
	}

	public String getSecurityDomainName() {
		return securityDomainName;
	}

	public void setSecurityDomainName(String securityDomainName) {
		this.securityDomainName = securityDomainName;
	}

	public String getIdentitySourceGuid() {
		return identitySourceGuid;
	}

	public void setIdentitySourceGuid(String identitySourceGuid) {
		this.identitySourceGuid = identitySourceGuid;
	}

	public String getIdentitySourceName() {
		return identitySourceName;
	}

	public void setIdentitySourceName(String identitySourceName) {
		this.identitySourceName = identitySourceName;
	}
		
}

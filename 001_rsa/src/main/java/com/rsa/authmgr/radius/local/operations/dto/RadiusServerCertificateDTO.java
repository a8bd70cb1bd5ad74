/*
 * Holds what the RADIUS server reports about its own certificate, namely its friendly name,
 * expiry, issuer and subject, as a plain serializable value. Every field stays null until its
 * setter is called, and the Date passed in is the very object the getter later returns.
 */
package com.rsa.authmgr.radius.local.operations.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * The RADIUS server's own certificate as the server reports it.
 */
public class RadiusServerCertificateDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String friendlyname;
	private Date expiration;
	private String issuedBy;
	private String issuedTo;

	public String getFriendlyname() {
		return friendlyname;
	}

	public void setFriendlyname(String friendlyname) {
		this.friendlyname = friendlyname;
	}

	public Date getExpiration() {
		return expiration;
	}

	public void setExpiration(Date expiration) {
		this.expiration = expiration;
	}

	public String getIssuedBy() {
		return issuedBy;
	}

	public void setIssuedBy(String issuedBy) {
		this.issuedBy = issuedBy;
	}

	public String getIssuedTo() {
		return issuedTo;
	}

	public void setIssuedTo(String issuedTo) {
		this.issuedTo = issuedTo;
	}
}

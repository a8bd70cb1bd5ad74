/*
 * One entry of the server's trusted root list, as RootCertParser.parseListXML fills it: the
 * element's id attribute becomes the file name, and issued_to and issued_by become the subject and
 * issuer.
 */
package com.rsa.authmgr.radius.local.operations.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A trusted root certificate as the RADIUS server lists it: its file name, subject, issuer and
 * expiry.
 */
public class TrustedRootCertDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileName;
	private String issuedTo;
	private String issuedBy;
	/**
	 * Null when the entry had no expiration_date attribute; otherwise that attribute's seconds
	 * times 1000.
	 */
	private Date expiration;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getIssuedTo() {
		return issuedTo;
	}

	public void setIssuedTo(String issuedTo) {
		this.issuedTo = issuedTo;
	}

	public String getIssuedBy() {
		return issuedBy;
	}

	public void setIssuedBy(String issuedBy) {
		this.issuedBy = issuedBy;
	}

	public Date getExpiration() {
		return expiration;
	}

	public void setExpiration(Date expiration) {
		this.expiration = expiration;
	}
}

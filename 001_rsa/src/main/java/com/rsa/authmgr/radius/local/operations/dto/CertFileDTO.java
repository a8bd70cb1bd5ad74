/*
 * Carries a PFX (PKCS#12) file's bytes with its password as one serializable value; the setter
 * stores the array it is given and the getter hands back that same array, without copying.
 */
package com.rsa.authmgr.radius.local.operations.dto;

import java.io.Serializable;

/**
 * A PFX (PKCS#12) file with the password that opens it.
 */
public class CertFileDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte[] certContent;
	private String certPassword;

	public byte[] getCertContent() {
		return certContent;
	}

	public void setCertContent(byte[] certContent) {
		this.certContent = certContent;
	}

	public String getCertPassword() {
		return certPassword;
	}

	public void setCertPassword(String certPassword) {
		this.certPassword = certPassword;
	}
}

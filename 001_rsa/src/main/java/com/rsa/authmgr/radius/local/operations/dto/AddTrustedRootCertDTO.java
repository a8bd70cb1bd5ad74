package com.rsa.authmgr.radius.local.operations.dto;

import java.io.Serializable;

/**
 * A trusted root certificate to add to a RADIUS server: the file name it is kept under and the
 * certificate itself (DER or PEM).
 */
public class AddTrustedRootCertDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileName;
	private byte[] certificate;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getCertificate() {
		return certificate;
	}

	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}
}

package com.rsa.authmgr.internal.ctkip.common;

import java.io.Serializable;

/**
 * Sent across the command boundary to the CT-KIP service: the activation code, the CT-KIP PDU and
 * the provisioning data, both payloads Base64 encoded until the service decodes them in place.
 */
public class CTKIPClientRequest implements Serializable {
	private static final long serialVersionUID = 6105283473940262815L;
	private String authCode;
	private String ctkipPDU;
	private byte[] provisioningData;

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getCtkipPDU() {
		return ctkipPDU;
	}

	public void setCtkipPDU(String ctkipPdu) {
		this.ctkipPDU = ctkipPdu;
	}

	public byte[] getProvisioningData() {
		return provisioningData;
	}

	public void setProvisioningData(byte[] data) {
		this.provisioningData = data;
	}
}

/*
 * Serializable result of a CTKIP request, and the response that ProcessCTKIPClientRequestCommand
 * returns. It carries an auth code, raw provisioning bytes and a PDU string.
 */
package com.rsa.authmgr.internal.ctkip.common;

import java.io.Serializable;

public class CTKIPServerResponse implements Serializable {
	private static final long serialVersionUID = 5827072300988914508L;
	private String authCode;
	private byte[] provisioningData;
	/**
	 * Package-private, unlike the other fields, so code in the same package can read or set it
	 * directly.
	 */
	String ctkipPDU;
	
	public String getAuthCode() {
		return authCode;
	}
	
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
	public byte[] getProvisioningData() {
		return provisioningData;
	}
	
	public void setProvisioningData(byte[] data) {
		this.provisioningData = data;
	}

    public String getCtkipPDU()
	{
		return ctkipPDU;
	}
	
	public void setCtkipPDU(String ctkipPdu) {
		this.ctkipPDU = ctkipPdu;
	}
}

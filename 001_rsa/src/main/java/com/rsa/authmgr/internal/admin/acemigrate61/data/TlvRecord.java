/*
 * Holds one type-length-value entry: a field id, a data type byte, a declared length and the
 * payload bytes, each set on its own.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public class TlvRecord 
{
	/**
	 * Set independently of payload, and nothing here ties it to payload.length. As a short it
	 * holds at most 32767.
	 */
	private short		    dataLength;
	private byte[]			payload;
	private byte		    fieldId;
	
	private byte			dataType;
	
	public short getDataLength() {
		return dataLength;
	}
	public void setDataLength(short dataLength) {
		this.dataLength = dataLength;
	}
	public byte getFieldId() {
		return fieldId;
	}
	public void setFieldId(byte fieldId) {
		this.fieldId = fieldId;
	}
	public byte[] getPayload() {
		return payload;
	}
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
	public byte getDataType() {
		return dataType;
	}
	public void setDataType(byte dataType) {
		this.dataType = dataType;
	}
	
	
}

/*
 * Carries one named value of a dictionary attribute as a serializable bean. It repeats the
 * attribute name, attribute ID and vendor ID strings that DictionaryAttributeDTO also holds, and
 * has no reference to that object. The accessors only store and return fields, so unset strings
 * stay null and the commented flag stays false.
 */
package com.rsa.authmgr.admin.radius.migration.data;

import java.io.Serializable;

/**
 * <pre>
 * Holds the Data related to Attribute values in the given Dictionaries
 * 
 * </pre>
 */
public class DictionaryAttributeNameValueDTO implements Serializable
{
	private static final long						serialVersionUID			= -6497742049666909679L;
	String 											attrName;
	String 											attrValueName;
	String 											attrID;
	String 											vendorID;
	String 											attrValueID;
	boolean											isCommented;
	
	
	public String getAttrName() {
		return attrName;
	}
	public String getAttrValueName() {
		return attrValueName;
	}
	public String getAttrID() {
		return attrID;
	}
	public String getVendorID() {
		return vendorID;
	}
	public String getAttrValueID() {
		return attrValueID;
	}
	/**
	 * The boolean property is read with isCommented and written with setCommented.
	 */
	public boolean isCommented() 
	{
		return isCommented;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public void setAttrValueName(String attrValueName) {
		this.attrValueName = attrValueName;
	}
	public void setAttrID(String attrID) {
		this.attrID = attrID;
	}
	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}
	public void setAttrValueID(String attrValueID) {
		this.attrValueID = attrValueID;
	}
	public void setCommented(boolean isCommented) 
	{
		this.isCommented = isCommented;
	}

}

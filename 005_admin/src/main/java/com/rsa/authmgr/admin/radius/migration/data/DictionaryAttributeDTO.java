/*
 * Carries one dictionary attribute between migration steps as a plain serializable bean: its
 * identifier and type strings, two flags, and the list of its named values, each held as a
 * DictionaryAttributeNameValueDTO. Nothing is checked or computed. Each setter stores its argument
 * as given and each getter returns the stored value, so unset strings and the list stay null and
 * both flags stay false.
 */
package com.rsa.authmgr.admin.radius.migration.data;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * Holds the data related to Attributes in the given Dictionaries
 * 
 * </pre>
 */
public class DictionaryAttributeDTO implements Serializable
{
	private static final long						serialVersionUID			= -8495842049666909679L;
	/**
	 * These fields have no access modifier, so other classes in this package can read and write
	 * them directly without going through the accessors.
	 */
	String											attrName;
	String											attrDataType;
	String											attrID;
	String											vendorID;
	/*SBR specific data type*/
        String SbrDataType; 
	String 											encryptType;
	/**
	 * Stays null until setValues is called, so callers must check for null before iterating.
	 */
	List<DictionaryAttributeNameValueDTO>			values;
	String                                          hasTag;
	boolean											isCommented;
    boolean                                         isAttributeIDFormatSupported;
	
	
	
	public String getAttrName() {
		return attrName;
	}
	public String getAttrDataType() {
		return attrDataType;
	}
	public String getAttrID() {
		return attrID;
	}
	public String getSbrDataType() {
                return SbrDataType;
        }

	/**
	 * Returns the stored list itself, not a copy, so any change the caller makes to it shows up in
	 * this object.
	 */
	public List<DictionaryAttributeNameValueDTO> getValues() {
		return values;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public void setAttrDataType(String attrDataType) {
		this.attrDataType = attrDataType;
	}
	public void setAttrID(String attrID) {
		this.attrID = attrID;
	}
   public void setSbrDataType(String sbrDataType) {
                SbrDataType = sbrDataType;
        }

	public void setValues(List<DictionaryAttributeNameValueDTO> values) {
		this.values = values;
	}
	public String getVendorID() {
		return vendorID;
	}
	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}
	public boolean isCommented() 
	{
		return isCommented;
	}
	public void setCommented(boolean isCommented) 
	{
		this.isCommented = isCommented;
	}
	public String getEncryptType()
	{
		return encryptType;
	}
	public void setEncryptType(String encryptType)
	{
		this.encryptType = encryptType;
	}
        public boolean isAttributeIDFormatSupported()
        {
                return isAttributeIDFormatSupported;
        }
        public void setAttributeIDFormatSupported(boolean isAttributeIDFormatSupported)
        {
                this.isAttributeIDFormatSupported = isAttributeIDFormatSupported;
        }
	public String getHasTag() {
		return hasTag;
	}
	public void setHasTag(String hasTag) {
		this.hasTag = hasTag;
	}

	
}

package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Date;

public class BCOInfo implements DataObject {

  public Date getActivationExpiration() {
		return activationExpiration;
	}
	
	public void setActivationExpiration(final Date activationExpiration) {
		this.activationExpiration = activationExpiration;
	}
	
	public Date getFeatureExpiration() {
		return featureExpiration;
	}
	
	public void setFeatureExpiration(final Date featureExpiration) {
		this.featureExpiration = featureExpiration;
	}
	
	public String getLicenseUID() {
		return licenseUID;
	}
	
	public void setLicenseUID(final String licenseUID) {
		this.licenseUID = licenseUID;
	}
	
	public int getNumUnusedActivations() {
		return numUnusedActivations;
	}
	
	public void setNumUnusedActivations(final int numUnusedActivations) {
		this.numUnusedActivations = numUnusedActivations;
	}
	
	public int getActivationDays() {
		return activationDays;
	}
	
	public void setActivationDays(final int activationDays) {
		this.activationDays = activationDays;
	}
	
	public int getNumAdditionalUsers() {
		return numAdditionalUsers;
	}
	
	public void setNumAdditionalUsers(final int numAdditionalUsers) {
		this.numAdditionalUsers = numAdditionalUsers;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(final boolean active) {
		this.active = active;
	}
	

	/**
	 * The UID of the license in which this BCO is included.
	 */
	private String licenseUID;
	/**
	 * The activation expiration date.
	 */
	private Date activationExpiration;
	/**
	 * The feature expiration date.
	 */
	private Date featureExpiration;
	/**
	 * The number of BCO activations for this object that remain.
	 */
	private int numUnusedActivations;
	
	/**
	 * The number of days of entitlement of this object.
	 */
	private int activationDays;

	/**
	 * The number of additional users which can be added to the current license
	 */
	private int numAdditionalUsers;
	
	/**
	 * Whether the BCO is active.
	 */
	private boolean active;

	
	@Override
  public void setId(GUID id) { }
	
	@Override
  public GUID getId() { return null; }
	
	/*
	 * (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getDataObjectType()
	 */
	public String getDataObjectType()
	{
		return dataObjectTypeValue;
	}
	
	private static String dataObjectTypeValue = fromChars(toChars(""));

	
	
	/*
	 * (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getNaturalKey()
	 */
	@Override
  public String getNaturalKey() { return licenseUID; }

	/*
	 * (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getSimpleDomainObjectDetails()
	 */
  public DomainObjectDetails getSimpleDomainObjectDetails() {
		return new SimpleDomainObjectDetails(AMDomainObjectType.AM_DOMAIN_OBJECT_134, getNaturalKey(), getId(), null);
	}



	/**
	 * Internal methods for de-obfuscation.
	 */
	private static char[]toChars(final String toConvert) {
	    final char[] chars = toConvert.toCharArray();
	    if (chars.length == 1) {
	        chars[0] ^= '8';
	    }
	    return chars;
	}
	
	private static String fromChars(final char[]toConvert) {
	    for (int i = 0, elen = toConvert.length; i < elen; i++) {
	        final char xorCharacter;
	        switch (i % 5) {
	            case 0:
	                xorCharacter = '0';
	                break;
	            case 1:
	                xorCharacter = '\u000e';
	                break;
	            case 2:
	                xorCharacter = ')';
	                break;
	            case 3:
	                xorCharacter = '*';
	                break;
	            case 4:
	                xorCharacter = '8';
	                break;
	            default:
	                xorCharacter = '8';
	                break;
	        }
	        toConvert[i] ^= xorCharacter;
	    }
	    return new String(toConvert).intern();
	}
}

package com.rsa.authmgr.admin.principalmgt.data;

import com.rsa.authmgr.admin.attributemgt.data.AMPrincipalAttributeValueDTO;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * Serializable carrier for one principal's settings and one-shot action flags. The static and
 * Windows passwords are plain string fields and are part of the serialized form.
 */
public class AMPrincipalDTO implements Serializable
{
	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize.
	 */
	static final long serialVersionUID = -313562233081507354L;

	/**
	 * Default (initial) value for attribute rowVersion.
	 */
	public static final long ROW_VERSION_INITIAL_VALUE = -1;

	/**
	 * Needs to be initialized to -1. Used for concurrency control.
	 */
	private long rowVersion = ROW_VERSION_INITIAL_VALUE;

	/**
	 * Global Unique Identifier of the User.
	 */
	private String guid;

	/**
	 * Default Shell field.
	 */
	private String defaultShell;

	/**
	 * Indicates if a static (fixed) password is set
	 */
	private boolean staticPasswordSet;

	/**
	 * Static (fixed) password.
	 */
	private String staticPassword;

	/**
	 * Password for the Windows login.
	 */
	private String windowsPassword;

	/**
	 * Property used to reset or clear all the bad passcodes for this principal.
	 */
	private boolean clearBadPasscodes;

	/**
	 * Property used to clear the Windows login password for the
	 * particular principal.
	 */
	private boolean clearWindowsLoginPassword;

	/**
	 * The number of bad passcodes.
	 */
	private int badPasscodes;

	/**
	 * Date password was last modified.
	 */
	private Date pwModifiedDate;

    /** Indicates whether the default userID shell is allowed or not. */
    private boolean isDefaultUserIdShellAllowed = true;
    
    /** RADIUS profile GUID */
    private String radiusProfileGuid;
    
    /** Collection of RADIUS attributes values associated with the profile. */
    private Collection<AMPrincipalAttributeValueDTO> radiusAttrValues = null;
    
    /** Indicates the RADIUS attributes values tab visiblity */
    private boolean isRadiusAttributeValuesVisible = true;
	
	/**
	 * These three assignments repeat Java's default for boolean fields.
	 * isDefaultUserIdShellAllowed and isRadiusAttributeValuesVisible start true through their
	 * initializers, and rowVersion starts at ROW_VERSION_INITIAL_VALUE (-1).
	 */
	public AMPrincipalDTO()
	{
		this.clearBadPasscodes = false ;
		this.staticPasswordSet = false ;
		this.clearWindowsLoginPassword = false ;
	}

	public String getDefaultShell()
	{
		return defaultShell;
	}

	public void setDefaultShell(String defaultShell)
	{
		this.defaultShell = defaultShell;
	}

	public boolean isStaticPasswordSet()
	{
		return staticPasswordSet;
	}

	/**
	 * This flag is independent of staticPassword. Setting the password here does not set the flag,
	 * and setting the flag does not supply a password.
	 */
	public void setStaticPasswordSet(boolean staticPasswordSet)
	{
		this.staticPasswordSet = staticPasswordSet;
	}


	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public boolean isClearBadPasscodes() {
		return this.clearBadPasscodes;
	}

	/**
	 * This is a request flag and is separate from the badPasscodes count. Setting it does not
	 * change getBadPasscodes().
	 */
	public void setClearBadPasscodes(boolean clearBadPasscodes) {
		this.clearBadPasscodes = clearBadPasscodes;
	}

	public String getStaticPassword() {
		return staticPassword;
	}

	public void setStaticPassword(String staticPassword) {
		this.staticPassword = staticPassword;
	}

	public String getWindowsPassword()
	{
		return windowsPassword;
	}

	public void setWindowsPassword(String windowsPassword)
	{
		this.windowsPassword = windowsPassword;
	}

	public long getRowVersion()
	{
		return rowVersion;
	}

	public void setRowVersion(long rowVersion)
	{
		// Copy the version read with the record. Leaving ROW_VERSION_INITIAL_VALUE (-1) keeps the
		// initial value.
		this.rowVersion = rowVersion;
	}

	public Date getPwModifiedDate()
	{
		return pwModifiedDate;
	}

	/**
	 * The Date is stored by reference, so changing the caller's Date later also changes this DTO's
	 * value.
	 */
	public void setPwModifiedDate(Date pwModifiedDate)
	{
		this.pwModifiedDate = pwModifiedDate;
	}

    /**
     * Change (set) default userID shell allowed status.
     *
     * @param isDefaultUserIdShellAllowed - true if userID shell is allowed,
     *                                      false otherwise.
     */
    public void setDefaultUserIdShellAllowed(boolean isDefaultUserIdShellAllowed) {
        this.isDefaultUserIdShellAllowed = isDefaultUserIdShellAllowed;
    }

    /**
     * Return defaultUserID shell allowed or not.
     *
     * @return true if userID shell is allowed, false otherwise.
     */
    public boolean isDefaultUserIdShellAllowed() {
        return isDefaultUserIdShellAllowed;
    }

	public int getBadPasscodes() {
		return badPasscodes;
	}

	public void setBadPasscodes(int badPasscodes) {
		this.badPasscodes = badPasscodes;
	}

	public boolean isClearWindowsLoginPassword() {
		return clearWindowsLoginPassword;
	}

	/**
	 * This flag is independent of windowsPassword. Neither setter changes the other field.
	 */
	public void setClearWindowsLoginPassword(boolean clearWindowsLoginPassword) {
		this.clearWindowsLoginPassword = clearWindowsLoginPassword;
	}

	/**
	 * @return the radiusProfileGuid
	 */
	public String getRadiusProfileGuid() {
	    return radiusProfileGuid;
	}

	/**
	 * @param radiusProfileGuid the radiusProfileGuid to set
	 */
	public void setRadiusProfileGuid(String radiusProfileGuid) {
	    this.radiusProfileGuid = radiusProfileGuid;
	}

	/**
	 * @return the radiusAttrValues
	 */
	public Collection<AMPrincipalAttributeValueDTO> getRadiusAttrValues() {
	    return radiusAttrValues;
	}

	/**
	 * @param radiusAttrValues the radiusAttrValues to set
	 */
	public void setRadiusAttrValues(Collection<AMPrincipalAttributeValueDTO> radiusAttrValues) {
	    // The collection is stored by reference and may be null, which is also its initial value.
	    // Callers should check for null before iterating.
	    this.radiusAttrValues = radiusAttrValues;
	}

	/**
	 * @return the isRadiusAttributeValuesVisible
	 */
	public boolean isRadiusAttributeValuesVisible() {
	    return isRadiusAttributeValuesVisible;
	}

	/**
	 * @param isRadiusAttributeValuesVisible the isRadiusAttributeValuesVisible to set
	 */
	public void setRadiusAttributeValuesVisible(boolean isRadiusAttributeValuesVisible) {
	    // Defaults to true through the field initializer.
	    this.isRadiusAttributeValuesVisible = isRadiusAttributeValuesVisible;
	}
}

/*
 * Serializable carrier for one self-service token type's settings as the command layer sees them.
 * Identifiers are held as strings, and SelfServiceTokenInfoConverter maps them to and from GUID
 * objects. Every field is a plain value with a getter and setter and no checks, so unset strings
 * stay null, booleans false and the algorithm 0.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt.data;

import java.io.Serializable;

public class SelfServiceTokenInfoDTO implements Serializable {
	private static final long serialVersionUID = -4287534395168076113L;
	/**
	 * Typed GUID string of the record; the converter parses it with no null check, so it must be
	 * set before a DTO is converted for an update.
	 */
	String guid;
	/**
	 * Stored through setTokenTypeId and read through getTokenTypeGuid; the converter relies on
	 * exactly those two names.
	 */
	private String tokenTypeGuid;
	/**
	 * Left null when the token type has no device type, and the converter skips parsing in that
	 * case.
	 */
	private String deviceTypeGuid;
	private boolean provisionable;
	private boolean appDefinedSeed;
	private boolean pinAdded;
	private String description;
	private String friendlyName;
	/**
	 * Copied through the converter unchanged as an int.
	 */
	private int tokenAlgorithm;
	private String imagePath;
	private String imageType;
	private boolean defaultType;
	private String clientAppURL;
	private String deviceHelpDocURL;
	private boolean attrEditable;

	public String getGuid() {
		return this.guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTokenTypeGuid() {
		return this.tokenTypeGuid;
	}

	/**
	 * The only setter whose name does not match its getter; convertBizToCmdObject calls it by this
	 * name.
	 */
	public void setTokenTypeId(String tokenTypeGuid) {
		this.tokenTypeGuid = tokenTypeGuid;
	}

	public String getDeviceTypeGuid() {
		return this.deviceTypeGuid;
	}

	public void setDeviceTypeGuid(String deviceTypeGuid) {
		this.deviceTypeGuid = deviceTypeGuid;
	}
	
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFriendlyName() {
		return this.friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public int getTokenAlgorithm() {
		return this.tokenAlgorithm;
	}

	public void setTokenAlgorithm(int tokenAlgorithm) {
		this.tokenAlgorithm = tokenAlgorithm;
	}

	public boolean isProvisionable() {
		return this.provisionable;
	}

	public void setProvisionable(boolean provisionable) {
		this.provisionable = provisionable;
	}

	public boolean isAppDefinedSeed() {
		return this.appDefinedSeed;
	}

	public void setAppDefinedSeed(boolean appDefinedSeed) {
		this.appDefinedSeed = appDefinedSeed;
	}

	public boolean isPinAdded() {
		return this.pinAdded;
	}

	public void setPinAdded(boolean pinAdded) {
		this.pinAdded = pinAdded;
	}

	public String getImagePath() {
		return this.imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageType() {
		return this.imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public boolean isDefaultType() {
		return this.defaultType;
	}

	public void setDefaultType(boolean defaultType) {
		this.defaultType = defaultType;
	}
	
	public String getClientAppURL() {
		return clientAppURL;
	}

	public void setClientAppURL(String clientAppURL) {
		this.clientAppURL = clientAppURL;
	}

	public String getDeviceHelpDocURL() {
		return deviceHelpDocURL;
	}

	public void setDeviceHelpDocURL(String deviceHelpDocURL) {
		this.deviceHelpDocURL = deviceHelpDocURL;
	}

	public boolean isAttrEditable() {
		return attrEditable;
	}

	public void setAttrEditable(boolean attrEditable) {
		this.attrEditable = attrEditable;
	}
}

/*
 * Describes one software-token device type as a Hibernate entity in AM_SW_TOKEN_DEVICE_TYPES. A
 * label key or a family key, each paired with a version, is what the two named queries match on.
 * Capability flags and text-valued token-code settings describe what tokens of the type produce.
 * Column annotations sit on the getters, so Hibernate maps the type through its properties, and
 * with selectBeforeUpdate it reads the row before updating a detached instance. The natural key
 * and the audit details come from the generated id, not from the label or family key.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * @description:SoftTokenDeviceType is a table to store device type and algorithm info.
 *
 */
@Entity
@Table(name = "AM_SW_TOKEN_DEVICE_TYPES")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true )
@NamedQueries( { @NamedQuery(name = "get.by.labelKey.version", query = "from SoftTokenDeviceType as softTokenDeviceType " +
				"where softTokenDeviceType.labelKey = :labelKey and softTokenDeviceType.version = :version"),
				@NamedQuery(name = "get.by.familyKey.version", query = "from SoftTokenDeviceType as softTokenDeviceType " +
                        "where softTokenDeviceType.familyKey = :familyKey and softTokenDeviceType.version = :version") })
public class SoftTokenDeviceType extends DataObjectWithGeneratedGuidBase implements DataObject{
	// These are the generic type's identifiers. Its family key with version "0" is the pair the
	// get.by.familyKey.version query would match.
	public static final String GENERIC_TYPE_FAMILY_KEY = "Generic AES 128";
	public static final String GENERIC_TYPE_VERSION = "0";
	public static final String GENERIC_TYPE_LABELKEY = "SWT_GENERIC";

	public static final String INTEL_64BIT_TYPE_FAMILY_KEY = "Desktop PC SID 64-bit";
	public static final String INTEL_64BIT_TYPE_VERSION = "";
	public static final String INTEL_64BIT_TYPE_LABELKEY = "";
	
	public static final String OPTION_SEPERATOR = "|";
	// The constants from here on are the text values that the pinpad, token-code type, length and
	// interval columns hold. Those columns are strings, not booleans or numbers, and the setters
	// do not check values against these constants.
	public static final String IS_PINPAD_TOKEN = "true";
	public static final String IS_NONPINPAD_TOKEN = "false";
	public static final String EVENT_TOKEN_CODE_TYPE = "event";
	public static final String TIME_TOKEN_CODE_TYPE = "time";
	public static final String SIX_DIGITS_TOKEN_CODE = "6";
	public static final String EIGHT_DIGITS_TOKEN_CODE = "8";
	public static final String THIRTY_SECONDS_TOKEN_INTERVAL = "30";
	public static final String SIXTY_SECONDS_TOKEN_INTERVAL = "60";
	//Fixed interval value used for event tokens.
	public static final String EVENT_TOKEN_INTERVAL = "1";

	@Override
	@Transient
	public String getDataObjectType() {
		return "SOFTTOKEN_DEVICE_TYPE";
	}

	@Override
	@Transient
	public String getNaturalKey() {
		// Returns null until the base has an id, so a type that has not been saved yet has no
		// natural key.
		if(id!= null)
			return id.getId();
		else
			return null;
	}

	private String labelKey;
	private String familyKey;
	private String version;
	// All four flags default to false, so a newly built type claims no capability until a setter
	// turns one on.
	private boolean ctkipCapable = false;
	private boolean xmlCapable = false;
	private boolean tsfCapable = false;
	private boolean appDefTknSettings = false;
	// Values such as "true"/"false", "event"/"time", "6"/"8" and "30"/"60"/"1" are kept as strings
	// in the text columns mapped below.
	private String pinpad;
	private String tokenCodeType;
	private String tokenCodeLength;
	private String tokenCodeInterval;
	private AttributeCategory attrCategory;
	private String pluginModuleName;
	private String description;


	// With CascadeType.PERSIST only, persisting a new device type also persists a new attribute
	// category it refers to. Merge and remove are not cascaded to the category.
	@ManyToOne(cascade = {CascadeType.PERSIST})
	@JoinColumn(name = "ATTR_CATEGORY_ID")
	public AttributeCategory getAttrCategory() {
		return attrCategory;
	}

	public void setAttrCategory(AttributeCategory attrCategory) {
		this.attrCategory = attrCategory;
	}


	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	@Basic
	@Column(name = "LABEL_KEY", nullable = false, length = 255)
	public String getLabelKey() {
		return this.labelKey;
	}

	@Basic
	@Column(name = "FAMILY_KEY", nullable = false, length = 255)
	public String getFamilyKey() {
		return familyKey;
	}

	public void setFamilyKey(String name) {
		this.familyKey = name;
	}

	@Basic
	@Column(name = "VERSION", nullable = false, length = 32)
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	@Basic
	@Column(name = "IS_CTKIP_IND", length = 1)
	public boolean isCtkipCapable() {
		return ctkipCapable;
	}

	public void setCtkipCapable(boolean ctkipCapable) {
		this.ctkipCapable = ctkipCapable;
	}

	@Basic
	@Column(name = "IS_XML_IND", length = 1)
	public boolean isXMLCapable() {
		return xmlCapable;
	}

	public void setXMLCapable(boolean xmlCapable) {
		this.xmlCapable = xmlCapable;
	}

	@Basic
	@Column(name = "IS_TSF_IND", length = 1)
	public boolean isTSFCapable() {
		return tsfCapable;
	}

	public void setTSFCapable(boolean tsfCapable) {
		this.tsfCapable = tsfCapable;
	}
	
	@Basic
	@Column(name = "", length = 1)
	public boolean isAppDefTknSettings() {
		return appDefTknSettings;
	}

	public void setAppDefTknSettings(boolean appDefTknSettings) {
		this.appDefTknSettings = appDefTknSettings;
	}
	
	@Basic
	@Column(name = "TOKEN_CODE_TYPE", nullable = false, length = 32)
	public String getTokenCodeType() {
		return tokenCodeType;
	}

	public void setTokenCodeType(String tokenCodeType) {
		this.tokenCodeType = tokenCodeType;
	}
	
	// IS_PIN_PAD is a not-null 32-character text column, holding IS_PINPAD_TOKEN or
	// IS_NONPINPAD_TOKEN as strings rather than a boolean.
	@Basic
	@Column(name = "IS_PIN_PAD",nullable = false, length = 32)
	public String getPinpad() {
		return pinpad;
	}

	public void setPinpad(String pinpad) {
		this.pinpad = pinpad;
	}

	@Basic
	@Column(name = "TOKEN_CODE_LENGTH", nullable = false, length = 32)
	public String getTokenCodeLength() {
		return tokenCodeLength;
	}

	public void setTokenCodeLength(String tokenCodeLength) {
		this.tokenCodeLength = tokenCodeLength;
	}
	
	@Basic
	@Column(name = "TOKEN_CODE_INTERVAL", nullable = false, length = 32)
	public String getTokenCodeInterval() {
		return tokenCodeInterval;
	}

	public void setTokenCodeInterval(String tokenCodeInterval) {
		this.tokenCodeInterval = tokenCodeInterval;
	}

	@Basic
	@Column(name = "DESCRIPTION", length = 255)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Basic
	@Column(name = "PLUGIN_MODULE_NAME", length = 255)
	public String getPluginModuleName() {
		return pluginModuleName;
	}

	public void setPluginModuleName(String pluginModuleName) {
		this.pluginModuleName = pluginModuleName;
	}


	@Override
	@Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Audit details name the row by AM_SW_TOKEN_DEVICE_TYPES, the id-based natural key and
        // getId(), with null as the last argument. Before an id exists, the natural key passed is
        // null.
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_SW_TOKEN_DEVICE_TYPES,
                getNaturalKey(), getId(), null);

    }
}

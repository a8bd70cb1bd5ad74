/*
 * Serializable description of a software token device type passed to and from admin services.
 * TokenTypesConverter copies it to and from the SoftTokenDeviceType business object.
 * pluginModuleName is copied only in the business-to-DTO direction, so a value set on a DTO is not
 * carried over by convertCmdToBizObject. The String constants name known families, label keys and
 * versions. They also give the text values held by pinpad, tokenCodeType, tokenCodeLength and
 * tokenCodeInterval, since those settings are kept as strings rather than booleans or numbers.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.authmgr.admin.attributemgt.data.AttributeCategoryDTO;

import java.io.Serializable;

/**
 * represents a device type report as expected and returns from any Admin service
 *
 */
public class SoftTokenDeviceTypeDTO implements Serializable {

    private static final long serialVersionUID = 1378313302103653164L;

    /**
     * Family names for familyKey; they are display-style text with spaces, distinct from the label
     * keys below.
     */
    public static final String SW_DEVICE_GENERIC_FAMILY = "Generic AES 128";
    public static final String SW_DEVICE_DESKTOP_PC_FAMILY = "Desktop PC";
    public static final String SW_DEVICE_PALM_FAMILY = "Palm";
    public static final String SW_DEVICE_BLACKBERRY_FAMILY = "BlackBerry";
    public static final String SW_DEVICE_MOBILE_FAMILY = "Windows Mobile";
    public static final String SW_DEVICE_J2ME_FAMILY = "J2ME";
    public static final String SW_DEVICE_SMS_FAMILIY = "SMS";
    public static final String SW_DEVICE_SYMBIAN_FAMILY = "Mobile Phone SYMBIAN";
    public static final String SW_DEVICE_TOOLBAR_FAMILY = "Browser Toolbar";
    public static final String SW_DEVICE_64BIT_FAMILY = "Desktop PC SID 64-bit";
    
    /**
     * Label keys for labelKey. Not every family has one: the Windows Mobile family has no label
     * constant.
     */
    public static final String SW_DEVICE_GENERIC_LABEL = "SWT_GENERIC";
    public static final String SW_DEVICE_DESKTOP_LABEL = "SWT_DESKTOP";
    public static final String SW_DEVICE_TOOLBAR_LABEL = "SWT_TOOLBAR";
    public static final String SW_DEVICE_PALM_LABEL = "SWT_PALM";
    public static final String SW_DEVICE_BB_LABEL = "SWT_BB";
    public static final String SW_DEVICE_MBL_J2ME_LABEL = "SWT_MBL_J2ME";
    public static final String SW_DEVICE_MBL_SYMB_LABEL = "SWT_MBL_SYMB";
    public static final String SW_DEVICE_SMS_LABEL = "SWT_SMS";
    public static final String SW_DEVICE_64BIT_LABEL = "SWT_64BIT";


    /**
     * Version strings for the version field. They are text and are not parsed here, so a value
     * such as "3.0.x" is accepted.
     */
    public static final String SW_DEVICE_GENERIC_VERSION = "0";
    public static final String SW_DEVICE_DESKTOP_DEFAULT_VERSION = "4.0";
    public static final String SW_DEVICE_TOOLBAR_DEFAULT_VERSION = "1.3.0";
    public static final String SW_DEVICE_64BIT_VERSION = "3.0.x";
    
    /**
     * No code in this class uses the separator; the fields below store whatever string they are
     * given.
     */
    public static final String OPTION_SEPERATOR = "|";
    /**
     * pinpad is a String, so these two literals are the values to test it against with equals. Any
     * other text, including null, matches neither.
     */
    public static final String IS_PINPAD_TOKEN ="true";
    public static final String IS_NONPINPAD_TOKEN ="false";
    public static final String EVENT_TOKEN_CODE_TYPE = "event";
    public static final String TIME_TOKEN_CODE_TYPE = "time";
    /**
     * These are the text forms of 6 and 8 digits and, below, of 30 and 60 seconds.
     * DistributeSoftTokenRequest holds the same numbers as ints in its OTPLength and OTPInterval
     * enums, so moving a value between the two needs parsing or formatting.
     */
    public static final String SIX_DIGITS_TOKEN_CODE = "6";
    public static final String EIGHT_DITIGS_TOKEN_CODE = "8";
    public static final String THIRTY_SECONDS_TOKEN_INTERVAL = "30";
    public static final String SIXTY_SECONDS_TOKEN_INTERVAL = "60";
    private String guid;
    private String labelKey;
    private String familyKey;
    private String version;
    /**
     * The four capability flags start false, so a DTO built without setting them reports a device
     * type with none of these capabilities.
     */
    private boolean ctkipCapable = false;
    private boolean xmlCapable = false;
    private boolean tsfCapable = false;
    private boolean appDefTknSettings = false;
    private String pinpad;
    private String tokenCodeType;
    private String tokenCodeLength;
    private String tokenCodeInterval;
    /**
     * Starts null. TokenTypesConverter passes it straight to AttributeConverter in both
     * directions, so how that converter treats a null category decides the outcome.
     */
    private AttributeCategoryDTO attrCategoryDTO = null;
    private String pluginModuleName;
    private String description;
    

    public SoftTokenDeviceTypeDTO() {
        super();
    }

    /* GUID of the device type */
    public String getGuid() {
        return guid;
    }


    public void setGuid(String guid) {
        this.guid = guid;
    }
    
    /**
     * @return the attrCategoryDTO
     */
    public AttributeCategoryDTO getAttrCategoryDTO() {
        return attrCategoryDTO;
    }

    /**
     * @param attrCategoryDTO the attrCategoryDTO to set
     */
    public void setAttrCategoryDTO(AttributeCategoryDTO attrCategoryDTO) {
        this.attrCategoryDTO = attrCategoryDTO;
    }    
    
    public void setLabelKey(String name) {
        this.labelKey = name;
    }

    /* Display name of the device */
    public String getLabelKey() {
        return labelKey;
    }

    /* Family name of the device */
    public String getFamilyKey() {
        return familyKey;
    }


    public void setFamilyKey(String familyKey) {
        this.familyKey = familyKey;
    }

    /* Version of the device */
    public String getVersion() {
        return version;
    }


    public void setVersion(String version) {
        this.version = version;
    }

    /* Whether the device type supports CT-KIP */
    public boolean isCtkipCapable() {
        return ctkipCapable;
    }


    public void setCtkipCapable(boolean ctkipCapable) {
        this.ctkipCapable = ctkipCapable;
    }
    /* Whether the device type is XML capable */
    public boolean isXMLCapable() {
        return xmlCapable;
    }


    public void setXMLCapable(boolean xmlCapable) {
        this.xmlCapable = xmlCapable;
    }

    /* Whether the device type is TSF capable */
    public boolean isTSFCapable() {
        return tsfCapable;
    }

    public void setTSFCapable(boolean tsfCapable) {
        this.tsfCapable = tsfCapable;
    }
   
    /* Plugin module name */
    public String getPluginModuleName() {
        return pluginModuleName;
    }

    public void setPluginModuleName(String pluginModuleName) {
        this.pluginModuleName = pluginModuleName;
    }
    
    /* The description of the device type */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    /* Whether the application defines the token settings of the device type */
    public boolean isAppDefTknSettings() {
        return appDefTknSettings;
    }

    public void setAppDefTknSettings(boolean defaultTknSettingByDevice) {
        this.appDefTknSettings = defaultTknSettingByDevice;
    }
    
    /* Token code type (time or event) */
    public String getTokenCodeType() {
        return tokenCodeType;
    }

    public void setTokenCodeType(String tokenCodeType) {
        this.tokenCodeType = tokenCodeType;
    }

    /* Whether the token is a PIN pad token ("true" or "false") */
	public String getPinpad() {
    	return pinpad;
    }

	public void setPinpad(String pinpad) {
    	this.pinpad = pinpad;
    }

    /* Token code length setting and available length options */
	public String getTokenCodeLength() {
        return tokenCodeLength;
    }

    /**
     * Stores the raw string without checking it against the SIX_DIGITS or EIGHT constants; the
     * other text settings are stored unchecked in the same way.
     */
    public void setTokenCodeLength(String tokenCodeLenghth) {
        this.tokenCodeLength = tokenCodeLenghth;
    }

    /* Token code interval setting and available interval options */
    public String getTokenCodeInterval() {
        return tokenCodeInterval;
    }

    public void setTokenCodeInterval(String tokecCodeInterval) {
        this.tokenCodeInterval = tokecCodeInterval;
    }

}
